// Stand-in for the AppLovin MAX SDK (com.applovin).
package com.applovin.mediation.ads;

import android.content.Context;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.MaxError;

import adstub.AdBehaviour;

public class MaxInterstitialAd {
    private final String adUnitId;
    private final MaxAd ad = new MaxAd();
    private MaxAdListener listener;
    private boolean ready;

    public MaxInterstitialAd(String adUnitId, Context context) {
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        ready = AdBehaviour.load(() -> listener.onAdLoaded(ad), () -> listener.onAdLoadFailed(adUnitId, new MaxError("No fill")));
    }

    public boolean isReady() {
        return ready;
    }

    public void showAd() {
        // Displayed and hidden at once here; the real ad stays up until the user closes it.
        AdBehaviour.show(ready, () -> listener.onAdDisplayFailed(ad, new MaxError("Not shown")), watched -> {
            listener.onAdDisplayed(ad);
            listener.onAdHidden(ad);
        });
        ready = false;
    }
}
