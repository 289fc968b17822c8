/*
 * Turns an AdMob interstitial unit id into an analytics event name and logs it through the
 * application instance. It logs one event when an ad loads and one when it closes. The two unit
 * ids held in string resources each get their own event names.
 */
package app.ads.interstitial;

import android.content.Context;
import android.os.Bundle;

import com.example.mbitwallpaper.MyApplication;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import utils.Logger;

public class AdmobInterstitialEvents {
    public Context context;

    public AdmobInterstitialEvents(Context context) {
        this.context = context;
    }

    public void logLoadEvent(String id) {
        Logger.log("FirebaseEvent", "ID : " + id);
        // Only the two resource ids produce an event, and any other id is ignored. A null id
        // throws, because equals is called on it.
        if (id.equals(context.getString(R.string.admob_interstitial_notification_id))) {
            MyApplication.getInstance().logEvent("int_load_notification_screen", new Bundle());
        } else if (id.equals(context.getString(R.string.admob_interstitial_set_wallpaper_id))) {
            MyApplication.getInstance().logEvent("int_load_set_wallpaper", new Bundle());
        }
    }

    public void logCloseEvent(String id) {
        if (id.equals(context.getString(R.string.admob_interstitial_notification_id))) {
            MyApplication.getInstance().logEvent("int_close_notification_screen", new Bundle());
        } else if (id.equals(context.getString(R.string.admob_interstitial_set_wallpaper_id))) {
            MyApplication.getInstance().logEvent("int_close_set_wallpaper", new Bundle());
        }
    }

}
