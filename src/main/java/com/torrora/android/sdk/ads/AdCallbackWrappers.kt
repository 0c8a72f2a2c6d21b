/*
 * Adapts Google Mobile Ads callbacks so AdMobAds can always give the library a non-null callback
 * while the caller's own callback stays optional. Every override forwards the same event and
 * argument to the wrapped callback, and does nothing when that callback is null.
 */
package com.torrora.android.sdk.ads

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

// Used by AdMobAds: each forwards every event to the caller's callback, if any.

class BannerAdListenerWrapper(private val listener: AdListener?) : AdListener() {
    /**
     * Only load and load failure reach the caller; clicks, opens, closes and impressions fall to
     * AdListener's empty defaults.
     */
    override fun onAdLoaded() {
        listener?.onAdLoaded()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        listener?.onAdFailedToLoad(error)
    }
}

/**
 * The rewarded ad object reaches the caller only through onAdLoaded.
 */
class RewardedLoadCallbackWrapper(private val callback: RewardedAdLoadCallback?) : RewardedAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedAd) {
        callback?.onAdLoaded(ad)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        callback?.onAdFailedToLoad(error)
    }
}

/**
 * Open so the three ad-type wrappers below share this forwarding; they add no behavior, only a
 * separate type for each ad format.
 */
open class FullScreenCallbackWrapper(private val callback: FullScreenContentCallback?) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        callback?.onAdShowedFullScreenContent()
    }

    override fun onAdImpression() {
        callback?.onAdImpression()
    }

    override fun onAdClicked() {
        callback?.onAdClicked()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        callback?.onAdFailedToShowFullScreenContent(adError)
    }

    override fun onAdDismissedFullScreenContent() {
        callback?.onAdDismissedFullScreenContent()
    }
}

class InterstitialFullScreenCallbackWrapper(callback: FullScreenContentCallback?) : FullScreenCallbackWrapper(callback)

class RewardedFullScreenCallbackWrapper(callback: FullScreenContentCallback?) : FullScreenCallbackWrapper(callback)

class RewardedInterstitialFullScreenCallbackWrapper(callback: FullScreenContentCallback?) : FullScreenCallbackWrapper(callback)
