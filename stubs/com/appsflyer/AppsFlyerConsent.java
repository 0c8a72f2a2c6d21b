// Stand-in for the AppsFlyer SDK (com.appsflyer): a user's DMA/GDPR consent.
package com.appsflyer;

public final class AppsFlyerConsent {
    private final boolean userSubjectToGDPR;
    private final boolean hasConsentForDataUsage;
    private final boolean hasConsentForAdsPersonalization;

    private AppsFlyerConsent(boolean userSubjectToGDPR, boolean hasConsentForDataUsage,
                             boolean hasConsentForAdsPersonalization) {
        this.userSubjectToGDPR = userSubjectToGDPR;
        this.hasConsentForDataUsage = hasConsentForDataUsage;
        this.hasConsentForAdsPersonalization = hasConsentForAdsPersonalization;
    }

    public static AppsFlyerConsent forGDPRUser(boolean hasConsentForDataUsage, boolean hasConsentForAdsPersonalization) {
        return new AppsFlyerConsent(true, hasConsentForDataUsage, hasConsentForAdsPersonalization);
    }

    public boolean isUserSubjectToGDPR() {
        return userSubjectToGDPR;
    }

    public boolean getHasConsentForDataUsage() {
        return hasConsentForDataUsage;
    }

    public boolean getHasConsentForAdsPersonalization() {
        return hasConsentForAdsPersonalization;
    }
}
