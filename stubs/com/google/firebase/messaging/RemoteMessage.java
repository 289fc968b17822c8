// Stand-in for Firebase's RemoteMessage: the data map and the notification (or null).
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    public final Map<String, String> data;
    public final Notification notification;

    public RemoteMessage(Map<String, String> data, String notificationBody) {
        this.data = data;
        notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    public Map<String, String> getData() {
        return data;
    }

    public Notification getNotification() {
        return notification;
    }

    /**
     * Carries only the body; Firebase's Notification also has a title and other fields.
     */
    public static class Notification {
        public final String body;

        public Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
