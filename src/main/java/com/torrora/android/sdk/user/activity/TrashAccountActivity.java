/*
 * Runs a two-step account screen: a confirm fragment first, then a verify fragment, both shown in
 * the same container. start passes a boolean "type" that onCreate stores in trashType, which is
 * later given to the verify fragment. Each fragment is created once on first request and then
 * reused. Cancelling at the confirm step, or the verify fragment's finish callback, closes the
 * activity.
 */
package com.torrora.android.sdk.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.base.BaseActivity;
import com.torrora.android.sdk.user.fragment.TrashConfirmFragment;
import com.torrora.android.sdk.user.fragment.TrashVerifyFragment;

public class TrashAccountActivity extends BaseActivity {
    public String logTag = "QGTrashAccountActivity";
    private Fragment currentFragment;
    private Fragment confirmFragment;
    private Fragment verifyFragment;
    /**
     * The verify fragment captures this value when it is built, so it must be set before
     * getVerifyFragment first runs; onCreate sets it before anything is shown, and the verify
     * fragment is built only after onConfirm.
     */
    private boolean trashType = false;

    public static void start(Activity activity, boolean type) {
        Intent intent = new Intent(activity, TrashAccountActivity.class);
        intent.putExtra("type", type);
        activity.startActivity(intent);
    }

    /**
     * Adds a fragment to qg_main_content the first time it is shown and afterwards only toggles
     * its visibility, so a fragment that is switched back to keeps its state. Passing the fragment
     * that is already current does nothing, and when nothing is current yet the fragment is shown
     * without hiding anything.
     */
    private void showFragment(Fragment frag) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        if(null != currentFragment && currentFragment != frag) {
            if(!frag.isAdded()){
                ft.hide(currentFragment).add(R.id.qg_main_content, frag).commit();
            } else {
                ft.hide(currentFragment).show(frag).commit();
            }
            currentFragment = frag;

        } else if (null == currentFragment) {
            currentFragment = frag;
            if(!frag.isAdded()) {
                ft.add(R.id.qg_main_content, frag).commit();
            } else {
                ft.show(frag).commit();
            }
        }
    }

    private Fragment getConfirmFragment() {
        if (null == confirmFragment) {
            confirmFragment = new TrashConfirmFragment(new TrashConfirmFragment.Listener() {
                @Override
                public void onConfirm() {
                    showFragment(getVerifyFragment());
                }

                @Override
                public void onCancel() {
                    finish();
                }
            });
        }
        return confirmFragment;
    }

    private Fragment getVerifyFragment() {
        if (null == verifyFragment) {
            // Built lazily, so the confirm step pays no cost for a step the user may cancel before
            // reaching.
            verifyFragment = new TrashVerifyFragment(trashType, new TrashVerifyFragment.OnFinishListener() {
                @Override
                public void onFinish() {
                    finish();
                }
            });
        }
        return verifyFragment;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fragments take their listeners in the constructor and can't be restored, so a
        // recreated screen starts again from the confirm step.
        super.onCreate(null);
        setContentView(R.layout.qg_activity_main);
        trashType = getIntent().getBooleanExtra("type", false);
        showFragment(getConfirmFragment());
    }
}
