package locale;

import android.content.Context;
import android.content.res.Configuration;

import java.util.Locale;

import utils.AppPrefs;

/**
 * Applies the language chosen in the language screen, saved as "pref_key_langugage_code".
 */
public class LocaleHelper {
    public static final String KEY_LANGUAGE_CODE = "pref_key_langugage_code";

    /**
     * A context whose configuration carries the saved language; the context itself when none is
     * saved. Read directly from the prefs file, since a base context may not have its application
     * yet.
     */
    public static Context setLocale(Context context) {
        String code = context.getSharedPreferences(AppPrefs.PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_LANGUAGE_CODE, null);
        return code == null ? context : setLocale(context, code);
    }

    public static Context setLocale(Context context, String code) {
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(locale);
        return context.createConfigurationContext(config);
    }

    /**
     * Makes the chosen locale the default at once; screens opened next apply the saved code.
     */
    public static void setLocale(Locale locale) {
        Locale.setDefault(locale);
    }
}
