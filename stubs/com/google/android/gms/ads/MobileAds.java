// Stand-in for the AdMob SDK (com.google.android.gms.ads): no network, nothing drawn; outcomes come from the ad unit id and the test settings in MobileAds.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    private static boolean initialized;
    private static String failingAdUnitId;
    private static boolean userWatchesToEnd = true;
    private static boolean showFails;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        post(() -> {
            initialized = true;
            listener.onInitializationComplete(new InitializationStatus());
        });
    }

    // Test hooks.
    public static boolean isInitialized() {
        return initialized;
    }

    /** Loads for this ad unit id fail with no fill (loads for an empty id always fail). */
    public static void setFailingAdUnitId(String adUnitId) {
        failingAdUnitId = adUnitId;
    }

    /** false: the user closes a rewarded ad before the end, so no reward. */
    public static void setUserWatchesToEnd(boolean watches) {
        userWatchesToEnd = watches;
    }

    /** true: showing a full-screen ad fails. */
    public static void setShowFails(boolean fails) {
        showFails = fails;
    }

    public static void reset() {
        initialized = false;
        failingAdUnitId = null;
        userWatchesToEnd = true;
        showFails = false;
    }

    // Shared by the stand-in's ad classes.
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    static LoadAdError loadError(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) return new LoadAdError(1, "Invalid request: empty ad unit id");
        if (adUnitId.equals(failingAdUnitId)) return new LoadAdError(3, "No fill");
        return null;
    }

    /** Reports the load of ad on the main looper: loaded, or failed by the ad unit id. */
    public static <T> void load(String adUnitId, AdLoadCallback<T> callback, T ad) {
        post(() -> {
            LoadAdError error = loadError(adUnitId);
            if (error != null) callback.onAdFailedToLoad(error);
            else callback.onAdLoaded(ad);
        });
    }

    /**
     * Shows a full-screen ad: shown, impression, the reward (if any and watched to the end), dismissed;
     * or fails when the ad was shown already or the test says so.
     */
    public static void showFullScreen(FullScreenContentCallback callback, boolean shownBefore, Runnable reward) {
        FullScreenContentCallback cb = callback != null ? callback : new FullScreenContentCallback() {};
        post(() -> {
            if (shownBefore || showFails) {
                cb.onAdFailedToShowFullScreenContent(new AdError(shownBefore ? 1 : 0,
                        shownBefore ? "The ad has already been shown" : "The ad could not be shown"));
                return;
            }
            cb.onAdShowedFullScreenContent();
            cb.onAdImpression();
            if (reward != null && userWatchesToEnd) reward.run();
            cb.onAdDismissedFullScreenContent();
        });
    }
}
