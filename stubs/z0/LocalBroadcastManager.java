// Stand-in for androidx LocalBroadcastManager: in-process broadcasts. c registers a receiver, e
// unregisters it, d hands an intent to every receiver whose filter matches, posted on the main
// thread.
package z0;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class LocalBroadcastManager {
    static LocalBroadcastManager instance;

    final Context context;
    final Handler main = new Handler(Looper.getMainLooper());
    final ArrayList<BroadcastReceiver> receivers = new ArrayList<>();
    final ArrayList<IntentFilter> filters = new ArrayList<>();

    LocalBroadcastManager(Context context) {
        this.context = context;
    }

    // One per application (a new application, as in each Robolectric test, gets a new one).
    public static synchronized LocalBroadcastManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            instance = new LocalBroadcastManager(app);
        }
        return instance;
    }

    public synchronized void c(BroadcastReceiver receiver, IntentFilter filter) {
        receivers.add(receiver);
        filters.add(filter);
    }

    public synchronized void e(BroadcastReceiver receiver) {
        for (int i = receivers.size() - 1; i >= 0; i--) {
            if (receivers.get(i) == receiver) {
                receivers.remove(i);
                filters.remove(i);
            }
        }
    }

    public synchronized boolean d(Intent intent) {
        boolean sent = false;
        for (int i = 0; i < filters.size(); i++) {
            if (filters.get(i).match(context.getContentResolver(), intent, false, "LocalBroadcastManager") >= 0) {
                BroadcastReceiver receiver = receivers.get(i);
                main.post(() -> receiver.onReceive(context, intent));
                sent = true;
            }
        }
        return sent;
    }
}
