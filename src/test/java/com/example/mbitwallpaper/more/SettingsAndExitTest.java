/*
 * Robolectric tests for two flows reached from the home screen: the navigation icon opens
 * settings, and back opens the exit screen. The settings switch flips the
 * "pref_is_notification_active" preference between "1" and "0", and a newly opened settings screen
 * reflects the stored value. The exit screen hides its ad container until the application has
 * loaded an exit native ad, then shows that ad view. setUp builds home with the server up and
 * clears queued starts, and tearDown turns static ad fill back off.
 */
package com.example.mbitwallpaper.more;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.Switch;

import com.example.mbitwallpaper.MyApplication;
import com.example.mbitwallpaper.activity.ExitDialog;
import com.example.mbitwallpaper.activity.SettingsActivity;
import com.example.mbitwallpaper.activity.WallpaperActivity;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adsstub.AdFill;
import utils.AppPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTest.pumpUntil;
import static testsupport.AppTest.server;
import static testsupport.AppTest.startNext;

@RunWith(RobolectricTestRunner.class)
public class SettingsAndExitTest {
    WallpaperActivity home;

    @Before
    public void setUp() throws Exception {
        server();
        home = Robolectric.buildActivity(WallpaperActivity.class).setup().get();
        // Clears starts made during home's setup so startNext returns only starts caused by the
        // test.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    @After
    public void tearDown() {
        // AdFill.fill is static, so it is reset to keep later tests from receiving ads.
        AdFill.fill = false;
    }

    @Test
    public void homeNavigationOpensSettingsWhoseSwitchKeepsTheNotificationSetting() throws Exception {
        // Reuses MoreAppsTest.nav to find the home toolbar's navigation button.
        MoreAppsTest.nav(home.findViewById(R.id.toolbar_main)).performClick();
        SettingsActivity settings = startNext(SettingsActivity.class).get();
        Switch on = settings.findViewById(R.id.swNotification);
        assertTrue(on.isChecked());
        on.performClick();
        // The switch starts checked, and one click stores "0".
        assertEquals("0", AppPrefs.getInstance(home).getString("pref_is_notification_active", null));
        MoreAppsTest.nav(home.findViewById(R.id.toolbar_main)).performClick();
        // A second settings screen reads the stored "0", so its switch starts unchecked, and
        // clicking it stores "1".
        Switch off = startNext(SettingsActivity.class).get().findViewById(R.id.swNotification);
        assertFalse(off.isChecked());
        off.performClick();
        assertEquals("1", AppPrefs.getInstance(home).getString("pref_is_notification_active", null));
        // The first settings screen's own toolbar button finishes it.
        MoreAppsTest.nav(settings.findViewById(R.id.toolbarSettings)).performClick();
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backOnHomeOpensExitScreenWithTheLoadedAdThenCancelOrExit() throws Exception {
        home.onBackPressed();
        ExitDialog noAd = startNext(ExitDialog.class).get();
        // No ad has been loaded yet, so the exit screen's ad container stays hidden.
        assertEquals(View.GONE, noAd.findViewById(R.id.flExitAdContainer).getVisibility());
        noAd.findViewById(R.id.btnExitCancel).performClick();
        assertTrue(noAd.isFinishing());
        // Cancel closes only the exit screen; home keeps running.
        assertFalse(home.isFinishing());
        AdFill.fill = true;
        MyApplication.getInstance().loadWallpaperNativeAd();
        // With fill on, the load eventually sets exitNativeAd, and the test waits for that before
        // pressing back again.
        pumpUntil(() -> MyApplication.getInstance().exitNativeAd != null);
        home.onBackPressed();
        ExitDialog exit = startNext(ExitDialog.class).get();
        FrameLayout ad = exit.findViewById(R.id.flExitAdContainer);
        assertEquals(View.VISIBLE, ad.getVisibility());
        // The container holds the application's loaded ad view itself as its first child.
        assertSame(MyApplication.getInstance().exitNativeAd.adView, ad.getChildAt(0));
        exit.findViewById(R.id.btnExitApp).performClick();
        assertTrue(exit.isFinishing());
    }
}
