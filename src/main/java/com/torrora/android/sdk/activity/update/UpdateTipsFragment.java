/*
 * Shows an update prompt that compares the newest available version with the host app's own
 * version name, then lets the user open the store page or put the update off. onCreateView
 * inflates the layout and hands it to setupViews, which reads the version record from the shared
 * AgreementConfig singleton. The click handlers and the back callback read that record again each
 * time they run instead of keeping a copy. Its force-update flag decides whether putting the
 * update off closes the host activity or ends the process, and whether back does anything.
 */
package com.torrora.android.sdk.activity.update;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torrora.android.sdk.QGSdk;
import com.torrora.android.sdk.R;
import com.torrora.android.sdk.activity.CheckActivity;
import com.torrora.android.sdk.base.BaseFragment;
import com.torrora.android.sdk.config.AgreementConfig;
import com.torrora.android.sdk.http.bean.Version;
import com.torrora.android.sdk.util.MetaDataReader;
import com.torrora.android.sdk.utils.ToastUtil;

public class UpdateTipsFragment extends BaseFragment {
    public static UpdateTipsFragment newInstance(){
        return new UpdateTipsFragment();
    }

    protected void setupViews(View view) {
        Button btnUpdateLater = view.findViewById(R.id.qg_btn_update_later);
        Button btnUpdateNow = view.findViewById(R.id.qg_btn_update_now);
        // With no version record the host activity is told to finish and no listeners are set, but
        // onCreateView still returns the inflated view.
        Version version = AgreementConfig.INSTANCE.getVersionInfo().getVersion();
        if(version == null) {
            this.requireActivity().finish();
            return;
        }

        TextView newVersionText = view.findViewById(R.id.qg_txt_new_version);
        String newVersionStr = view.getResources().getString(R.string.hw_update_new_version) + " " + version.getVersionName();
        SpannableStringBuilder builder = new SpannableStringBuilder(newVersionStr);
        ForegroundColorSpan orangeSpan = new ForegroundColorSpan(this.getActivity().getResources().getColor(R.color.qg_txt_orange));
        // The orange span starts at the first match of the version name and runs to the end. For
        // example, with a label of "New version" and name "2.1", the text is "New version 2.1" and
        // the span covers its last three characters.
        builder.setSpan(orangeSpan, newVersionStr.indexOf(version.getVersionName()), newVersionStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        newVersionText.setText(builder);

        TextView curVersionText = view.findViewById(R.id.qg_txt_cur_version);
        String internalVersionName = MetaDataReader.getVersionName(this.getActivity());
        String curVersionStr = view.getResources().getString(R.string.hw_update_current_version) + " " + internalVersionName;
        builder = new SpannableStringBuilder(curVersionStr);
        orangeSpan = new ForegroundColorSpan(this.getActivity().getResources().getColor(R.color.qg_txt_orange));
        // Adding "" turns a null name into "null", the same text the concatenation above put in
        // the string, so indexOf still finds a match.
        builder.setSpan(orangeSpan, curVersionStr.indexOf("" + internalVersionName), curVersionStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        curVersionText.setText(builder);

        btnUpdateNow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Log.d("QGVersionTipsFragment", "downloadBtn onClick");
                String url = AgreementConfig.INSTANCE.getVersionInfo().getVersion().getDownloadUrl();

                // A null or empty URL makes the tap do nothing, with no toast or log beyond the
                // debug line.
                if (!TextUtils.isEmpty(url)) {
                    try {
                        // The URL only chooses the branch and is never opened itself. The store
                        // link is built from the SDK context's package name instead.
                        if (url.contains("play.google.com")) {
                            // Open this app's page in the Play Store app
                            String marketUrl = "market://details?id=" + QGSdk.getInstance().getContext().getPackageName();
                            Uri uri = Uri.parse(marketUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            // Pinning the store package means a device without that app gets an
                            // exception from startActivity, which the catch below logs.
                            intent.setPackage("com.android.vending");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        } else {
                            ToastUtil.instance.showToast(getActivity(), "Not Google Play url");
                        }
                    } catch (Exception e) {
                        Log.w("QGVersionTipsFragment", "downloadBtn " + e.getMessage());
                    }
                }
            }
        });
        btnUpdateLater.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // On a forced update, "later" ends the whole process, so the app cannot go on at
                // the old version.
                if(AgreementConfig.INSTANCE.getVersionInfo().getVersion().isForceUpdate()) {
                    android.os.Process.killProcess(android.os.Process.myPid());
                } else {
                    UpdateTipsFragment.this.getActivity().finish();
                }

            }
        });
    }

    @Override
    public boolean isBackPressEnabled() {
        return false;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // 设置返回按键优先于Activity处理
        OnBackPressedCallback callback = new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                // The callback stays enabled even on a forced update, so it still takes the back
                // press and nothing happens.
                if (!AgreementConfig.INSTANCE.getVersionInfo().getVersion().isForceUpdate()) {
                    getActivity().finish();
                }
            }
        };
        // Passing the fragment as lifecycle owner ties the callback to it and removes it when the
        // fragment is destroyed.
        requireActivity().getOnBackPressedDispatcher().addCallback(this, callback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.qg_dialog_update, container, false);
        setupViews(view);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onResume() {
        // The host is then cast to CheckActivity to record this fragment as current, so attaching
        // it to any other activity type throws ClassCastException.
        super.onResume();
        ((CheckActivity)getActivity()).setCurrentFragment(this);
    }
}
