// Stand-in for AdMob's native AdLoader: a(request) answers on the main thread with "no fill"
// (listener g), or, when adsstub.AdFill.fill is set, hands over a blank w4.b_2 and calls l().
// a_2 is its builder: c native-ad callback, e listener, g options, a build.
package i4;

import android.content.Context;

import adsstub.AdFill;
import w4.b_2;

public class e_2 {
    public b_2.c_2 onLoaded;
    public c_2 listener;

    public void a(f_2 request) {
        AdFill.post(() -> {
            if (AdFill.fill) {
                onLoaded.a(new b_2());
                listener.l();
            } else {
                listener.g(new m_2(3, "No fill"));
            }
        });
    }

    public static class a_2 {
        public final e_2 loader = new e_2();

        public a_2(Context context, String adUnitId) {
        }

        public a_2 c(b_2.c_2 onLoaded) {
            loader.onLoaded = onLoaded;
            return this;
        }

        public a_2 e(c_2 listener) {
            loader.listener = listener;
            return this;
        }

        public a_2 g(w4.c_2 options) {
            return this;
        }

        public e_2 a() {
            return loader;
        }
    }
}
