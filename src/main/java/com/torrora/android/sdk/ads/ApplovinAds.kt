/*
 * Drives AppLovin MAX ads. init checks that the AppLovin SDK class exists and that the
 * Applovin_Enable metadata flag is true, then sets the mediation provider to max and starts the
 * SDK. The result is kept in isApplovinEnabled, which gates loadRewardedAd and both show methods,
 * while banner and interstitial loads run without checking it. Rewarded and interstitial loads
 * install a MAX listener that relays every event to the caller's listener and hands back the ad
 * object on load, so the caller can pass it to the matching show method later. A failed rewarded
 * load is retried twice, each after a two-second delay on the main looper, before the failure is
 * reported.
 */
package com.torrora.android.sdk.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.widget.FrameLayout
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxAdViewAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.MaxReward
import com.applovin.mediation.MaxRewardedAdListener
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.mediation.ads.MaxRewardedAd
import com.applovin.sdk.AppLovinSdk
import com.applovin.sdk.AppLovinSdkConfiguration
import com.torrora.android.sdk.listener.ApplovinInterstitialAdListener
import com.torrora.android.sdk.listener.ApplovinRewardedAdListener
import com.torrora.android.sdk.util.MetaDataReader

object ApplovinAds {
    /**
     * Set only in init after both the class lookup and the metadata check pass, and never set back
     * to false here.
     */
    private var isApplovinEnabled = false
    /**
     * Overwritten by each loadRewardedAd call that gets past the enabled check.
     */
    private var rewardedAdListener : ApplovinRewardedAdListener? = null
    fun init(context: Context){

        try{
            // Any exception thrown in this block leaves the SDK uninitialized. A false metadata
            // flag returns before isApplovinEnabled is set.
            Class.forName("com.applovin.sdk.AppLovinSdk")
            val enableApplovin = MetaDataReader.getBoolean(context, "Applovin_Enable")

            if(!enableApplovin) return
            isApplovinEnabled = true
        }catch (e:Exception){
            Log.d("QGApplovin", "not found sdk library")
            return
        }
        // The mediation provider is set on the instance before initializeSdk is called.
        AppLovinSdk.getInstance(context).setMediationProvider("max")
        AppLovinSdk.initializeSdk(context) { configuration ->
            onSdkInitialized(configuration)
        }
    }

    private fun onSdkInitialized(configuration: AppLovinSdkConfiguration){
        Log.d("QGApplovin", "init finish")
    }

    fun loadBannerAd(
        activity: Activity,
        adUnitId: String,
        height : Int,
        rootView: ViewGroup,
        listener : MaxAdViewAdListener?
    ){
        // Each call creates another view and adds it to rootView. isApplovinEnabled is not checked
        // here.
        val maxAdView : MaxAdView = MaxAdView(adUnitId, activity)
        maxAdView.setListener(listener)
        // Width fills the parent; height is used as a raw pixel value for the layout params.
        maxAdView.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height)

        // 将 MaxAdView 添加到容器中
        rootView.addView(maxAdView)

        // Loading starts only after the listener is set and the view is attached, so load events
        // reach the caller's listener.
        maxAdView.loadAd()
    }

    fun loadRewardedAd(activity: Activity, adUnitId: String, listener: ApplovinRewardedAdListener?){
        Log.d("QGApplovin", "loadAd " + adUnitId)
        // When AppLovin is not enabled the call returns quietly, and listener gets no callback at
        // all.
        if(!isApplovinEnabled) return
        rewardedAdListener = listener
        val rewardedAd = MaxRewardedAd.getInstance(adUnitId, activity)
        // Captured by the listener object, so it counts failures for this load call only and is
        // not reset on success.
        var retryCount = 0
        rewardedAd.setListener(object: MaxRewardedAdListener{
            override fun onAdLoaded(maxAd: MaxAd) {
                Log.d("QGApplovin", "onAdLoaded")
                listener?.onAdLoaded(maxAd)
                // The MaxRewardedAd itself is passed back, since that is what showRewardedAd
                // takes.
                listener?.onRewardedAdLoaded(rewardedAd)
            }

            override fun onAdDisplayed(maxAd: MaxAd) {
                Log.d("QGApplovin", "onAdDisplayed")
                listener?.onAdDisplayed(maxAd)
            }

            override fun onAdHidden(maxAd: MaxAd) {
                Log.d("QGApplovin", "onAdHidden")
                listener?.onAdHidden(maxAd)
            }

            override fun onAdClicked(maxAd: MaxAd) {
                Log.d("QGApplovin", "onAdClicked")
                listener?.onAdClicked(maxAd)
            }

            override fun onAdLoadFailed(adUnit: String, error: MaxError) {
                // Failures with counts 0 and 1 each schedule a reload; the one with count 2 goes
                // to the caller. That makes at most three load attempts in total.
                if (retryCount < 2) {
                    Log.d("QGApplovin", "onAdLoadFailed retry " + retryCount)
                    // 在2秒后重新加载广告
                    val handler = Handler(Looper.getMainLooper())
                    // The reload is posted to the main looper with a 2000 ms delay, and retryCount
                    // is increased right after posting, before the reload runs.
                    handler.postDelayed({
                        reloadAd(rewardedAd)
                    }, 2000)
                    retryCount++
                }else{
                    Log.d("QGApplovin", "onAdLoadFailed")
                    // Only the final failure reaches the caller; earlier failures are only logged.
                    listener?.onAdLoadFailed(adUnit, error)
                }
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                Log.d("QGApplovin", "onAdDisplayFailed")
                listener?.onAdDisplayFailed(ad, error)
            }


            override fun onRewardedVideoStarted(ad: MaxAd) {
                Log.d("QGApplovin", "onRewardedVideoStarted")
                listener?.onRewardedVideoStarted(ad)
            }

            override fun onRewardedVideoCompleted(ad: MaxAd) {
                Log.d("QGApplovin", "onRewardedVideoCompleted")
                listener?.onRewardedVideoCompleted(ad)
            }

            override fun onUserRewarded(ad: MaxAd, reward: MaxReward) {
                // Rewarded ad was displayed and user should receive the reward
                Log.d("QGApplovin", "onUserRewarded " + reward.amount + "  " + reward.label)
                // The reward is passed on unchanged after its amount and label are logged.
                listener?.onUserRewarded(ad, reward)
            }
        })
        rewardedAd.loadAd()
    }

    /**
     * Reuses the same MaxRewardedAd, so its existing listener and captured retryCount handle the
     * result.
     */
    private fun reloadAd(rewardedAd: MaxRewardedAd){
        rewardedAd.loadAd()
    }

    /**
     * Unlike loadRewardedAd, this neither checks isApplovinEnabled nor retries, so a failure goes
     * straight to the listener.
     */
    fun loadInterstitialAd(activity: Activity, adUnitId: String, listener: ApplovinInterstitialAdListener?){
        val interstitialAd = MaxInterstitialAd(adUnitId, activity)
        interstitialAd.setListener(object : MaxAdListener {
            override fun onAdLoaded(ad: MaxAd) {
                listener?.onAdLoaded(ad)
                // The MaxInterstitialAd is passed back so the caller can hand it to
                // showInterstitialAd.
                listener?.onInterstitialAdLoaded(interstitialAd)
            }
            override fun onAdDisplayed(ad: MaxAd) {
                listener?.onAdDisplayed(ad)
            }

            override fun onAdHidden(ad: MaxAd) {
                listener?.onAdHidden(ad)
            }

            override fun onAdClicked(ad: MaxAd) {
                listener?.onAdClicked(ad)
            }

            override fun onAdLoadFailed(adUnit: String, error: MaxError) {
                listener?.onAdLoadFailed(adUnit, error)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
                listener?.onAdDisplayFailed(ad, error)
            }
        })
        interstitialAd.loadAd()
    }


    /**
     * Does nothing when AppLovin is disabled or the ad is not ready, and unlike showRewardedAd it
     * does not log the not-ready case.
     */
    fun showInterstitialAd(interstitialAd:MaxInterstitialAd){
        if(!isApplovinEnabled) return
        if(interstitialAd.isReady()){
            interstitialAd.showAd()
        }
    }

    fun showRewardedAd(rewardedAd:MaxRewardedAd){
        if(!isApplovinEnabled) return
        if(rewardedAd.isReady()){
            rewardedAd.showAd()
        }else{
            Log.d("QGApplovin", "show RewardedAd not ready")
        }
    }
}
