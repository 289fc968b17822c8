package util;

import android.content.Context;

/**
 * dp to pixel conversion with the screen density.
 */
public class DimenUtil {

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
