package utils;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Builds the AdMob request every native ad load sends.
 */
public class AdConfig {

    public AdRequest getAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }
}
