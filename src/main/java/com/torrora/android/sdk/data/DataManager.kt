/*
 * Holds the notices that AgreementConfig.load builds; the list is empty until an init answer
 * arrives.
 */
package com.torrora.android.sdk.data

class Notice(val title: String, val content: String)

/** The notices of the SDK server's init config. */
object DataManager {
    var notices: List<Notice> = emptyList()
}
