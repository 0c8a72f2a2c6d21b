// Stand-in for the AdMob SDK (com.google.android.gms.ads): no network, nothing drawn; outcomes come from the ad unit id and the test settings in MobileAds.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
