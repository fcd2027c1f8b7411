/*
 * Connects a game to the Xiaomi game-center SDK (login, payment, exit, order reporting) and to the
 * MiMo ad SDK through AbstractPlatform. Every outcome goes to the inherited _listener as an
 * integer code plus a string. onCreate starts ad SDK init, which finishes asynchronously and sets
 * isInitMiMengSDK; ad loads are skipped until then. InitAdSDK must run before InitAds so the
 * reward-video manager has the activity and listener. Ad requests use the realm id from the role
 * info that LoginSendData stores, or "" before that call.
 */
package com.zalnetor.sdk_mi;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.zalnetor.android_sdk_core.AbstractPlatform;
import com.zalnetor.android_sdk_core.ProductItem;
import com.zalnetor.android_sdk_core.RoleInfo;
import com.xiaomi.ad.mediation.internal.config.IMediationConfigInitListener;
import com.xiaomi.ad.mediation.mimonew.MIMOAdSdkConfig;
import com.xiaomi.ad.mediation.mimonew.MiMoNewSdk;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;
import com.xiaomi.gamecenter.sdk.entry.MiReportOrder;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 平台实现类接口
 */
public class Platform_MI extends AbstractPlatform {
    private static final String TAG = Platform_MI.class.getSimpleName();
    /**
     * Null until LoginSendData runs. While it is null, getUserId returns "".
     */
    private RoleInfo roleInfo = null;
    /**
     * Set to true only by the init success callback and never reset. It gates AdsRequestLoad.
     */
    private boolean isInitMiMengSDK = false;
    private AdsMiMengRewardVideo adRewardVideo = new AdsMiMengRewardVideo();
    /**
     * Makes InitAdSDK bind the activity and listener only on its first call.
     */
    private boolean _initAdsSDK = false;

    /**
     * 创建时初始化
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // 初始化小米的广告sdk
        initMiMengSDK();

        // Ad SDK init has only been started at this point; its result arrives later through the
        // init listener.
        Log.d(TAG, "onUserAgreed: begin");
        MiCommplatform.getInstance().onUserAgreed(_activtiy);
    }

    /**
     * Written at login with the account uid, then replaced by the realm id in LoginSendData. Ad
     * requests use getUserId, which reads roleInfo rather than this field.
     */
    private String userId; // 用户id

    private void SetUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 登录
     */
    @Override
    public void onLogin(String extraData) {
        Log.d(TAG, "onLogin: begin");
        // Calls the local onUserAgreed hook, which has an empty body here, before login starts.
        onUserAgreed();
        OnLoginProcessListener miLoginListenner = new OnLoginProcessListener() {
            @Override
            public void finishLoginProcess(int miReturnCode, MiAccountInfo miAccountInfo) {
                // Code mapping: 0 gives 1 with login JSON, -12 gives 2, and -18006, -18003 and any
                // other code give 3.
                switch (miReturnCode) {
                    case -18006:
                        // 登录操作正在进行中
                        Log.d(TAG, "onLogin: OnLoginProcessListener.finishLoginProcess 登录操作正在进行中");
                        // 登录失败回调
                        _listener.receiveProcess(3, "");
                        break;
                    case -18003:
                        // 登录失败，重新登录
                        Log.d(TAG, "onLogin: OnLoginProcessListener.finishLoginProcess 登录失败");
                        // 登录失败回调
                        _listener.receiveProcess(3, "");
                        // Retries with this same listener after reporting 3. Each further -18003
                        // causes another failure callback and another login attempt.
                        MiCommplatform.getInstance().miLogin(_activtiy, this);
                        break;
                    case 0:
                        // 登录成功
                        Log.d(TAG, "onLogin: OnLoginProcessListener.finishLoginProcess 登录成功");
                        // 记录userID
                        SetUserId(miAccountInfo.getUid());

                        // 执行游戏自己的登录成功处理
                        JSONObject lg = new JSONObject();
                        // The result looks like {"uid":..., "token":<sessionId>,
                        // "verification":"<JSON text>"}; verification is an escaped string, not a
                        // nested object. If a put throws, the partly filled object is still sent
                        // with code 1.
                        try {
                            lg.put("uid", miAccountInfo.getUid());
                            lg.put("token", miAccountInfo.getSessionId());
                            JSONObject verification = new JSONObject();
                            verification.put("uid", miAccountInfo.getUid());
                            verification.put("nikename", miAccountInfo.getNikename());
                            verification.put("sessionId", miAccountInfo.getSessionId());
                            lg.put("verification", verification.toString());
                        } catch (JSONException e) {
                            Log.i("unity", "onLogin Exception:" + e.getMessage());
                        }

                        String loginResult = lg.toString();
                        Log.d(TAG, "onLogin: receiveProcess Login_OK " + loginResult);
                        // 登录成功回调
                        _listener.receiveProcess(1, loginResult);
                        break;
                    case -12:
                        // 登录取消
                        Log.d(TAG, "onLogin: OnLoginProcessListener.finishLoginProcess 登录取消");
                        // 登录取消回调
                        _listener.receiveProcess(2, "");
                        break;
                    default:
                        // 登录失败
                        Log.d(TAG, "onLogin: OnLoginProcessListener.finishLoginProcess 登录失败 code:" + miReturnCode);
                        // 登录失败回调
                        _listener.receiveProcess(3, "");
                        break;
                }
            }
        };

        // 进行登录
        Log.d(TAG, "onLogin: MiCommplatform.getInstance().miLogin");
        // Returns at once; the outcome comes only through finishLoginProcess.
        MiCommplatform.getInstance().miLogin(_activtiy, miLoginListenner);
    }

    /**
     * 储存角色信息
     * @param roleInfo 角色信息
     */
    @Override
    public void LoginSendData(String roleInfo) {
        // Replaces any earlier role. The string is parsed by RoleInfo.Init.
        this.roleInfo = new RoleInfo();
        this.roleInfo.Init(roleInfo);
        // getUserId now reads the new role, so userId becomes its realm id in place of the login
        // uid.
        SetUserId(getUserId());
    }

    /**
     * 登出
     */
    @Override
    public void onLogout() {
        // Only reports code 20 to the listener. No SDK call is made.
        _listener.receiveProcess(20, "");
    }

    @Override
    public void exitGame() {
        Log.d(TAG, "exitGame: ");
        MiCommplatform.getInstance().miAppExit(_activtiy, new OnExitListner() {
            @Override
            public void onExit(final int i) {
                Log.d(TAG, "onExit: " + i);
                // Only 10001 gives 50; any other value gives 51.
                if (i == 10001) {
                    // 确认退出
                    _listener.receiveProcess(50, "");
                } else {
                    // 取消退出
                    _listener.receiveProcess(51, "");
                }
            }
        });
    }

    /**
     * 获取远程用户id
     */
    private String getUserId() {
        // Returns "" until LoginSendData has stored a role.
        String uid = "";
        if (roleInfo != null) {
            uid = roleInfo.get_realmId();
        }
        return uid;
    }

    /**
     * 支付
     */
    @Override
    public void onPay(String payParam) throws JSONException {
        Log.d(TAG, "onPay: " + payParam);
        // The ProductItem constructor parses payParam. Its order id is used both as the SDK order
        // id and as the payload of every callback.
        final ProductItem _productItem = new ProductItem(payParam);

        MiBuyInfo miBuyInfo = new MiBuyInfo();
        miBuyInfo.setCpOrderId(_productItem.get_orderUniqueId());//订单号
        miBuyInfo.setCpUserInfo(_productItem.get_passBackParams()); //设置用户信息
        miBuyInfo.setProductCode(_productItem.get_productId()); //指的是计费代码
        // Every purchase is for exactly one unit of the product code.
        miBuyInfo.setCount(1);
        Log.d(TAG, "onPay: miBuyInfo:" + miBuyInfo);

        // 使用miUniPay接口支付
        MiCommplatform.getInstance().miUniPay(_activtiy, miBuyInfo, new OnPayProcessListener() {
            @Override
            public void finishPayProcess(int code) {
                Log.d(TAG, "onPay: OnPayProcessListener.finishPayProcess:" + code);
                // Code mapping: 0 gives 10, -18004 gives 11, and -18003 or any other code gives
                // 12. -18006 sends nothing, so the caller may get no result for that attempt.
                switch (code) {
                    case -18006:
                        // 操作正在进行中，不回调
                        break;
                    case 0:
                        _listener.receiveProcess(10, _productItem.get_orderUniqueId());
                        break;
                    case -18004:
                        // 支付取消
                        _listener.receiveProcess(11, _productItem.get_orderUniqueId());
                        break;
                    case -18003:
                        // 支付失败
                        _listener.receiveProcess(12, _productItem.get_orderUniqueId());
                        break;
                    default:
                        _listener.receiveProcess(12, _productItem.get_orderUniqueId());
                        break;
                }
            }
        });
    }

    /**
     * 上报订单发货
     */
    @Override
    public void OnPayOrderFinish(String sdkOrderUniqueId) {
        // Always reports the order as delivered. sdkOrderUniqueId should be the order id sent as
        // the CP order id in onPay.
        MiReportOrder miReportOrder = new MiReportOrder();
        miReportOrder.setCpOrderId(sdkOrderUniqueId);
        miReportOrder.setDelivery(true);
        miReportOrder.setErrMsg("发货成功");
        MiCommplatform.getInstance().miReportOrder(miReportOrder);
    }

    // 获取项目名称（app名称）
    private String getAppName(Context pContext) {
        // The label is read through labelRes. If the label is not a string resource, getString
        // throws, and null is returned and passed on as the ad SDK app name.
        try {
            //获取包管理器；获取包信息
            PackageManager pManager = _activtiy.getPackageManager();
            PackageInfo packageinfo = pManager.getPackageInfo(_activtiy.getPackageName(), 0);
            return _activtiy.getResources().getString(packageinfo.applicationInfo.labelRes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private void initMiMengSDK() {
        Log.d(TAG, "initMiMengSDK: begin");

        // The app name is looked up before init because MiMoNewSdk.init takes it as an argument.
        String appName = getAppName(_activtiy.getApplicationContext());
        // SDK配置
        MIMOAdSdkConfig config = new MIMOAdSdkConfig.Builder().setDebug(MyConfig.IsDebug).setStaging(MyConfig.IsTestKey).build();
        // 初始化SDK
        MiMoNewSdk.init(_activtiy.getApplicationContext(), MyConfig.IsTestKey ? MyConfig.TestAdAppId : MyConfig.AdAppId, appName, config, new IMediationConfigInitListener() {
            @Override
            public void onSuccess() {
                Log.d(TAG, "IMediationConfigInitListener.onSuccess");
                // Arrives asynchronously. Until it does, AdsRequestLoad returns without any
                // callback.
                isInitMiMengSDK = true;
            }

            @Override
            public void onFailed(int errorCode) {
                // Failure is only logged. isInitMiMengSDK stays false, so every later load request
                // on this instance is dropped.
                Log.e(TAG, "IMediationConfigInitListener.onFailed: " + errorCode);
            }
        });
    }

    /**
     * 初始化广告SDK
     */
    @Override
    public void InitAdSDK() {
        // Activity and listener are captured once. Ad units created by InitAds before this runs
        // are built with a null activity.
        if (!_initAdsSDK) {
            adRewardVideo.activity = _activtiy;
            adRewardVideo.listener = _listener;
            _initAdsSDK = true;
        }
    }

    /**
     * 创建广告
     */
    @Override
    public void InitAds(String adsId) {
        Log.d(TAG, "InitAds: adsId:" + adsId);
        // Only registers the ad unit; nothing loads until AdsRequestLoad.
        adRewardVideo.CreateAds(adsId, getUserId());
    }

    /**
     * 请求加载广告
     */
    @Override
    public void AdsRequestLoad(String adsId) {
        // A request made before SDK init succeeds is dropped, with no 84 or 85 sent back.
        if (!isInitMiMengSDK) return;
        Log.d(TAG, "AdsRequestLoad: adId:" + adsId);
        adRewardVideo.AdsLoad(adsId, getUserId());
    }

    /**
     * 显示广告
     */
    @Override
    public void AdsShow(String adsId) {
        Log.d(TAG, "AdsShow: adId:" + adsId);
        // Not gated by SDK init. An ad that is unknown or not loaded is reported as code 81.
        adRewardVideo.AdsShow(adsId);
    }

    // 用户同意协议后的操作
    public void onUserAgreed() {

    }
}
