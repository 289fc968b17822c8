// Stand-in for the image loader's custom target: callers override a (ready) and f (cleared); b
// (failed) does nothing unless overridden.
package a3;

import android.graphics.drawable.Drawable;

public abstract class c_2<R> implements i_2<R> {
    @Override
    public void b(Drawable errorDrawable) {
    }
}
