/*
 * One shared Provider holds a single nullable listener. Setting it replaces any earlier listener,
 * and it stays null until the game sets one.
 */
package com.torrora.android.sdk.config

/**
 * Holds the game's listener for the bound-account check (CheckThirdLoginBindActivity).
 */
object CheckListenerHolder {
    val provider = Provider()

    class Provider {
        var checkLoginListener: CheckLoginListener? = null
    }

    interface CheckLoginListener {
        fun onSameAccount()
        fun onAnotherAccount()
        fun onError(msg: String)
        fun onCancel()
    }
}
