/*
 * Holds the app update info that AgreementConfig reads from the version object of the init answer.
 */
package com.torrora.android.sdk.http.bean

class Version(val versionName: String, val downloadUrl: String, val isForceUpdate: Boolean)
