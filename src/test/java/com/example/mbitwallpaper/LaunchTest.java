/*
 * Checks the cold start of a fresh install. The application object must be MyApplication and the
 * splash screen is built and resumed. After the main looper has run 31 seconds of delayed work,
 * the language screen must be the only screen started, and the splash must be finishing behind it.
 */
package com.example.mbitwallpaper;

import android.os.Looper;

import com.example.mbitwallpaper.activity.LangugeActivity;
import com.example.mbitwallpaper.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testsupport.AppTest.startNext;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void freshInstallOpensTheLanguageScreenAfterTheSplashWait() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // 31 seconds is past the 30000 ms fallback wait seen in SplashRoutingTest, so no routing
        // can still be pending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        // startNext fails unless the next started activity is LangugeActivity; the assertNull
        // below then proves that no second screen was queued.
        startNext(LangugeActivity.class);
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
