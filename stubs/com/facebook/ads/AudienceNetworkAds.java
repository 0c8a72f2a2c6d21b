// Stand-in for Meta Audience Network (com.facebook.ads): no network, nothing drawn; outcomes come from the placement id and the test settings in AudienceNetworkAds.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/** Holds the stand-in's test settings (loading needs no initialize call here). */
public class AudienceNetworkAds {
    private static String failingPlacementId;
    private static boolean userWatchesToEnd = true;
    private static boolean showFails;

    // Test hooks.
    /** Loads for this placement id fail with no fill (loads for an empty id always fail). */
    public static void setFailingPlacementId(String placementId) {
        failingPlacementId = placementId;
    }

    /** false: the user closes a rewarded video before the end, so no reward. */
    public static void setUserWatchesToEnd(boolean watches) {
        userWatchesToEnd = watches;
    }

    /** true: show() of an interstitial or rewarded video fails. */
    public static void setShowFails(boolean fails) {
        showFails = fails;
    }

    public static void reset() {
        failingPlacementId = null;
        userWatchesToEnd = true;
        showFails = false;
    }

    // Shared by the stand-in's ad classes.
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Posts the load result of ad to listener (if any); returns whether it loads. */
    static boolean load(Ad ad, AdListener listener) {
        String id = ad.getPlacementId();
        AdError error = TextUtils.isEmpty(id) ? new AdError(1002, "Empty placement id")
                : id.equals(failingPlacementId) ? new AdError(1001, "No fill") : null;
        post(() -> {
            if (listener == null) return;
            if (error != null) listener.onError(ad, error);
            else listener.onAdLoaded(ad);
        });
        return error == null;
    }

    /** The show error (not loaded, or the test makes show fail), or null when the ad shows. */
    static AdError showError(boolean loaded) {
        if (!loaded) return new AdError(2001, "Ad not loaded");
        return showFails ? new AdError(2002, "Ad could not be shown") : null;
    }

    static boolean userWatchesToEnd() {
        return userWatchesToEnd;
    }
}
