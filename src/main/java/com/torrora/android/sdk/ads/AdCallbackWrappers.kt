package com.torrora.android.sdk.ads

import android.util.Log
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

// Wrappers used by AdMobAds: each logs and forwards every event to the caller's callback, if any.

private const val TAG = "QGAdMobImpl"

class BannerAdListenerWrapper(private val listener: AdListener?) : AdListener() {
    override fun onAdLoaded() {
        Log.d(TAG, "banner loaded")
        listener?.onAdLoaded()
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        Log.d(TAG, "banner failed $error")
        listener?.onAdFailedToLoad(error)
    }
}

class RewardedLoadCallbackWrapper(private val callback: RewardedAdLoadCallback?) : RewardedAdLoadCallback() {
    override fun onAdLoaded(ad: RewardedAd) {
        Log.d(TAG, "rewarded loaded")
        callback?.onAdLoaded(ad)
    }

    override fun onAdFailedToLoad(error: LoadAdError) {
        Log.d(TAG, "rewarded failed $error")
        callback?.onAdFailedToLoad(error)
    }
}

/** [kind] names the ad in the log. */
open class FullScreenCallbackWrapper(
    private val kind: String,
    private val callback: FullScreenContentCallback?
) : FullScreenContentCallback() {
    override fun onAdShowedFullScreenContent() {
        Log.d(TAG, "$kind showed")
        callback?.onAdShowedFullScreenContent()
    }

    override fun onAdImpression() {
        callback?.onAdImpression()
    }

    override fun onAdClicked() {
        callback?.onAdClicked()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        Log.d(TAG, "$kind failed to show $adError")
        callback?.onAdFailedToShowFullScreenContent(adError)
    }

    override fun onAdDismissedFullScreenContent() {
        Log.d(TAG, "$kind dismissed")
        callback?.onAdDismissedFullScreenContent()
    }
}

class InterstitialFullScreenCallbackWrapper(callback: FullScreenContentCallback?) :
    FullScreenCallbackWrapper("interstitial", callback)

class RewardedFullScreenCallbackWrapper(callback: FullScreenContentCallback?) :
    FullScreenCallbackWrapper("rewarded", callback)

class RewardedInterstitialFullScreenCallbackWrapper(callback: FullScreenContentCallback?) :
    FullScreenCallbackWrapper("rewarded interstitial", callback)
