/*
 * Creates Meta Audience Network banners, interstitials and rewarded videos and starts loading
 * them. The caller's listener gets every event through Kotlin delegation. On load it also receives
 * the concrete ad object, because the callback's Ad parameter is the base type and nothing else
 * here keeps the ad so it can be shown later.
 */
package com.torrora.android.sdk.ads

import android.app.Activity
import android.view.ViewGroup
import com.facebook.ads.Ad
import com.facebook.ads.AdSize
import com.facebook.ads.AdView
import com.facebook.ads.InterstitialAd
import com.facebook.ads.InterstitialAdListener
import com.facebook.ads.RewardedVideoAd
import com.facebook.ads.RewardedVideoAdListener
import com.torrora.android.sdk.listener.FbInterstitialAdListener
import com.torrora.android.sdk.listener.FbRewardedVideoAdListener

/** Meta Audience Network behind MetaAdManager: a loaded ad is handed to the listener, which shows it. */
object MetaAdBridge {

    /** Adds a new banner to parentView, then loads it. */
    fun loadBannerAd(activity: Activity, placementId: String, adSize: AdSize, parentView: ViewGroup) {
        // No listener is set on the banner, so its load results are reported to no one.
        val adView = AdView(activity, placementId, adSize)
        parentView.addView(adView)
        adView.loadAd()
    }

    fun loadInterstitialAd(activity: Activity, placementId: String, listener: FbInterstitialAdListener) {
        val interstitialAd = InterstitialAd(activity, placementId)
        // Delegation forwards every other InterstitialAdListener method to listener; only
        // onAdLoaded is overridden, to add the ad object.
        interstitialAd.setAdListener(object : InterstitialAdListener by listener {
            override fun onAdLoaded(ad: Ad) {
                listener.onAdLoaded(ad)
                listener.onInterstitialAdLoaded(interstitialAd)
            }
        })
        interstitialAd.loadAd()
    }

    fun loadRewardedVideoAd(activity: Activity, placementId: String, listener: FbRewardedVideoAdListener) {
        val rewardedVideoAd = RewardedVideoAd(activity, placementId)
        rewardedVideoAd.setAdListener(object : RewardedVideoAdListener by listener {
            override fun onAdLoaded(ad: Ad) {
                listener.onAdLoaded(ad)
                listener.onRewardedVideoAdLoaded(rewardedVideoAd)
            }
        })
        rewardedVideoAd.loadAd()
    }
}
