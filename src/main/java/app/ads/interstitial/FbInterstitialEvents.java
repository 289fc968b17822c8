/*
 * Logs Facebook interstitial load and close events to the application's analytics, but only for
 * the single unit id held in a string resource.
 */
package app.ads.interstitial;

import android.content.Context;
import android.os.Bundle;

import com.example.mbitwallpaper.MyApplication;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

public class FbInterstitialEvents {
    public Context context;

    public FbInterstitialEvents(Context context) {
        this.context = context;
    }

    public void logLoadEvent(String id) {
        // Any other id logs nothing, and the id must be non-null because equals is called on it.
        if (id.equals(context.getString(R.string.fb_interstitial_set_wallpaper_id))) {
            MyApplication.getInstance().logEvent("fb_load_set_wallpaper", new Bundle());
        }
    }

    public void logCloseEvent(String id) {
        if (id.equals(context.getString(R.string.fb_interstitial_set_wallpaper_id))) {
            MyApplication.getInstance().logEvent("fb_close_set_wallpaper", new Bundle());
        }
    }
}
