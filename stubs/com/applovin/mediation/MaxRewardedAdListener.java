// Stand-in for the AppLovin MAX SDK (com.applovin): no network, nothing drawn; outcomes come from the ad unit id and the test settings in AppLovinSdk.
package com.applovin.mediation;

public interface MaxRewardedAdListener extends MaxAdListener {
    void onRewardedVideoStarted(MaxAd ad);

    void onRewardedVideoCompleted(MaxAd ad);

    void onUserRewarded(MaxAd ad, MaxReward reward);
}
