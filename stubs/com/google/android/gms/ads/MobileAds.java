// Stand-in for the AdMob SDK (com.google.android.gms.ads): no network, nothing drawn; outcomes are set by tests in adstub.AdBehaviour.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.rewarded.RewardItem;

import adstub.AdBehaviour;

public class MobileAds {
    /** True once initialize completed (tests clear it). */
    public static boolean initialized;

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            initialized = true;
            listener.onInitializationComplete(new InitializationStatus());
        });
    }

    // Shared by the full-screen ads.
    public static <T> void load(AdLoadCallback<T> callback, T ad) {
        // Neither load nor show is part of the real MobileAds, so both are helpers of this stub
        // only.
        AdBehaviour.load(() -> callback.onAdLoaded(ad), () -> callback.onAdFailedToLoad(new LoadAdError("No fill")));
    }

    /** Showed, the reward (if any) when watched to the end, dismissed; or failed (shown before, or shows fail). */
    public static void show(FullScreenContentCallback callback, boolean shownBefore, OnUserEarnedRewardListener reward) {
        // onAdImpression and onAdClicked are never called here, though the real ads report an
        // impression after showing.
        AdBehaviour.show(!shownBefore, () -> callback.onAdFailedToShowFullScreenContent(new AdError("Ad not shown")), watched -> {
            callback.onAdShowedFullScreenContent();
            if (watched && reward != null) reward.onUserEarnedReward(new RewardItem());
            callback.onAdDismissedFullScreenContent();
        });
    }
}
