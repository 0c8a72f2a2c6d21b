// Stand-in for the ironSource LevelPlay SDK (com.ironsource.mediationsdk): no network, nothing drawn; outcomes come from the test settings in IronSource.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.LevelPlayBannerListener;
import com.ironsource.mediationsdk.sdk.LevelPlayInterstitialListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoBaseListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoListener;
import com.ironsource.mediationsdk.sdk.LevelPlayRewardedVideoManualListener;

/** Static front: events go to the listeners set before the calls. */
public class IronSource {
    private static LevelPlayInterstitialListener interstitialListener;
    private static LevelPlayRewardedVideoBaseListener rewardedListener;
    private static boolean interstitialReady;
    private static boolean rewardedReady;
    private static boolean loadFails;
    private static boolean showFails;
    private static boolean userWatchesToEnd = true;

    public static IronSourceBannerLayout createBanner(Activity activity, ISBannerSize size) {
        return new IronSourceBannerLayout(activity, size);
    }

    public static void loadBanner(IronSourceBannerLayout banner) {
        post(() -> {
            LevelPlayBannerListener listener = banner.getLevelPlayBannerListener();
            if (listener == null) return;
            if (loadFails) listener.onAdLoadFailed(noFill());
            else listener.onAdLoaded(new AdInfo());
        });
    }

    public static void setLevelPlayInterstitialListener(LevelPlayInterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void loadInterstitial() {
        post(() -> {
            interstitialReady = !loadFails;
            if (interstitialListener == null) return;
            if (loadFails) interstitialListener.onAdLoadFailed(noFill());
            else interstitialListener.onAdReady(new AdInfo());
        });
    }

    /** Opened, show succeeded, closed; show failed when nothing is loaded or the test makes show fail. */
    public static void showInterstitial() {
        IronSourceError error = showError(interstitialReady);
        interstitialReady = false;
        post(() -> {
            LevelPlayInterstitialListener listener = interstitialListener;
            if (listener == null) return;
            AdInfo info = new AdInfo();
            if (error != null) {
                listener.onAdShowFailed(error, info);
                return;
            }
            listener.onAdOpened(info);
            listener.onAdShowSucceeded(info);
            listener.onAdClosed(info);
        });
    }

    /** One rewarded listener at a time: setting either kind replaces the other. */
    public static void setLevelPlayRewardedVideoManualListener(LevelPlayRewardedVideoManualListener listener) {
        rewardedListener = listener;
    }

    public static void setLevelPlayRewardedVideoListener(LevelPlayRewardedVideoListener listener) {
        rewardedListener = listener;
    }

    /** Reports ready/load failed to a manual listener, available/unavailable to the other kind. */
    public static void loadRewardedVideo() {
        post(() -> {
            rewardedReady = !loadFails;
            LevelPlayRewardedVideoBaseListener listener = rewardedListener;
            if (listener instanceof LevelPlayRewardedVideoManualListener) {
                LevelPlayRewardedVideoManualListener manual = (LevelPlayRewardedVideoManualListener) listener;
                if (loadFails) manual.onAdLoadFailed(noFill());
                else manual.onAdReady(new AdInfo());
            } else if (listener instanceof LevelPlayRewardedVideoListener) {
                LevelPlayRewardedVideoListener auto = (LevelPlayRewardedVideoListener) listener;
                if (loadFails) auto.onAdUnavailable();
                else auto.onAdAvailable(new AdInfo());
            }
        });
    }

    /** Opened, (watched to the end: rewarded), closed; show failed when nothing is loaded or the test makes show fail. */
    public static void showRewardedVideo() {
        IronSourceError error = showError(rewardedReady);
        rewardedReady = false;
        post(() -> {
            LevelPlayRewardedVideoBaseListener listener = rewardedListener;
            if (listener == null) return;
            AdInfo info = new AdInfo();
            if (error != null) {
                listener.onAdShowFailed(error, info);
                return;
            }
            listener.onAdOpened(info);
            if (userWatchesToEnd) listener.onAdRewarded(new Placement("reward", 1), info);
            listener.onAdClosed(info);
        });
    }

    // Test hooks.
    /** true: every load (banner, interstitial, rewarded) fails with no fill. */
    public static void setLoadFails(boolean fails) {
        loadFails = fails;
    }

    /** true: showing an interstitial or rewarded video fails. */
    public static void setShowFails(boolean fails) {
        showFails = fails;
    }

    /** false: the user closes a rewarded video before the end, so no reward. */
    public static void setUserWatchesToEnd(boolean watches) {
        userWatchesToEnd = watches;
    }

    public static void reset() {
        interstitialListener = null;
        rewardedListener = null;
        interstitialReady = false;
        rewardedReady = false;
        loadFails = false;
        showFails = false;
        userWatchesToEnd = true;
    }

    private static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    private static IronSourceError noFill() {
        return new IronSourceError(509, "No fill");
    }

    private static IronSourceError showError(boolean ready) {
        if (!ready) return new IronSourceError(509, "No ads to show");
        return showFails ? new IronSourceError(520, "Ad could not be shown") : null;
    }
}
