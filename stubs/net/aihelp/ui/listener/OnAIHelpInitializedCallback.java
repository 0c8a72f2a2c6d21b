// Stand-in for the AIHelp SDK (net.aihelp): outcome of AIHelpSupport.init.
package net.aihelp.ui.listener;

public interface OnAIHelpInitializedCallback {
    void onAIHelpInitialized(boolean isSuccess, String message);
}
