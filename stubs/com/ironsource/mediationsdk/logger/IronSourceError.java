// Stand-in for the ironSource LevelPlay SDK (com.ironsource.mediationsdk).
package com.ironsource.mediationsdk.logger;

/**
 * Holds only a message; the SDK's error also carries a code.
 */
public class IronSourceError {
    private final String errorMessage;

    public IronSourceError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    @Override
    public String toString() {
        return errorMessage;
    }
}
