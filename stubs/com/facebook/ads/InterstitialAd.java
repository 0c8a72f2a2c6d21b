// Stand-in for Meta Audience Network (com.facebook.ads): no network, nothing drawn; outcomes are set by tests in adstub.AdBehaviour.
package com.facebook.ads;

import android.content.Context;

import adstub.AdBehaviour;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = AdBehaviour.load(() -> listener.onAdLoaded(this), () -> listener.onError(this, new AdError("No fill")));
    }

    /** Displayed then dismissed; onError when not loaded or shows fail. */
    public void show() {
        // Returns nothing; the real show returns whether the ad was shown.
        AdBehaviour.show(loaded, () -> listener.onError(this, new AdError("Not shown")), watched -> {
            listener.onInterstitialDisplayed(this);
            listener.onInterstitialDismissed(this);
        });
        loaded = false;
    }
}
