/*
 * Sends one delete or restore request for the stored user's token and turns the answer into an
 * outcome through a Presenter. trashType selects the texts, the request's type and whether success
 * signs out; success and the cancel button both end in OnFinishListener.onFinish, while an error
 * leaves the page open with the button usable again.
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
import com.torrora.android.sdk.model.UserManager;
import com.torrora.android.sdk.model.Userinfo;
import com.torrora.android.sdk.mvp.callback.Presenter;
import com.torrora.android.sdk.mvp.callback.ResultCallback;
import com.torrora.android.sdk.net.SdkHttp;
import com.torrora.android.sdk.utils.ToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Account deletion, second page: asks the SDK server to delete (or, with trashType, restore) the
 * signed-in account; a deleted one is signed out. A refusal shows the message and changes nothing.
 */
public class TrashVerifyFragment extends BaseFragment {
    public interface OnFinishListener {
        void onFinish();
    }

    private final boolean trashType;
    private final OnFinishListener listener;
    private final Presenter presenter = new Presenter();
    private Button verify;

    public TrashVerifyFragment(boolean trashType, OnFinishListener listener) {
        this.trashType = trashType;
        this.listener = listener;
        // The presenter's listener is fixed here, before any view exists, so every answer to
        // send() reaches it.
        presenter.setListener(new Presenter.Listener() {
            @Override
            public void onComplete() {
                // Only a deletion signs out; e.g. trashType true (restore) keeps the user signed
                // in before onFinish.
                if (!TrashVerifyFragment.this.trashType) {
                    UserManager.getInstance().logout();
                }
                TrashVerifyFragment.this.listener.onFinish();
            }

            @Override
            public void onError(String msg) {
                // Undoes the disable in send() so the user can try again after a refusal.
                verify.setEnabled(true);
                ToastUtil.instance.showToast(getActivity(), msg);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView text = new TextView(context);
        text.setText(trashType ? "Restore this account?" : "Delete this account?");
        layout.addView(text);
        verify = new Button(context);
        verify.setText(trashType ? "Restore" : "Delete");
        verify.setTag("verify");
        verify.setOnClickListener(v -> send());
        layout.addView(verify);
        Button cancel = new Button(context);
        cancel.setText(R.string.qg_cancel);
        cancel.setTag("cancel");
        // Cancel finishes without any request and without touching the session.
        cancel.setOnClickListener(v -> listener.onFinish());
        layout.addView(cancel);
        return layout;
    }

    private void send() {
        Userinfo user = UserManager.getInstance().getUserInfo();
        Map<String, Object> params = new HashMap<>();
        // With no stored user an empty token goes out, and the server's answer decides the
        // outcome.
        params.put("token", user == null ? "" : user.getToken());
        params.put("type", trashType ? "restore" : "delete");
        // One request at a time
        verify.setEnabled(false);
        // The answer comes back through the presenter given here to its listener set in the
        // constructor.
        SdkHttp.INSTANCE.post("/user/trash", params, new ResultCallback(null, presenter));
    }
}
