/*
 * The presenter is created on first access through the subclass's createPresenter, and the same
 * instance is reused afterwards.
 */
package com.torrora.android.sdk.mvp

import com.torrora.android.sdk.base.BaseActivity

abstract class MvpBaseActivity<P> : BaseActivity() {
    val presenter: P by lazy { createPresenter() }

    abstract fun createPresenter(): P
}
