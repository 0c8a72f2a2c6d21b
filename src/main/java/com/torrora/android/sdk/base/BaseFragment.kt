/*
 * Base of the SDK's fragments; host screens ask it whether Back may close them.
 */
package com.torrora.android.sdk.base

import androidx.fragment.app.Fragment

open class BaseFragment : Fragment() {
    /** false keeps Back from closing the host screen while this fragment shows. */
    open fun isBackPressEnabled(): Boolean = true
}
