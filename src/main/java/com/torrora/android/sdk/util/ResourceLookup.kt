/*
 * Finds resource ids by type and name at runtime in the app's own package.
 */
package com.torrora.android.sdk.util

import android.content.Context

object ResourceLookup {
    /** The id of the app's resource of that type and name, 0 when there is none. */
    fun getResourceId(context: Context, type: String, name: String): Int =
        context.resources.getIdentifier(name, type, context.packageName)
}
