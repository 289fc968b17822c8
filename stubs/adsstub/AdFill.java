// Test switch for the ad stand-ins (AdMob, Facebook): false (default)
// makes every load answer "no fill"; a test sets true to get blank ads that load and show.
package adsstub;

import android.os.Handler;
import android.os.Looper;

public class AdFill {
    public static boolean fill;

    /** Runs r later on the main thread, as the ad services answer. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
