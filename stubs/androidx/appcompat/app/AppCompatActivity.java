// Stand-in for appcompat's AppCompatActivity on the framework Activity: the base context passes
// through getDelegate(), a Toolbar becomes the framework action bar, and dialog fragments get a
// FragmentManager.
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class AppCompatActivity extends Activity {
    AppCompatDelegate delegate;
    FragmentManager fragmentManager;

    public AppCompatDelegate getDelegate() {
        if (delegate == null) {
            delegate = new AppCompatDelegate();
        }
        return delegate;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(getDelegate().attachBaseContext2(base));
    }

    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this);
        }
        return fragmentManager;
    }
}
