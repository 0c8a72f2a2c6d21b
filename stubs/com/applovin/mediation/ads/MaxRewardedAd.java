// Stand-in for the AppLovin MAX SDK (com.applovin): no network, nothing drawn; outcomes come from the ad unit id and the test settings in AppLovinSdk.
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.sdk.AppLovinSdk;

public class MaxRewardedAd {
    private final MaxAd ad;
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        ad = new MaxAd(adUnitId);
    }

    /** A new ad object per call (the stand-in keeps no cache). */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        AppLovinSdk.post(() -> {
            MaxError error = AppLovinSdk.loadError(ad.getAdUnitId());
            ready = error == null;
            if (listener == null) return;
            if (error != null) listener.onAdLoadFailed(ad.getAdUnitId(), error);
            else listener.onAdLoaded(ad);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Displayed, video started, (watched to the end: completed and rewarded), hidden; display failed
     * when not ready or the test makes show fail.
     */
    public void showAd() {
        MaxError error = AppLovinSdk.showError(ready);
        ready = false;
        AppLovinSdk.post(() -> {
            if (listener == null) return;
            if (error != null) {
                listener.onAdDisplayFailed(ad, error);
                return;
            }
            listener.onAdDisplayed(ad);
            listener.onRewardedVideoStarted(ad);
            if (AppLovinSdk.userWatchesToEnd()) {
                listener.onRewardedVideoCompleted(ad);
                listener.onUserRewarded(ad, new MaxReward(1, "reward"));
            }
            listener.onAdHidden(ad);
        });
    }
}
