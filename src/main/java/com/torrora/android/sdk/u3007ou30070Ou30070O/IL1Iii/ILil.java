package com.torrora.android.sdk.u3007ou30070Ou30070O.IL1Iii;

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
public class ILil extends BaseFragment {
    public interface IL1Iii {
        /** Confirmed. */
        void IL1Iii();

        /** Cancelled. */
        void ILil();
    }

    private final IL1Iii listener;

    public ILil(IL1Iii listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText("Continue to delete or restore your account?");
        layout.addView(text);
        Button confirm = new Button(context);
        confirm.setText(R.string.qg_continue);
        confirm.setTag("confirm");
        confirm.setOnClickListener(v -> listener.IL1Iii());
        layout.addView(confirm);
        Button cancel = new Button(context);
        cancel.setText(R.string.qg_cancel);
        cancel.setTag("cancel");
        cancel.setOnClickListener(v -> listener.ILil());
        layout.addView(cancel);
        return layout;
    }
}
