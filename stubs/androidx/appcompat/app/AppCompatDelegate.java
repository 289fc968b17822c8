// Stand-in for appcompat's AppCompatDelegate: the default delegate hands the activity's base
// context through unchanged (attachBaseContext2); the app's wrapping delegate overrides it.
package androidx.appcompat.app;

import android.content.Context;

public class AppCompatDelegate {
    public Context attachBaseContext2(Context base) {
        return base;
    }
}
