/*
 * Thin wrappers over private SharedPreferences files the caller names; writes use apply, so they
 * show in memory at once and reach disk later.
 */
package com.torrora.android.sdk.util

import android.content.Context

/**
 * The SDK's stored values, by preferences file and key.
 */
object SharedPrefsUtil {
    /**
     * Preferences file that saveAgreement writes the agreed flag into.
     */
    const val AGREEMENT = "SDK_AGREEMENT"

    /**
     * default is returned while the key is unset.
     */
    fun get(context: Context, file: String, key: String, default: Boolean): Boolean =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).getBoolean(key, default)

    fun put(context: Context, file: String, key: String, value: Boolean) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply()
    }

    /**
     * Null when the key was never stored.
     */
    fun getString(context: Context, file: String, key: String): String? =
        context.getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null)

    /**
     * A null value removes the key.
     */
    fun putString(context: Context, file: String, key: String, value: String?) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply()
    }

    /** Marks key as done. */
    fun save(context: Context, key: String) = put(context, "SDK_DATA", key, true)

    /** The user accepted both agreements. */
    fun saveAgreement(context: Context) = put(context, AGREEMENT, "agreed", true)
}
