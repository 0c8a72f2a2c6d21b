// Stand-in for Meta Audience Network (com.facebook.ads): no network, nothing drawn; outcomes come from the placement id and the test settings in AudienceNetworkAds.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
