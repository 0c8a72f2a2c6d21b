/*
 * Static reads of the manifest's application meta-data and version; each call asks PackageManager
 * anew, and a missing package or meta-data block yields an empty Bundle so getters return null,
 * false or the default instead of throwing.
 */
package com.torrora.android.sdk.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

/**
 * Reads the manifest's application meta-data and the app's version.
 */
public class MetaDataReader {

    private static Bundle metaData(Context context) {
        try {
            Bundle data = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return data == null ? new Bundle() : data;
        } catch (PackageManager.NameNotFoundException e) {
            return new Bundle();
        }
    }

    public static String getString(Context context, String key) {
        Object value = metaData(context).get(key);
        // toString lets non-string values be read as text, e.g. an integer 5 gives "5".
        return value == null ? null : value.toString();
    }

    public static boolean getBoolean(Context context, String key) {
        // A key holding another type also yields false.
        return metaData(context).getBoolean(key, false);
    }

    public static int getInt(Context context, String key, int defaultValue) {
        return metaData(context).getInt(key, defaultValue);
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // An empty string, not null, when the package is unknown.
            return "";
        }
    }

    public static void logError(String tag, String msg) {
        Log.e("QGMetaData", tag + ": " + msg);
    }
}
