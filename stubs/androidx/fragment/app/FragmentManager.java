// Stand-in for androidx FragmentManager: only hands its activity to the dialog fragments shown
// with it.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentManager {
    final Activity activity;

    public FragmentManager(Activity activity) {
        this.activity = activity;
    }
}
