// Stand-in for the AppLovin MAX SDK (com.applovin): no network, nothing drawn; outcomes come from the ad unit id and the test settings in AppLovinSdk.
package com.applovin.mediation.ads;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.MaxError;
import com.applovin.sdk.AppLovinSdk;

/** Banner view: draws nothing; loadAd reports loaded or failed. */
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

    public void loadAd() {
        AppLovinSdk.post(() -> {
            MaxError error = AppLovinSdk.loadError(adUnitId);
            if (listener == null) return;
            if (error != null) listener.onAdLoadFailed(adUnitId, error);
            else listener.onAdLoaded(new MaxAd(adUnitId));
        });
    }
}
