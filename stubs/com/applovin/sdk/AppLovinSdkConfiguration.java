// Stand-in for the AppLovin MAX SDK (com.applovin): no network, nothing drawn; outcomes come from the ad unit id and the test settings in AppLovinSdk.
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
