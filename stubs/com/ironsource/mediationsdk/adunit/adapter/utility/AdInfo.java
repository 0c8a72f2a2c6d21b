// Stand-in for the ironSource LevelPlay SDK (com.ironsource.mediationsdk): no network, nothing drawn; outcomes come from the test settings in IronSource.
package com.ironsource.mediationsdk.adunit.adapter.utility;

/** Facts about the shown ad: none in the stand-in. */
public class AdInfo {
}
