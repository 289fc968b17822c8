/*
 * Calls the messaging service's onMessageReceived and onNewToken directly and checks what each
 * message produces. Depending on whether the app is in front, the result is a notification (id 100
 * for content, 1003 for an update offer), a local broadcast, a played notification tone, or values
 * saved in AppPrefs. setUp collects every local broadcast of three actions and every created media
 * player, so a test can assert both that something happened and that nothing did. appShown sets
 * the process list Android reports. push wraps a JSON body into a "data" entry and drains the main
 * looper so posted work finishes before the assertions.
 */
package com.example.mbitwallpaper.fcm;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.example.mbitwallpaper.MyApplication;
import com.example.mbitwallpaper.activity.SplashActivity;
import com.example.mbitwallpaper.activity.WallpaperActivity;
import com.example.mbitwallpaper.fcm.notification.service.MyFirebaseMessagingService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import testsupport.AppTest;
import utils.AppPrefs;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
import static android.app.ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    Application app;
    NotificationManager nm;
    AppPrefs prefs;
    MyFirebaseMessagingService service;
    /**
     * Every intent delivered to the receiver registered in setUp, in arrival order, so an index
     * tells which broadcast came first.
     */
    final List<Intent> broadcasts = new ArrayList<>();
    /**
     * Shadows of each MediaPlayer created during a test, added by the create listener; one player
     * in STARTED state means the tone was played.
     */
    final List<ShadowMediaPlayer> players = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        nm = app.getSystemService(NotificationManager.class);
        prefs = AppPrefs.getInstance(app);
        // Built through Robolectric so the service's onCreate has run before any message is
        // delivered.
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // Only these three actions reach the list: content messages, update messages and token
        // registration.
        IntentFilter filter = new IntentFilter("pushNotification");
        filter.addAction(MyApplication.appUpdateAction);
        filter.addAction("registrationComplete");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent);
            }
        }, filter);
        // The device's notification tone exists and its ringer volume is up.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_NOTIFICATION_URI),
                new ShadowMediaPlayer.MediaInfo());
        // The create listener is static on ShadowMediaPlayer, so tearDown must remove it or later
        // tests would keep adding to a stale list.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        app.getSystemService(AudioManager.class).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        // topics is a static set on FirebaseMessaging; clearing it makes the "global" check in
        // newTokenIsStoredThenSplashSubscribesToGlobal depend on this test alone.
        FirebaseMessaging.topics.clear();
    }

    @After
    public void tearDown() {
        ShadowMediaPlayer.setCreateListener(null);
    }

    // The processes as Android reports them: the app's own is foreground only while its screen shows.
    void appShown(boolean shown) {
        // A shown app also has a live, resumed screen, which the foreground tests need for dialogs
        // and broadcasts to land on.
        if (shown) {
            Robolectric.buildActivity(SplashActivity.class).setup();
        }
        ActivityManager.RunningAppProcessInfo launcher = new ActivityManager.RunningAppProcessInfo(
                "com.android.launcher", 2, new String[]{"com.android.launcher"});
        // The launcher's importance mirrors the app's, so exactly one of the two reported
        // processes is foreground in either case.
        launcher.importance = shown ? IMPORTANCE_CACHED : IMPORTANCE_FOREGROUND;
        ActivityManager.RunningAppProcessInfo own = new ActivityManager.RunningAppProcessInfo(
                app.getPackageName(), 1, new String[]{app.getPackageName()});
        own.importance = shown ? IMPORTANCE_FOREGROUND : IMPORTANCE_CACHED;
        shadowOf(app.getSystemService(ActivityManager.class)).setProcesses(Arrays.asList(launcher, own));
    }

    void push(String data) {
        // The whole JSON object goes under the single key "data", with the braces added here. The
        // second argument, null here, is the notification text that
        // notificationPayloadIsBroadcastOnlyInForeground passes as "Hello".
        service.onMessageReceived(new RemoteMessage(Collections.singletonMap("data", "{" + data + "}"), null));
        // Local broadcasts and other work the service posts to the main thread run only when the
        // looper idles, so assertions come after this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives a full message with all four fields. For an "Update Msg" name, the tests put a version
     * such as "2.5" in ImgUrl instead of a picture URL. A body without TimeStamp is rejected, as
     * backgroundPushRules shows.
     */
    static String payload(String name, String img) {
        return "\"AppName\":\"" + name + "\",\"AppDes\":\"Fresh walls\",\"ImgUrl\":\"" + img + "\",\"TimeStamp\":\"12:00\"";
    }

    // The picture from the server is 16 px wide; the app icon is larger.
    int iconWidth(Notification n) {
        return n.getLargeIcon().getBitmap().getWidth();
    }

    Intent opens(Notification n) {
        // The shadow keeps the intent the PendingIntent was made from, so its target and extras
        // can be read without sending it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void backgroundPushShowsNotificationThatOpensSplash() throws Exception {
        appShown(false);
        // Details and ApiCall are optional extra fields: Details reaches the opened intent as
        // "details", and ApiCall is saved under pref_key_fource_call_api.
        push(payload("New", AppTest.server().baseUrl() + "images/nature_1.png") + ",\"Details\":\"101\",\"ApiCall\":\"1\"");
        // In the background a content message is posted with id 100, so a second message replaces
        // the first unless cancelAll clears it.
        Notification n = shadowOf(nm).getNotification(100);
        assertEquals("New", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Fresh walls", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(16, iconWidth(n));
        // Sound and importance come from the notification's channel, not from a MediaPlayer, which
        // is why players stays empty below.
        assertEquals(Settings.System.DEFAULT_NOTIFICATION_URI, nm.getNotificationChannel(n.getChannelId()).getSound());
        assertEquals(NotificationManager.IMPORTANCE_HIGH, nm.getNotificationChannel(n.getChannelId()).getImportance());
        Intent open = opens(n);
        assertEquals(SplashActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Fresh walls", open.getStringExtra("message"));
        assertEquals("101", open.getStringExtra("details"));
        assertTrue(n.contentIntent.isImmutable());
        assertEquals("1", prefs.getString("pref_key_fource_call_api", ""));
        // In the background nothing is broadcast and no tone is played by the service itself.
        assertTrue(broadcasts.isEmpty());
        assertTrue(players.isEmpty());

        nm.cancelAll();
        // An empty ImgUrl means no picture is fetched, so the large icon is the larger app icon,
        // not the 16 px picture.
        push(payload("Plain", ""));
        n = shadowOf(nm).getNotification(100);
        assertEquals("Plain", n.extras.getString(Notification.EXTRA_TITLE));
        assertNotEquals(16, iconWidth(n));
    }

    @Test
    public void backgroundPushRules() {
        appShown(false);
        // "0" in pref_is_notification_active suppresses background content notifications entirely.
        prefs.putString("pref_is_notification_active", "0");
        push(payload("Muted", ""));
        assertEquals(0, shadowOf(nm).size());

        prefs.putString("pref_is_notification_active", "1");
        // Without TimeStamp, parsing fails and is logged under the service's TAG as "Json
        // Exception…" naming the missing field; nothing is posted.
        push("\"AppName\":\"New\",\"AppDes\":\"Fresh walls\",\"ImgUrl\":\"\"");
        assertEquals(0, shadowOf(nm).size());
        assertTrue(ShadowLog.getLogsForTag(MyFirebaseMessagingService.TAG).stream()
                .anyMatch(l -> l.msg.startsWith("Json Exception") && l.msg.contains("TimeStamp")));

        // A picture that cannot be fetched still gives the notification; no Details, no "details".
        push(payload("No picture", "http://127.0.0.1:9/images/nature_1.png"));
        Notification n = shadowOf(nm).getNotification(100);
        assertEquals("No picture", n.extras.getString(Notification.EXTRA_TITLE));
        assertNotEquals(16, iconWidth(n));
        // A payload without Details leaves no "details" extra at all, not an empty one.
        assertFalse(opens(n).hasExtra("details"));
    }

    @Test
    public void foregroundPushIsBroadcastWithSound() {
        appShown(true);
        // In front, a content message becomes a "pushNotification" broadcast carrying AppDes as
        // "message", plays the tone once, and posts no notification.
        push(payload("New", ""));
        assertEquals(1, broadcasts.size());
        assertEquals("pushNotification", broadcasts.get(0).getAction());
        assertEquals("Fresh walls", broadcasts.get(0).getStringExtra("message"));
        assertEquals(1, players.size());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
        assertEquals(0, shadowOf(nm).size());

        // After the clear, index 1 is read: the update message yields another broadcast first and
        // the appUpdateAction one second.
        broadcasts.clear();
        push(payload("Update Msg", "2.5"));
        // For "Update Msg", ImgUrl is saved as the latest version and AppDes as the feature text.
        assertEquals("2.5", prefs.getString("pref_key_latest_app_version", ""));
        assertEquals("Fresh walls", prefs.getString("pref_key_latest_app_feature", ""));
        assertEquals(MyApplication.appUpdateAction, broadcasts.get(1).getAction());
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void foregroundUpdatePushShowsTheUpdateDialogOnTheOpenHomeScreenWhenNewer() throws Exception {
        // Called for its effect: the home screen built below needs the server to load from.
        AppTest.server();
        appShown(true);
        Robolectric.buildActivity(WallpaperActivity.class).setup();
        // Cleared so getLatestDialog can only return a dialog raised by the push.
        ShadowDialog.reset();
        // AppDes "0?Faster" lists each field after the first as "- item\n". Version 2.5 is newer
        // than installed, while HomeScreenTest shows 1.0 gets no dialog.
        push("\"AppName\":\"Update Msg\",\"AppDes\":\"0?Faster\",\"ImgUrl\":\"2.5\",\"TimeStamp\":\"12:00\"");
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("- Faster\n", ((TextView) d.findViewById(R.id.tvNew)).getText().toString());

        ShadowDialog.reset();
        // 0.5 is older than installed, so the same message shows no dialog.
        push("\"AppName\":\"Update Msg\",\"AppDes\":\"0?Older\",\"ImgUrl\":\"0.5\",\"TimeStamp\":\"12:00\"");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void backgroundUpdateMessageOffersTheStoreWhenNewer() {
        appShown(false);
        // The notification switch is off, yet the update offer below is still posted: the switch
        // governs content messages only.
        prefs.putString("pref_is_notification_active", "0");
        // The device has a store app that takes market links.
        ResolveInfo storeApp = new ResolveInfo();
        storeApp.activityInfo = new ActivityInfo();
        storeApp.activityInfo.packageName = "store.app";
        storeApp.activityInfo.name = "store.app.Details";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())), storeApp);
        push(payload("Update Msg", "2.5"));
        assertEquals("2.5", prefs.getString("pref_key_latest_app_version", ""));
        assertEquals("Fresh walls", prefs.getString("pref_key_latest_app_feature", ""));
        // Update offers use id 1003, separate from content notification id 100.
        PendingIntent store = shadowOf(nm).getNotification(1003).contentIntent;
        assertEquals(Intent.ACTION_VIEW, shadowOf(store).getSavedIntent().getAction());
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(store).getSavedIntent().getDataString());
        assertTrue(store.isImmutable());
        assertTrue(broadcasts.isEmpty());

        nm.cancelAll();
        // "1.0" is not newer and "soon" is not a version, so neither posts anything.
        push(payload("Update Msg", "1.0"));
        push(payload("Update Msg", "soon"));
        assertEquals(0, shadowOf(nm).size());
    }

    @Test
    public void notificationPayloadIsBroadcastOnlyInForeground() {
        appShown(false);
        // An empty data map with notification text "Hello": in the background this is neither
        // broadcast nor posted here.
        service.onMessageReceived(new RemoteMessage(Collections.emptyMap(), "Hello"));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(broadcasts.isEmpty());

        appShown(true);
        service.onMessageReceived(new RemoteMessage(Collections.emptyMap(), "Hello"));
        shadowOf(Looper.getMainLooper()).idle();
        // In front, the notification text goes out as "message" and the tone plays, as with a data
        // message.
        assertEquals("Hello", broadcasts.get(0).getStringExtra("message"));
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void newTokenIsStoredThenSplashSubscribesToGlobal() {
        // A live splash screen is needed for the "global" subscription checked at the end.
        Robolectric.buildActivity(SplashActivity.class).setup();
        service.onNewToken("token-1");
        // The token is written to the "ah_firebase" preferences as soon as onNewToken returns; its
        // broadcast arrives only after the looper idles.
        assertEquals("token-1", app.getSharedPreferences("ah_firebase", 0).getString("regId", null));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-1", broadcasts.get(0).getStringExtra("token"));
        assertTrue(FirebaseMessaging.topics.contains("global"));
    }
}
