package testsupport;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.util.function.BooleanSupplier;

import server.ApiServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests: the stand-in API server on 127.0.0.1 (the app's base URL setting points at
 * it), running the main looper while background work finishes, and starting the screen an intent
 * names as the system would.
 */
public final class AppTest {
    private static ApiServer server;

    private AppTest() {
    }

    public static synchronized ApiServer server() throws Exception {
        if (server == null) {
            server = ApiServer.start(0, new File("stubs/data"));
        }
        System.setProperty("mbitwallpaper.api.url", server.baseUrl());
        return server;
    }

    /** Points the app at a port where nothing answers, as if the network call failed. */
    public static void serverDown() {
        System.setProperty("mbitwallpaper.api.url", "http://127.0.0.1:9/");
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void pumpUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The next screen the app started, started in turn. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> startNext(Class<T> expected) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertTrue(intent.getComponent().getClassName(),
                expected.getName().equals(intent.getComponent().getClassName()));
        return Robolectric.buildActivity(expected, intent).setup();
    }
}
