/*
 * Gives Java callers static methods for Google Mobile Ads banner, interstitial, rewarded and
 * rewarded-interstitial ads. Each method forwards its arguments unchanged to the shared
 * AdMobAds.INSTANCE. The class holds no state of its own, so every call reaches the same instance.
 * Full-screen ads take two steps: a load method delivers the ready ad object to its callback's
 * onAdLoaded, and the game then passes that object, with an Activity, to the matching show method.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAd;
import com.google.android.gms.ads.rewardedinterstitial.RewardedInterstitialAdLoadCallback;
import com.torrora.android.sdk.ads.AdMobAds;

/**
 * Static front for AdMobAds.INSTANCE.
 */
public final class AdmobManager {

    public static void init(Context context) {
        AdMobAds.INSTANCE.init(context);
    }

    public static void loadBannerAd(AdView bannerView, AdListener listener) {
        AdMobAds.INSTANCE.loadBannerAd(bannerView, listener);
    }

    public static void loadInterstitialAd(Context context, String adUnitId, InterstitialAdLoadCallback callback) {
        AdMobAds.INSTANCE.loadInterstitialAd(context, adUnitId, callback);
    }

    public static void showInterstitialAd(Activity activity, InterstitialAd interstitialAd, FullScreenContentCallback callback) {
        AdMobAds.INSTANCE.showInterstitialAd(activity, interstitialAd, callback);
    }

    /**
     * The rewarded ad arrives in RewardedAdLoadCallback.onAdLoaded; the game must keep it and hand
     * it to showRewardedAd, because nothing here stores it.
     */
    public static void loadRewardedAd(Context context, String adUnitId, RewardedAdLoadCallback callback) {
        AdMobAds.INSTANCE.loadRewardedAd(context, adUnitId, callback);
    }

    /**
     * adCallback receives the full-screen events such as dismissal, while rewardCallback fires
     * only when the user earns the reward.
     */
    public static void showRewardedAd(Activity activity, RewardedAd rewardedAd,
            FullScreenContentCallback adCallback, OnUserEarnedRewardListener rewardCallback) {
        AdMobAds.INSTANCE.showRewardedAd(activity, rewardedAd, adCallback, rewardCallback);
    }

    public static void loadRewardedInterstitialAd(Context context, String adUnitId, RewardedInterstitialAdLoadCallback callback) {
        AdMobAds.INSTANCE.loadRewardedInterstitialAd(context, adUnitId, callback);
    }

    public static void showRewardedInterstitialAd(Activity activity, RewardedInterstitialAd ad,
            FullScreenContentCallback adCallback, OnUserEarnedRewardListener rewardCallback) {
        AdMobAds.INSTANCE.showRewardedInterstitialAd(activity, ad, adCallback, rewardCallback);
    }
}
