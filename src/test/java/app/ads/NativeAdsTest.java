/*
 * Robolectric tests for four native-ad loaders that share one constructor shape: activity, a type
 * choosing the network order, three unit ids and a status listener. One shared listener collects
 * events into got. The tests read which networks were tried from the logs, and also check how
 * MyApplication either places late ads into a container handed over in advance or keeps them until
 * needed.
 */
package app.ads;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.example.mbitwallpaper.MyApplication;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;
import com.mbitadsdk.nativetemplates.TemplateView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import adsstub.AdFill;
import app.ads.nativead.AdStatusListener;
import app.ads.nativead.BigNativeAdLoader;
import app.ads.nativead.HomeBigNativeAd;
import app.ads.nativead.HomeNativeAdManager;
import app.ads.nativead.NativeAdManager;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NativeAdsTest {
    Activity activity;
    List<String> got = new ArrayList<>();
    /**
     * Records each status callback with its event name, in order.
     */
    AdStatusListener listener = new AdStatusListener() {
        public void onAdFailed(String event) { got.add("failed " + event); }
        public void onAdLoaded(String event) { got.add("loaded " + event); }
        public void onAdClicked(String event) { got.add("clicked " + event); }
    };

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        AdFill.fill = false;
    }

    /**
     * k picks the loader, 0 to 3. The helper clears earlier events and logs, builds the loader,
     * runs the main looper so load callbacks fire, and returns the loader's view, which for
     * HomeBigNativeAd is rootView.
     */
    View load(int k, int type) {
        got.clear();
        ShadowLog.clear();
        Object m = k == 0 ? new NativeAdManager(activity, type, "admob", "fb", "adx", listener)
                : k == 1 ? new HomeNativeAdManager(activity, type, "admob", "fb", "adx", listener)
                : k == 2 ? new HomeBigNativeAd(activity, type, "admob", "fb", "adx", listener)
                : new BigNativeAdLoader(activity, type, "admob", "fb", "adx", listener);
        shadowOf(Looper.getMainLooper()).idle();
        return k == 0 ? ((NativeAdManager) m).adView : k == 1 ? ((HomeNativeAdManager) m).adView
                : k == 2 ? ((HomeBigNativeAd) m).rootView : ((BigNativeAdLoader) m).adView;
    }

    /**
     * Reduces every log line to A for an AdMob failure or F for a Facebook failure, kept in the
     * order they happened.
     */
    static String tries() {
        return ShadowLog.getLogs().stream().map(l -> l.msg.startsWith("Failed to Load") || l.msg.startsWith("admob_failed_native")
                ? "A" : l.msg.startsWith("FB onError") || l.msg.startsWith("FB_failed_native") ? "F" : "")
                .collect(Collectors.joining());
    }

    @Test
    public void eachTypeFallsBackInItsOrderAndEndsInOnAdFailed() {
        // Without fill, type 0 tries AdMob only, 1 Facebook only, 2 AdMob then Facebook, 3
        // Facebook then AdMob, and 4 tries nothing and leaves the view null.
        String[] order = {"A", "F", "AF", "FA", ""};
        for (int type = 0; type <= 4; type++) {
            for (int k = 0; k < 4; k++) {
                View view = load(k, type);
                String at = "manager " + k + " type " + type;
                assertEquals(at, order[type], tries());
                // The expected final failure comes from the last network tried, which is AdMob for
                // types 0 and 3. Loaders 0 and 1 use song_list names with FB. Loaders 2 and 3 use
                // names ending in an underscore with fan.
                String last = type == 4 ? null : k < 2 ? (type == 0 || type == 3 ? "admob" : "FB") + "_failed_native_ad_for_song_list"
                        : (type == 0 || type == 3 ? "admob" : "fan") + "_native_ad_failed_for_";
                // For type 2, loaders 2 and 3 also report AdMob's failure before Facebook's. In
                // every other case only the final failure is reported.
                assertEquals(at, last == null ? List.of() : k > 1 && type == 2
                        ? List.of("failed admob_native_ad_failed_for_", "failed " + last) : List.of("failed " + last), got);
                if (type == 4) assertNull(at, view);
            }
        }
    }

    @Test
    public void filledAdMobAndFacebookAdsLoadIntoTheManagersViews() {
        // With fill on, type 0 loads AdMob and type 1 loads Facebook. Loaders 0 and 1 put the
        // AdMob ad into a TemplateView, and loaders 2 and 3 into a NativeAdView.
        AdFill.fill = true;
        String[] admob = {"admob_load_native_ad_for_song_list", "admob_load_native_ad_for_song_list", "admob_native_ad_load_for_", "admob_native_ad_load_for_"};
        String[] fb = {"FB_load_native_ad_for_song_list", "FB_load_native_ad_for_song_list", "fan_native_ad_load_for_", "fan_native_ad_load_for_"};
        for (int k = 0; k < 4; k++) {
            View view = load(k, 0);
            assertEquals(List.of("loaded " + admob[k]), got);
            assertNotNull(k < 2 ? ((TemplateView) view.findViewById(R.id.my_template)).nativeAd
                    : ((NativeAdView) view.findViewById(R.id.unified)).nativeAd);
            view = load(k, 1);
            assertEquals(List.of("loaded " + fb[k]), got);
            assertNotNull(view.findViewById(R.id.native_ad_title));
        }
    }

    /**
     * The EMI ad goes into the container handed over before loading, makes it visible and clears
     * the reference. The permission ad is kept unattached with its loaded flag set. Only the
     * listener set before loadWallpaperNativeAd receives an event.
     */
    @Test
    public void appPutsALateAdIntoTheHandedOverContainerOrKeepsItForTheScreensOpen() {
        AdFill.fill = true;
        MyApplication app = MyApplication.getInstance();
        FrameLayout container = new FrameLayout(activity);
        container.setVisibility(View.GONE);
        app.emiAdContainer = container;
        app.loadEmiNativeAd();
        app.loadPermissionNativeAd();
        app.nativeAdListener = listener;
        app.loadWallpaperNativeAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(app.emiNativeAd.adView, container.getChildAt(0));
        assertEquals(View.VISIBLE, container.getVisibility());
        assertNull(app.emiAdContainer);
        assertTrue(app.permissionNativeLoaded);
        assertNull(app.permissionNativeAd.getNativeAdView().getParent());
        assertNotNull(app.exitNativeAd.getAdView());
        assertEquals(List.of("loaded admob_load_native_ad_for_song_list"), got);

        // Without fill, the onboarding ad stays null and is not marked loaded.
        AdFill.fill = false;
        app.loadOnboardingNativeAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(app.onboardingNativeAd);
        assertFalse(app.onboardingNativeLoaded);
    }
}
