// Stand-in for androidx PermissionChecker: the framework's permission check (0 granted, -1 denied).
package androidx.core.content;

import android.content.Context;

public final class PermissionChecker {
    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
