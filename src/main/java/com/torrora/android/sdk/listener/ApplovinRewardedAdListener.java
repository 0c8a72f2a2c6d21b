/*
 * Implementers get every MaxRewardedAdListener callback, rewards included, and must also implement
 * onRewardedAdLoaded with the typed ad.
 */
package com.torrora.android.sdk.listener;

import com.applovin.mediation.MaxRewardedAdListener;
import com.applovin.mediation.ads.MaxRewardedAd;

/** MAX rewarded events, plus the loaded ad for ApplovinManager.showRewardedAd. */
public interface ApplovinRewardedAdListener extends MaxRewardedAdListener {
    void onRewardedAdLoaded(MaxRewardedAd rewardedAd);
}
