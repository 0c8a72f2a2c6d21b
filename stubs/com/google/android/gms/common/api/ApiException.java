// Stand-in for Google Play services (com.google.android.gms.common.api): a failed call.
package com.google.android.gms.common.api;

/**
 * Takes a bare code, while the real exception wraps a Status and has getStatusCode.
 */
public class ApiException extends Exception {
    public final int statusCode;

    public ApiException(int statusCode) {
        super("status " + statusCode);
        this.statusCode = statusCode;
    }
}
