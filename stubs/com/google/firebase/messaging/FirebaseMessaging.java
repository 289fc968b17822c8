// Stand-in for Firebase Cloud Messaging's client: subscribing only remembers the topic (topics).
package com.google.firebase.messaging;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class FirebaseMessaging {
    public static final Set<String> topics = new CopyOnWriteArraySet<>();
    public static final FirebaseMessaging instance = new FirebaseMessaging();

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }
}
