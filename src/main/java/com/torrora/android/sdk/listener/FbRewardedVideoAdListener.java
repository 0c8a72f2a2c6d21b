/*
 * Implementers get every RewardedVideoAdListener callback and must also implement
 * onRewardedVideoAdLoaded, which receives the typed RewardedVideoAd rather than a plain Ad.
 */
package com.torrora.android.sdk.listener;

import com.facebook.ads.RewardedVideoAd;
import com.facebook.ads.RewardedVideoAdListener;

/** Meta rewarded video events, plus the loaded ad handed on so the caller can show it. */
public interface FbRewardedVideoAdListener extends RewardedVideoAdListener {
    void onRewardedVideoAdLoaded(RewardedVideoAd rewardedVideoAd);
}
