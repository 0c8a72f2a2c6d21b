// Stand-in for the ironSource LevelPlay SDK (com.ironsource.mediationsdk).
package com.ironsource.mediationsdk.model;

/**
 * Empty, unlike the SDK's Placement with reward name and amount.
 */
public class Placement {
}
