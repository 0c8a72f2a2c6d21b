// Stand-in for the AppLovin MAX SDK (com.applovin).
package com.applovin.mediation;

public class MaxReward {
    /**
     * Always 1 here; MAX reports the ad unit's reward.
     */
    public int getAmount() {
        return 1;
    }

    public String getLabel() {
        return "reward";
    }
}
