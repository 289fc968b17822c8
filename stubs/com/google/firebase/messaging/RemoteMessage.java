// Stand-in for Firebase's RemoteMessage: q() the data map, r() the notification (or null)
// whose a() is its body.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    public final Map<String, String> data;
    public final Notification notification;

    public RemoteMessage(Map<String, String> data, String notificationBody) {
        this.data = data;
        notification = notificationBody == null ? null : new Notification(notificationBody);
    }

    public Map<String, String> q() {
        return data;
    }

    public Notification r() {
        return notification;
    }

    public static class Notification {
        public final String body;

        public Notification(String body) {
            this.body = body;
        }

        public String a() {
            return body;
        }
    }
}
