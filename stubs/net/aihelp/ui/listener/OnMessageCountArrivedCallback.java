// Stand-in for the AIHelp SDK (net.aihelp): answer of AIHelpSupport.fetchUnreadMessageCount.
package net.aihelp.ui.listener;

public interface OnMessageCountArrivedCallback {
    void onMessageCountArrived(int unreadCount);
}
