/*
 * Any code can set listener. getListener is a static reader for Java callers and returns null
 * until a listener is set.
 */
package com.torrora.android.sdk.mvp.callback

/**
 * Owner of a request's ResultCallback: the listener hears that the request completed or failed.
 */
open class Presenter {
    var listener: Listener? = null

    interface Listener {
        fun onComplete()
        fun onError(msg: String)
    }

    companion object {
        @JvmStatic
        fun getListener(owner: Presenter): Listener? = owner.listener
    }
}
