// Stand-in for androidx ContextCompat (minified): e = getDrawable.
package d0;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class ContextCompat {
    public static Drawable e(Context context, int id) {
        return context.getDrawable(id);
    }
}
