// Stand-in for the Facebook Login SDK (com.facebook): routes an activity result to the sign-in
// that asked for it (by request code).
package com.facebook;

import android.content.Intent;

public interface CallbackManager {
    /** @return true when the request code belonged to a registered sign-in */
    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManagerImpl();
        }
    }
}
