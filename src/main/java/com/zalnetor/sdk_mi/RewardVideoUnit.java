/*
 * Wraps the MiMo rewarded-video loader for one ad id. load sends a request, and loadListener
 * stores the result in mAd and reports 84, or reports 85 on error. show posts to the main thread,
 * takes the ad out of mAd, and attaches showListener, which reports shown (80), error (81), closed
 * or skipped (82) and reward (83). isLoading blocks overlapping loads. Every callback goes through
 * _miADRoot.listener, so that listener must be set first.
 */
package com.zalnetor.sdk_mi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.lifecycle.MutableLiveData;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdReward;
import com.xiaomi.ad.mediation.rewardvideoad.MMAdRewardVideo;
import com.xiaomi.ad.mediation.rewardvideoad.MMRewardVideoAd;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Wraps one ad id. It reuses one SDK loader and keeps the last loaded ad, until it is shown, for
 * isReady and show.
 */
class RewardVideoUnit {

    private String adId;
    private AdsMiMengRewardVideo _miADRoot;
    private Activity _activity;
    public int curShowType;

    /**
     * Holds the one loaded, not-yet-shown ad, or null. LiveData.setValue checks that it runs on
     * the main thread, so the loaded callback must arrive there.
     */
    private MutableLiveData<MMRewardVideoAd> mAd = new MutableLiveData<>();
    private MutableLiveData<MMAdError> mAdError = new MutableLiveData<>();
    public String TAG = "RewardVideoUnit";

    public RewardVideoUnit(String adId,AdsMiMengRewardVideo adsMiMengRewardVideo, Activity activity) {
        _miADRoot = adsMiMengRewardVideo;
        _activity = activity;
        this.adId = adId;
    }

    // 激励视频广告加载回调
    private MMAdRewardVideo.RewardVideoAdListener loadListener = new MMAdRewardVideo.RewardVideoAdListener() {

        @Override
        public void onRewardVideoAdLoaded(MMRewardVideoAd rewardVideoAd) {
            // 广告加载成功
            Log.d(TAG, "MMAdRewardVideo.RewardVideoAdListener.onRewardVideoAdLoaded: " + rewardVideoAd.getAdId());
            // Overwrites any earlier ad that was never shown.
            mAd.setValue(rewardVideoAd);
            // Cleared on both success and error, so that a later load can start.
            isLoading = false;
            // Success sends the plain ad id string, not JSON.
            _miADRoot.listener.receiveProcess(84, adId);
        }

        @Override
        public void onRewardVideoAdLoadError(MMAdError mmAdError) {
            // 广告加载失败
            Log.d(TAG, "MMAdRewardVideo.RewardVideoAdListener.onRewardVideoAdLoadError: " + mmAdError.errorCode);
            isLoading = false;
            try {
                JSONObject msg = new JSONObject();
                msg.put("adId", adId);
                // For example, code 5 with message "x" gives {"adId":..., "errorMsg":"errorCode:5
                // msg:x"}.
                msg.put("errorMsg", "errorCode:" + mmAdError.errorCode + " msg:" + mmAdError.errorMessage);
                _miADRoot.listener.receiveProcess(85, msg.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    };

    // 广告互动回调对象
    private MMRewardVideoAd.RewardVideoAdInteractionListener showListener = new MMRewardVideoAd.RewardVideoAdInteractionListener() {
        @Override
        public void onAdShown(MMRewardVideoAd mmRewardVideoAd) {
            // 激励视频广告的页面展示
            Log.d(TAG, "MMRewardVideoAd.RewardVideoAdInteractionListener.onAdShown: " + mmRewardVideoAd.getAdId());
            _miADRoot.listener.receiveProcess(80, adId);
        }

        @Override
        public void onAdClicked(MMRewardVideoAd mmRewardVideoAd) {
            // 激励视频广告的用户点击
            Log.d(TAG, "MMRewardVideoAd.RewardVideoAdInteractionListener.onAdClicked: " + mmRewardVideoAd.getAdId());
        }

        @Override
        public void onAdError(MMRewardVideoAd mmRewardVideoAd, MMAdError errorAd) {
            // 广告播放出错
            Log.d(TAG, "MMRewardVideoAd.RewardVideoAdInteractionListener.onAdError: " + mmRewardVideoAd.getAdId() + " error:" + errorAd.errorCode);
            try {
                JSONObject msg = new JSONObject();
                msg.put("adId", adId);
                // Unlike the show-failure payload, this one carries a numeric errorCode.
                msg.put("errorCode", errorAd.errorCode);
                _miADRoot.listener.receiveProcess(81, msg.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onAdVideoComplete(MMRewardVideoAd mmRewardVideoAd) {
            // 广告播放结束
            Log.d(TAG, "MMRewardVideoAd.RewardVideoAdInteractionListener.onAdVideoComplete: " + mmRewardVideoAd.getAdId());
        }

        @Override
        public void onAdClosed(MMRewardVideoAd mmRewardVideoAd) {
            Log.d(TAG, "MMRewardVideoAd.RewardVideoAdInteractionListener.onAdClosed: " + mmRewardVideoAd.getAdId());
            // Close and skip both send 82, so a listener cannot tell them apart.
            _miADRoot.listener.receiveProcess(82, adId);
        }

        @Override
        public void onAdReward(MMRewardVideoAd mmRewardVideoAd, MMAdReward rewardItem) {
            // 给予奖励
            Log.d(TAG, "MMRewardVideoAd.RewardVideoAdInteractionListener.onAdReward: " + mmRewardVideoAd.getAdId());
            // 83 is the only signal that a reward was earned; 82 may come with or without it.
            _miADRoot.listener.receiveProcess(83, adId);
        }

        @Override
        public void onAdVideoSkipped(MMRewardVideoAd mmRewardVideoAd) {
            Log.d(TAG, "MMRewardVideoAd.RewardVideoAdInteractionListener.onAdVideoSkipped: " + mmRewardVideoAd.getAdId());
            _miADRoot.listener.receiveProcess(82, adId);
        }
    };

    /**
     * Created lazily on the first load and reused for every later load of this unit.
     */
    private MMAdRewardVideo ad = null;
    /**
     * Set before the request and cleared only by a load callback. If neither callback fires, every
     * later load returns silently.
     */
    private boolean isLoading = false; // 是否正在加载

    // 加载广告
    public void load(final String userId) {
        // A call made while a load is running is dropped and gets no callback of its own.
        if (isLoading) {
            // 这里还在加载中
            return;
        }
        isLoading = true;
        Log.d(TAG, "load: " + userId);
        // 设置加载参数
        MMAdConfig adConfig = new MMAdConfig();
        adConfig.supportDeeplink = true;
        // 获取屏幕尺寸
        DisplayMetrics displayMetrics = _activity.getResources().getDisplayMetrics();
        // The ad is sized to the full screen in pixels. For example, 1080x2340 is used for both
        // the image size and the view size.
        int adsHeight = displayMetrics.heightPixels;
        int adsWidth = displayMetrics.widthPixels;
        adConfig.imageWidth = adsWidth;
        adConfig.imageHeight = adsHeight;
        adConfig.viewWidth = adsWidth;
        adConfig.viewHeight = adsHeight;
        adConfig.userId = userId;
        adConfig.setRewardVideoActivity(_activity);
        // 初始化激励视频广告
        if (ad == null) {
            ad = new MMAdRewardVideo(_activity, adId);
            // onCreate runs once, together with the loader's creation.
            ad.onCreate();
        }
        ad.load(adConfig, loadListener);
    }

    public boolean isReady() {
        MMRewardVideoAd d = mAd.getValue();
        // Does not look at isLoading, so an ad loaded earlier stays ready while a reload is in
        // progress.
        Log.d(TAG, "isReady: " + d);
        // True while a loaded ad has not been shown yet.
        return (d != null);
    }

    // 显示广告（在主线程执行）
    public void show() {
        Log.d(TAG, "show: begin");
        // Posted to the main thread, so AdsShow returns before the ad appears. If mAd is null by
        // the time this runs, nothing is shown and no error is reported.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                MMRewardVideoAd d = mAd.getValue();
                if (d != null) {
                    // A shown ad is used up. It is cleared before showAd, so an ad loaded from a
                    // show callback is kept.
                    mAd.setValue(null);
                    // 设置广告的互动回调
                    d.setInteractionListener(showListener);
                    // showListener is set before showAd, so show callbacks are routed to the
                    // listener.
                    d.showAd(_activity);
                    Log.d(TAG, "show: end");
                }
            }
        });
    }
}
