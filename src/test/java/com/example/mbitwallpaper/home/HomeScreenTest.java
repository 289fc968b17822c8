/*
 * Exercises WallpaperActivity against the API server that AppTest.server() provides. It covers the
 * first fetch and its cache in AdsCache, cache-age rules, retry without network, category
 * switching, paging as the grid scrolls, the update dialog, permission requests and native ad
 * rows. Screens are read through rows(), which flattens a RecyclerView into its item views.
 * Network work is awaited with AppTest.pumpUntil, either on a condition or for a 500 ms quiet
 * spell. open() keeps the built screen in last so dialog tests can check whether it finished.
 * serve() swaps in a custom catalogue, and tests using it must stop its server in finally.
 */
package com.example.mbitwallpaper.home;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.mbitwallpaper.MyApplication;
import com.example.mbitwallpaper.activity.ExitDialog;
import com.example.mbitwallpaper.activity.OnlineAdsActivity;
import com.example.mbitwallpaper.activity.SettingsActivity;
import com.example.mbitwallpaper.activity.ViewWallpaperActivity;
import com.example.mbitwallpaper.activity.WallpaperActivity;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import adsstub.AdFill;
import model.Wallpaper;
import server.ApiServer;
import testsupport.AppTest;
import utils.AdsCache;
import utils.AppPrefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    private Application app;
    private AppPrefs prefs;
    /**
     * The screen most recently built by open(); updateDialog returns only the dialog, so tests
     * check finishing through this.
     */
    private WallpaperActivity last;

    @Before
    public void setUp() throws Exception {
        AppTest.server();
        app = RuntimeEnvironment.getApplication();
        prefs = AppPrefs.getInstance(app);
    }

    @After
    public void tearDown() {
        AdFill.fill = false;
    }

    private WallpaperActivity open() {
        // Each screen is built with the application's sessionActive flag already true.
        MyApplication.getInstance().sessionActive = true;
        return last = Robolectric.buildActivity(WallpaperActivity.class, new Intent(app, WallpaperActivity.class)).setup().get();
    }

    private WallpaperActivity openLoaded() throws Exception {
        WallpaperActivity a = open();
        // The grid fills only after the fetch's response is handled; pumping until the first row
        // appears waits for that.
        AppTest.pumpUntil(() -> rows(a.wallpaperRecycler).size() > 0);
        return a;
    }

    // The stand-in RecyclerView's item views (the grid: its rows).
    private static ArrayList<ViewGroup> rows(RecyclerView rv) {
        ArrayList<ViewGroup> out = new ArrayList<>();
        // Item views sit inside the first child of the RecyclerView's first child, so this depends
        // on that nesting.
        ViewGroup content = (ViewGroup) ((ViewGroup) rv.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < content.getChildCount(); i++) out.add((ViewGroup) content.getChildAt(i));
        return out;
    }

    private ArrayList<Wallpaper> cached(String category) {
        // Reads what was saved to the offline cache for the category, not what is on screen, so
        // paging can be checked by count.
        return AdsCache.parseWallpapers(AdsCache.getOfflineWallpapers(app, category), category);
    }

    private static void waitIdle() throws Exception {
        // Pumps half a second of wall-clock time, so work that should change nothing gets its
        // chance before a test asserts that nothing changed.
        long end = System.currentTimeMillis() + 500;
        AppTest.pumpUntil(() -> System.currentTimeMillis() > end);
    }

    // The span the grid gave a cell (the stand-in's row weight).
    private static float weight(View cell) {
        return ((LinearLayout.LayoutParams) cell.getLayoutParams()).weight;
    }

    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    private static View footer(WallpaperActivity a) {
        var rows = rows(a.wallpaperRecycler);
        // The footer is the first child of the last grid row; it holds a thumbnail when no loading
        // footer remains.
        return rows.get(rows.size() - 1).getChildAt(0);
    }

    @Test
    public void firstOpenFetchesCachesAndShowsStripOverGrid() throws Exception {
        long before = System.currentTimeMillis();
        WallpaperActivity a = openLoaded();
        // The saved load time is at or after the test's start, so this open stored a fresh time.
        assertTrue(Long.parseLong(prefs.getString("pref_last_load_wallpaper", "0")) >= before);
        // Three categories are cached; the strip shows them in order Nature, City, Abstract, as
        // the tap tests below show.
        assertEquals(3, AdsCache.parseCategories(AdsCache.getOfflineCategories(app)).size());
        assertEquals(6, cached("City").size());
        assertTrue(cached("Nature").get(5).getImageUrl().endsWith("/images/nature_6.png"));
        var strip = rows(a.categoryRecycler);
        assertEquals("Abstract", ((TextView) strip.get(2).findViewById(R.id.textView1)).getText().toString());
        assertTrue(strip.get(0).isSelected() && !strip.get(1).isSelected());
        var grid = rows(a.wallpaperRecycler);
        // Grid rows alternate three wallpaper cells and one ad row: six wallpapers give 3, 1, 3,
        // then a footer row of one.
        assertEquals(Arrays.asList(3, 1, 3, 1), Arrays.asList(grid.get(0).getChildCount(),
                grid.get(1).getChildCount(), grid.get(2).getChildCount(), grid.get(3).getChildCount()));
        assertNotNull(grid.get(1).findViewById(R.id.shimmer_container_native));
        // A wallpaper cell has weight 1, while the ad row and footer have weight 3, the full width
        // of three columns.
        assertEquals(Arrays.asList(1f, 3f, 3f), Arrays.asList(weight(grid.get(0).getChildAt(0)),
                weight(grid.get(1).getChildAt(0)), weight(footer(a))));
        // The footer shows progress because more pages may follow; the full-screen progress is
        // hidden once data is shown.
        assertEquals(View.VISIBLE, footer(a).findViewById(R.id.progressBar).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.llProgressbar).getVisibility());
    }

    @Test
    public void youngCacheShownWithoutRequestOldOneFetchedAgain() throws Exception {
        openLoaded();
        long minute = 60000, now = System.currentTimeMillis();
        // One minute short of cacheRefreshMinutes counts as young: no request is made, and the
        // stored time stays unchanged after a quiet spell.
        String young = String.valueOf(now - (MyApplication.cacheRefreshMinutes - 1) * minute);
        prefs.putString("pref_last_load_wallpaper", young);
        WallpaperActivity a = open();
        assertEquals(3, rows(a.categoryRecycler).size());
        waitIdle();
        assertEquals(young, prefs.getString("pref_last_load_wallpaper", ""));

        // Exactly cacheRefreshMinutes old counts as old, so opening refetches and overwrites the
        // stored time.
        String old = String.valueOf(now - MyApplication.cacheRefreshMinutes * minute);
        prefs.putString("pref_last_load_wallpaper", old);
        WallpaperActivity b = open();
        AppTest.pumpUntil(() -> !old.equals(prefs.getString("pref_last_load_wallpaper", old)));
        assertEquals(3, rows(b.categoryRecycler).size());

        // a failed refetch falls back to the old cache
        prefs.putString("pref_last_load_wallpaper", old);
        // With the server down, the refetch fails and the old cache is shown without the retry
        // panel.
        AppTest.serverDown();
        WallpaperActivity c = open();
        AppTest.pumpUntil(() -> rows(c.categoryRecycler).size() == 3);
        assertEquals(View.GONE, c.findViewById(R.id.llRetry).getVisibility());
    }

    @Test
    public void noCacheNoNetworkShowsRetryAndRetryFetches() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        var up = cm.getActiveNetworkInfo();
        // Null network info reads as offline: the retry panel and a toast appear without any
        // request.
        shadowOf(cm).setActiveNetworkInfo(null);
        WallpaperActivity a = open();
        View retry = a.findViewById(R.id.llRetry), progress = a.findViewById(R.id.llProgressbar);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals("Internet not available", ShadowToast.getTextOfLatestToast());
        // Retrying while still offline keeps the retry panel and shows no progress.
        a.findViewById(R.id.btnRetry).performClick();
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, progress.getVisibility());

        shadowOf(cm).setActiveNetworkInfo(up);
        // Network back but server down: progress shows at once, then the retry panel returns when
        // the request fails.
        AppTest.serverDown();
        a.findViewById(R.id.btnRetry).performClick();
        assertEquals(View.VISIBLE, progress.getVisibility());
        AppTest.pumpUntil(() -> retry.getVisibility() == View.VISIBLE);

        AppTest.server();
        a.findViewById(R.id.btnRetry).performClick();
        AppTest.pumpUntil(() -> rows(a.wallpaperRecycler).size() > 0);
        assertEquals(View.GONE, retry.getVisibility());
    }

    @Test
    public void tappingCategoryHighlightsItAloneAndShowsItsWallpapers() throws Exception {
        WallpaperActivity a = openLoaded();
        // Index 1 is City; only it and its underline indicator are selected.
        rows(a.categoryRecycler).get(1).performClick();
        var strip = rows(a.categoryRecycler);
        assertFalse(strip.get(0).isSelected() || strip.get(2).isSelected());
        assertTrue(strip.get(1).isSelected() && strip.get(1).findViewById(R.id.indictor).isSelected());
        rows(a.wallpaperRecycler).get(0).getChildAt(0).performClick();
        assertTrue(((Wallpaper) ((ArrayList<?>) next().getSerializableExtra("arr")).get(0)).getImageUrl().endsWith("/city_1.png"));
    }

    @Test
    public void tappingWallpaperOpensViewerOnItWithTheList() throws Exception {
        WallpaperActivity a = openLoaded();
        // Row 2's first cell is list item 4, because item 3 is the ad: six wallpapers plus one ad
        // make 7, and pos 4 is nature_4.
        rows(a.wallpaperRecycler).get(2).getChildAt(0).performClick();
        Intent intent = next();
        assertEquals(ViewWallpaperActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(4, intent.getIntExtra("pos", -1));
        ArrayList<?> list = (ArrayList<?>) intent.getSerializableExtra("arr");
        assertEquals(7, list.size());
        assertTrue(((Wallpaper) list.get(3)).isAd());
        assertTrue(((Wallpaper) list.get(4)).getImageUrl().endsWith("/nature_4.png"));
    }

    @Test
    public void scrollingToTheEndLoadsPageOneOnceAndAppendsIt() throws Exception {
        WallpaperActivity a = openLoaded();
        // Two scrolls to the end request the next page only once: Nature grows from 6 to exactly
        // 12.
        a.wallpaperRecycler.scrollBy(0, 100000);
        a.wallpaperRecycler.scrollBy(0, 100000);
        AppTest.pumpUntil(() -> cached("Nature").size() >= 12);
        waitIdle();
        assertTrue(cached("Nature").get(11).getImageUrl().endsWith("/images/nature_12.png"));
        assertEquals(12, cached("Nature").size());
        // Five rows, with a thumbnail in the last, mean the loading footer is gone.
        assertEquals(5, rows(a.wallpaperRecycler).size());
        assertNotNull(footer(a).findViewById(R.id.ivThumb));

        // complete now, also after switching away and back: no more pages, no footer
        a.wallpaperRecycler.smoothScrollToPosition(12);
        rows(a.categoryRecycler).get(1).performClick();
        rows(a.categoryRecycler).get(0).performClick();
        assertEquals(5, rows(a.wallpaperRecycler).size());
        assertNotNull(footer(a).findViewById(R.id.ivThumb));
        a.wallpaperRecycler.scrollBy(0, 100000);
        waitIdle();
        assertEquals(12, cached("Nature").size());
    }

    // The stand-in server on the test's own categories, 9 wallpapers a page.
    private static ApiServer serve(String categories) throws Exception {
        File data = Files.createTempDirectory("catalogue").toFile();
        Files.createSymbolicLink(new File(data, "images").toPath(), new File("stubs/data/images").getAbsoluteFile().toPath());
        Files.writeString(new File(data, "catalogue.json").toPath(), "{\"page_size\":9,\"categories\":[" + categories + "]}");
        ApiServer server = ApiServer.start(0, data);
        System.setProperty("mbitwallpaper.api.url", server.baseUrl());
        return server;
    }

    @Test
    public void categoriesWithFewerThanThreeWallpapersShowThemAndOpenTheViewer() throws Exception {
        ApiServer server = serve("{\"id\":1,\"name\":\"Two\",\"wallpapers\":[\"nature_1.png\",\"nature_2.png\"]},"
                + "{\"id\":2,\"name\":\"One\",\"wallpapers\":[\"city_1.png\"]}");
        try {
            WallpaperActivity a = openLoaded();
            // Two wallpapers still get an ad item after them, making 3; the one-wallpaper category
            // gives 2.
            assertEquals(3, a.wallpapers.size());
            assertTrue(a.wallpapers.get(2).isAd());
            rows(a.categoryRecycler).get(1).performClick();
            assertEquals(2, a.wallpapers.size());
            rows(a.wallpaperRecycler).get(0).getChildAt(0).performClick();
            assertTrue(AppTest.startNext(ViewWallpaperActivity.class).get().wallpapers.get(0).getImageUrl().endsWith("/city_1.png"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void pageArrivingAfterSwitchingAwayLeavesItsCategoryFreeToPage() throws Exception {
        WallpaperActivity a = openLoaded();
        // A City page is requested, then the view switches to Nature before it arrives.
        rows(a.categoryRecycler).get(1).performClick();
        a.wallpaperRecycler.scrollBy(0, 100000);
        rows(a.categoryRecycler).get(0).performClick();
        // City grows from 6 to 10 after all, and its loading flag is cleared even though City was
        // not on screen.
        AppTest.pumpUntil(() -> cached("City").size() == 10);
        waitIdle();
        assertFalse(a.loadingCategories.get("City"));
    }

    @Test
    public void categoryLongerThanTwoPagesLoadsToItsEndOnce() throws Exception {
        StringBuilder names = new StringBuilder();
        // Twenty distinct names: nature_1 to nature_12, then city_1 to city_8.
        for (int i = 1; i <= 20; i++) names.append(i > 1 ? "," : "").append('"').append(i <= 12 ? "nature_" + i : "city_" + (i - 12)).append(".png\"");
        ApiServer server = serve("{\"id\":1,\"name\":\"Long\",\"wallpapers\":[" + names + "]}");
        try {
            WallpaperActivity a = openLoaded();
            // The first page holds 9; after one scroll and a quiet spell all 20 are cached with no
            // duplicates, that is, pages of 9, 9 and 2.
            assertEquals(9, cached("Long").size());
            a.wallpaperRecycler.scrollBy(0, 100000);
            AppTest.pumpUntil(() -> cached("Long").size() > 9);
            waitIdle();
            assertEquals(20, cached("Long").size());
            assertEquals(20, cached("Long").stream().map(Wallpaper::getImageUrl).distinct().count());
            // 20 wallpapers plus one ad item.
            assertEquals(21, a.wallpapers.size());
            assertNotNull(footer(a).findViewById(R.id.ivThumb));
        } finally {
            server.stop();
        }
    }

    @Test
    public void failedPageLoadToastsAndFooterRetryLoadsAgain() throws Exception {
        WallpaperActivity a = openLoaded();
        rows(a.categoryRecycler).get(1).performClick();
        AppTest.serverDown();
        a.wallpaperRecycler.scrollBy(0, 100000);
        // A failed page load shows this toast and swaps the footer's progress for a retry button;
        // City stays at 6.
        AppTest.pumpUntil(() -> "No Internet Connection!".equals(ShadowToast.getTextOfLatestToast()));
        Button retry = footer(a).findViewById(R.id.btnRetry);
        assertEquals(View.VISIBLE, retry.getVisibility());
        assertEquals(View.GONE, footer(a).findViewById(R.id.progressBar).getVisibility());
        assertEquals(6, cached("City").size());

        AppTest.server();
        // Retry with the server back loads the page, and the grid ends in wallpapers, not a
        // footer.
        retry.performClick();
        AppTest.pumpUntil(() -> cached("City").size() == 10);
        assertEquals(5, rows(a.wallpaperRecycler).size());
        assertNotNull(footer(a).findViewById(R.id.ivThumb));
    }

    @Test
    public void toolbarAndBackOpenSettingsMoreAppsAndExit() throws Exception {
        WallpaperActivity a = openLoaded();
        ViewGroup toolbar = a.findViewById(R.id.toolbar_main);
        // Every ImageButton in the toolbar is clicked; the first screen started must be
        // SettingsActivity.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
        a.findViewById(R.id.ivMoreApps).performClick();
        assertEquals(OnlineAdsActivity.class.getName(), next().getComponent().getClassName());
        // Back opens ExitDialog as a screen of its own instead of finishing home.
        a.onBackPressed();
        assertEquals(ExitDialog.class.getName(), next().getComponent().getClassName());
        assertFalse(a.isFinishing());
    }

    /**
     * Stores a latest version and description, opens a fresh screen, and returns the dialog shown
     * on open, or null when none is.
     */
    private Dialog updateDialog(String latest, String description) {
        ShadowDialog.reset();
        prefs.putString("pref_key_latest_app_version", latest);
        prefs.putString("pref_key_description", description);
        open();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void updateNoticeOptionalOrForcedAndUpdateOpensStore() throws Exception {
        // The leading field 0 marks the notice optional: its button reads "NO,THANKS" and only
        // dismisses. Each later field becomes a "- item" line.
        Dialog d = updateDialog("1.1", "0?Faster?Smaller");
        assertEquals("- Faster\n- Smaller\n", ((TextView) d.findViewById(R.id.tvNew)).getText().toString());
        Button exit = d.findViewById(R.id.btnExit);
        assertEquals("NO,THANKS", exit.getText().toString());
        exit.performClick();
        assertFalse(d.isShowing() || last.isFinishing());

        // Update dismisses the notice and opens a market details link for this package.
        d = updateDialog("2", "0?Faster");
        d.findViewById(R.id.btnUpdate).performClick();
        assertFalse(d.isShowing());
        Intent store = next();
        assertEquals(Intent.ACTION_VIEW + "market://details?id=" + app.getPackageName(), store.getAction() + store.getDataString());

        // A leading 1 forces the update: the button reads "Exit" and finishes the screen.
        d = updateDialog("1.5", "1?Must update");
        exit = d.findViewById(R.id.btnExit);
        assertEquals("Exit", exit.getText().toString());
        exit.performClick();
        assertFalse(d.isShowing());
        assertTrue(last.isFinishing());
    }

    @Test
    public void updateNoticeOnlyForNewerVersionWithDescription() throws Exception {
        // 1.0 and 0.9 are not newer, and an empty description shows nothing even for 1.1. "2"
        // alone gives an empty list with the Exit button, so both 1 and 2 produce the forced form.
        assertNull(updateDialog("1.0", "0?Same"));
        assertNull(updateDialog("0.9", "0?Older"));
        assertNull(updateDialog("1.1", ""));
        Dialog d = updateDialog("1.1", "2");
        assertEquals("", ((TextView) d.findViewById(R.id.tvNew)).getText().toString());
        assertEquals("Exit", ((Button) d.findViewById(R.id.btnExit)).getText().toString());
    }

    @Test
    public void resumeAsksPermissionsAndRefusalOffersSettingsOrExit() throws Exception {
        WallpaperActivity a = openLoaded();
        // On resume the screen asks for four permissions at once with request code 123.
        var req = shadowOf(a).getLastRequestedPermission();
        assertEquals(123, req.requestCode);
        assertEquals(Arrays.asList("android.permission.POST_NOTIFICATIONS", "android.permission.READ_MEDIA_AUDIO",
                "android.permission.READ_MEDIA_VIDEO", "android.permission.READ_MEDIA_IMAGES"),
                Arrays.asList(req.requestedPermissions));
        // -1 is PERMISSION_DENIED for each of the four.
        int[] denied = {-1, -1, -1, -1};
        // Clears queued starts so next() returns only the settings intent.
        shadowOf(app).clearNextStartedActivities();
        a.onRequestPermissionsResult(123, req.requestedPermissions, denied);
        // The positive button opens this app's details page in system settings.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitIdle();
        Intent settings = next();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS + "package:" + app.getPackageName(),
                settings.getAction() + settings.getDataString());

        // A second refusal offers Exit, which finishes the screen.
        a.onRequestPermissionsResult(123, req.requestedPermissions, denied);
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Exit", d.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        d.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitIdle();
        assertTrue(a.isFinishing());

        // all granted: no request and no dialog
        shadowOf(app).grantPermissions(req.requestedPermissions);
        WallpaperActivity b = open();
        assertNull(shadowOf(b).getLastRequestedPermission());
        ShadowDialog.reset();
        b.onRequestPermissionsResult(123, req.requestedPermissions, new int[]{0, 0, 0, 0});
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void adRowLoadsItsNativeAdUnderShimmerUnlessSwitchedOff() throws Exception {
        WallpaperActivity a = openLoaded();
        // Checked as the row is made: under Robolectric the endless shimmer animation ends once the
        // looper runs.
        int adRow = a.wallpaperAdapter.getItemViewType(3);
        ShimmerFrameLayout shimmer = a.wallpaperAdapter.onCreateViewHolder(a.wallpaperRecycler, adRow).itemView
                .findViewById(R.id.shimmer_container_native);
        assertTrue(shimmer.isShimmerStarted());
        // Without fill, the ad card stays hidden.
        assertEquals(View.GONE, card(a).getVisibility());

        AdFill.fill = true;
        WallpaperActivity b = openLoaded();
        // With fill on, the card becomes visible holding exactly one ad view.
        AppTest.pumpUntil(() -> card(b).getVisibility() == View.VISIBLE);
        assertEquals(1, card(b).getChildCount());

        // The "off" switch keeps the card empty and hidden even after a quiet spell.
        prefs.putString("native_home_on_off", "off");
        WallpaperActivity c = openLoaded();
        waitIdle();
        assertEquals(0, card(c).getChildCount());
        assertEquals(View.GONE, card(c).getVisibility());
    }

    @Test
    public void eachAdRowBoundBeforeTheAdsLoadShowsItsOwnAd() throws Exception {
        WallpaperActivity a = openLoaded();
        AdFill.fill = true;
        // Binding twice before any ad loads gives two holders; the card from the first bind must
        // still receive its own ad.
        a.wallpaperAdapter.notifyDataSetChanged();
        ViewGroup first = card(a);
        a.wallpaperAdapter.notifyDataSetChanged();
        AppTest.pumpUntil(() -> card(a).getChildCount() == 1);
        assertEquals(1, first.getChildCount());
    }

    private static ViewGroup card(WallpaperActivity a) {
        // Grid row 1 is the ad row, and clickable is its ad card.
        return rows(a.wallpaperRecycler).get(1).findViewById(R.id.clickable);
    }
}
