// Stand-in for the ironSource LevelPlay SDK (com.ironsource.mediationsdk): no network, nothing drawn; outcomes are set by tests in adstub.AdBehaviour.
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoBaseListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

import adstub.AdBehaviour;

/** Events go to the listeners set before the calls. */
public class IronSource {
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoBaseListener rewardedListener;
    private static boolean interstitialReady, rewardedReady;
    private static final AdInfo info = new AdInfo();

    /**
     * Ignores the size and the activity.
     */
    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        AdBehaviour.load(() -> banner.listener.onAdLoaded(info), () -> banner.listener.onAdLoadFailed(noFill()));
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        interstitialReady = AdBehaviour.load(() -> interstitialListener.onAdReady(info),
                () -> interstitialListener.onAdLoadFailed(noFill()));
    }

    public static void showInterstitial() {
        LevelPlayInterstitialListener listener = interstitialListener;
        // On success only onAdClosed is sent; the real SDK first sends onAdOpened and
        // onAdShowSucceeded.
        AdBehaviour.show(interstitialReady, () -> listener.onAdShowFailed(notShown(), info), watched -> listener.onAdClosed(info));
        interstitialReady = false;
    }

    // One rewarded listener at a time: setting either kind replaces the other.
    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedListener = listener;
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    /** Ready or load failed to a manual listener, available or unavailable to the other kind. */
    public static void loadRewardedVideo() {
        LevelPlayRewardedVideoBaseListener l = rewardedListener;
        LevelPlayRewardedVideoManualListener manual = l instanceof LevelPlayRewardedVideoManualListener ? (LevelPlayRewardedVideoManualListener) l : null;
        LevelPlayRewardedVideoListener auto = manual == null ? (LevelPlayRewardedVideoListener) l : null;
        // The real SDK loads automatic-mode rewarded videos by itself; here an automatic listener
        // hears of availability only after loadRewardedVideo.
        rewardedReady = AdBehaviour.load(() -> {
            if (manual != null) manual.onAdReady(info);
            else auto.onAdAvailable(info);
        }, () -> {
            if (manual != null) manual.onAdLoadFailed(noFill());
            else auto.onAdUnavailable();
        });
    }

    public static void showRewardedVideo() {
        LevelPlayRewardedVideoBaseListener listener = rewardedListener;
        // No onAdOpened is sent here, though the real SDK sends it when the video opens.
        AdBehaviour.show(rewardedReady, () -> listener.onAdShowFailed(notShown(), info), watched -> {
            if (watched) listener.onAdRewarded(new Placement(), info);
            listener.onAdClosed(info);
        });
        rewardedReady = false;
    }

    private static IronSourceError noFill() {
        return new IronSourceError("No fill");
    }

    private static IronSourceError notShown() {
        return new IronSourceError("Not shown");
    }
}
