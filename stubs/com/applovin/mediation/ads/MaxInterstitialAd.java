// Stand-in for the AppLovin MAX SDK (com.applovin): no network, nothing drawn; outcomes come from the ad unit id and the test settings in AppLovinSdk.
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

public class MaxInterstitialAd {
    private final MaxAd ad;
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Context context) {
        ad = new MaxAd(adUnitId);
    }

    public void setListener(MaxAdListener listener) {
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

    /** Displayed then hidden; display failed when not ready or the test makes show fail. */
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
            listener.onAdHidden(ad);
        });
    }
}
