// Stand-in for the AIHelp SDK (net.aihelp): the user passed to AIHelpSupport.updateUserInfo.
package net.aihelp.config;

/**
 * Builder fills the five user fields on one object, which build() returns; unset fields stay null.
 */
public final class UserConfig {
    public String userId, userName, userTags, serverId, customData;

    public static final class Builder {
        private final UserConfig config = new UserConfig();

        public Builder setUserId(String userId) {
            config.userId = userId;
            return this;
        }

        public Builder setUserName(String userName) {
            config.userName = userName;
            return this;
        }

        public Builder setUserTags(String userTags) {
            config.userTags = userTags;
            return this;
        }

        public Builder setServerId(String serverId) {
            config.serverId = serverId;
            return this;
        }

        public Builder setCustomData(String customData) {
            config.customData = customData;
            return this;
        }

        public UserConfig build() {
            return config;
        }
    }
}
