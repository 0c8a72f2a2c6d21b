// Stand-in for the Helpshift SDK (com.helpshift): thrown by Helpshift.install on a too old Android.
package com.helpshift;

public class UnsupportedOSVersionException extends Exception {
    public UnsupportedOSVersionException(String message) {
        super(message);
    }
}
