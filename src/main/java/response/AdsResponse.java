package response;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * The more-apps list: an image base URL and the apps, each with an image path and a store link.
 */
public class AdsResponse {
    @SerializedName("image_base_url")
    public String imageBaseUrl;
    @SerializedName("data")
    public ArrayList<AdsItem> ads;

    public String getImageBaseUrl() {
        return imageBaseUrl;
    }

    public ArrayList<AdsItem> getAds() {
        return ads;
    }

    public static class AdsItem {
        @SerializedName("name")
        public String name;
        @SerializedName("path")
        public String path;
        @SerializedName("link")
        public String link;

        public String getPath() {
            return path;
        }

        public String getLink() {
            return link;
        }
    }
}
