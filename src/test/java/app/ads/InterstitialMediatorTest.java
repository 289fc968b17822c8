/*
 * Robolectric tests for InterstitialMediator, which tries ad networks in an order chosen by a flag
 * from 0 to 4 and then falls back to the house ad, calling its completion callback once.
 * MyApplication's set-wallpaper helper is also tested; it shows the ad and then opens
 * WallpaperActivity. AdFill.fill is a static switch that decides whether network requests fill, so
 * tearDown resets it to keep one test from affecting the next. The order of attempts is read from
 * logs under the tag IntMediation, and ad events from logs under the tag AppEvent.
 */
package app.ads;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.example.mbitwallpaper.MyApplication;
import com.example.mbitwallpaper.activity.WallpaperActivity;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.stream.Collectors;

import adsstub.AdFill;
import app.ads.interstitial.AdmobInterstitialEvents;
import app.ads.interstitial.InterstitialMediator;
import testsupport.AppTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialMediatorTest {
    MyApplication app;
    Activity activity;
    String admobId, fbId;
    /**
     * A one-element array lets the completion lambda count its calls. mediator() resets the count
     * for each new mediator.
     */
    int[] done = {0};

    @Before
    public void setUp() {
        app = MyApplication.getInstance();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        admobId = app.getString(R.string.admob_interstitial_set_wallpaper_id);
        fbId = app.getString(R.string.fb_interstitial_set_wallpaper_id);
    }

    @After
    public void tearDown() {
        AdFill.fill = false;
    }

    InterstitialMediator mediator(int flag) {
        done[0] = 0;
        return new InterstitialMediator(activity, admobId, fbId, app.adxIntId, flag, () -> done[0]++);
    }

    /**
     * Runs the main-looper tasks already posted, so delayed ad callbacks happen before the next
     * assertion.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps only the first word of each AppEvent message, which is the event name.
     */
    static List<String> events() {
        return ShadowLog.getLogsForTag("AppEvent").stream().map(l -> l.msg.split(" ")[0]).collect(Collectors.toList());
    }

    @Test
    public void eachFlagTriesItsNetworksInOrderThenTheHouseAdWhichCompletesOnceOnBack() throws Exception {
        InterstitialAdViewTest.writeAds(InterstitialAdViewTest.ad("com.free.app", "Free", "no", ""));
        // A is an AdMob load failure, F a Facebook load attempt and O the house ad loading. For
        // example, flag 2 tries AdMob, then Facebook, then the house ad, and flag 4 goes straight
        // to the house ad.
        String[] order = {"AO", "FO", "AFO", "FAO", "O"};
        for (int flag = 0; flag <= 4; flag++) {
            ShadowLog.clear();
            InterstitialMediator m = mediator(flag);
            AppTest.pumpUntil(() -> m.fallbackMediator != null && m.fallbackMediator.isAdLoaded());
            assertEquals("flag " + flag, order[flag], ShadowLog.getLogsForTag("IntMediation").stream()
                    .map(l -> l.msg.startsWith("Admob onAdFailedToLoad") ? "A" : l.msg.startsWith("LoadInterstitialAdFB")
                            ? "F" : l.msg.startsWith("Our Int OnAdLoaded") ? "O" : "").collect(Collectors.joining()));
            m.showAd(activity);
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            // Showing alone does not complete. The back press closes the dialog and completes
            // exactly once.
            assertEquals(0, done[0]);
            dialog.onBackPressed();
            idle();
            assertFalse(dialog.isShowing());
            assertEquals(1, done[0]);
        }
    }

    @Test
    public void withNothingLoadedShowCompletesAtOnce() {
        // With nothing loaded, showAd completes immediately, idling adds no second call and no
        // dialog appears. A null activity completes too.
        for (int flag = 0; flag <= 4; flag++) {
            InterstitialMediator m = mediator(flag);
            idle();
            m.showAd(activity);
            assertEquals(1, done[0]);
            idle();
            assertEquals(1, done[0]);
            assertNull(ShadowDialog.getLatestDialog());
        }
        InterstitialMediator m = mediator(0);
        m.showAd(null);
        assertEquals(1, done[0]);
    }

    @Test
    public void filledNetworkAdShowsCompletesOnceAndLogsItsUnitEvents() {
        AdFill.fill = true;
        // With fill on, flags 0 and 2 show the AdMob ad ("int") and flags 1 and 3 show the
        // Facebook ad ("fb").
        String[] shown = {"int", "fb", "int", "fb"};
        for (int flag = 0; flag <= 3; flag++) {
            ShadowLog.clear();
            InterstitialMediator m = mediator(flag);
            idle();
            m.showAd(activity);
            idle();
            assertEquals(1, done[0]);
            assertEquals("1", MyApplication.sessionTag);
            // Each event name joins the network prefix with the set-wallpaper suffix, giving one
            // load event and one close event.
            assertEquals(List.of(shown[flag] + "_load_set_wallpaper", shown[flag] + "_close_set_wallpaper"), events());
        }
        ShadowLog.clear();
        // Logged directly, the notification unit's id maps to notification_screen, and an unknown
        // id logs nothing.
        AdmobInterstitialEvents admob = new AdmobInterstitialEvents(app);
        admob.logLoadEvent(app.getString(R.string.admob_interstitial_notification_id));
        admob.logCloseEvent(app.getString(R.string.admob_interstitial_notification_id));
        admob.logLoadEvent("other");
        assertEquals(List.of("int_load_notification_screen", "int_close_notification_screen"), events());
    }

    void openedWallpaper() {
        assertEquals(WallpaperActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void setWallpaperInterstitialOpensWallpaperScreenWhenItCompletes() throws Exception {
        // First round: nothing loads, so WallpaperActivity opens at once and the calling activity
        // finishes.
        app.loadSetWallpaperInterstitial();
        idle();
        app.showInterstitialThenOpenWallpaper(activity);
        openedWallpaper();
        assertTrue(activity.isFinishing());

        // Second round: a house ad is loaded, so the screen opens only when the ad's close button
        // is clicked.
        InterstitialAdViewTest.writeAds(InterstitialAdViewTest.ad("com.free.app", "Free", "no", ""));
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        app.loadSetWallpaperInterstitial();
        AppTest.pumpUntil(() -> app.setWallpaperInterstitial.fallbackMediator != null);
        app.showInterstitialThenOpenWallpaper(second);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(shadowOf(app).getNextStartedActivity());
        dialog.findViewById(R.id.imbtClose).performClick();
        openedWallpaper();
        assertTrue(second.isFinishing());

        // Third round: a network ad fills, and the screen opens only after the looper runs the
        // ad's close callback.
        AdFill.fill = true;
        Activity third = Robolectric.buildActivity(Activity.class).setup().get();
        app.loadSetWallpaperInterstitial();
        idle();
        app.showInterstitialThenOpenWallpaper(third);
        assertNull(shadowOf(app).getNextStartedActivity());
        idle();
        openedWallpaper();
    }
}
