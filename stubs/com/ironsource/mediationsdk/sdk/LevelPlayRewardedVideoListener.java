// Stand-in for the ironSource LevelPlay SDK (com.ironsource.mediationsdk): no network, nothing drawn; outcomes come from the test settings in IronSource.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.adunit.adapter.utility.AdInfo;

/** Availability after loadRewardedVideo. */
public interface LevelPlayRewardedVideoListener extends LevelPlayRewardedVideoBaseListener {
    void onAdAvailable(AdInfo adInfo);

    void onAdUnavailable();
}
