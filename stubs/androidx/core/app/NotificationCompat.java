// Stand-in for androidx NotificationCompat: the Builder fills a framework Notification.Builder.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

@SuppressWarnings("deprecation")
public class NotificationCompat {
    public static final int PRIORITY_HIGH = 1;

    public static class Builder {
        final Notification.Builder n;

        public Builder(Context context, String channelId) {
            n = new Notification.Builder(context, channelId);
        }

        public Builder setContentTitle(CharSequence title) {
            n.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            n.setContentText(text);
            return this;
        }

        public Builder setSmallIcon(int icon) {
            n.setSmallIcon(icon);
            return this;
        }

        public Builder setColor(int color) {
            n.setColor(color);
            return this;
        }

        public Builder setAutoCancel(boolean autoCancel) {
            n.setAutoCancel(autoCancel);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            n.setContentIntent(intent);
            return this;
        }

        public Builder setSound(Uri sound) {
            n.setSound(sound);
            return this;
        }

        public Builder setLargeIcon(Bitmap icon) {
            n.setLargeIcon(icon);
            return this;
        }

        public Builder setVibrate(long[] pattern) {
            n.setVibrate(pattern);
            return this;
        }

        public Builder setPriority(int priority) {
            n.setPriority(priority);
            return this;
        }

        public Notification build() {
            return n.build();
        }
    }
}
