// Stand-in for the AdMob SDK (com.google.android.gms.ads).
package com.google.android.gms.ads.rewarded;

/**
 * Has no amount or type, unlike the real reward item.
 */
public class RewardItem {
}
