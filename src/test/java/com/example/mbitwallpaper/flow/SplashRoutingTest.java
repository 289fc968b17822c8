/*
 * Tests how SplashActivity picks its next screen from three saved progress flags, when it loads or
 * skips its interstitial, and how its timers and pause handling still lead to routing. Time moves
 * only when the Robolectric main looper is idled, so delays are checked to the millisecond. Static
 * state outlives a single test — SplashActivity.redirected and adDisplayed,
 * MyApplication.intDisplayed, FirebaseMessaging.topics and AdFill.fill — and is set or reset
 * around each test. The static helpers here are also used by OnboardingFlowTest.
 */
package com.example.mbitwallpaper.flow;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import com.example.mbitwallpaper.MyApplication;
import com.example.mbitwallpaper.activity.LangugeActivity;
import com.example.mbitwallpaper.activity.SplashActivity;
import com.example.mbitwallpaper.activity.ViewWallpaperActivity;
import com.example.mbitwallpaper.activity.WallpaperActivity;
import com.example.mbitwallpaper.onBordingScreen.OnBoardingDesignOne;
import com.example.mbitwallpaper.onBordingScreen.OnBoardingDesignOneNew;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import adsstub.AdFill;
import testsupport.AppTest;
import utils.AppPrefs;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.ads.FullScreenContentCallback;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashRoutingTest {
    /**
     * Indexed by the number of steps done, as set by progress(): 0 routes to the language screen
     * and 3 to home.
     */
    static final Class<?>[] NEXT = {LangugeActivity.class, OnBoardingDesignOne.class, OnBoardingDesignOneNew.class, WallpaperActivity.class};
    MyApplication app;
    AppPrefs prefs;

    @Before
    public void setUp() throws Exception {
        AppTest.server();
        app = MyApplication.getInstance();
        prefs = AppPrefs.getInstance(app);
        FirebaseMessaging.topics.clear();
    }

    @After
    public void tearDown() {
        AdFill.fill = false;
        MyApplication.intDisplayed = true;
    }

    void progress(int done) {
        // Sets the first done flags to "1" and the rest to "0"; progress(2) gives languge_select
        // "1", onscreen_bording "1", onscreen_bording_second "0".
        for (int i = 0; i < 3; i++) prefs.putString(new String[]{"languge_select", "onscreen_bording", "onscreen_bording_second"}[i], i < done ? "1" : "0");
    }

    static void idleMs(long ms) {
        // Advances the looper clock by ms and runs every task due by then, no further.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    static Intent next() {
        // Drains first so routing posted to the main thread has run; getNextStartedActivity
        // removes what it returns, so repeated calls walk the queue and then give null.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    static void assertOpened(Class<?> c, Intent i) {
        assertNotNull("nothing opened", i);
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    static SplashActivity launch(Intent intent) {
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    @Test // the 4 progress states, each with stale static flags; each preloads only its next screen's ads
    public void routesBySavedProgressAndPreloadsTheNextScreensAds() {
        AdFill.fill = true;
        for (int s = 0; s < 4; s++) {
            progress(s);
            app.emiNativeAd = null; app.permissionNativeAd = null; app.onboardingNativeAd = null; app.setWallpaperInterstitial = null;
            // True leftovers from an earlier launch must not stop this launch from routing.
            SplashActivity.redirected = SplashActivity.adDisplayed = true;
            SplashActivity splash = launch(null);
            assertOpened(NEXT[s], next());
            // Every route but home finishes the splash.
            assertEquals(s < 3, splash.isFinishing());
            // Each state preloads only the next screen's native ad, and the interstitial is
            // preloaded for every state before home.
            assertEquals(s == 0, app.emiNativeAd != null);
            assertEquals(s == 1, app.permissionNativeAd != null);
            assertEquals(s == 2, app.onboardingNativeAd != null);
            assertEquals(s < 3, app.setWallpaperInterstitial != null);
        }
        // The registration broadcast, with splashes alive, leads to the "global" topic
        // subscription once the looper runs.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("registrationComplete"));
        next();
        assertTrue(FirebaseMessaging.topics.contains("global"));
    }

    @Test // N loads on every (N+1)-th launch; "off" and a failed load route at once
    public void splashInterstitialCounterOffAndFailedLoad() {
        AdFill.fill = true;
        // With "2", the session counter runs "1", "2", then the third launch loads the ad and
        // resets it to "0", then "1" again, which is what i % 3 + 1 yields for i = 0, 1 and 3.
        prefs.putString("tag_mbit_hd_wallpaper_int_splash", "2");
        for (int i = 0; i < 4; i++) {
            SplashActivity splash = launch(null);
            assertEquals(i == 2, splash.interstitialAd != null);
            assertEquals(i == 2 ? "0" : String.valueOf(i % 3 + 1), prefs.getString("tag_session_splash_int_ads", null));
            assertOpened(LangugeActivity.class, next());
        }
        // With "OFF" no ad is loaded, routing is immediate, and the counter stays at "1".
        prefs.putString("tag_mbit_hd_wallpaper_int_splash", "OFF");
        assertNull(launch(null).interstitialAd);
        assertEquals("1", prefs.getString("tag_session_splash_int_ads", null));
        assertOpened(LangugeActivity.class, next());
        // With fill off the load fails, interstitialFailed is set, and routing still happens
        // without waiting.
        AdFill.fill = false;
        prefs.putString("tag_mbit_hd_wallpaper_int_splash", "1");
        assertTrue(launch(null).interstitialFailed);
        assertOpened(LangugeActivity.class, next());
    }

    @Test // a non-number tag, or intDisplayed off, leaves routing to the waiting-time timer
    public void nonNumberTagLeavesRoutingToTheTimer() {
        prefs.putString("tag_mbit_hd_wallpaper_int_splash", "later");
        for (String wait : new String[]{"5000", "soon"}) {
            MyApplication.intDisplayed = wait.equals("5000");
            prefs.putString("tag_mbit_hd_wallpaper_splash_waiting_time", wait);
            // The expected wait is 5000 ms in the first round and 30000 ms in the second, where
            // the waiting time is not a number and intDisplayed is false.
            long end = SystemClock.uptimeMillis() + (MyApplication.intDisplayed ? 5000 : 30000);
            launch(null);
            // Stops 1 ms short of the deadline: nothing may open yet, and the next millisecond
            // routes.
            idleMs(end - 1 - SystemClock.uptimeMillis());
            assertNull(next());
            idleMs(1);
            assertOpened(LangugeActivity.class, next());
        }
    }

    @Test // paused while the interstitial answers (loaded or failed): nothing routes until resumed
    public void afterAPauseThePollingRoutes() {
        for (boolean fill : new boolean[]{true, false}) {
            AdFill.fill = fill;
            // Paused right after resume, so the ad result, loaded or failed, arrives while the
            // screen is paused.
            ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).create().start().resume().pause();
            // 31 s covers any wait, yet a paused splash must not route.
            idleMs(31000);
            assertNull(next());
            c.resume();
            // 3000 ms after resume is enough for the polling to route in both the loaded and
            // failed cases.
            idleMs(3000);
            assertOpened(LangugeActivity.class, next());
        }
    }

    @Test // paused and back before any ad result (none asked for): the polling routes once the wait is over
    public void aPauseBeforeAnyAdResultStillRoutes() {
        // No ad is asked for, so routing depends on the wait alone.
        MyApplication.intDisplayed = false;
        Robolectric.buildActivity(SplashActivity.class).create().start().resume().pause().resume();
        // 33000 ms covers the 30000 ms fallback wait with room for the polling.
        idleMs(33000);
        assertOpened(LangugeActivity.class, next());
    }

    @Test // the interstitial, shown after a pause, fails to show: the splash still routes
    public void aFailedShowStillRoutes() {
        AdFill.fill = true;
        ActivityController<SplashActivity> c = Robolectric.buildActivity(SplashActivity.class).create().start().resume().pause();
        // Only drains the looper so the ad load completes; the intent it returns is not used.
        next();
        // The callback is taken out and detached, so the splash cannot react on its own and the
        // test fires the failure itself.
        FullScreenContentCallback callback = c.get().interstitialAd.callback;
        c.get().interstitialAd.callback = null;
        c.resume();
        idleMs(3000);
        // adDisplayed shows the splash tried to show the ad, and routing now waits on the
        // callback.
        assertTrue(SplashActivity.adDisplayed);
        callback.onAdFailedToShowFullScreenContent(null);
        assertOpened(LangugeActivity.class, next());
    }

    @Test // a remote session value lowered below the stored counter loads the ad
    public void aLoweredSessionValueStillLoadsTheAd() {
        AdFill.fill = true;
        prefs.putString("tag_mbit_hd_wallpaper_int_splash", "2");
        // A stored counter of 4 already above the remote value 2 still loads the ad and resets the
        // counter to "0".
        prefs.putString("tag_session_splash_int_ads", "4");
        assertNotNull(launch(null).interstitialAd);
        assertEquals("0", prefs.getString("tag_session_splash_int_ads", null));
    }

    @Test // a notification launch follows its own switch and hands "details" on to the viewer
    public void notificationLaunchOpensTheViewerWithDetails() {
        // All three flags set, so the launch routes to home.
        progress(3);
        AdFill.fill = true;
        String details = "[{\"small_thumb\":\"nature_1.png\",\"big_thumb\":\"nature_1.png\"}]";
        for (String tag : new String[]{"off", "on"}) {
            prefs.putString("tag_mbit_hd_wallpaper_int_notification", tag);
            // The "details" extra marks a notification launch;
            // tag_mbit_hd_wallpaper_int_notification, not the splash tag, decides the
            // interstitial.
            SplashActivity splash = launch(new Intent(app, SplashActivity.class).putExtra("details", details));
            assertEquals(tag.equals("on"), splash.interstitialAd != null);
            Intent home = next();
            assertOpened(WallpaperActivity.class, home);
            assertEquals(details, home.getStringExtra("details"));
            assertFalse(splash.isFinishing());
            Robolectric.buildActivity(WallpaperActivity.class, home).setup();
            Intent viewer;
            // Home may start other screens first, so intents are skipped until one matches
            // ViewWallpaperActivity. filterEquals ignores extras, so the comparison intent needs
            // none.
            do viewer = next(); while (!viewer.filterEquals(new Intent(app, ViewWallpaperActivity.class)));
            assertEquals(details, viewer.getStringExtra("details"));
        }
    }
}
