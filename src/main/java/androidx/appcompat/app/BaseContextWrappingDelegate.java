package androidx.appcompat.app;

import android.content.Context;

import locale.LocaleHelper;

/**
 * Wraps an activity's delegate so the base context it hands out carries the language chosen in
 * the language screen.
 */
public class BaseContextWrappingDelegate extends AppCompatDelegate {
    public final AppCompatDelegate wrapped;

    public BaseContextWrappingDelegate(AppCompatDelegate wrapped) {
        this.wrapped = wrapped;
    }

    @Override
    public Context attachBaseContext2(Context context) {
        return LocaleHelper.setLocale(wrapped.attachBaseContext2(context));
    }
}
