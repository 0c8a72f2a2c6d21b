// Stand-in helper shared by the ad stand-ins (AdMob, AppLovin MAX, ironSource, Meta): what the user and the ad network do, set by tests.
package adstub;

import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public class AdBehaviour {
    public static boolean loadFails, showFails, watchesToEnd = true;

    public static void reset() {
        loadFails = showFails = false;
        watchesToEnd = true;
    }

    /** Posts loaded, or failed when loads fail; returns whether the ad loads. */
    public static boolean load(Runnable loaded, Runnable failed) {
        boolean ok = !loadFails;
        new Handler(Looper.getMainLooper()).post(ok ? loaded : failed);
        return ok;
    }

    /** Posts failed (nothing loaded, or shows fail), else shown with whether the user watched to the end. */
    public static void show(boolean ready, Runnable failed, Consumer<Boolean> shown) {
        boolean ok = ready && !showFails, rewarded = watchesToEnd;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (ok) shown.accept(rewarded);
            else failed.run();
        });
    }
}
