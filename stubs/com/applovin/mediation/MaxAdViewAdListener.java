// Stand-in for the AppLovin MAX SDK (com.applovin).
package com.applovin.mediation;

/**
 * Adds nothing here; MAX adds onAdExpanded and onAdCollapsed.
 */
public interface MaxAdViewAdListener extends MaxAdListener {
}
