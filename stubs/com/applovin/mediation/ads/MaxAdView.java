// Stand-in for the AppLovin MAX SDK (com.applovin).
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;

import adstub.AdBehaviour;

/** Banner: draws nothing. */
public class MaxAdView extends FrameLayout {
    private final String adUnitId;
    private MaxAdViewAdListener listener;

    public MaxAdView(String adUnitId, Context context) {
        super(context);
        this.adUnitId = adUnitId;
    }

    public void setListener(MaxAdViewAdListener listener) {
        this.listener = listener;
    }

    /**
     * Loads once; the MAX banner refreshes itself and reports each new load.
     */
    public void loadAd() {
        AdBehaviour.load(() -> listener.onAdLoaded(new MaxAd()), () -> listener.onAdLoadFailed(adUnitId, new MaxError("No fill")));
    }
}
