/*
 * Handles incoming Firebase Cloud Messaging messages and token refreshes. A notification payload
 * is only broadcast locally, with a sound, while the app is in the foreground. A data payload is
 * parsed from JSON and saves some values to AppPrefs; in the foreground it is broadcast locally,
 * and in the background it becomes a system notification that opens SplashActivity. Messages whose
 * AppName is "Update Msg" carry a version code in their ImgUrl field. In the background path that
 * code is compared with the installed versionName, and a newer one posts a notification linking to
 * the store listing. A new token is saved to shared preferences before it is broadcast locally as
 * "registrationComplete".
 */
package com.example.mbitwallpaper.fcm.notification.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.example.mbitwallpaper.MyApplication;
import com.example.mbitwallpaper.activity.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import notification.NotificationHelper;

import utils.AppPrefs;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService
{
    public static final String TAG = MyFirebaseMessagingService.class.getSimpleName();
    /**
     * Replaced by a fresh helper on each simple or big-image notification; the foreground paths
     * build their own local helpers instead.
     */
    public NotificationHelper notificationHelper;
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        // A null message ends processing, so neither payload branch below runs.
        if (remoteMessage == null)
            return;
        String body;
        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null)
        {
            // A message can carry both payloads; the two checks are independent, so the
            // notification body is handled first and the data payload after it.
            body = remoteMessage.getNotification().getBody();
            Log.e(TAG, "Notification Body: " + remoteMessage.getNotification().getBody());
            handleNotificationBody(body);
        }
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0)
        {
            Log.e(TAG, "Data Payload: " + remoteMessage.getData().toString());
            try
            {
                // The data map's string form is parsed as JSON, and handleDataPayload then expects
                // a "data" key holding an object; a parse failure is logged below and the message
                // is dropped.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                handleDataPayload(json);
            }
            catch (Exception e)
            {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onNewToken(String token)
    {
        super.onNewToken(token);
        String refreshedToken = token;

        Log.d("HHH", "refreshedToken = " + refreshedToken);

        // Stored before the broadcast below, so a receiver that reads the "ah_firebase"
        // preferences on "registrationComplete" finds the new token.
        storeRegistrationId(refreshedToken);

        sendRegistrationToServer(refreshedToken);

        // Notify UI that registration has completed.
        Intent registrationComplete = new Intent("registrationComplete");
        registrationComplete.putExtra("token", refreshedToken);
        // The local broadcast stays inside this process, and receivers get the token under the
        // "token" extra.
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }

    public final void sendRegistrationToServer(String refreshedToken)
    {
        Log.e(TAG, "sendRegistrationToServer: " + refreshedToken);
    }

    public final void storeRegistrationId(String refreshedToken)
    {
        // The file "ah_firebase" and key "regId" must match wherever the token is read back.
        SharedPreferences pref = getApplicationContext().getSharedPreferences("ah_firebase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("regId", refreshedToken);
        // commit() writes synchronously, unlike apply(), so the token is persisted before
        // onNewToken goes on to broadcast it.
        editor.commit();
    }

    /**
     * Parses the data payload and either broadcasts it or shows a notification.
     */
    public final void handleDataPayload(JSONObject jsonObject)
    {
        Log.e(TAG, "push json: " + jsonObject.toString());
        try
        {
            // The four fields read next are mandatory: if any is missing, getString throws
            // JSONException, the outer catch logs it, and nothing is stored, broadcast or shown.
            JSONObject dataObject = jsonObject.getJSONObject("data");
            String AppName = dataObject.getString("AppName");
            String AppDes = dataObject.getString("AppDes");
            String ImgURL = dataObject.getString("ImgUrl");
            String TimeStamp = dataObject.getString("TimeStamp");
            String FourseApiCall = "";
            try
            {
                if (dataObject.has("ApiCall"))
                {
                    // ApiCall is optional and has its own catch, so a failure here does not stop
                    // the rest of the message from being handled.
                    FourseApiCall = dataObject.getString("ApiCall");
                    AppPrefs.getInstance(this).putString("pref_key_fource_call_api", FourseApiCall);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            String Details = "";
            try
            {
                if (dataObject.has("Details"))
                {
                    // Details defaults to "" when absent; only a non-empty value is later added to
                    // the notification intent.
                    Details = dataObject.getString("Details");
                }
                if (AppName.equals("Update Msg"))
                {
                    // For update messages the description is saved whether the app is in the
                    // foreground or the background.
                    AppPrefs.getInstance(MyFirebaseMessagingService.this).putString("pref_key_description", AppDes);
                }
            }
            catch (JSONException e)
            {
                e.printStackTrace();
            }
            // A foreground app gets a local broadcast and a sound but no system notification; a
            // background app gets a system notification instead.
            if (!NotificationHelper.isAppInBackground(getApplicationContext()))
            {
                Intent pushNotification = new Intent("pushNotification");
                pushNotification.putExtra("message", AppDes);
                LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
                NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
                notificationHelper.playNotificationSound();
                if (AppName.equals("Update Msg"))
                {
                    // In the foreground an update message only stores the version and features and
                    // broadcasts appUpdateAction; the version comparison in checkAppVersion runs
                    // only on the background path through showNotification.
                    saveLatestAppVersion(ImgURL);
                    saveLatestAppFeature(AppDes);
                    Intent i = new Intent(MyApplication.appUpdateAction);
                    LocalBroadcastManager.getInstance(MyFirebaseMessagingService.this).sendBroadcast(i);
                }
            }
            else
            {
                // Tapping the notification opens SplashActivity with the message; the launch flags
                // are added later by showSimpleNotification or showBigImageNotification.
                Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
                intent.putExtra("message",AppDes);
                if(!Details.equalsIgnoreCase(""))
                {
                    intent.putExtra("details",Details);
                }
                showNotification(AppName, ImgURL, AppDes,TimeStamp,intent);
            }
        }
        catch (JSONException e)
        {
            Log.e(TAG, "Json Exception: " + e.getMessage());
        }
        catch (Exception e)
        {
            // This also catches unchecked errors from the background path, such as a
            // NumberFormatException thrown by checkAppVersion.
            Log.e(TAG, "Exception: " + e.getMessage());
        }
    }

    /**
     * Broadcasts the notification body while the app is in the foreground.
     */
    public final void handleNotificationBody(String body)
    {
        // In the background this method does nothing.
        if (!NotificationHelper.isAppInBackground(getApplicationContext()))
        {
            // app is in foreground, broadcast the push message
            Intent pushNotification = new Intent("pushNotification");
            pushNotification.putExtra("message", body);
            LocalBroadcastManager.getInstance(this).sendBroadcast(pushNotification);
            NotificationHelper notificationHelper = new NotificationHelper(getApplicationContext());
            notificationHelper.playNotificationSound();
        }
    }

    /**
     * Handles update messages, otherwise shows a text or image notification
     */
    public final void showNotification(String AppName, String ImgURL, String AppDes, String pushNotificationTime,Intent intent)
    {
        Log.e(TAG, "showNotification call ");
        // Update messages skip the notification-active preference below; whether anything is shown
        // depends only on the version comparison in checkAppVersion.
        if(AppName.equals("Update Msg"))
        {
            saveLatestAppVersion(ImgURL);
            saveLatestAppFeature(AppDes);
            checkAppVersion(ImgURL, getApplicationContext(),pushNotificationTime);
        }
        else
        {
            // The preference defaults to "1" when unset; any other stored value, for example "0",
            // suppresses ordinary notifications.
            String isNotificationActive = AppPrefs.getInstance(getApplicationContext()).getString("pref_is_notification_active", "1");
            if (isNotificationActive.equals("1"))
            {
                // TextUtils.isEmpty is true for both null and "", and both give the text-only
                // form.
                if (TextUtils.isEmpty(ImgURL))
                    showSimpleNotification(getApplicationContext(), AppName, AppDes,pushNotificationTime, intent);
                else
                {
                    // image is present, show notification with image
                    showBigImageNotification(getApplicationContext(), AppName, AppDes,pushNotificationTime, intent, ImgURL);
                }
            }
        }
    }

    public final void showSimpleNotification(Context context, String title, String message, String timeStamp, Intent intent)
    {
        notificationHelper = new NotificationHelper(context);
        // NEW_TASK is needed to start an activity from a non-activity context such as this
        // service; CLEAR_TASK drops the app's existing task, so SplashActivity starts on a fresh
        // stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotificationMessage(title, message, intent);
    }

    /**
     * Showing notification with text and image
     */
    public final void showBigImageNotification(Context context, String title, String message, String timeStamp, Intent intent, String imageUrl)
    {
        Log.d(TAG, "showNotificationMessageWithBigImage Call");
        notificationHelper = new NotificationHelper(context);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        notificationHelper.showNotificationMessageWithBigImage(title, message, intent, imageUrl);
    }

    public final void saveLatestAppVersion(String appVersionCode)
    {
        AppPrefs.getInstance(getApplicationContext()).putString("pref_key_latest_app_version", appVersionCode);
    }

    public final void saveLatestAppFeature(String appFeatures)
    {
        AppPrefs.getInstance(getApplicationContext()).putString("pref_key_latest_app_feature", appFeatures);
    }

    public static void checkAppVersion(String playStoreVersionCode, Context AppMainContext, String pushNotificationTime)
    {
        // The pushed code must parse as a float, for example "2.1"; otherwise
        // NumberFormatException leaves this method uncaught, reaches handleDataPayload's Exception
        // catch, and nothing is stored or shown.
        float versionCode = Float.parseFloat(playStoreVersionCode);
        if (pushNotificationTime.contains("?"))
        {
            // The "?" is escaped because split takes a regular expression, in which a bare ? is a
            // quantifier.
            String[] splitDayTime = pushNotificationTime.split("\\?");
            if (splitDayTime.length == 2)
            {
                try
                {
                    String pushNotificationHeader = splitDayTime[0];
                    String pushNotificationDescreption = splitDayTime[1];
                }
                catch (Exception ex)
                {
                    ex.printStackTrace();
                }
            }
        }
        PackageInfo pInfo = null;
        try
        {
            float currentAppVersionName = 0;
            pInfo = AppMainContext.getPackageManager().getPackageInfo(AppMainContext.getPackageName(), 0);
            {
                // versionName must also parse as a float; a value like "1.2.3" throws
                // NumberFormatException, which the NameNotFoundException catch below does not
                // handle.
                currentAppVersionName = Float.parseFloat(pInfo.versionName);
            }
            Log.d("VER", "playStoreVersionCode = " + versionCode);
            Log.d("VER", "currentAppVersionName = " + currentAppVersionName);
            // The pushed version is stored whatever the comparison below decides.
            AppPrefs.getInstance(AppMainContext).putString("pref_key_latest_version", playStoreVersionCode);
            // Example: a pushed "2.1" against an installed versionName "2.0" gives 2.1 > 2.0, so
            // the update notification is posted; an equal or lower code posts nothing.
            if (versionCode > currentAppVersionName)
            {
                showUpdateNotification(AppMainContext, R.drawable.icon_update, "Update Pixelscape", "Update App and Enjoy new video theme!");
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    public static void showUpdateNotification(Context mContext, int vIconId, String vAppName, String vMsg)
    {
        NotificationCompat.Builder mBuilder;
        // Both branches build the same notification; from Android O the channel sets its
        // importance, while older versions use the builder's priority instead.
        NotificationManager mNotificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // The channel is created only when none exists with this id, so the settings below
            // apply at first creation and later calls reuse the existing channel unchanged.
            NotificationChannel notificationChannel = mNotificationManager.getNotificationChannel("com.photo.slideshow.birthdaywishes.appupdate_id");
            if (notificationChannel == null)
            {
                int importance = NotificationManager.IMPORTANCE_HIGH; //Set the importance level
                notificationChannel = new NotificationChannel("com.photo.slideshow.birthdaywishes.appupdate_id", "com.photo.slideshow.birthdaywishes.appupdate", importance);
                notificationChannel.setDescription("com.photo.slideshow.birthdaywishes_appupdate_channel");
                notificationChannel.enableVibration(true);
                // The vibration pattern {0} holds only a 0 ms initial wait and no vibrating
                // period.
                notificationChannel.setVibrationPattern(new long[]{0});
                mNotificationManager.createNotificationChannel(notificationChannel);
            }

            mBuilder = new NotificationCompat.Builder(mContext, "com.photo.slideshow.birthdaywishes.appupdate_id");
            Intent mIntent;
            try
            {
                mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
                // Building the intent never throws; no store app to take it means the web page.
                if (mIntent.resolveActivity(mContext.getPackageManager()) == null) throw new ActivityNotFoundException();
            }
            catch (ActivityNotFoundException e)
            {
                mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
            }
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            // FLAG_IMMUTABLE stops the receiver of the PendingIntent from changing its Intent;
            // apps targeting Android 12 or later must state mutability.
            final PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, 0, mIntent, PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentTitle(vAppName).setContentText(vMsg)
                    .setSmallIcon(vIconId).setColor(Color.WHITE).setAutoCancel(true)
                    .setContentIntent(mPendingIntent).setSound(null)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_icon))
                    .setVibrate(new long[]{0});
        }
        else
        {
            // Before Android O the builder ignores the channel id, so the priority set below
            // stands in for the channel importance.
            mBuilder = new NotificationCompat.Builder(mContext, "com.photo.slideshow.birthdaywishes.appupdate_id");
            Intent mIntent;
            try
            {
                mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + mContext.getPackageName()));
                // Building the intent never throws; no store app to take it means the web page.
                if (mIntent.resolveActivity(mContext.getPackageManager()) == null) throw new ActivityNotFoundException();
            }
            catch (ActivityNotFoundException e)
            {
                mIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + mContext.getPackageName()));
            }
            mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            final PendingIntent mPendingIntent = PendingIntent.getActivity(mContext, 0, mIntent, PendingIntent.FLAG_IMMUTABLE);
            mBuilder.setContentTitle(vAppName).setContentText(vMsg).setSmallIcon(vIconId)
                    .setColor(Color.WHITE).setAutoCancel(true)
                    .setContentIntent(mPendingIntent).setSound(null)
                    .setLargeIcon(BitmapFactory.decodeResource(mContext.getResources(), R.drawable.app_icon))
                    .setVibrate(new long[]{0})
                    .setPriority(NotificationCompat.PRIORITY_HIGH);
        }
        // The fixed id 1003 makes a new update notification replace an earlier one that is still
        // showing.
        mNotificationManager.notify(1003, mBuilder.build());
    }
}
