/*
 * Posts the app's notifications on one high-importance channel, which is created when first
 * needed, and plays the default notification sound on request. Both message methods end in show.
 * show builds the notification around a PendingIntent for the given intent and posts it under a
 * fixed id. isAppInBackground reports whether any process of the app's package runs in the
 * foreground.
 */
package notification;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import java.io.InputStream;
import java.net.URL;
import java.util.Arrays;

import utils.Logger;

/**
 * The push notifications: the app's channel, the foreground sound, and the text or picture
 * notification that opens the given intent.
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "wallpaper_notifications";
    /**
     * Every notification uses this id, so a new one replaces the one shown before instead of
     * adding another.
     */
    public static final int NOTIFICATION_ID = 100;
    public Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    public static void init(Context context) {
        // Channels exist only from Android O. Older versions post without one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // An existing channel is left as it is, so init can run before every notification
            // without recreating it.
            if (manager.getNotificationChannel(CHANNEL_ID) == null) {
                manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                        context.getString(R.string.app_name), NotificationManager.IMPORTANCE_HIGH));
            }
        }
    }

    /**
     * True unless one of the app's processes runs in the foreground.
     */
    public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // A null process list counts as background.
        if (am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo process : am.getRunningAppProcesses()) {
            // A process matches when its name equals the package name or its package list contains
            // it. This covers processes named otherwise, such as one with a ":remote" suffix.
            if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && (context.getPackageName().equals(process.processName)
                    || (process.pkgList != null && Arrays.asList(process.pkgList).contains(context.getPackageName())))) {
                return false;
            }
        }
        return true;
    }

    public void playNotificationSound() {
        try {
            // Any failure here, such as no default tone, is logged and the sound is skipped.
            Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            ringtone.play();
        } catch (Exception e) {
            Logger.logError("NotificationHelper", "sound: " + e.getMessage());
        }
    }

    public void showNotificationMessage(String title, String message, Intent intent) {
        // Uses the app icon as the large icon.
        show(title, message, intent, BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon));
    }

    /**
     * The picture is fetched from imageUrl and shown as the large image; the app icon when it
     * cannot be fetched.
     */
    public void showNotificationMessageWithBigImage(String title, String message, Intent intent, String imageUrl) {
        Bitmap bitmap = null;
        // The download runs on the calling thread. On the main thread Android throws
        // NetworkOnMainThreadException, which is caught and logged, so the icon is used instead.
        try (InputStream in = new URL(imageUrl).openStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            Logger.logError("NotificationHelper", "image: " + e.getMessage());
        }
        // decodeStream returns null for bytes that are not an image, so this also covers a
        // download that succeeded but gave no picture.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon);
        }
        show(title, message, intent, bitmap);
    }

    public final void show(String title, String message, Intent intent, Bitmap largeIcon) {
        // Repeated here so the channel exists even when no caller ran init first.
        init(context);
        // With request code 0 and FLAG_UPDATE_CURRENT, an intent that matches an earlier one
        // reuses that PendingIntent with the new extras.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
        // The sound and priority set here take effect before Android O. From O on, the channel's
        // settings decide.
        builder.setContentTitle(title).setContentText(message).setSmallIcon(R.drawable.app_icon).setColor(Color.WHITE).setAutoCancel(true)
                .setContentIntent(pendingIntent).setSound(sound).setLargeIcon(largeIcon).setPriority(NotificationCompat.PRIORITY_HIGH);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
