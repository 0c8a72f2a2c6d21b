// Stand-in for the AppsFlyer SDK (com.appsflyer): conversion-data listener given to init (unused here).
package com.appsflyer;

public interface AppsFlyerConversionListener {
}
