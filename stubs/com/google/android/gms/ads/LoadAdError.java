// Stand-in for the AdMob SDK (com.google.android.gms.ads).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(String message) {
        super(message);
    }
}
