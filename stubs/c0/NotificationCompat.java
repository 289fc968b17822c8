// Stand-in for androidx NotificationCompat (minified): the Builder fills a framework
// Notification.Builder (k title, j text, u small icon, l colour, f auto cancel, i content intent,
// x sound, o large icon, y vibrate, s priority, b build).
package c0;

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

        public Builder k(CharSequence title) {
            n.setContentTitle(title);
            return this;
        }

        public Builder j(CharSequence text) {
            n.setContentText(text);
            return this;
        }

        public Builder u(int icon) {
            n.setSmallIcon(icon);
            return this;
        }

        public Builder l(int color) {
            n.setColor(color);
            return this;
        }

        public Builder f(boolean autoCancel) {
            n.setAutoCancel(autoCancel);
            return this;
        }

        public Builder i(PendingIntent intent) {
            n.setContentIntent(intent);
            return this;
        }

        public Builder x(Uri sound) {
            n.setSound(sound);
            return this;
        }

        public Builder o(Bitmap icon) {
            n.setLargeIcon(icon);
            return this;
        }

        public Builder y(long[] pattern) {
            n.setVibrate(pattern);
            return this;
        }

        public Builder s(int priority) {
            n.setPriority(priority);
            return this;
        }

        public Notification b() {
            return n.build();
        }
    }
}
