/*
 * Robolectric tests for InterstitialAdView, the house interstitial. Each test writes ad JSON to
 * the file AdRepository reads, builds a view with a listener that records every callback, and
 * checks the order of events, what the view shows and which market link a click opens. Apps
 * already installed are skipped. A text ad reports "shown" from its constructor. An image ad waits
 * until its image has loaded from the test server.
 */
package app.ads;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.ads.interstitial.AdEventListener;
import app.ads.interstitial.InterstitialAdView;
import mediation.AdRepository;
import testsupport.AppTest;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class InterstitialAdViewTest {
    Application app;
    Activity activity;
    String img;

    /**
     * Builds one ad entry. pkg also becomes the market link a click should open. The tests pass
     * "no" as type for a text ad and "image" for an image ad, which uses title as its background
     * colour.
     */
    static String ad(String pkg, String title, String type, String img) {
        return "{\"packageName\":\"" + pkg + "\",\"title\":\"" + title + "\",\"subText\":\"Sub\",\"primaryText\":\"Primary\","
                + "\"buttonText\":\"Get it\",\"link\":\"market://details?id=" + pkg + "\",\"imageUrl\":\"" + img
                + "\",\"image1Url\":\"" + img + "\",\"type\":\"" + type + "\"}";
    }

    /**
     * Overwrites the ad file in the app's files directory with an object whose "Int" array holds
     * the given ads, so a view built afterwards reads only this list. With no arguments the array
     * is empty.
     */
    static void writeAds(String... ads) throws Exception {
        Files.write(new File(RuntimeEnvironment.getApplication().getFilesDir(), AdRepository.FILE).toPath(),
                ("{\"Int\": [" + String.join(",", ads) + "]}").getBytes("UTF-8"));
    }

    /**
     * Appends each callback to got in call order, with the message for failures, so a test can
     * compare the whole sequence at once.
     */
    static class Events implements AdEventListener {
        final List<String> got = new ArrayList<>();
        public void showAdView(View view) { got.add("shown"); }
        public void onAdFailed(String msg) { got.add("failed " + msg); }
        public void onAdClicked() { got.add("clicked"); }
        public void onAdClosed() { got.add("closed"); }
        public void onShowFailed(String msg) { got.add("showFailed " + msg); }
        public void onLaunchFailed(String msg) { got.add("launchFailed " + msg); }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Image served by the shared test server. One test builds a missing image by swapping the
        // file name.
        img = AppTest.server().baseUrl() + "images/app_1.png";
    }

    /**
     * Registers com.installed.app with the shadow package manager so that any ad for that package
     * counts as installed.
     */
    void install() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.installed.app";
        shadowOf(app.getPackageManager()).installPackage(installed);
    }

    /**
     * Takes the next started activity, so each call uses up one launch. It expects a VIEW intent
     * to the ad's market link.
     */
    void assertOpened(String pkg) {
        Intent open = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("market://details?id=" + pkg, open.getDataString());
    }

    @Test
    public void textAdOfFirstAppNotInstalledShowsFullScreenAndReportsClickAndClose() throws Exception {
        // The first ad's app is installed, so the second ad, Free App, is the one built.
        install();
        writeAds(ad("com.installed.app", "Installed", "no", img), ad("com.free.app", "Free App", "no", img));
        Events ev = new Events();
        InterstitialAdView view = new InterstitialAdView(activity, ev);
        // A text ad is reported as shown during construction, before its images arrive.
        assertEquals(Arrays.asList("shown"), ev.got);
        View ad = view.adView;
        assertEquals("Free App", ((TextView) ad.findViewById(R.id.tvPk)).getText().toString());
        assertEquals("Sub", ((TextView) ad.findViewById(R.id.tvSubText)).getText().toString());
        assertEquals("Primary", ((TextView) ad.findViewById(R.id.primary)).getText().toString());
        assertEquals("Get it", ((TextView) ad.findViewById(R.id.imbtInstall)).getText().toString());
        // Images load asynchronously, so the test pumps until both the logo and the main image
        // have drawables.
        AppTest.pumpUntil(() -> ((ImageView) ad.findViewById(R.id.logo)).getDrawable() != null
                && ((ImageView) ad.findViewById(R.id.ivImg1)).getDrawable() != null);

        view.showDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog hosts the same ad view inside fram_main, not a copy, so clicks on ad still
        // reach the dialog's content.
        assertSame(dialog.findViewById(R.id.fram_main), ad.getParent());
        ad.findViewById(R.id.imbtInstall).performClick();
        assertOpened("com.free.app");
        ad.findViewById(R.id.imbtClose).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("shown", "clicked", "closed"), ev.got);
    }

    @Test
    public void textAdWithoutButtonTextStillOpensItsLinkOnInstall() throws Exception {
        // Blanking "Get it" leaves buttonText empty, and the install button must still open the
        // link and report the click.
        writeAds(ad("com.free.app", "Free App", "no", img).replace("Get it", ""));
        Events ev = new Events();
        new InterstitialAdView(activity, ev).adView.findViewById(R.id.imbtInstall).performClick();
        assertOpened("com.free.app");
        assertEquals(Arrays.asList("shown", "clicked"), ev.got);
    }

    @Test
    public void imageAdCountsAsLoadedOnlyOnceItsImageArrives() throws Exception {
        writeAds(ad("com.free.app", "#FF0000", "image", img));
        Events ev = new Events();
        InterstitialAdView view = new InterstitialAdView(activity, ev);
        // Until the image arrives an image ad is neither loaded nor reported.
        assertFalse(view.isAdLoaded());
        assertTrue(ev.got.isEmpty());
        AppTest.pumpUntil(view::isAdLoaded);
        assertEquals(Arrays.asList("shown"), ev.got);
        assertEquals(View.GONE, view.adView.findViewById(R.id.rlOne).getVisibility());
        View box = view.adView.findViewById(R.id.rlImgIntContainer);
        assertEquals(View.VISIBLE, box.getVisibility());
        // The title "#FF0000" is parsed as the container colour, opaque red 0xFFFF0000.
        assertEquals(0xFFFF0000, ((ColorDrawable) box.getBackground()).getColor());
        assertNotNull(((ImageView) view.adView.findViewById(R.id.adImg)).getDrawable());
        view.adView.findViewById(R.id.adImg).performClick();
        assertOpened("com.free.app");
        assertEquals(Arrays.asList("shown", "clicked"), ev.got);

        // An image the server lacks yields exactly one failure with this message, and the view
        // stays unloaded.
        writeAds(ad("com.free.app", "#FF0000", "image", img.replace("app_1", "missing")));
        Events failed = new Events();
        InterstitialAdView broken = new InterstitialAdView(activity, failed);
        AppTest.pumpUntil(() -> !failed.got.isEmpty());
        assertEquals(Arrays.asList("failed Ad Image Not Loaded"), failed.got);
        assertFalse(broken.isAdLoaded());
    }

    @Test
    public void noAdToShowReportsWhy() throws Exception {
        Events none = new Events();
        // An empty list fails with "Data not available". A list holding only installed apps fails
        // with "No more app for Ads". Both reach the same listener, which is checked at the end.
        writeAds();
        assertFalse(new InterstitialAdView(activity, none).isAdLoaded());
        install();
        writeAds(ad("com.installed.app", "Installed", "no", img));
        assertFalse(new InterstitialAdView(activity, none).isAdLoaded());
        assertEquals(Arrays.asList("failed Data not available", "failed No more app for Ads"), none.got);
    }
}
