/*
 * Robolectric tests of the ad wrappers for AdMob, AppLovin, ironSource and Meta against stub SDK
 * classes whose behaviour adstub.AdBehaviour switches. Listener interfaces are replaced by
 * recording proxies that add each callback's method name to events; expect advances the main
 * looper and then compares and clears that list, so each expect checks only the callbacks since
 * the one before. An ad passed to an AdLoaded callback is kept in handedOn so the test can show
 * it.
 */
package com.torrora.android.sdk;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import com.applovin.mediation.ads.MaxRewardedAd;
import com.facebook.ads.AdSize;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.RewardedVideoAd;
import com.google.android.gms.ads.*;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;
import com.ironsource.mediationsdk.ISBannerSize;
import com.ironsource.mediationsdk.sdk.*;
import com.torrora.android.sdk.ads.ApplovinAds;
import com.torrora.android.sdk.listener.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.*;

import adstub.AdBehaviour;

@RunWith(RobolectricTestRunner.class)
public class AdManagersTest {
    private final List<String> events = new ArrayList<>();
    private Object handedOn;
    private Activity activity;

    @Before
    public void setUp() {
        // Resets stub switches such as loadFails so one test's settings do not reach the next.
        AdBehaviour.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    // Records event names; keeps the ad handed on.
    private <T> T recorder(Class<T> type) {
        // Every call returns null, so the proxy suits only interfaces whose methods return void;
        // args[0] is the loaded ad.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, args) -> {
            events.add(m.getName());
            if (m.getName().endsWith("AdLoaded")) handedOn = args[0];
            return null;
        });
    }

    private void expect(int seconds, String... names) {
        // Idling for a number of seconds also runs tasks posted with a delay up to that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        assertEquals(Arrays.asList(names), events);
        events.clear();
    }

    private Bundle metaData() {
        // The package's mutable meta-data, so a test can add or remove keys before the code reads
        // them.
        return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
    }

    @Test
    public void admob() {
        String key = "com.google.android.gms.ads.APPLICATION_ID";
        // Without the application id init must leave MobileAds uninitialized; with it, init
        // succeeds.
        metaData().remove(key);
        MobileAds.initialized = false;
        AdmobManager.init(activity);
        expect(0);
        assertEquals(false, MobileAds.initialized);
        metaData().putString(key, "app");
        AdmobManager.init(activity);
        expect(0);
        assertEquals(true, MobileAds.initialized);

        FullScreenContentCallback screen = new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                events.add("dismissed");
            }
        };
        AdmobManager.loadRewardedAd(activity, "unit", new RewardedAdLoadCallback() {
            @Override
            public void onAdLoaded(RewardedAd ad) {
                AdmobManager.showRewardedAd(activity, ad, screen, item -> events.add("reward"));
            }
        });
        // The stub loads and shows at once: the reward arrives before the dismissal, all within
        // one idle.
        expect(0, "reward", "dismissed");
        AdmobManager.loadInterstitialAd(activity, "unit", new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                AdmobManager.showInterstitialAd(activity, ad, screen);
            }
        });
        expect(0, "dismissed");
        AdmobManager.loadBannerAd(new AdView(activity), new AdListener() {
            @Override
            public void onAdLoaded() {
                events.add("banner");
            }
        });
        expect(0, "banner");
    }

    @Test
    public void applovin() throws Exception {
        // The static flag is forced off, so the load before init must stay silent.
        Field enabled = ApplovinAds.class.getDeclaredField("isApplovinEnabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, false);
        ApplovinRewardedAdListener listener = recorder(ApplovinRewardedAdListener.class);
        ApplovinManager.loadRewardedAd(activity, "unit", listener);
        metaData().putBoolean("Applovin_Enable", false);
        ApplovinAds.INSTANCE.init(activity);
        // Init with Applovin_Enable false keeps loading disabled, so no callback follows.
        ApplovinManager.loadRewardedAd(activity, "unit", listener);
        expect(0);

        metaData().putBoolean("Applovin_Enable", true);
        ApplovinAds.INSTANCE.init(activity);
        AdBehaviour.loadFails = true;
        ApplovinManager.loadRewardedAd(activity, "unit", listener);
        // With loads failing, nothing arrives at 0 or 2 seconds; the failure reaches the listener
        // only once 4 seconds in all have passed (0 + 2 + 2).
        expect(0);
        expect(2);
        expect(2, "onAdLoadFailed");
        AdBehaviour.loadFails = false;
        ApplovinManager.loadRewardedAd(activity, "unit", listener);
        // A successful load calls both loaded callbacks, and handedOn keeps the MaxRewardedAd for
        // showing.
        expect(0, "onAdLoaded", "onRewardedAdLoaded");
        ApplovinManager.showRewardedAd((MaxRewardedAd) handedOn);
        // Showing walks the whole rewarded sequence, display to hidden, in one idle.
        expect(0, "onAdDisplayed", "onRewardedVideoStarted", "onRewardedVideoCompleted", "onUserRewarded", "onAdHidden");
    }

    @Test
    public void ironSourceAndMeta() {
        FrameLayout parent = new FrameLayout(activity);
        IronSourceManager.loadBannerAd(activity, parent, ISBannerSize.BANNER, recorder(LevelPlayBannerListener.class));
        // The banner reports loaded at once and its view goes into parent.
        expect(0, "onAdLoaded");
        IronSourceManager.setLevelPlayInterstitialListener(recorder(LevelPlayInterstitialListener.class));
        IronSourceManager.loadInterstitialAd();
        // Load and show run back to back; ready and closed both arrive in the next idle.
        IronSourceManager.showInterstitialAd();
        expect(0, "onAdReady", "onAdClosed");
        IronSourceManager.setLevelPlayRewardedVideoManualListener(recorder(LevelPlayRewardedVideoManualListener.class));
        IronSourceManager.loadRewardedVideo();
        IronSourceManager.showRewardedVideo();
        expect(0, "onAdReady", "onAdRewarded", "onAdClosed");

        MetaAdManager.loadBannerAd(activity, "place", AdSize.BANNER_HEIGHT_50, parent);
        // Meta's banner adds a second view to parent, next to the ironSource banner.
        assertEquals(2, parent.getChildCount());
        MetaAdManager.loadInterstitialAd(activity, "place", recorder(FbInterstitialAdListener.class));
        // The loaded InterstitialAd is kept in handedOn and shown next.
        expect(0, "onAdLoaded", "onInterstitialAdLoaded");
        ((InterstitialAd) handedOn).show();
        expect(0, "onInterstitialDisplayed", "onInterstitialDismissed");
        MetaAdManager.loadRewardedVideoAd(activity, "place", recorder(FbRewardedVideoAdListener.class));
        expect(0, "onAdLoaded", "onRewardedVideoAdLoaded");
        ((RewardedVideoAd) handedOn).show();
        // The rewarded video reports impression, completion and close after show.
        expect(0, "onLoggingImpression", "onRewardedVideoCompleted", "onRewardedVideoClosed");
    }
}
