/*
 * Robolectric tests for the screen that lists other apps from the stub server: opening it from the
 * home icon, row clicks, caching the response, and falling back to the cache or a retry view.
 * open() builds the screen through its whole start-up, and list() finds the view that holds the
 * rows. listed() waits for an exact row count and then checks that both the loading view and the
 * retry view are gone. Every test starts with server() in setUp, and a test that calls
 * serverDown() calls server() again before it expects a fresh fetch.
 */
package com.example.mbitwallpaper.more;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.example.mbitwallpaper.MyApplication;
import com.example.mbitwallpaper.activity.OnlineAdsActivity;
import com.example.mbitwallpaper.activity.WallpaperActivity;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import utils.AdsCache;
import utils.AppPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTest.pumpUntil;
import static testsupport.AppTest.server;
import static testsupport.AppTest.serverDown;
import static testsupport.AppTest.startNext;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {
    /**
     * Preference key for the time of the last successful load, stored as a string of milliseconds,
     * so the tests read it back with Long.parseLong.
     */
    static final String TIME = "pref_last_load_time_ads";
    Application app;
    AppPrefs prefs;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        prefs = AppPrefs.getInstance(app);
        server();
    }

    static View nav(ViewGroup toolbar) {
        // Returns the first ImageButton child, which the tests use as the toolbar's navigation
        // icon. The loop has no upper bound, so the toolbar must contain such a button.
        for (int i = 0; ; i++) if (toolbar.getChildAt(i) instanceof ImageButton) return toolbar.getChildAt(i);
    }

    static ViewGroup list(OnlineAdsActivity a) {
        ViewGroup rv = a.findViewById(R.id.rvAds);
        // With no children the empty list view itself is returned, so its child count reads 0.
        // Otherwise the rows are the children of rv's first child's first child, two levels down.
        return rv.getChildCount() == 0 ? rv : (ViewGroup) ((ViewGroup) rv.getChildAt(0)).getChildAt(0);
    }

    OnlineAdsActivity open() {
        // setup() drives the activity through create, start and resume, so its load has already
        // begun when it is returned.
        return Robolectric.buildActivity(OnlineAdsActivity.class, new Intent(app, OnlineAdsActivity.class)).setup().get();
    }

    void listed(OnlineAdsActivity a, int rows) throws Exception {
        // The spinner and the retry view must both be hidden once the expected number of rows is
        // present.
        pumpUntil(() -> list(a).getChildCount() == rows);
        assertEquals(View.GONE, a.findViewById(R.id.rl_loading_pager).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llRetry).getVisibility());
    }

    @Test
    public void homeIconListsTheAppsWithImagesAndRowsOpenTheirLinks() throws Exception {
        WallpaperActivity home = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // Drops any starts queued while home was set up, so startNext sees only the start
        // triggered by the icon click.
        shadowOf(app).clearNextStartedActivities();
        home.findViewById(R.id.ivMoreApps).performClick();
        OnlineAdsActivity a = startNext(OnlineAdsActivity.class).get();
        listed(a, 3);
        for (int i = 0; i < 3; i++) {
            ImageView image = list(a).getChildAt(i).findViewById(R.id.ivAds);
            pumpUntil(() -> image.getDrawable() != null);
        }
        // The stored load time must lie within the last minute, which shows this fetch wrote it.
        assertTrue(System.currentTimeMillis() - Long.parseLong(prefs.getString(TIME, "0")) < 60000);
        assertTrue(AdsCache.read().contains("example.stub.app_3"));
        list(a).getChildAt(0).performClick();
        Intent link = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("market://details?id=example.stub.app_1", link.getDataString());
        // From here on, starting an intent that no activity resolves throws. The second row's link
        // therefore fails, and the screen must show the Play message instead.
        shadowOf(app).checkActivities(true);
        list(a).getChildAt(1).performClick();
        assertEquals(a.getString(R.string.google_play_msg), ShadowToast.getTextOfLatestToast());
        nav(a.findViewById(R.id.toolbar)).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void cacheYoungerThanApiCallingTimeIsShownElseFetchedWithFallback() throws Exception {
        // apiCallingTime is in minutes; multiplying by 60000 gives the cache lifetime in
        // milliseconds (for example, 5 gives 300000).
        long window = MyApplication.apiCallingTime * 60000L;
        AdsCache.write("{\"image_base_url\":\"" + server().baseUrl() + "images/\",\"data\":[{\"path\":\"app_2.png\",\"link\":\"x:y\"}]}");
        // A timestamp 2 s inside the window counts as fresh: the single cached row is shown and
        // the timestamp stays untouched, so no fetch replaced it.
        String young = String.valueOf(System.currentTimeMillis() - window + 2000);
        prefs.putString(TIME, young);
        listed(open(), 1);
        assertEquals(young, prefs.getString(TIME, null));
        // A timestamp exactly one window old counts as stale. With the server down the fetch
        // fails, so the one cached row is shown and the old time is kept.
        String old = String.valueOf(System.currentTimeMillis() - window);
        prefs.putString(TIME, old);
        serverDown();
        listed(open(), 1);
        assertEquals(old, prefs.getString(TIME, null));
        server();
        listed(open(), 3);
        // The new time must exceed old + window - 1000, that is, it was written within about a
        // second of now.
        assertTrue(Long.parseLong(prefs.getString(TIME, null)) > Long.parseLong(old) + window - 1000);
    }

    @Test
    public void noCacheShowsOnlyRetryWithoutNetworkOrOnFailureAndRetryLoads() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network means offline. The retry view shows at once with no spinner, and
        // the stored NetworkInfo is put back afterwards.
        shadowOf(cm).setActiveNetworkInfo(null);
        OnlineAdsActivity a = open();
        View retry = a.findViewById(R.id.llRetry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_loading_pager).getVisibility());
        shadowOf(cm).setActiveNetworkInfo(network);
        // Network is back but the server is down, so the retry click fetches, fails and shows the
        // retry view again with no rows.
        serverDown();
        a.findViewById(R.id.btnRetry).performClick();
        pumpUntil(() -> retry.getVisibility() == View.VISIBLE);
        assertEquals(0, list(a).getChildCount());
        server();
        a.findViewById(R.id.btnRetry).performClick();
        listed(a, 3);
    }
}
