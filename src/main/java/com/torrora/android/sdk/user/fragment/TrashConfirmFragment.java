/*
 * Builds the first account-deletion page in code: a question and two buttons whose clicks go
 * straight to the Listener, which decides what happens next; the fragment keeps no state beyond
 * that listener.
 */
package com.torrora.android.sdk.user.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torrora.android.sdk.R;
import com.torrora.android.sdk.base.BaseFragment;

/**
 * Account deletion, first page: the user confirms (go on to verification) or cancels.
 */
public class TrashConfirmFragment extends BaseFragment {
    /**
     * Each method runs on the main thread, called from its button's click.
     */
    public interface Listener {
        /** Confirmed. */
        void onConfirm();

        /** Cancelled. */
        void onCancel();
    }

    private final Listener listener;

    public TrashConfirmFragment(Listener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        // Plain views in a vertical LinearLayout; no layout resource is inflated, so container is
        // not used.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText("Continue to delete or restore your account?");
        layout.addView(text);
        Button confirm = new Button(context);
        confirm.setText(R.string.qg_continue);
        // Tags let the buttons be found by findViewWithTag, as SdkSignInTest's click does with
        // "confirm" and "cancel".
        confirm.setTag("confirm");
        confirm.setOnClickListener(v -> listener.onConfirm());
        layout.addView(confirm);
        Button cancel = new Button(context);
        cancel.setText(R.string.qg_cancel);
        cancel.setTag("cancel");
        cancel.setOnClickListener(v -> listener.onCancel());
        layout.addView(cancel);
        return layout;
    }
}
