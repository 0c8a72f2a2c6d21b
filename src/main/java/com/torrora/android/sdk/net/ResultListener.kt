/*
 * SdkHttp calls exactly one of these two methods per post, always on the main thread.
 */
package com.torrora.android.sdk.net

interface ResultListener<T> {
    fun onSuccess(data: T)
    fun onFailed(error: RequestError)
}
