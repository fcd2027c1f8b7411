/*
 * Manages rewarded-video ad units, one RewardVideoUnit per ad id, held in rewardAdMap. activity
 * must be set before CreateAds, because each unit keeps the activity it was built with. listener
 * must be set before any unit calls back. Units are created with no ad loaded. AdsLoad starts a
 * load, and AdsShow plays the ad only when one is loaded. Otherwise it reports a show failure
 * through the listener.
 */
package com.zalnetor.sdk_mi;

import android.app.Activity;
import android.util.Log;

import com.zalnetor.android_sdk_core.SDKBoardcastListener;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 小米广告的激励视频
 */
public class AdsMiMengRewardVideo {
    private static final String TAG = AdsMiMengRewardVideo.class.getSimpleName();
    public SDKBoardcastListener listener;
    public Activity activity;
    private final HashMap<String, RewardVideoUnit> rewardAdMap = new HashMap<>();

    /**
     * Sends code 81 with JSON {"adId": adId}. This payload has no error code, unlike the 81 sent
     * from a playback error in RewardVideoUnit.
     */
    private void callShowError(String adId, int errCode) {
        try {
            JSONObject msg = new JSONObject();
            msg.put("adId", adId);
            // 激励视频显示失败
            listener.receiveProcess(81, msg.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 创建广告
     * @param adId 广告id
     */
    public void CreateAds(String adId, String userId) {
        Log.d(TAG, "CreateAds: " + adId);
        // A repeated ad id keeps its first unit, so a later activity change does not reach that
        // unit.
        if (!rewardAdMap.containsKey(adId)) {
            RewardVideoUnit ad = new RewardVideoUnit(adId, this, activity);
            rewardAdMap.put(adId, ad);
            // 这里不加载，需要请求加载的时候才加载
        }
    }

    /**
     * 获取广告实例参数
     * @param adId 广告id
     */
    private RewardVideoUnit getAds(String adId) {
        RewardVideoUnit ad = null;
        if (rewardAdMap.containsKey(adId)) {
            ad = rewardAdMap.get(adId);
        }
        return ad;
    }

    /**
     * 加载广告（根据请求加载，加载成功后再触发成功回调）
     * @param adId 广告id
     * @param userId 用户ID
     */
    public void AdsLoad(String adId, String userId) {
        Log.d(TAG, "AdsLoad: " + adId + " " + userId);
        // For an id that CreateAds never registered, this silently does nothing and no load
        // callback follows.
        RewardVideoUnit ads = getAds(adId);
        if (ads != null) {
            ads.load(userId);
        }
    }

    /**
     * 显示广告
     * @param adId 广告id
     */
    public void AdsShow(String adId) {
        RewardVideoUnit u = getAds(adId);
        // An unknown id and a unit with no loaded ad are both reported the same way, as code 81.
        if (u != null && u.isReady()) {
            u.show();
        } else {
            callShowError(adId, -1);
        }
    }
}
