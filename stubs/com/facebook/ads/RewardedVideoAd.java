// Stand-in for Meta Audience Network (com.facebook.ads).
package com.facebook.ads;

import android.content.Context;

import adstub.AdBehaviour;

public class RewardedVideoAd implements Ad {
    private RewardedVideoAdListener listener;
    private boolean loaded;

    public RewardedVideoAd(Context context, String placementId) {
    }

    public void setAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loaded = AdBehaviour.load(() -> listener.onAdLoaded(this), () -> listener.onError(this, new AdError("No fill")));
    }

    /** Impression, completed when watched to the end, closed; onError when not loaded or shows fail. */
    public void show() {
        // Returns nothing; the real show returns whether the ad was shown.
        AdBehaviour.show(loaded, () -> listener.onError(this, new AdError("Not shown")), watched -> {
            listener.onLoggingImpression(this);
            if (watched) listener.onRewardedVideoCompleted();
            listener.onRewardedVideoClosed();
        });
        loaded = false;
    }
}
