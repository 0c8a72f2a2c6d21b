// Stand-in for Meta Audience Network (com.facebook.ads): no network, nothing drawn; outcomes come from the placement id and the test settings in AudienceNetworkAds.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    @Override
    public String getPlacementId() {
        return placementId;
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    @Override
    public void loadAd() {
        loaded = AudienceNetworkAds.load(this, listener);
    }

    /** Displayed, impression, dismissed; onError and false when not loaded or the test makes show fail. */
    public boolean show() {
        AdError error = AudienceNetworkAds.showError(loaded);
        loaded = false;
        AudienceNetworkAds.post(() -> {
            if (listener == null) return;
            if (error != null) {
                listener.onError(this, error);
                return;
            }
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
            listener.onInterstitialDismissed(this);
        });
        return error == null;
    }
}
