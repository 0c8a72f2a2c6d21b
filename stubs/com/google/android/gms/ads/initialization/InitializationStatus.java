// Stand-in for the AdMob SDK (com.google.android.gms.ads).
package com.google.android.gms.ads.initialization;

import java.util.Collections;
import java.util.Map;

public class InitializationStatus {
    public Map<String, Object> getAdapterStatusMap() {
        // Always empty here; the real map gives each adapter's status.
        return Collections.emptyMap();
    }
}
