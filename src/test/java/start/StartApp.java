/*
 * Starts the app under Robolectric and follows it screen by screen. restore copies saved entries
 * into the two preference files. Each pass of the loop stops the earlier screens that are still
 * open, sets up the activity the last intent named and advances the main looper. It then either
 * prints the home screen through showHome and stops, or, when asked, taps through the screen with
 * drive and takes the next started intent. At the end, save writes the preference files back in
 * the form that restore reads.
 */
package start;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.ViewGroup;

import com.example.mbitwallpaper.activity.LangugeActivity;
import com.example.mbitwallpaper.activity.SplashActivity;
import com.example.mbitwallpaper.activity.WallpaperActivity;
import com.example.mbitwallpaper.onBordingScreen.OnBoardingDesignOne;
import com.example.mbitwallpaper.onBordingScreen.OnBoardingDesignOneNew;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import model.Category;
import server.ApiServer;
import testsupport.AppTest;
import utils.AppPrefs;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README), not a test: surefire runs it only when named with
 * -Dtest=StartApp. It starts the app as Android would, under Robolectric, against the stand-in API
 * server: the manifest's application, then the launcher activity SplashActivity, its main looper
 * run past the splash wait, then each screen the app starts, started in turn, printing each screen
 * it reaches. Saved settings are kept in target/start-state.properties between runs, as an
 * installed app keeps them; -Dstart.fresh=true starts as a fresh install. -Dstart.drive=true taps
 * through the language and onboarding screens as a user would. The server listens on
 * 127.0.0.1:8089 (-Dstart.port), so cached image addresses stay valid from one run to the next.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    /**
     * Each line is a file name, a slash and a key, for example ah_firebase/k=3. The path is
     * relative to the working directory.
     */
    private static final File STATE = new File("target/start-state.properties");
    private static final String[] PREFS = {AppPrefs.PREFS_NAME, "ah_firebase"};

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(Integer.getInteger("start.port", 8089), new File("stubs/data"));
        // Set before any screen is built, so that the app's network calls reach this server.
        System.setProperty("mbitwallpaper.api.url", server.baseUrl());
        Context app = RuntimeEnvironment.getApplication();
        restore(app);
        Intent next = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        // An implicit intent (null component) or an intent for another package ends the run
        // instead of being started.
        while (next != null && next.getComponent() != null
                && next.getComponent().getPackageName().equals(app.getPackageName())) {
            // Still-open screens are paused and stopped, as Android does when a new activity
            // covers them; screens that are finishing are left alone.
            for (ActivityController<? extends Activity> open : screens) {
                if (!open.get().isFinishing()) {
                    open.pause().stop();
                }
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // setup takes the activity through create, start, post-create, resume and visible.
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type, next).setup();
            screens.add(screen);
            System.out.println("screen: " + type.getSimpleName());
            // Moves the paused main looper's clock 31 seconds on, running every task posted for
            // that span, delayed ones included.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            // The home screen ends the loop before any intent it starts is read.
            if (screen.get() instanceof WallpaperActivity) {
                showHome((WallpaperActivity) screen.get());
                break;
            }
            if (Boolean.getBoolean("start.drive")) {
                drive(screen.get());
            }
            // Takes the oldest started intent off the queue, or null when there is none, which
            // ends the loop.
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        save(app);
    }

    private static void showHome(WallpaperActivity home) throws InterruptedException {
        // Waits at most ten seconds for the wallpapers to load or the retry row to become visible.
        AppTest.pumpUntil(() -> home.wallpapers != null || home.llRetry.getVisibility() == android.view.View.VISIBLE);
        if (home.wallpapers == null) {
            System.out.println("home: no categories, retry shown");
            return;
        }
        StringBuilder names = new StringBuilder();
        for (Category category : home.categories) {
            // Prints, for example, 'A (12), B (3)'; the separator is added only once names already
            // holds text.
            names.append(names.length() == 0 ? "" : ", ").append(category.getName())
                    .append(" (").append(category.getWallpaperCount()).append(")");
        }
        System.out.println("home: categories " + names);
        // Reads wallpapers.get(0), so it expects at least one wallpaper once the list is set.
        System.out.println("home: " + home.categories.get(home.currentCategoryPosition).getName() + " grid shows "
                + home.wallpaperAdapter.getItemCount() + " cells, first image " + home.wallpapers.get(0).getImageUrl());
    }

    /**
     * Only the three known screens are tapped; on any other screen the loop just reads whatever
     * that screen started by itself.
     */
    private static void drive(Activity screen) {
        if (screen instanceof LangugeActivity) {
            ViewGroup rows = ((LangugeActivity) screen).languageList;
            // findViewById returns the first matching view in the list, so this taps the first
            // language row.
            rows.findViewById(R.id.lltLiner).performClick();
            screen.findViewById(R.id.imgDone).performClick();
            System.out.println("tapped: the first language, Done");
        } else if (screen instanceof OnBoardingDesignOne) {
            for (int page = 0; page < 3; page++) {
                screen.findViewById(R.id.buttonOnBoardingAction).performClick();
            }
            System.out.println("tapped: Next, Next, Start");
        } else if (screen instanceof OnBoardingDesignOneNew) {
            screen.findViewById(R.id.btnLetsStart).performClick();
            // Runs two seconds of posted tasks, so that whatever the tap schedules happens before
            // the next intent is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("tapped: Let's start");
        }
    }

    private static void restore(Context app) throws Exception {
        if (Boolean.getBoolean("start.fresh") || !STATE.exists()) {
            return;
        }
        Properties state = new Properties();
        try (FileInputStream in = new FileInputStream(STATE)) {
            state.load(in);
        }
        for (String name : PREFS) {
            SharedPreferences.Editor editor = app.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            for (String key : state.stringPropertyNames()) {
                if (key.startsWith(name + "/")) {
                    // Every value is put back as a string, because save flattened each one with
                    // String.valueOf.
                    editor.putString(key.substring(name.length() + 1), state.getProperty(key));
                }
            }
            // commit writes synchronously, so the values are in place before SplashActivity is
            // built.
            editor.commit();
        }
    }

    private static void save(Context app) throws Exception {
        Properties state = new Properties();
        // The file is rebuilt from the current preferences, so entries removed during the run
        // vanish from it too.
        for (String name : PREFS) {
            for (Map.Entry<String, ?> entry : app.getSharedPreferences(name, Context.MODE_PRIVATE).getAll().entrySet()) {
                state.setProperty(name + "/" + entry.getKey(), String.valueOf(entry.getValue()));
            }
        }
        try (FileOutputStream out = new FileOutputStream(STATE)) {
            state.store(out, "saved settings of the started app");
        }
    }
}
