package utils;

import android.content.Context;

import com.example.mbitwallpaper.MyApplication;

import java.io.File;
import java.util.ArrayList;

import model.Category;
import model.Wallpaper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The offline copies of the server's JSON, kept in AppPrefs: the category list, one wallpaper
 * array per category name, and the more-apps response. Each getter returns null when nothing is
 * stored.
 */
public class AdsCache {
    public static final String KEY_CATEGORIES = "offline_categories";
    public static final String KEY_WALLPAPERS = "offline_wallpapers_";
    public static final String KEY_MORE_APPS = "offline_more_apps";

    public static String getOfflineCategories(Context context) {
        return AppPrefs.getInstance(context).getString(KEY_CATEGORIES, null);
    }

    public static void saveCategories(Context context, String json) {
        AppPrefs.getInstance(context).putString(KEY_CATEGORIES, json);
    }

    public static String getOfflineWallpapers(Context context, String categoryName) {
        return AppPrefs.getInstance(context).getString(KEY_WALLPAPERS + categoryName, null);
    }

    public static void saveWallpapers(Context context, String json, String categoryName) {
        AppPrefs.getInstance(context).putString(KEY_WALLPAPERS + categoryName, json);
    }

    public static String read() {
        return AppPrefs.getInstance(MyApplication.getInstance()).getString(KEY_MORE_APPS, null);
    }

    public static void write(String json) {
        AppPrefs.getInstance(MyApplication.getInstance()).putString(KEY_MORE_APPS, json);
    }

    /**
     * [{"id","name","wallpaper_count"}] to categories; null when the JSON does not parse.
     */
    public static ArrayList<Category> parseCategories(String json) {
        try {
            JSONArray array = new JSONArray(json);
            ArrayList<Category> categories = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                categories.add(new Category(obj.getInt("id"), obj.getString("name"), obj.getInt("wallpaper_count")));
            }
            return categories;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A cached wallpaper array (full thumbnail URLs) to wallpapers, each saved under the storage
     * folder by the last segment of its big_thumb URL. Entries that do not parse are skipped.
     */
    public static ArrayList<Wallpaper> parseWallpapers(String json, String categoryName) {
        ArrayList<Wallpaper> wallpapers = new ArrayList<>();
        try {
            String folder = new File(new FileUtils().getStoragePath()).getAbsolutePath();
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                Wallpaper wallpaper = new Wallpaper();
                String big = obj.getString("big_thumb");
                wallpaper.setBigThumb(big);
                wallpaper.setSmallThumb(obj.getString("small_thumb"));
                wallpaper.setLocalPath(folder + File.separator + big.substring(big.lastIndexOf("/") + 1));
                wallpaper.setDownloaded(false);
                wallpapers.add(wallpaper);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return wallpapers;
    }
}
