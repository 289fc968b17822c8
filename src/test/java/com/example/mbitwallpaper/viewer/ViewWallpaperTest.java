/*
 * Robolectric tests for the wallpaper viewer, reached by tapping a home grid cell or through a
 * notification "details" extra. They cover downloads into Downloads/folderName, set-as and share
 * choosers, ad pages placed among wallpapers, the rating prompt and the feedback sheet. openHome
 * waits until grid cells exist and records them in cells; tap and fromNotification then capture
 * the started viewer in v, and later helpers read from v. The Scanner shadow replaces the media
 * scanner so a test can make scans fail. Static flags are reset in tearDown.
 */
package com.example.mbitwallpaper.viewer;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;

import com.example.mbitwallpaper.MyApplication;
import com.example.mbitwallpaper.activity.ViewWallpaperActivity;
import com.example.mbitwallpaper.activity.WallpaperActivity;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import rate.FeedbackDialog;
import testsupport.AppTest;
import utils.AppPrefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ViewWallpaperTest.Scanner.class)
public class ViewWallpaperTest {
    WallpaperActivity home;
    /**
     * Parents of every ivThumb view in depth-first order, so index n is the n-th grid cell.
     */
    List<View> cells = new ArrayList<>();
    ViewWallpaperActivity v;

    @Before
    public void setUp() throws Exception {
        AppTest.server();
        // On a device the public folders lie in external storage, where the file provider's
        // external-path looks; Robolectric keeps the two apart.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Granting these up front keeps the activities from stopping at runtime permission
        // requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS,
                Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
    }

    @After
    public void tearDown() {
        adsstub.AdFill.fill = false;
        // Static flags would otherwise carry into the next test.
        Scanner.fail = false;
    }

    // The system's media scanner: hands back a URI for the scanned file, or none when it fails.
    @Implements(MediaScannerConnection.class)
    public static class Scanner {
        /**
         * When set, the scan callback receives a null URI.
         */
        static boolean fail;

        @Implementation
        protected static void scanFile(Context c, String[] paths, String[] types, MediaScannerConnection.OnScanCompletedListener l) {
            // Posting to the main looper delivers the result later, as the real scanner does.
            // Tests must therefore pump before they look for the outcome.
            new Handler(Looper.getMainLooper()).post(() -> l.onScanCompleted(paths[0], fail ? null : Uri.fromFile(new File(paths[0]))));
        }
    }

    void openHome(Intent intent) throws Exception {
        home = Robolectric.buildActivity(WallpaperActivity.class, intent).setup().get();
        // Re-collects on every check because the grid may fill after setup; clearing first avoids
        // counting cells twice.
        AppTest.pumpUntil(() -> {
            cells.clear();
            collect(home.findViewById(R.id.rvWallpaper));
            return !cells.isEmpty();
        });
    }

    void collect(View view) {
        // Walks the whole tree depth-first and keeps the parent of each thumbnail as the clickable
        // cell.
        if (view.getId() == R.id.ivThumb) cells.add((View) view.getParent());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) collect(((ViewGroup) view).getChildAt(i));
    }

    void tap(int cell) throws Exception {
        cells.get(cell).performClick();
        v = AppTest.startNext(ViewWallpaperActivity.class).get();
    }

    void fromNotification(String... images) throws Exception {
        StringBuilder json = new StringBuilder("[");
        // Builds a JSON array of wallpaper entries, adding a comma only once something beyond "["
        // is present. For example, two URLs give two objects separated by one comma.
        for (String url : images) json.append(json.length() > 1 ? "," : "").append("{\"big_thumb\":\"").append(url).append("\",\"small_thumb\":\"x\"}");
        openHome(new Intent(RuntimeEnvironment.getApplication(), WallpaperActivity.class).putExtra("details", json + "]"));
        // The "details" extra makes home open the viewer by itself, so no tap is needed.
        v = AppTest.startNext(ViewWallpaperActivity.class).get();
    }

    View page() {
        // Each pager page is tagged "View" plus its position, which finds the page now shown.
        return v.viewPager.findViewWithTag("View" + v.viewPager.getCurrentItem());
    }

    void loaded() throws Exception {
        ImageView image = page().findViewById(R.id.imageView);
        AppTest.pumpUntil(() -> image.getDrawable() != null);
        // A drawn image must come with the progress indicator hidden.
        assertEquals(View.GONE, page().findViewById(R.id.progress).getVisibility());
    }

    static File saved(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), MyApplication.folderName + "/" + name);
    }

    int icon() {
        // The resource the button's drawable was created from tells ic_download from ic_done.
        return shadowOf(v.downloadButton.getDrawable()).getCreatedFromResId();
    }

    Intent setAs() throws Exception {
        v.setAsWallpaperButton.performClick();
        // Pumping with a condition that already holds gives queued work, such as the Scanner
        // callback, a chance to run before the chooser is read.
        AppTest.pumpUntil(() -> true);
        ShadowActivity.IntentForResult chooser = shadowOf(v).getNextStartedActivityForResult();
        // Feeding RESULT_OK back runs the activity's result handling, as after a real choice.
        shadowOf(v).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        return chooser.intent;
    }

    static Dialog shown() throws Exception {
        AppTest.pumpUntil(() -> true);
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        int content = d.findViewById(R.id.root_layout).getMeasuredHeight();
        assertTrue(content > 0);
        // The sheet's height must equal the measured height of its content, which must be
        // non-zero.
        assertEquals(content, d.findViewById(R.id.design_bottom_sheet).getLayoutParams().height);
        return d;
    }

    static Dialog rate(Dialog sheet, int stars) {
        ((RatingBar) sheet.findViewById(R.id.rateBar)).setRating(stars);
        sheet.findViewById(R.id.tvRateUs).performClick();
        return sheet;
    }

    // Pages in order, "W" where the controls show, "A" where they hide and the ad is shown.
    String pages() {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < v.adapter.getCount(); i++) {
            v.viewPager.setCurrentItem(i);
            out.append(kind());
        }
        return out.toString();
    }

    String kind() {
        boolean ad = page().findViewById(R.id.rlNativeAdsContainer).getVisibility() == View.VISIBLE;
        // A visible ad container holds exactly one child, and a hidden one holds none.
        assertEquals(ad, ((ViewGroup) page().findViewById(R.id.rlNativeAdsContainer)).getChildCount() == 1);
        for (View c : new View[]{v.backButton, v.downloadButton, v.setAsWallpaperButton, v.shareButton})
            assertEquals(ad ? View.GONE : View.VISIBLE, c.getVisibility());
        return ad ? "A" : "W";
    }

    @Test
    public void tappedWallpaperOpensAndDownloadsAsJpegOnce() throws Exception {
        openHome(null);
        // The fifth cell is nature_5.png; with no ads it sits at pager position 4.
        tap(4);
        loaded();
        assertEquals(R.drawable.ic_download, icon());
        v.downloadButton.performClick();
        assertEquals("Download Complete!", ShadowToast.getTextOfLatestToast());
        byte[] jpeg = Files.readAllBytes(saved("nature_5.png").toPath());
        // A JPEG starts with FF D8, so the file holds JPEG data despite its .png name.
        assertTrue(jpeg[0] == (byte) 0xFF && jpeg[1] == (byte) 0xD8);
        assertEquals(R.drawable.ic_done, icon());
        v.downloadButton.performClick();
        // A second download of the same file is refused.
        assertEquals("Already Downloaded!", ShadowToast.getTextOfLatestToast());
        v.viewPager.setCurrentItem(5);
        // The icon follows the current page: page 5 is not yet saved, but page 4 is.
        assertEquals(R.drawable.ic_download, icon());
        v.viewPager.setCurrentItem(4);
        assertEquals(R.drawable.ic_done, icon());
        v.backButton.performClick();
        assertTrue(v.isFinishing());
        tap(4);
        // Reopening the same wallpaper shows done because the file already exists.
        assertEquals(R.drawable.ic_done, icon());
    }

    @Test
    public void adPagesFollowTheTappedWallpaperAndEverySecondOne() throws Exception {
        adsstub.AdFill.fill = true;
        openHome(null);
        tap(1);
        assertEquals(1, v.viewPager.getCurrentItem());
        // Tapping position 1 puts an ad right after it (position 2), then one after every second
        // wallpaper: 6 wallpapers and 3 ads at positions 2, 5 and 8.
        assertEquals("WWAWWAWWA", pages());
    }

    @Test
    public void anAdArrivingLaterTakesThePageAfterTheShownWallpaper() throws Exception {
        openHome(null);
        tap(4);
        adsstub.AdFill.fill = true;
        MyApplication.getInstance().loadWallpaperNativeAd();
        // The ad arrives after the viewer opened, so the page count grows past the six wallpapers.
        AppTest.pumpUntil(() -> v.adapter.getCount() > 6);
        assertEquals(4, v.viewPager.getCurrentItem());
        assertEquals("nature_5.png", MyApplication.lastPathSegment(v.wallpapers.get(4).getImageUrl()));
        v.viewPager.setCurrentItem(5);
        assertEquals("A", kind());
        // The late ad is inserted at position 5, straight after the shown page, while the current
        // page stays on nature_5.png.
        assertEquals("WWWWWAW", pages());
    }

    @Test
    public void aFileThatCannotBeWrittenIsNeitherReportedSavedNorUsed() throws Exception {
        openHome(null);
        tap(4);
        loaded();
        File folder = saved("nature_5.png").getParentFile();
        // Replacing the save folder with a plain file of the same name makes every write into it
        // fail.
        assertTrue(folder.delete() && folder.createNewFile());
        for (View button : new View[]{v.downloadButton, v.setAsWallpaperButton, v.shareButton}) {
            button.performClick();
            assertEquals("Download Failed!", ShadowToast.getTextOfLatestToast());
        }
        AppTest.pumpUntil(() -> true);
        assertEquals(R.drawable.ic_download, icon());
        // After failures, the icon stays on download and no chooser is started.
        assertNull(shadowOf(v).getNextStartedActivity());
    }

    @Test
    public void aFailedScanOffersNothingToSetAs() throws Exception {
        openHome(null);
        tap(1);
        loaded();
        // A failed scan yields no URI, so set-as reports an error and starts nothing.
        Scanner.fail = true;
        v.setAsWallpaperButton.performClick();
        AppTest.pumpUntil(() -> true);
        assertEquals("Something Is Wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(v).getNextStartedActivity());
    }

    @Test
    public void notificationDetailsListGivesThePages() throws Exception {
        String base = AppTest.server().baseUrl() + "images/";
        fromNotification(base + "city_2.png", base + "city_7.png");
        // Two notification entries give two wallpaper pages and no ad. The pager is left on page
        // 1, so city_7 is saved first, then city_2 from page 0.
        assertEquals("WW", pages());
        loaded();
        v.downloadButton.performClick();
        v.viewPager.setCurrentItem(0);
        loaded();
        v.downloadButton.performClick();
        assertTrue(saved("city_2.png").exists() && saved("city_7.png").exists());
    }

    @Test
    public void anImageNotLoadedYetCannotBeSavedSetOrShared() throws Exception {
        // The image at this URL does not load, so the page never gets a drawable.
        fromNotification("http://127.0.0.1:9/images/nature_1.png");
        for (View button : new View[]{v.downloadButton, v.setAsWallpaperButton, v.shareButton}) {
            button.performClick();
            assertEquals(v.getString(R.string.please_wait), ShadowToast.getTextOfLatestToast());
        }
        // Offline, the same buttons report the missing connection instead of asking to wait.
        shadowOf((ConnectivityManager) v.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        for (View button : new View[]{v.downloadButton, v.setAsWallpaperButton, v.shareButton}) {
            button.performClick();
            assertEquals(v.getString(R.string.please_check_your_internet_connection), ShadowToast.getTextOfLatestToast());
        }
        assertFalse(saved("nature_1.png").exists());
        assertNull(shadowOf(v).getNextStartedActivity());
    }

    @Test
    public void everyThirdSetAsWallpaperAsksForARatingUntilRated() throws Exception {
        openHome(null);
        tap(2);
        loaded();
        for (int set = 1; set <= 6; set++) {
            Intent chooser = setAs();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals("Set as:", chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals("image/*", attach.getType());
            // Set-as first saves the file, then wraps an ATTACH_DATA intent for that saved path in
            // a chooser.
            assertEquals(saved("nature_3.png").getPath(), attach.getData().getPath());
            assertTrue(saved("nature_3.png").exists());
            assertEquals(R.drawable.ic_done, icon());
            // The rating sheet appears on the third set-as. Once 5 stars are given there, sets 4
            // to 6 add no further dialog.
            assertEquals(set < 3 ? 0 : 1, ShadowDialog.getShownDialogs().size());
            if (set == 3) {
                assertFalse(rate(shown(), 5).isShowing());
                Intent store = shadowOf(v).getNextStartedActivity();
                assertEquals(Intent.ACTION_VIEW, store.getAction());
                assertEquals("market://details?id=" + v.getPackageName(), store.getDataString());
                // Five stars open the store page and record the rating as done.
                assertEquals("1", AppPrefs.getInstance(v).getString("tag_is_rate_done", "0"));
            }
        }
    }

    @Test
    public void shareSendsTheSavedFileThroughTheFileProvider() throws Exception {
        openHome(null);
        tap(1);
        loaded();
        v.shareButton.performClick();
        assertEquals(R.drawable.ic_done, icon());
        Intent chooser = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        assertEquals("HD Wallpaper", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(v.getString(R.string.share_text) + " https://play.google.com/store/apps/details?id=" + v.getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
        // The receiving app needs read permission on the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        File file = saved("nature_2.png");
        try (Cursor c = v.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // The provider answers the query with the file's name in column 0 and its size in
            // column 1.
            assertEquals("nature_2.png", c.getString(0));
            assertEquals(file.length(), c.getLong(1));
        }
        // Read through the descriptor's JDK stream: closing the ParcelFileDescriptor needs java.io opened to Robolectric.
        ParcelFileDescriptor pfd = v.getContentResolver().openFileDescriptor(uri, "r");
        try (FileInputStream in = new FileInputStream(pfd.getFileDescriptor())) {
            // Bytes read through the provider must match the saved file exactly.
            assertArrayEquals(Files.readAllBytes(file.toPath()), in.readAllBytes());
        }
    }

    @Test
    public void starsDecideBetweenFeedbackAndTheStore() throws Exception {
        openHome(null);
        tap(0);
        loaded();
        // Three set-as calls bring up the rating sheet.
        for (int i = 0; i < 3; i++) setAs();
        Dialog none = rate(shown(), 0);
        assertEquals(v.getString(R.string.blanck_rate_msg), ShadowToast.getTextOfLatestToast());
        // Zero stars only shows a toast and leaves the sheet open; the heading then closes it.
        assertTrue(none.isShowing());
        none.findViewById(R.id.tvHeading).performClick();
        assertFalse(none.isShowing());
        for (int stars : new int[]{1, 4}) {
            for (int i = 0; i < 3; i++) setAs();
            // One and four stars each close the rating sheet and open the feedback sheet, where
            // one checked reason is enough to submit.
            assertFalse(rate(shown(), stars).isShowing());
            Dialog feedback = shown();
            ((CheckBox) feedback.findViewById(R.id.tvChkboxOne)).setChecked(true);
            feedback.findViewById(R.id.tvSubmit).performClick();
            assertFalse(feedback.isShowing());
        }
        // The second RateBody log comes from the 4-star round and lists the single checked reason.
        assertEquals("Bad Review \n" + v.getString(R.string.lbl_feedback_one) + "\n", ShadowLog.getLogsForTag("RateBody").get(1).msg);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(v).getNextStartedActivity().getAction());
        for (int i = 0; i < 3; i++) setAs();
        Dialog noStore = shown();
        // With unresolvable intents rejected, five stars cannot reach the store and show the Play
        // message, yet the rating is still recorded as done.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertFalse(rate(noStore, 5).isShowing());
        assertEquals(v.getString(R.string.google_play_msg), ShadowToast.getTextOfLatestToast());
        assertEquals("1", AppPrefs.getInstance(v).getString("tag_is_rate_done", "0"));
    }

    @Test
    public void feedbackNeedsAReasonOrTextAndReportsThem() throws Exception {
        openHome(null);
        tap(0);
        FeedbackDialog feedback = new FeedbackDialog(v, 0);
        feedback.show(v.getSupportFragmentManager(), "RateUsFeed");
        Dialog d = shown();
        d.findViewById(R.id.tvSubmit).performClick();
        // A submission with no reason and no text is refused, and the sheet stays open.
        assertEquals("Empty Feedback Not Allowed!", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        ((CheckBox) d.findViewById(R.id.tvChkboxTwo)).setChecked(true);
        ((CheckBox) d.findViewById(R.id.tvChkboxFour)).setChecked(true);
        ((EditText) d.findViewById(R.id.edtText)).setText("slow");
        d.findViewById(R.id.tvSubmit).performClick();
        assertFalse(d.isShowing());
        String two = v.getString(R.string.lbl_feedback_two), four = v.getString(R.string.lbl_feedback_four);
        assertNull(feedback.report.reasonOne);
        assertEquals(two, feedback.report.reasonTwo);
        assertNull(feedback.report.reasonThree);
        assertEquals(four, feedback.report.reasonFour);
        assertEquals("slow", feedback.report.otherText);
        // The report body is "Bad Review " followed by each checked reason on its own line, then
        // an "Other" section with the typed text.
        assertEquals("Bad Review \n" + two + "\n" + four + "\n4)   Other :\n     slow", ShadowLog.getLogsForTag("RateBody").get(0).msg);
        // Both cancel and heading close the sheet without submitting.
        for (int close : new int[]{R.id.tvCancel, R.id.tvHeading}) {
            new FeedbackDialog(v, 0).show(v.getSupportFragmentManager(), "RateUsFeed");
            Dialog sheet = shown();
            sheet.findViewById(close).performClick();
            assertFalse(sheet.isShowing());
        }
    }
}
