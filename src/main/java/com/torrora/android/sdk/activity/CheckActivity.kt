/*
 * Hosts UpdateTipsFragment, the update prompt that QGSdk opens when the server's version differs
 * from the app's, inside the qg_main_content container.
 */
package com.torrora.android.sdk.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.torrora.android.sdk.R
import com.torrora.android.sdk.activity.update.UpdateTipsFragment
import com.torrora.android.sdk.base.BaseActivity
import com.torrora.android.sdk.base.BaseFragment

/**
 * Shows the update prompt when the SDK's config reports a new version.
 */
class CheckActivity : BaseActivity() {
    private var currentFragment: BaseFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.qg_activity_main)
        // Adds the fragment only on first creation; after recreation the fragment manager restores
        // it, and adding it again would stack a second prompt.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.qg_main_content, UpdateTipsFragment.newInstance()).commit()
        }
    }

    /**
     * Lets a hosted fragment record itself as the current one.
     */
    fun setCurrentFragment(fragment: BaseFragment) {
        currentFragment = fragment
    }

    companion object {
        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, CheckActivity::class.java))
        }
    }
}
