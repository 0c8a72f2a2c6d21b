/*
 * Gives the app static calls for AppLovin MAX banner, interstitial and rewarded ads. Loads take
 * the hosting Activity, an ad unit id and a listener. Shows take a loaded ad object, which the
 * caller must keep.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.view.ViewGroup;

import com.applovin.mediation.MaxAdViewAdListener;
import com.applovin.mediation.ads.MaxInterstitialAd;
import com.applovin.mediation.ads.MaxRewardedAd;
import com.torrora.android.sdk.listener.ApplovinInterstitialAdListener;
import com.torrora.android.sdk.listener.ApplovinRewardedAdListener;
import com.torrora.android.sdk.ads.ApplovinAds;

/**
 * Static-only front for ApplovinAds.INSTANCE.
 */
public final class ApplovinManager {

    /**
     * The int adType and the parent ViewGroup are passed on as they are, with no checks made here.
     */
    public static void loadBannerAd(
            Activity activity,
            String adUnitId,
            int adType,
            ViewGroup parentView,
            MaxAdViewAdListener adViewAdListener) {
        ApplovinAds.INSTANCE.loadBannerAd(activity, adUnitId, adType, parentView, adViewAdListener);
    }

    public static void loadInterstitialAd(
            Activity activity,
            String adUnitId,
            ApplovinInterstitialAdListener interstitialAdListener) {
        ApplovinAds.INSTANCE.loadInterstitialAd(activity, adUnitId, interstitialAdListener);
    }

    public static void loadRewardedAd(
            Activity activity,
            String adUnitId,
            ApplovinRewardedAdListener rewardedAdListener) {
        ApplovinAds.INSTANCE.loadRewardedAd(activity, adUnitId, rewardedAdListener);
    }

    /**
     * Showing takes the MaxInterstitialAd object itself rather than an ad unit id, so the caller
     * must keep the instance it wants shown.
     */
    public static void showInterstitialAd(MaxInterstitialAd interstitialAd) {
        ApplovinAds.INSTANCE.showInterstitialAd(interstitialAd);
    }

    public static void showRewardedAd(MaxRewardedAd rewardedAd) {
        ApplovinAds.INSTANCE.showRewardedAd(rewardedAd);
    }
}
