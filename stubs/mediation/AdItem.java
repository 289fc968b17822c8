// Stand-in for the in-house ad entry: one JSON object whose keys are named after the getters
// (packageName, title, subText, primaryText, buttonText, link, imageUrl, image1Url, type);
// a missing key reads as "".
package mediation;

import org.json.JSONObject;

public class AdItem {
    public final JSONObject json;

    public AdItem(JSONObject json) {
        this.json = json;
    }

    public String getPackageName() {
        return json.optString("packageName");
    }

    public String getTitle() {
        return json.optString("title");
    }

    public String getSubText() {
        return json.optString("subText");
    }

    public String getPrimaryText() {
        return json.optString("primaryText");
    }

    public String getButtonText() {
        return json.optString("buttonText");
    }

    public String getLink() {
        return json.optString("link");
    }

    public String getImageUrl() {
        return json.optString("imageUrl");
    }

    public String getImage1Url() {
        return json.optString("image1Url");
    }

    public String getType() {
        return json.optString("type");
    }
}
