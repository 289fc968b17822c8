// Stand-in for AdMob's InterstitialAd: static a(...) loads and answers on the main thread with
// "no fill" (code 3), or a blank ad when adsstub.AdFill.fill is set; b sets the full-screen
// callback; d(activity) shows it: reports shown (e), impression (a), then dismissed (b).
package s4;

import android.app.Activity;
import android.content.Context;

import adsstub.AdFill;
import i4.f_2;
import i4.l_2;
import i4.m_2;

public class a_2 {
    public l_2 callback;

    public static void a(Context context, String adUnitId, f_2 request, b_2 loadCallback) {
        AdFill.post(() -> {
            if (AdFill.fill) {
                loadCallback.b(new a_2());
            } else {
                loadCallback.a(new m_2(3, "No fill"));
            }
        });
    }

    public void b(l_2 callback) {
        this.callback = callback;
    }

    public void d(Activity activity) {
        AdFill.post(() -> {
            if (callback != null) {
                callback.e();
                callback.a();
            }
        });
        AdFill.post(() -> {
            if (callback != null) {
                callback.b();
            }
        });
    }
}
