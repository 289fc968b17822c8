package utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's settings, kept as strings in one preferences file that every screen shares.
 */
public class AppPrefs {
    public static final String PREFS_NAME = "mbit_wallpaper_prefs";
    public final SharedPreferences prefs;

    public AppPrefs(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The platform keeps one SharedPreferences per file, so each call reads the same values.
     */
    public static AppPrefs getInstance(Context context) {
        return new AppPrefs(context);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }
}
