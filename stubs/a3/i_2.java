// Stand-in for the image loader's target: a = resource ready, b = load failed, f = load cleared.
package a3;

import android.graphics.drawable.Drawable;

public interface i_2<R> {
    void a(R resource, b3.b_2<? super R> transition);

    void b(Drawable errorDrawable);

    void f(Drawable placeholder);
}
