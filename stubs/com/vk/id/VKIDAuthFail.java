// Stand-in for the VK ID SDK (com.vk.id): why an authorization did not finish.
package com.vk.id;

public abstract class VKIDAuthFail {
    public final String description;

    VKIDAuthFail(String description) {
        this.description = description;
    }

    /** The user closed the authorization. */
    public static final class Canceled extends VKIDAuthFail {
        public Canceled(String description) {
            super(description);
        }
    }

    public static final class Failed extends VKIDAuthFail {
        public Failed(String description) {
            super(description);
        }
    }
}
