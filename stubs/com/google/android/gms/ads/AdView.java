// Stand-in for the AdMob SDK (com.google.android.gms.ads).
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

import adstub.AdBehaviour;

/** Banner: draws nothing; the load is reported to the listener set by then. */
public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdListener getAdListener() {
        return adListener;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        // Loads with no ad size or ad unit id, which the real AdView needs to have set before it
        // loads.
        AdBehaviour.load(() -> adListener.onAdLoaded(), () -> adListener.onAdFailedToLoad(new LoadAdError("No fill")));
    }
}
