/*
 * Gives the app static calls for ironSource LevelPlay banner, interstitial and rewarded video ads
 * through IronSourceBridge.INSTANCE, with no state of its own. A banner load carries its own
 * listener. Interstitial and rewarded calls pick up whatever listener was last set on the bridge.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;
import com.torrora.android.sdk.ads.IronSourceBridge;

/**
 * Static front for IronSourceBridge.INSTANCE. Interstitial and rewarded load and show calls take
 * no arguments. Any listener has to be registered through the setters before loading, not passed
 * per call.
 */
public class IronSourceManager {

    /**
     * Banner is the one ad type here whose listener, container and size go in with the load call
     * itself.
     */
    public static void loadBannerAd(
            Activity activity,
            ViewGroup container,
            ISBannerSize size,
            LevelPlayBannerListener levelPlayBannerListener) {
        IronSourceBridge.INSTANCE.loadBannerAd(activity, container, size, levelPlayBannerListener);
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener){
        IronSourceBridge.INSTANCE.setLevelPlayInterstitialListener(listener);
    }

    public static void loadInterstitialAd(){
        IronSourceBridge.INSTANCE.loadInterstitialAd();
    }

    /**
     * Takes no ad object or placement, so what gets shown is whatever the bridge last loaded.
     */
    public static void showInterstitialAd(){
        IronSourceBridge.INSTANCE.showInterstitialAd();
    }


    /**
     * Rewarded video has two listener setters, manual and standard, forwarded separately; this
     * class does not decide which one applies when both are set.
     */
    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener levelPlayRewardedVideoManualListener){
        IronSourceBridge.INSTANCE.setLevelPlayRewardedVideoManualListener(levelPlayRewardedVideoManualListener);
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener levelPlayRewardedVideoListener){
        IronSourceBridge.INSTANCE.setLevelPlayRewardedVideoListener(levelPlayRewardedVideoListener);
    }

    public static void loadRewardedVideo(){
        IronSourceBridge.INSTANCE.loadRewardedVideo();
    }

    public static void showRewardedVideo(){
        IronSourceBridge.INSTANCE.showRewardedVideo();
    }
}
