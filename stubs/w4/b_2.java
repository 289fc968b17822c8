// Stand-in for AdMob's NativeAd: a blank ad whose assets are all absent (null): b body,
// c call to action, d headline, e icon, f media content, g price, h star rating, i store;
// a() destroys it. c_2 is the "native ad loaded" callback.
package w4;

import android.graphics.drawable.Drawable;

public class b_2 {
    public void a() {
    }

    public String b() {
        return null;
    }

    public String c() {
        return null;
    }

    public String d() {
        return null;
    }

    public Image e() {
        return null;
    }

    public MediaContent f() {
        return null;
    }

    public String g() {
        return null;
    }

    public Double h() {
        return null;
    }

    public String i() {
        return null;
    }

    public interface c_2 {
        void a(b_2 ad);
    }

    public interface Image {
        Drawable a();
    }

    public interface MediaContent {
    }
}
