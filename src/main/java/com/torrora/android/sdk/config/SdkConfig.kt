/*
 * One shared settings object: getInstance always returns the same instance, so a setting changed
 * anywhere is seen by every reader.
 */
package com.torrora.android.sdk.config

/**
 * The SDK's settings; serverUrl comes from the SDK_SERVER_URL meta-data unless set first.
 */
class SdkConfig private constructor() {
    var showLogo = true
    var skipSandboxOrder = false
    var serverUrl = ""

    companion object {
        private val config = SdkConfig()

        @JvmStatic
        fun getInstance() = config
    }
}
