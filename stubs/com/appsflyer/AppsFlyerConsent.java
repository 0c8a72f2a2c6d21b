// Stand-in for the AppsFlyer SDK (com.appsflyer): a GDPR user's DMA consent.
package com.appsflyer;

/**
 * Holds the two GDPR consent flags from forGDPRUser.
 */
public final class AppsFlyerConsent {
    public final boolean hasConsentForDataUsage, hasConsentForAdsPersonalization;

    private AppsFlyerConsent(boolean dataUsage, boolean adsPersonalization) {
        hasConsentForDataUsage = dataUsage;
        hasConsentForAdsPersonalization = adsPersonalization;
    }

    public static AppsFlyerConsent forGDPRUser(boolean hasConsentForDataUsage, boolean hasConsentForAdsPersonalization) {
        return new AppsFlyerConsent(hasConsentForDataUsage, hasConsentForAdsPersonalization);
    }
}
