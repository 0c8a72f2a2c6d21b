// Stand-in for the AdMob SDK (com.google.android.gms.ads): no network, nothing drawn; outcomes come from the ad unit id and the test settings in MobileAds.
package com.google.android.gms.ads.rewarded;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class RewardedAdLoadCallback extends AdLoadCallback<RewardedAd> {
}
