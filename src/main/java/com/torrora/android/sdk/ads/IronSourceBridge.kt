/*
 * Wraps the static calls of ironSource LevelPlay for banners, interstitials and rewarded video.
 * Interstitial and rewarded listeners are set globally on IronSource, so each set replaces the
 * previous one and must come before load and show. A banner's listener belongs to that new banner
 * only.
 */
package com.torrora.android.sdk.ads

import android.app.Activity
import android.view.ViewGroup
import com.ironsource.mediationsdk.ISBannerSize
import com.ironsource.mediationsdk.IronSource
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener

/** ironSource LevelPlay behind IronSourceManager: events go to the listeners set before loading. */
object IronSourceBridge {

    /** Adds a new banner to the container, then loads it. */
    fun loadBannerAd(activity: Activity, container: ViewGroup, size: ISBannerSize, listener: LevelPlayBannerListener?) {
        // Each call creates and adds one more banner view; it is attached before loading so it
        // appears in place once filled.
        val banner = IronSource.createBanner(activity, size)
        banner.setLevelPlayBannerListener(listener)
        container.addView(banner)
        IronSource.loadBanner(banner)
    }

    fun setLevelPlayInterstitialListener(listener: LevelPlayInterstitialListener?) = IronSource.setLevelPlayInterstitialListener(listener)

    fun loadInterstitialAd() = IronSource.loadInterstitial()

    fun showInterstitialAd() = IronSource.showInterstitial()

    /**
     * Listener for the manual-load rewarded mode, which pairs with loadRewardedVideo.
     */
    fun setLevelPlayRewardedVideoManualListener(listener: LevelPlayRewardedVideoManualListener?) =
        IronSource.setLevelPlayRewardedVideoManualListener(listener)

    fun setLevelPlayRewardedVideoListener(listener: LevelPlayRewardedVideoListener?) = IronSource.setLevelPlayRewardedVideoListener(listener)

    fun loadRewardedVideo() = IronSource.loadRewardedVideo()

    fun showRewardedVideo() = IronSource.showRewardedVideo()
}
