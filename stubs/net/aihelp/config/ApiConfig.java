// Stand-in for the AIHelp SDK (net.aihelp): what AIHelpSupport.show opens.
package net.aihelp.config;

/**
 * Builder-filled entrance id and welcome message, returned by build().
 */
public final class ApiConfig {
    public String entranceId, welcomeMessage;

    public static final class Builder {
        private final ApiConfig config = new ApiConfig();

        public Builder setEntranceId(String entranceId) {
            config.entranceId = entranceId;
            return this;
        }

        public Builder setWelcomeMessage(String welcomeMessage) {
            config.welcomeMessage = welcomeMessage;
            return this;
        }

        public ApiConfig build() {
            return config;
        }
    }
}
