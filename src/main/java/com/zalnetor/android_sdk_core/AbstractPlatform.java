/*
 * Base class of each platform: the protected fields let subclasses reach the activity and the
 * listener that receives outcomes as code and message, and the abstract calls cover login, logout,
 * exit, payment, order finishing and rewarded ads.
 */
package com.zalnetor.android_sdk_core;

import android.app.Activity;
import android.os.Bundle;

import org.json.JSONException;

/**
 * 平台基类：游戏创建平台后调用Init，再调用onCreate和其它接口
 */
public abstract class AbstractPlatform {
    protected Activity _activtiy;
    protected SDKBoardcastListener _listener;

    /**
     * 初始化
     * @param activity 游戏的主Activity
     * @param listener 回调给游戏的监听
     */
    public void Init(Activity activity, SDKBoardcastListener listener) {
        // Both fields stay null until Init runs, so it must come before onCreate and every other
        // call.
        _activtiy = activity;
        _listener = listener;
    }

    public abstract void onCreate(Bundle savedInstanceState);

    public abstract void onLogin(String extraData);

    public abstract void LoginSendData(String roleInfo);

    public abstract void onLogout();

    public abstract void exitGame();

    public abstract void onPay(String payParam) throws JSONException;

    public abstract void OnPayOrderFinish(String sdkOrderUniqueId);

    public abstract void InitAdSDK();

    public abstract void InitAds(String adsId);

    public abstract void AdsRequestLoad(String adsId);

    public abstract void AdsShow(String adsId);
}
