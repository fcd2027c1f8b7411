package com.xiaomi.ad.mediation.rewardvideoad;

import android.content.Context;
import android.text.TextUtils;

import com.xiaomi.ad.mediation.MMAdConfig;
import com.xiaomi.ad.mediation.MMAdError;

/**
 * Stand-in for the Xiaomi ad-mediation SDK's rewarded-video loader, an ad service that is not
 * here. load answers on the calling thread: an ad for its ad id, or a load error when that id is
 * empty. The settings of the last load are kept so that a caller can read them.
 */
public class MMAdRewardVideo {
    private static MMAdConfig lastConfig;
    private final String adId;

    public MMAdRewardVideo(Context context, String adId) {
        this.adId = adId;
    }

    public void onCreate() {
    }

    public void load(MMAdConfig config, RewardVideoAdListener listener) {
        lastConfig = config;
        if (TextUtils.isEmpty(adId)) {
            listener.onRewardVideoAdLoadError(new MMAdError(-100, "no ad id"));
        } else {
            listener.onRewardVideoAdLoaded(new MMRewardVideoAd(adId));
        }
    }

    public static MMAdConfig getLastConfig() {
        return lastConfig;
    }

    public interface RewardVideoAdListener {
        void onRewardVideoAdLoaded(MMRewardVideoAd ad);

        void onRewardVideoAdLoadError(MMAdError error);
    }
}
