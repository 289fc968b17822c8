/*
 * Walks the first-run screens one at a time: the language picker, the three-page onboarding, and
 * the last onboarding page. Each test checks what a screen saves to AppPrefs, which screen it
 * opens next, and where its native ads land. Hand-offs are read with next() from
 * SplashRoutingTest, which drains the main looper and takes the next started intent. open() then
 * builds that activity from the captured intent, so the chain continues as a real launch would.
 * Tests that need ads to load switch AdFill.fill on, and tearDown turns it off again.
 */
package com.example.mbitwallpaper.flow;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.mbitwallpaper.MyApplication;
import com.example.mbitwallpaper.activity.LangugeActivity;
import com.example.mbitwallpaper.activity.SplashActivity;
import com.example.mbitwallpaper.activity.WallpaperActivity;
import com.example.mbitwallpaper.onBordingScreen.OnBoardingDesignOne;
import com.example.mbitwallpaper.onBordingScreen.OnBoardingDesignOneNew;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import adsstub.AdFill;
import testsupport.AppTest;
import utils.AppPrefs;

import static com.example.mbitwallpaper.flow.SplashRoutingTest.*;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OnboardingFlowTest {
    /**
     * Labels in display order; the index matches the saved languge_select value, as Hindi at 1 is
     * saved as "1".
     */
    static final String[] NAMES = {"English", "Hindi", "Portuguese", "Vietnamese", "Spanish"};
    MyApplication app;
    AppPrefs prefs;

    @Before
    public void setUp() throws Exception {
        AppTest.server();
        app = MyApplication.getInstance();
        prefs = AppPrefs.getInstance(app);
    }

    @After
    public void tearDown() {
        AdFill.fill = false;
    }

    /**
     * Finds the text view showing the name inside the language list and returns its parent, the
     * row; get(0) throws if the name is not on screen.
     */
    static View row(Activity a, String name) {
        ArrayList<View> found = new ArrayList<>();
        a.findViewById(R.id.rcvLanguge).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return (View) found.get(0).getParent();
    }

    /**
     * Fails unless the next started activity is c, then builds c with that exact intent so any
     * extras arrive as they would.
     */
    static <T extends Activity> T open(Class<T> c) {
        Intent i = next();
        assertOpened(c, i);
        return Robolectric.buildActivity(c, i).setup().get();
    }

    static ViewGroup adBox(Activity a) {
        return a.findViewById(R.id.llNativeAdsContainer);
    }

    @Test // five flagged languages in two columns; a tap highlights that row only; Done saves and applies it
    public void languagePickerSavesAndAppliesTheChoice() {
        LangugeActivity lang = Robolectric.buildActivity(LangugeActivity.class).setup().get();
        row(lang, "Hindi").performClick();
        for (int i = 0; i < 5; i++) {
            View r = row(lang, NAMES[i]);
            assertNotNull(((ImageView) r.findViewById(R.id.imgFlag)).getDrawable());
            // The row's grandparent holds one line of the grid: two items for the first four
            // languages and one for the fifth, giving lines of 2, 2 and 1.
            assertEquals(i < 4 ? 2 : 1, ((ViewGroup) r.getParent().getParent()).getChildCount());
            assertEquals(i == 1, r.isSelected());
        }
        lang.findViewById(R.id.imgDone).performClick();
        // Done saves the index, the display name and the locale code, then finishes the picker.
        assertEquals("1", prefs.getString("languge_select", null));
        assertEquals("Hindi", prefs.getString("pref_key_selected_langugae", null));
        assertEquals("hi", prefs.getString("pref_key_langugage_code", null));
        assertTrue(lang.isFinishing());
        Activity next = open(OnBoardingDesignOne.class);
        // The saved code is applied to the next screen's configuration, so it reads "hi" from its
        // resources.
        assertEquals("hi", next.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test // the language native ad goes into its container, loaded before or after the screen opened
    public void languageNativeAdFillsItsContainer() {
        AdFill.fill = true;
        // Loaded before the screen exists, then next() drains the looper so the load completes;
        // the screen created afterwards attaches the ad at creation.
        app.loadEmiNativeAd();
        next();
        LangugeActivity before = Robolectric.buildActivity(LangugeActivity.class).setup().get();
        assertSame(adBox(before).getChildAt(0), app.emiNativeAd.getAdView());
        // Both the ad and its loaded flag are cleared, so the next screen starts with an empty
        // box.
        app.emiNativeAd = null;
        app.emiNativeLoaded = false;
        LangugeActivity after = Robolectric.buildActivity(LangugeActivity.class).setup().get();
        assertEquals(0, adBox(after).getChildCount());
        // Loading now places the ad into the already open screen once the looper runs.
        app.loadEmiNativeAd();
        next();
        assertSame(adBox(after).getChildAt(0), app.emiNativeAd.getAdView());
    }

    @Test // 3 pages, one indicator each (current one active), Next then Start; the permission ad fills its box
    public void firstOnboardingPagesIndicatorsAndStart() {
        OnBoardingDesignOne ob = Robolectric.buildActivity(OnBoardingDesignOne.class).setup().get();
        // Fill is switched on after the screen exists, so this checks the late-arrival path for
        // the permission ad.
        AdFill.fill = true;
        app.loadPermissionNativeAd();
        next();
        assertSame(adBox(ob).getChildAt(0), app.permissionNativeAd.getNativeAdView());
        ViewGroup dots = ob.findViewById(R.id.layoutOnboardingIndicators);
        // Drawables from the same resource share a ConstantState, so identity with this one marks
        // the active indicator.
        Drawable.ConstantState active = app.getDrawable(R.drawable.onboarding_indicator_active).getConstantState();
        for (int p = 0; p < 3; p++) {
            assertEquals(3, dots.getChildCount());
            for (int d = 0; d < 3; d++) {
                assertEquals(d == p, ((ImageView) dots.getChildAt(d)).getDrawable().getConstantState() == active);
            }
            assertEquals(p == 2 ? "Start" : "Next", ob.buttonOnBoardingAction.getText().toString());
            // The flag stays unset until the third click; clicks on Next alone save nothing.
            assertNull(prefs.getString("onscreen_bording", null));
            ob.buttonOnBoardingAction.performClick();
        }
        assertEquals("1", prefs.getString("onscreen_bording", null));
        assertTrue(ob.isFinishing());
        open(OnBoardingDesignOneNew.class);
    }

    @Test // the policy row opens the policy page; Let's start shows the overlay 1.5 s, then opens home
    public void lastOnboardingPolicyAndLetsStart() {
        // Loads the set-wallpaper interstitial, as the splash does before this screen.
        app.loadSetWallpaperInterstitial();
        OnBoardingDesignOneNew ob = Robolectric.buildActivity(OnBoardingDesignOneNew.class).setup().get();
        ob.lltPrivacyPolicy.performClick();
        Intent web = next();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://www.pixelscape.example/privacy-policy.html", web.getDataString());
        ob.bLetsStart.performClick();
        View overlay = ob.findViewById(R.id.rlAdLoadingDailog);
        // At 1499 ms the overlay is still up and nothing has started; one more millisecond, 1500
        // in all, hides it and opens home.
        idleMs(1499);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertNull(next());
        idleMs(1);
        assertEquals(View.GONE, overlay.getVisibility());
        // Let's start saves the second onboarding flag; with all three flags set, the next launch
        // routes to home.
        assertEquals("1", prefs.getString("onscreen_bording_second", null));
        assertTrue(ob.isFinishing());
        open(WallpaperActivity.class);
    }

    @Test // a fresh install driven through every screen reaches home; the next launch goes straight there
    public void freshInstallReachesHomeAndTheNextLaunchGoesStraightThere() {
        Robolectric.buildActivity(SplashActivity.class).setup();
        open(LangugeActivity.class).findViewById(R.id.imgDone).performClick();
        OnBoardingDesignOne one = open(OnBoardingDesignOne.class);
        // Three clicks: Next, Next, then Start.
        for (int i = 0; i < 3; i++) one.buttonOnBoardingAction.performClick();
        open(OnBoardingDesignOneNew.class).bLetsStart.performClick();
        // Covers the 1500 ms overlay before home opens.
        idleMs(1500);
        open(WallpaperActivity.class);
        SplashActivity again = Robolectric.buildActivity(SplashActivity.class).setup().get();
        open(WallpaperActivity.class);
        // Routing to home leaves the splash unfinished, unlike the other three routes.
        assertFalse(again.isFinishing());
    }
}
