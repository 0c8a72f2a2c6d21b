// Stand-in for the ironSource LevelPlay SDK (com.ironsource.mediationsdk).
package com.ironsource.mediationsdk.adunit.adapter.utility;

/**
 * Empty, unlike the SDK's AdInfo with network and revenue getters.
 */
public class AdInfo {
}
