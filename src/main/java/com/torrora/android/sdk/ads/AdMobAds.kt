/*
 * Wraps the Google Mobile Ads SDK in a singleton. init reads the app ID from manifest metadata,
 * confirms that the MobileAds class can be found, then starts the SDK and records completion in a
 * flag. Each load method builds a default AdRequest. It then either relays the SDK's load callback
 * to the caller's callback itself or hands the caller's callback to a wrapper class. Show methods
 * attach a full-screen callback wrapper to an already loaded ad before showing it, and send reward
 * events through private dispatch helpers to the caller's listener. A null ad or null banner view
 * turns the matching call into a no-op.
 */
package com.torrora.android.sdk.ads

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.OnUserEarnedRewardListener
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback
import com.torrora.android.sdk.util.MetaDataReader

object AdMobAds {

    /**
     * Set to true only from the initialization-complete listener, so it stays false until
     * MobileAds reports back.
     */
    private var adMobInitialized: Boolean = false

    fun init(context: Context) {
        val appID = MetaDataReader.getString(
            context,
            "com.google.android.gms.ads.APPLICATION_ID"
        )
        // A null or empty app ID ends init here, so MobileAds.initialize never runs and
        // adMobInitialized stays false.
        if (TextUtils.isEmpty(appID)) {
            return
        }
        try {
            // The lookup by name works as a presence check: if it throws ClassNotFoundException,
            // init logs and returns without initializing the SDK.
            val mobileAdsClass: Class<*> = Class.forName(
                "com.google.android.gms.ads.MobileAds"
            )
            Log.d("QGAdMobImpl", "className " + mobileAdsClass.getSimpleName())
        } catch (e: ClassNotFoundException) {
            Log.d("QGAdMobImpl", "not found MobileAds class")
            return
        }

        // The flag flips only when this listener is invoked, not when initialize returns.
        MobileAds.initialize(
            context,
            OnInitializationCompleteListener { initializationStatus ->
                onInitializationComplete(initializationStatus)
            })
    }

    private fun onInitializationComplete(status: InitializationStatus) {
        // Only the adapter names (the keys of the status map) are logged, not their states.
        Log.d("QGAdMobImpl", " init status " + status.getAdapterStatusMap().keys)
        adMobInitialized = true
    }

    fun loadInterstitialAd(
        context: Context,
        adUnitId: String,
        callback: InterstitialAdLoadCallback
    ) {
        val adRequest = AdRequest.Builder().build()
        Log.d("QGAdMobImpl", "loadInterstitialAd")
        // The anonymous callback logs, then passes the same ad or error object on to the caller's
        // callback, which is never given to load directly.
        InterstitialAd.load(
            context,
            adUnitId,
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                    Log.d("QGAdMobImpl", "Ad was loaded.")
                    callback.onAdLoaded(interstitialAd)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.d("QGAdMobImpl", loadAdError.toString())
                    callback.onAdFailedToLoad(loadAdError)
                }
            }
        )
    }

    fun loadBannerAd(
        bannerView: AdView?,
        listener: AdListener?,
    ){
        val adRequest = AdRequest.Builder().build()
        // With a null bannerView both this call and the listener assignment are skipped. The
        // caller's listener, which may be null, is wrapped and set only after loadAd has been
        // called.
        bannerView?.loadAd(adRequest)
        bannerView?.adListener = BannerAdListenerWrapper(listener)
    }

    fun loadRewardedAd(
        context: Context,
        adUnitId: String,
        callback: RewardedAdLoadCallback?
    ) {
        val adRequest = AdRequest.Builder().build()
        // A null callback goes into RewardedLoadCallbackWrapper as is, so how null is handled
        // depends on that wrapper.
        RewardedAd.load(
            context,
            adUnitId,
            adRequest,
            RewardedLoadCallbackWrapper(callback)
        )
    }

    fun loadRewardedInterstitialAd(
        context: Context,
        adUnitId: String,
        callback: RewardedInterstitialAdLoadCallback
    ) {
        val adRequest = AdRequest.Builder().build()
        // Same relay pattern as loadInterstitialAd: log, then forward the ad or the error
        // unchanged.
        RewardedInterstitialAd.load(
            context,
            adUnitId,
            adRequest,
            object : RewardedInterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedInterstitialAd) {
                    Log.d("QGAdMobImpl", "Ad was loaded.")
                    callback.onAdLoaded(ad)
                }

                override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                    Log.d("QGAdMobImpl", loadAdError.toString())
                    callback.onAdFailedToLoad(loadAdError)
                }
            }
        )
    }

    fun showInterstitialAd(
        activity: Activity,
        interstitialAd: InterstitialAd?,
        callback: FullScreenContentCallback?
    ) {
        Log.d("QGAdMobImpl", "showInterstitialAd")
        // The wrapper is set before show so it is in place when full-screen events begin. With a
        // null ad, both calls are skipped and the callback is never used.
        interstitialAd?.setFullScreenContentCallback(
            InterstitialFullScreenCallbackWrapper(callback)
        )
        interstitialAd?.show(activity)
    }

    fun showRewardedAd(
        activity: Activity,
        rewardedAd: RewardedAd?,
        adCallback: FullScreenContentCallback?,
        rewardCallback: OnUserEarnedRewardListener?
    ) {
        rewardedAd?.setFullScreenContentCallback(
            RewardedFullScreenCallbackWrapper(adCallback)
        )
        // The SDK always receives a non-null lambda. It routes to dispatchRewardEarned, which only
        // logs when rewardCallback is null.
        rewardedAd?.show(activity,
            OnUserEarnedRewardListener { rewardItem ->
                dispatchRewardEarned(rewardCallback, rewardItem)
            }
        )
    }

    fun showRewardedInterstitialAd(
        activity: Activity,
        rewardedInterstitialAd: RewardedInterstitialAd?,
        adCallback: FullScreenContentCallback?,
        rewardCallback: OnUserEarnedRewardListener?
    ) {
        rewardedInterstitialAd?.setFullScreenContentCallback(
            RewardedInterstitialFullScreenCallbackWrapper(adCallback)
        )
        // Same pattern as showRewardedAd, but rewards go through
        // dispatchRewardedInterstitialEarned.
        rewardedInterstitialAd?.show(activity,
            OnUserEarnedRewardListener { rewardItem ->
                dispatchRewardedInterstitialEarned(rewardCallback, rewardItem)
            }
        )
    }

    /**
     * Logs, then forwards the RewardItem unchanged. With a null listener the reward is only
     * logged.
     */
    private fun dispatchRewardEarned(
        userEarnedRewardListener: OnUserEarnedRewardListener?,
        rewardItem: RewardItem
    ) {
        Log.d("QGAdMobImpl", "onUserEarnedReward")
        userEarnedRewardListener?.onUserEarnedReward(rewardItem)
    }

    /**
     * Has the same body as dispatchRewardEarned but is called only from
     * showRewardedInterstitialAd.
     */
    private fun dispatchRewardedInterstitialEarned(
        userEarnedRewardListener: OnUserEarnedRewardListener?,
        rewardItem: RewardItem
    ) {
        Log.d("QGAdMobImpl", "onUserEarnedReward")
        userEarnedRewardListener?.onUserEarnedReward(rewardItem)
    }
}
