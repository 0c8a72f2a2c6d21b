/*
 * Runs the SDK's start-up and sign-in for the game through the one shared instance from
 * getInstance. init stores the application context, starts the ad, tracking and support libraries,
 * then posts the app's package and version to the server's init endpoint. Only a successful reply
 * loads the agreement config and moves on to the consent, notice and update screens. login sends
 * the player to the agreement screen until it is accepted and then to the sign-in screen, whose
 * result returns through setUserHolder to the LoginListener. The pay and purchase callbacks are
 * only held here for the getters to hand out.
 */
package com.torrora.android.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.android.billingclient.api.Purchase;
import com.torrora.android.sdk.activity.AgreementActivity;
import com.torrora.android.sdk.activity.CheckActivity;
import com.torrora.android.sdk.activity.DMAOptionActivity;
import com.torrora.android.sdk.activity.NoticeActivity;
import com.torrora.android.sdk.ads.AdMobAds;
import com.torrora.android.sdk.ads.ApplovinAds;
import com.torrora.android.sdk.ads.SdkAnalyticsInitializer;
import com.torrora.android.sdk.config.AgreementConfig;
import com.torrora.android.sdk.config.SdkConfig;
import com.torrora.android.sdk.data.DataManager;
import com.torrora.android.sdk.dma.HelpshiftHelper;
import com.torrora.android.sdk.dma.KochavaTracker;
import com.torrora.android.sdk.http.bean.Version;
import com.torrora.android.sdk.login.HWLoginActivity;
import com.torrora.android.sdk.model.QGUserHolder;
import com.torrora.android.sdk.model.UserManager;
import com.torrora.android.sdk.net.RequestError;
import com.torrora.android.sdk.net.ResultListener;
import com.torrora.android.sdk.net.SdkHttp;
import com.torrora.android.sdk.util.MetaDataReader;
import com.torrora.android.sdk.util.SharedPrefsUtil;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The SDK's front for the game: start, sign-in, sign-out and the game's callbacks.
 */
public class QGSdk {
    private static final String TAG = "QGSdk";
    private static final QGSdk sdk = new QGSdk();

    public interface LoginListener {
        void onLoginResult(QGUserHolder holder);
    }

    public interface PayCallback {
        void onPaySuccess(String productOrderId, String qkOrderNo, String goodsId, String extrasParams);

        void onPayFailed(String productOrderId, String qkOrderNo, String msg);

        void onPayCancel(String productOrderId, String qkOrderNo, String msg);
    }

    public interface PurchaseCallback {
        void onPaySuccessWithPurchase(String productOrderId, String qkOrderNo, boolean isSandbox, Purchase purchase);
    }

    /**
     * Null until init runs; it holds the application context, so it outlives any single Activity.
     */
    private Context context;
    private final QGConfig config = new QGConfig();
    private LoginListener loginListener;
    private PayCallback payCallback;
    /**
     * Starts as a no-op so it can be invoked without a null check before the game sets one;
     * payCallback, by contrast, stays null until it is set.
     */
    private PurchaseCallback purchaseCallback = (productOrderId, qkOrderNo, isSandbox, purchase) -> { };

    public static QGSdk getInstance() {
        return sdk;
    }

    public Context getContext() {
        return context;
    }

    public QGConfig getConfig() {
        return config;
    }

    public PayCallback getPayCallback() {
        return payCallback;
    }

    public void setPayCallback(PayCallback payCallback) {
        this.payCallback = payCallback;
    }

    public PurchaseCallback getPurchaseCallback() {
        return purchaseCallback;
    }

    public void setPurchaseCallback(PurchaseCallback purchaseCallback) {
        this.purchaseCallback = purchaseCallback;
    }

    public void setLoginListener(LoginListener loginListener) {
        this.loginListener = loginListener;
    }

    /** Hands a finished sign-in (1 signed in, 2 cancelled, 3 failed) to the game. */
    public void setUserHolder(QGUserHolder holder) {
        // With no listener set the result is dropped, so set the listener before calling login.
        if (loginListener != null) {
            loginListener.onLoginResult(holder);
        }
    }

    /**
     * Starts the SDK: ads, trackers and support from the manifest, then the SDK server's init
     * config (agreement, products, trackers' keys, notices, version).
     */
    public void init(final Activity activity) {
        context = activity.getApplicationContext();
        SdkConfig sdkConfig = SdkConfig.getInstance();
        // A server URL set before init wins; the manifest meta-data SDK_SERVER_URL only fills an
        // empty one, and a missing entry leaves it empty.
        if (sdkConfig.getServerUrl().isEmpty()) {
            String url = MetaDataReader.getString(context, "SDK_SERVER_URL");
            sdkConfig.setServerUrl(url == null ? "" : url);
        }
        AdMobAds.INSTANCE.init(context);
        ApplovinAds.INSTANCE.init(context);
        KochavaTracker.INSTANCE.init(context);
        HelpshiftHelper.INSTANCE.install(activity.getApplication());

        Map<String, Object> params = new HashMap<>();
        params.put("packageName", context.getPackageName());
        params.put("version", MetaDataReader.getVersionName(context));
        SdkHttp.INSTANCE.post("/init", params, new ResultListener<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                AgreementConfig.INSTANCE.load(data);
                onConfigLoaded(activity);
            }

            @Override
            public void onFailed(RequestError error) {
                // A failed init only logs, so the consent, notice and update checks in
                // onConfigLoaded do not run for this start.
                Log.w(TAG, "init failed: " + error.getMessage());
            }
        });
    }

    private void onConfigLoaded(Activity activity) {
        // Adjust waits for the consent; the consent screen releases what waited when it closes
        SdkAnalyticsInitializer.INSTANCE.initAdjust(context);
        // The had_show flag, default false, marks the consent screen as already shown; in that
        // case Adjust is released at once instead of waiting on that screen.
        if (SharedPrefsUtil.INSTANCE.get(context, "SDK_DMA_OPTION", "had_show", false)) {
            SdkAnalyticsInitializer.INSTANCE.release(context);
        } else {
            DMAOptionActivity.start(activity);
        }
        if (!DataManager.INSTANCE.getNotices().isEmpty()) {
            activity.startActivity(new Intent(activity, NoticeActivity.class));
        }
        Version version = AgreementConfig.INSTANCE.getVersionInfo().getVersion();
        // Any difference from the app's version name opens the update prompt, not only a higher
        // number; a config with no version skips it.
        if (version != null && !version.getVersionName().equals(MetaDataReader.getVersionName(context))) {
            CheckActivity.Companion.start(activity);
        }
    }

    /** The agreement first, until it is accepted; then the SDK sign-in. */
    public void login(Activity activity) {
        // The agreed flag defaults to false, so the player sees the agreement screen until that
        // flag is stored as true.
        if (SharedPrefsUtil.INSTANCE.get(activity, SharedPrefsUtil.AGREEMENT, "agreed", false)) {
            HWLoginActivity.start(activity, true);
        } else {
            AgreementActivity.Companion.start(activity);
        }
    }

    public void logout() {
        UserManager.getInstance().logout();
    }
}
