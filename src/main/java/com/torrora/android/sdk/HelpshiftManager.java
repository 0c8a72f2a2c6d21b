package com.torrora.android.sdk;

import android.app.Activity;

import com.helpshift.HelpshiftEventsListener;
import com.torrora.android.sdk.dma.HelpshiftHelper;

import java.util.Map;

/**
 * Lazily created singleton that forwards every call to HelpshiftHelper.INSTANCE and holds no state
 * of its own.
 */
public class HelpshiftManager {

    private static HelpshiftManager instance;

    public static HelpshiftManager getInstance() {
        // The outer check avoids locking after the first creation. The inner check keeps two
        // threads that both saw null from building separate instances.
        if (instance == null) {
            synchronized (HelpshiftManager.class) {
                if (instance == null) {
                    instance = new HelpshiftManager();
                }
            }
        }
        return instance;
    }

    /**
     * Open all FAQs inside your app.
     *
     * @param configKey Additional configurations.
     */
    public void showFAQs(Activity activity, Map<String, Object> configKey) {
        HelpshiftHelper.INSTANCE.showFaqs(activity, configKey);
    }

    /**
     * Open the conversation screen of Help Center inside your app.
     *
     * @param activity  The parent activity who is going to start this activity.
     * @param configKey Additional configurations.
     */
    public void showConversation(Activity activity, Map<String, Object> configKey) {
        HelpshiftHelper.INSTANCE.showConversation(activity, configKey);
    }

    /**
     * Record a breadcrumb to show in the conversation.
     *
     * @param crumb Breadcrumb name.
     */
    public void leaveBreadCrumb(String crumb) {
        HelpshiftHelper.INSTANCE.leaveBreadCrumb(crumb);
    }

    /**
     * Clear breadcrumbs added before.
     */
    public void clearBreadCrumbs() {
        HelpshiftHelper.INSTANCE.clearBreadCrumbs();
    }

    /**
     * Set the language used in Helpshift.
     *
     * @param language language code, for example, 'TR', 'CN', 'DE', 'ES'
     */
    public void setLanguage(String language) {
        HelpshiftHelper.INSTANCE.setLanguage(language);
    }

    /**
     * Sets the Helpshift listener to track the various events happening in Helpshift SDK.
     */
    public void setListener(HelpshiftEventsListener listener) {
        HelpshiftHelper.INSTANCE.setEventsListener(listener);
    }

    /**
     * Request the number of unread messages for the current user.
     */
    public void requestUnreadMessageCount(boolean async) {
        HelpshiftHelper.INSTANCE.requestUnreadMessageCount(async);
    }

    /**
     * Open a specific section of the FAQ flow inside your app.
     *
     * @param sectionId The id of FAQ section which needs to be displayed.
     * @param metaData  Metadata to be attached to the conversation.
     */
    public void showFAQSection(Activity activity, final String sectionId, Map<String, Object> metaData) {
        HelpshiftHelper.INSTANCE.showFaqSection(activity, sectionId, metaData);
    }

    /**
     * Open a single FAQ inside your app.
     *
     * @param faqId          The id of FAQ which needs to be displayed.
     * @param customMetaData Additional configurations.
     */
    public void showSingleFAQ(Activity activity, final String faqId, Map<String, Object> customMetaData) {
        HelpshiftHelper.INSTANCE.showSingleFaq(activity, faqId, customMetaData);
    }
}
