/*
 * Gives the app one shared object for driving the AIHelp support SDK, and hands each call straight
 * to AIHelpHelper.INSTANCE. It keeps no state of its own beyond the singleton reference, so it
 * adds no ordering rules of its own between calls.
 */
package com.torrora.android.sdk;

import net.aihelp.ui.listener.OnAIHelpSessionOpenCallback;
import net.aihelp.ui.listener.OnMessageCountArrivedCallback;

import org.json.JSONObject;

import com.torrora.android.sdk.dma.AIHelpHelper;

public class AIHelpManager {

    /**
     * Set only inside getInstance and never cleared, so all callers get the same object.
     */
    private static AIHelpManager instance;

    public static AIHelpManager getInstance() {
        if (instance == null) {
            synchronized (AIHelpManager.class) {
                // The second check runs under the class lock, so a thread that passed the first
                // check while another was creating the instance does not build a second one.
                if (instance == null) {
                    instance = new AIHelpManager();
                }
            }
        }
        return instance;
    }

    public void close(){
        AIHelpHelper.INSTANCE.close();
    }

    /**
     * Without a configKey this opens the entrance through showEntrance; the two-argument overload
     * calls showWithWelcome instead.
     */
    public void show(String appId) {
        AIHelpHelper.INSTANCE.showEntrance(appId);
    }

    public void show(String appId, String configKey) {
        AIHelpHelper.INSTANCE.showWithWelcome(appId, configKey);
    }

    public boolean isAIHelpShowing() {
        return AIHelpHelper.INSTANCE.isShowing();
    }

    public String getSDKVersion(){
        return AIHelpHelper.INSTANCE.getSdkVersion();
    }

    public void updateSDKLanguage(String language) {
        AIHelpHelper.INSTANCE.updateLanguage(language);
    }

    public void updateUserInfo(String userId, String gameId, String userName, String userTags, JSONObject metaData) {
        // The helper takes userName second and gameId third, the reverse of this method's order,
        // so keep both orders in mind when changing either signature.
        AIHelpHelper.INSTANCE.updateUserInfo(userId, userName, gameId, userTags, metaData);
    }

    public void resetUserInfo() {
        AIHelpHelper.INSTANCE.resetUserInfo();
    }

    public void setFirebasePushToken(String token) {
        AIHelpHelper.INSTANCE.setPushToken(token);
    }

    public void setOnAIHelpSessionOpenCallback(OnAIHelpSessionOpenCallback sessionOpenCallback) {
        AIHelpHelper.INSTANCE.setSessionOpenCallback(sessionOpenCallback);
    }

    public void enableLogging() {
        AIHelpHelper.INSTANCE.enableLogging();
    }

    public void setUploadLogPath(String filePath) {
        AIHelpHelper.INSTANCE.setUploadLogPath(filePath);
    }

    public void fetchUnreadMessageCount(OnMessageCountArrivedCallback callback) {
        AIHelpHelper.INSTANCE.fetchUnreadMessageCount(callback);
    }
}
