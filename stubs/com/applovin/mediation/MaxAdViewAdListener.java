// Stand-in for the AppLovin MAX SDK (com.applovin): no network, nothing drawn; outcomes come from the ad unit id and the test settings in AppLovinSdk.
package com.applovin.mediation;

/** Banner events (the stand-in reports load results only). */
public interface MaxAdViewAdListener extends MaxAdListener {
}
