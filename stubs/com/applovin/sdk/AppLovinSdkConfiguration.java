// Stand-in for the AppLovin MAX SDK (com.applovin).
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
