// Stand-in for Meta Audience Network (com.facebook.ads): no network, nothing drawn; outcomes come from the placement id and the test settings in AudienceNetworkAds.
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
