// Stand-in for the image loader's request options: U = placeholder drawable shown while loading.
package z2;

import android.graphics.drawable.Drawable;

public final class f_2 {
    public Drawable placeholder;

    public f_2 U(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }
}
