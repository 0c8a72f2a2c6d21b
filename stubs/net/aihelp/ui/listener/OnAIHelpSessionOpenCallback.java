// Stand-in for the AIHelp SDK (net.aihelp): called when a support session is shown.
package net.aihelp.ui.listener;

public interface OnAIHelpSessionOpenCallback {
    void onAIHelpSessionOpened();
}
