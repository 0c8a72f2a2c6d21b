// Stand-in for the AppLovin MAX SDK (com.applovin).
package com.applovin.mediation.ads;

import android.app.Activity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.MaxReward;
import com.applovin.mediation.MaxRewardedAdListener;

import adstub.AdBehaviour;

public class MaxRewardedAd {
    private final String adUnitId;
    private final MaxAd ad = new MaxAd();
    private MaxRewardedAdListener listener;
    private boolean ready;

    private MaxRewardedAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Every call makes a new ad and ignores the activity; the real getInstance hands back one
     * shared ad for each ad unit id.
     */
    public static MaxRewardedAd getInstance(String adUnitId, Activity activity) {
        return new MaxRewardedAd(adUnitId);
    }

    public void setListener(MaxRewardedAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = AdBehaviour.load(() -> listener.onAdLoaded(ad), () -> listener.onAdLoadFailed(adUnitId, new MaxError("No fill")));
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        AdBehaviour.show(ready, () -> listener.onAdDisplayFailed(ad, new MaxError("Not shown")), watched -> {
            listener.onAdDisplayed(ad);
            listener.onRewardedVideoStarted(ad);
            if (watched) {
                listener.onRewardedVideoCompleted(ad);
                listener.onUserRewarded(ad, new MaxReward());
            }
            listener.onAdHidden(ad);
        });
        ready = false;
    }
}
