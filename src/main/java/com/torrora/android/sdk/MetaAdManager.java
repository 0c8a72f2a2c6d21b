/*
 * Gives the app static calls for Meta Audience Network banner, interstitial and rewarded video
 * loads, keyed by placement id. It has no show methods.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.ads.AdSize;
import com.torrora.android.sdk.listener.FbInterstitialAdListener;
import com.torrora.android.sdk.listener.FbRewardedVideoAdListener;
import com.torrora.android.sdk.ads.MetaAdBridge;

/**
 * Static front for MetaAdBridge.INSTANCE, with arguments passed through unchanged.
 */
public class MetaAdManager {

    /**
     * Unlike the other two loads, the banner load takes no listener, so its outcome is not
     * reported back through this call.
     */
    public static void loadBannerAd(
            Activity activity,
            String placementId,
            AdSize adSize,
            ViewGroup parentView) {
        MetaAdBridge.INSTANCE.loadBannerAd(activity, placementId, adSize, parentView);
    }

    public static void loadInterstitialAd(
            Activity activity,
            String placementId,
            FbInterstitialAdListener fbInterstitialAdListener) {
        MetaAdBridge.INSTANCE.loadInterstitialAd(activity, placementId, fbInterstitialAdListener);
    }

    public static void loadRewardedVideoAd(Activity activity, String placementId, FbRewardedVideoAdListener adListener){
        MetaAdBridge.INSTANCE.loadRewardedVideoAd(activity, placementId, adListener);
    }
}
