// Stand-in for the AppLovin MAX SDK (com.applovin): no network, nothing drawn; outcomes come from the ad unit id and the test settings in AppLovinSdk.
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.applovin.mediation.MaxError;

public class AppLovinSdk {
    public interface SdkInitializationListener {
        void onSdkInitialized(AppLovinSdkConfiguration configuration);
    }

    private static AppLovinSdk instance;
    private static String failingAdUnitId;
    private static boolean userWatchesToEnd = true;
    private static boolean showFails;

    private String mediationProvider;
    private boolean initialized;

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (instance == null) instance = new AppLovinSdk();
        return instance;
    }

    public void setMediationProvider(String mediationProvider) {
        this.mediationProvider = mediationProvider;
    }

    public String getMediationProvider() {
        return mediationProvider;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public static void initializeSdk(Context context, SdkInitializationListener listener) {
        AppLovinSdk sdk = getInstance(context);
        post(() -> {
            sdk.initialized = true;
            listener.onSdkInitialized(new AppLovinSdkConfiguration());
        });
    }

    // Test hooks.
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
        instance = null;
        failingAdUnitId = null;
        userWatchesToEnd = true;
        showFails = false;
    }

    // Shared by the stand-in's ad classes.
    public static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** The load error for this ad unit id, or null when the load succeeds. */
    public static MaxError loadError(String adUnitId) {
        if (TextUtils.isEmpty(adUnitId)) return new MaxError(-5001, "Empty ad unit id");
        if (adUnitId.equals(failingAdUnitId)) return new MaxError(204, "No fill");
        return null;
    }

    /** The show error (not ready, or the test makes show fail), or null when the ad shows. */
    public static MaxError showError(boolean ready) {
        if (!ready) return new MaxError(-24, "Ad not ready");
        return showFails ? new MaxError(-23, "Ad could not be shown") : null;
    }

    public static boolean userWatchesToEnd() {
        return userWatchesToEnd;
    }
}
