// Stand-in for the compat permission helpers: hands the request, the rationale question and the
// app exit to the framework Activity.
package compat;

import android.app.Activity;

public final class PermissionRequester {
    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }

    public static boolean shouldShowRequestPermissionRationale(Activity activity, String permission) {
        return activity.shouldShowRequestPermissionRationale(permission);
    }

    public static void exitApp(Activity activity) {
        activity.finishAffinity();
    }
}
