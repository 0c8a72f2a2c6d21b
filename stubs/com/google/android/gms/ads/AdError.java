// Stand-in for the AdMob SDK (com.google.android.gms.ads).
package com.google.android.gms.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        // The real toString gives JSON text with the code, message and domain, not the bare
        // message.
        return message;
    }
}
