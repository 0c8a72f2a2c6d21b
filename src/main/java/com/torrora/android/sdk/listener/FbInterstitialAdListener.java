/*
 * Implementers get every InterstitialAdListener callback and must also implement
 * onInterstitialAdLoaded, which receives the typed InterstitialAd rather than a plain Ad.
 */
package com.torrora.android.sdk.listener;

import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

/** Meta interstitial events, plus the loaded ad handed on so the caller can show it. */
public interface FbInterstitialAdListener extends InterstitialAdListener {
    void onInterstitialAdLoaded(InterstitialAd interstitialAd);
}
