// Stand-in for the in-house ad list. It reads the file "house_ads.json" in the app's files dir:
// a JSON object whose keys are ad kinds ("Int", ...), each an array of AdItem objects. No file
// (the normal case; only a test writes one) means no ads.
package mediation;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

public class AdRepository {
    public static final String FILE = "house_ads.json";
    public final File file;

    public AdRepository(Context context, boolean refresh) {
        file = new File(context.getFilesDir(), FILE);
    }

    public ArrayList<AdItem> getAds(String kind) {
        ArrayList<AdItem> ads = new ArrayList<>();
        try {
            JSONArray list = new JSONObject(new String(Files.readAllBytes(file.toPath()), "UTF-8")).optJSONArray(kind);
            for (int i = 0; list != null && i < list.length(); i++) {
                ads.add(new AdItem(list.getJSONObject(i)));
            }
        } catch (Exception e) {
            // no file or unreadable: no ads
        }
        return ads;
    }
}
