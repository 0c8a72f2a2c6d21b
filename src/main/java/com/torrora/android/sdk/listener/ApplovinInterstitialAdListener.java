/*
 * Implementers get every MaxAdListener callback and must also implement onInterstitialAdLoaded,
 * which receives the typed ad object.
 */
package com.torrora.android.sdk.listener;

import com.applovin.mediation.MaxAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;

/** MAX interstitial events, plus the loaded ad for ApplovinManager.showInterstitialAd. */
public interface ApplovinInterstitialAdListener extends MaxAdListener {
    void onInterstitialAdLoaded(MaxInterstitialAd interstitialAd);
}
