/*
 * Launch screen that preloads ads through MyApplication, may load and show a full-screen splash
 * interstitial, and then starts the next screen. The next screen depends on three stored
 * preferences: LangugeActivity until languge_select is "1", then OnBoardingDesignOne until
 * onscreen_bording is "1", then OnBoardingDesignOneNew until onscreen_bording_second is "1", and
 * otherwise WallpaperActivity. onCreate calls routeFromSplash, which either routes at once or
 * calls loadInterstitial, and then posts a waiting-time timer as a fallback. The load callbacks,
 * the ad's close callback, that timer and the showAdOrRedirect polling loop all compete to route,
 * and the static redirected and adDisplayed flags let the first one win while the rest stand down.
 * While the activity is paused, the callbacks and timer hold back and onResume hands the decision
 * to the polling loop.
 */
package com.example.mbitwallpaper.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.example.mbitwallpaper.MyApplication;
import com.example.mbitwallpaper.onBordingScreen.OnBoardingDesignOne;
import com.example.mbitwallpaper.onBordingScreen.OnBoardingDesignOneNew;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import notification.NotificationHelper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.Objects;

import utils.AppPrefs;
import utils.Logger;

public class SplashActivity extends AppCompatActivity {
    /**
     * Splash interstitial stored by onAdLoaded through setInterstitialAd, so that the polling loop
     * can show it after a resume if it arrived while paused.
     */
    public InterstitialAd interstitialAd;
    /**
     * Shown by showAdOrRedirect in place of interstitialAd whenever highFloor is true.
     */
    public InterstitialAd fallbackInterstitialAd;
    /**
     * Local receiver built in onCreate, registered for two actions in onResume and unregistered in
     * onPause.
     */
    public BroadcastReceiver registrationReceiver;

    /**
     * True after a pause that came before any ad impression. While it is true, the load callbacks
     * and the waiting-time timer neither show nor route, and the next onResume starts
     * showAdOrRedirect. The polling loop clears it when it acts.
     */
    public boolean paused;
    /**
     * Set by onAdImpression. From then on onPause leaves paused unchanged, so leaving for the ad
     * does not count as a user pause.
     */
    public boolean adImpressed;
    /**
     * Static, so it is shared by every instance of this activity and readable from outside through
     * isAdDisplayed. It becomes true once an ad is shown or a direct route is taken, and the timer
     * and polling loop then skip routing. onCreate resets it.
     */
    public static boolean adDisplayed;
    /**
     * When true, showAdOrRedirect shows fallbackInterstitialAd and skips every other check.
     */
    public boolean highFloor = false;
    /**
     * admobReady and interstitialFailed are set only by onAdFailedToLoad. Together they let the
     * polling loop route without waiting for pendingRedirect.
     */
    public boolean admobReady = false;
    public boolean interstitialFailed = false;
    /**
     * Set at the end of onAdLoaded. The polling loop then shows interstitialAd instead of waiting
     * or routing.
     */
    public boolean interstitialLoaded = false;
    public boolean splashDone = false;
    public boolean loadFailed = false;
    /**
     * Static guard. The load callbacks, close callback, timer and polling loop check it and set it
     * before starting the next screen, so only the first of them routes. onCreate resets it.
     */
    public static boolean redirected;
    /**
     * Set by the waiting-time timer when it fires. The polling loop then routes even without any
     * ad result.
     */
    public boolean pendingRedirect = false;

    public static boolean isAdDisplayed() {
        return adDisplayed;
    }

    /**
     * Stores and returns the given value. setRedirected behaves the same way.
     */
    public static boolean setAdDisplayed(boolean adDisplayed) {
        SplashActivity.adDisplayed = adDisplayed;
        return adDisplayed;
    }

    public static boolean isRedirected() {
        return redirected;
    }

    public static boolean setRedirected(boolean redirected) {
        SplashActivity.redirected = redirected;
        return redirected;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // redirected and adDisplayed are static and could still be true from an earlier splash in
        // the same process. Left true, they would make every routing path stand down, and nothing
        // would start the next screen.
        redirected = false;
        adDisplayed = false;
        paused = false;
        adImpressed = false;
        // Subscribes to the FCM topic "global" on "registrationComplete" and logs the message
        // extra on "pushNotification". Other actions are ignored.
        registrationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast with no action makes getAction() return null, so equals throws; the
                // catch below absorbs that, and the receiver simply does nothing.
                try {
                    if (intent.getAction().equals("registrationComplete")) {
                        Logger.log("FCM", "Subscribe Call");
                        FirebaseMessaging.getInstance().subscribeToTopic("global");
                    } else if (intent.getAction().equals("pushNotification")) {
                        String message = intent.getStringExtra("message");
                        Logger.log("FCM", " " + message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };

        // Chooses the ad preloads from the same preferences that pick the next screen.
        // loadSetWallpaperInterstitial runs in every branch except the one where both onboarding
        // flags are "1", where nothing at all is preloaded. loadEmiNativeAd runs when
        // languge_select is not "1", loadPermissionNativeAd before the first onboarding, and
        // loadOnboardingNativeAd before the second.
        if (AppPrefs.getInstance(SplashActivity.this).getString("languge_select", "0").equals("1")) {
            if (Objects.equals(AppPrefs.getInstance(SplashActivity.this).getString("onscreen_bording", "0"), "1")) {
                if (!Objects.equals(AppPrefs.getInstance(SplashActivity.this).getString("onscreen_bording_second", "0"), "1")) {
                    MyApplication.getInstance().loadSetWallpaperInterstitial();
                    MyApplication.getInstance().loadOnboardingNativeAd();
                }
            } else {
                MyApplication.getInstance().loadSetWallpaperInterstitial();
                MyApplication.getInstance().loadPermissionNativeAd();
            }
        } else {
            MyApplication.getInstance().loadSetWallpaperInterstitial();
            Logger.log("WallaperNativeAds", "Lang Native Ads Call");
            MyApplication.getInstance().loadEmiNativeAd();
        }
        // Runs after the preload calls because it may start the next screen straight away.
        routeFromSplash();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Mark as paused unless the interstitial has already made an impression
        if (!adImpressed) {
            paused = true;
        }
        // onResume registers it again.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(registrationReceiver);
    }

    @Override
    public void onResume() {

        super.onResume();
        try {
            // This runs on every resume, not once, with one filter per action; onPause unregisters
            // it. A failure here is logged and does not skip the paused check below.
            LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
                    new IntentFilter("registrationComplete"));

            LocalBroadcastManager.getInstance(this).registerReceiver(registrationReceiver,
                    new IntentFilter("pushNotification"));

            NotificationHelper.init(SplashActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.log("UnityError", e.getMessage());
        }

        if (paused) {
            showAdOrRedirect();
        }
    }

    public void showAdOrRedirect() {
        // Re-checks every 3 seconds until an ad result arrives or the waiting time runs out, then
        // shows the ad or redirects
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // highFloor is checked first, so while it is set the load results below are never
                // consulted.
                if (highFloor) {
                    Logger.log("AdsSplash", "Int High Ads Call From On Resume ");
                    //Float Floor Id Show
                    if (redirected) {

                    } else {
                        Logger.log("AdsSplash", "Int High Floor VBit onAdSplashReady Display");
                        setHighFloor(SplashActivity.this, true);
                        setAdDisplayed(true);
                        Logger.log("AdsSplash", "Int High Floor Show mInterstitialAd Load method ");
                        // Clearing paused before show lets the ad's callbacks act normally.
                        // adDisplayed, set just above, keeps the waiting-time timer from routing
                        // while the ad is on screen.
                        paused = false;
                        getFallbackInterstitialAd(SplashActivity.this).show(SplashActivity.this);
                    }
                } else {
                    // onAdLoaded sets interstitialLoaded only after installing the full-screen
                    // callback. An ad shown from here therefore routes on close or on a failed
                    // show, just like one shown straight from onAdLoaded.
                    if (interstitialLoaded) {
                        Logger.log("AdsSplash", "Int Ads Call From On Resume ");
                        //Our Id Load and Show
                        if (redirected) {
                            Logger.log("AdsSplash", "Already Redirect So Not Show FullScreen Ads");
                        } else {
                            setAdDisplayed(true);
                            Logger.log("AdsSplash", "Show mInterstitialAd Load method ");
                            paused = false;
                            getInterstitialAd(SplashActivity.this).show(SplashActivity.this);
                        }
                    } else {
                        Logger.log("AdsSplash", "Else From On Resume ");
                        // Routing from here needs both flags, which a failed load sets together,
                        // or the waiting time to have run out; until then the loop re-posts every
                        // 3 seconds.
                        if ((admobReady && interstitialFailed) || pendingRedirect) {
                            // adDisplayed can already be true because an ad was shown. The loop
                            // then stops without routing and leaves the next screen to the ad's
                            // close callback.
                            if (adDisplayed || redirected) {
                                Logger.log("AdsSplash", "postDelayed call but not redirect");

                            } else {
                                // Clearing paused means a later onResume does not start another
                                // polling loop after this route.
                                paused = false;
                                setRedirected(true);
                                Logger.log("AdsSplash", "postDelayed call and redirect");
                                if (AppPrefs.getInstance(SplashActivity.this).getString("languge_select", "0").equals("1")) {

                                    if (Objects.equals(AppPrefs.getInstance(SplashActivity.this).getString("onscreen_bording", "0"), "1")) {
                                        if (Objects.equals(AppPrefs.getInstance(SplashActivity.this).getString("onscreen_bording_second", "0"), "1")) {
                                            // On a launch that carries the details extra, the
                                            // extra is forwarded to WallpaperActivity and the
                                            // failure is logged as a notification-screen event
                                            // instead of a splash event.
                                            if (getIntent().hasExtra("details")) {
                                                Logger.log("AdsSplash", "int_failed_notification_screen");
                                                Intent i = new Intent(SplashActivity.this, WallpaperActivity.class);
                                                i.putExtra("details", getIntent().getStringExtra("details"));
                                                MyApplication.getInstance().logEvent("int_failed_notification_screen", new Bundle());
                                                startActivity(i);
                                            } else {
                                                Logger.log("AdsSplash", "int_failed_splash");
                                                MyApplication.getInstance().logEvent("int_failed_splash", new Bundle());
                                                startActivity(new Intent(SplashActivity.this, WallpaperActivity.class));
                                            }
                                        } else {
                                            // The onboarding and language screens are started
                                            // without the details extra, and this activity is
                                            // finished.
                                            startActivity(new Intent(SplashActivity.this,
                                                    OnBoardingDesignOneNew.class));
                                            finish();
                                        }
                                    } else {
                                        startActivity(new Intent(SplashActivity.this,
                                                OnBoardingDesignOne.class));
                                        finish();
                                    }
                                } else {
                                    startActivity(new Intent(SplashActivity.this,
                                            LangugeActivity.class));
                                    finish();
                                }
                            }
                        } else {
                            // Example: the app is paused at launch, and 3 s after resume there is
                            // no load result and the timer has not fired. This branch posts again,
                            // and the check repeats every 3 s until onAdFailedToLoad, onAdLoaded
                            // or the waiting-time timer sets a flag.
                            Logger.log("AdsSplash", "Still Not Response from Admob, Call Again");
                            //CallAd Again These Steps
                            showAdOrRedirect();
                        }
                    }
                }
            }
        }, 3000);

    }

    /**
     * Decides at launch whether to route at once or to load the splash interstitial, then posts
     * the waiting-time timer. Nothing in the try block runs when MyApplication.intDisplayed is
     * false, so only the timer can route. Any exception in the try block, such as a non-numeric
     * setting, is logged, and control moves straight on to the timer.
     */
    public final void routeFromSplash() {
        try {
            Logger.log("AdsSplash", "isIntDisplay : " + MyApplication.intDisplayed);
            if (MyApplication.intDisplayed) {
                // A launch without the details extra is handled as a normal splash. A launch with
                // it is governed by the notification setting below.
                if (!getIntent().hasExtra("details")) {

                    // Holds either "off" or a number of launches to skip. The default "0" loads
                    // the ad on every launch.
                    String splashIntSetting =
                            AppPrefs.getInstance(SplashActivity.this).getString("tag_mbit_hd_wallpaper_int_splash", "0");
                    Logger.log("AdsSplash", "tag_on_off_home_theme_click : " + splashIntSetting);

                    if (!splashIntSetting.equalsIgnoreCase("off")) {

                        final String splashIntId = MyApplication.getInstance().splashIntId;

                        final int splashIntSession =
                                Integer.parseInt(AppPrefs.getInstance(this).getString("tag_session_splash_int_ads", "0"));

                        // A value that is neither "off" nor a number throws here. The catch then
                        // leaves routing to the timer, and the counter is not changed.
                        int splashIntSessionRemoteValue = Integer.parseInt(splashIntSetting);

                        Logger.log("AdsSplash", "splashIntSession : " + splashIntSession + " " +
                                "splashIntSessionRemoteValue : " + splashIntSessionRemoteValue);

                        // The stored counter limits how often the ad loads. With a remote value of
                        // "2", launches move the counter 0→1 and 1→2 without an ad. The third
                        // launch reaches it, resets the counter to "0" and loads; so does a
                        // counter above a lowered remote value. A remote value of "0" loads on
                        // every launch.
                        if (splashIntSession >= splashIntSessionRemoteValue) {
                            // The counter is reset before the load starts, so the next skip cycle
                            // begins from zero whatever the load result turns out to be.
                            AppPrefs.getInstance(SplashActivity.this).putString("tag_session_splash_int_ads", "0");

                            loadInterstitial(splashIntId);

                        } else {
                            AppPrefs.getInstance(SplashActivity.this).putString("tag_session_splash_int_ads", String.valueOf(splashIntSession + 1));

                            // This is a direct route, so both static flags are set first. The
                            // timer that is still posted below, and any stray callback, then stand
                            // down.
                            redirected = true;
                            adDisplayed = true;
                            if (AppPrefs.getInstance(SplashActivity.this).getString("languge_select", "0").equals("1")) {
                                if (Objects.equals(AppPrefs.getInstance(SplashActivity.this).getString("onscreen_bording", "0"), "1")) {
                                    if (Objects.equals(AppPrefs.getInstance(SplashActivity.this).getString("onscreen_bording_second", "0"), "1")) {
                                        // In every routing path, only the WallpaperActivity
                                        // branches leave this activity unfinished.
                                        startActivity(new Intent(SplashActivity.this,
                                                WallpaperActivity.class));
                                    } else {
                                        startActivity(new Intent(SplashActivity.this,
                                                OnBoardingDesignOneNew.class));
                                        finish();
                                    }
                                } else {
                                    startActivity(new Intent(SplashActivity.this,
                                            OnBoardingDesignOne.class));
                                    finish();
                                }
                            } else {
                                startActivity(new Intent(SplashActivity.this,
                                        LangugeActivity.class));
                                finish();
                            }
                        }
                    } else {
                        // The splash ad is switched off. The app routes at once, as in the
                        // skipped-launch case, and the counter is left untouched.
                        redirected = true;
                        adDisplayed = true;
                        if (AppPrefs.getInstance(SplashActivity.this).getString("languge_select", "0").equals("1")) {
                            if (Objects.equals(AppPrefs.getInstance(SplashActivity.this).getString("onscreen_bording", "0"), "1")) {
                                if (Objects.equals(AppPrefs.getInstance(SplashActivity.this).getString("onscreen_bording_second", "0"), "1")) {
                                    startActivity(new Intent(SplashActivity.this,
                                            WallpaperActivity.class));
                                } else {
                                    startActivity(new Intent(SplashActivity.this,
                                            OnBoardingDesignOneNew.class));
                                    finish();
                                }
                            } else {
                                startActivity(new Intent(SplashActivity.this,
                                        OnBoardingDesignOne.class));
                                finish();
                            }
                        } else {
                            startActivity(new Intent(SplashActivity.this,
                                    LangugeActivity.class));
                            finish();
                        }
                    }

                } else {

                    // Default "off", so a notification launch skips the ad unless the setting says
                    // otherwise.
                    String notificationIntSetting = AppPrefs.getInstance(SplashActivity.this).getString("tag_mbit_hd_wallpaper_int_notification", "off");

                    final String details = getIntent().getStringExtra("details");

                    // The details extra is passed on only when the destination is
                    // WallpaperActivity. The onboarding and language screens are started without
                    // it.
                    if (notificationIntSetting.equalsIgnoreCase("off")) {
                        redirected = true;
                        adDisplayed = true;
                        if (AppPrefs.getInstance(SplashActivity.this).getString("languge_select", "0").equals("1")) {
                            if (Objects.equals(AppPrefs.getInstance(SplashActivity.this).getString("onscreen_bording", "0"), "1")) {
                                if (Objects.equals(AppPrefs.getInstance(SplashActivity.this).getString("onscreen_bording_second", "0"), "1")) {
                                    startActivity(new Intent(SplashActivity.this,
                                            WallpaperActivity.class).putExtra("details", details));
                                } else {
                                    startActivity(new Intent(SplashActivity.this,
                                            OnBoardingDesignOneNew.class));
                                    finish();
                                }
                            } else {
                                startActivity(new Intent(SplashActivity.this,
                                        OnBoardingDesignOne.class));
                                finish();
                            }
                        } else {
                            startActivity(new Intent(SplashActivity.this,
                                    LangugeActivity.class));
                            finish();
                        }

                    } else {
                        // Any value other than "off" loads the ad at once. The session counter is
                        // neither read nor changed for notification launches.
                        final String splashIntId = MyApplication.getInstance().splashIntId;
                        loadInterstitial(splashIntId);
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("Splash", "Error : " + e.getMessage());
            e.printStackTrace();
        }

        // Waiting time in milliseconds. It stays 30000 when the stored value is not a number. For
        // example, a stored "8000" makes the timer below fire 8 seconds after onCreate.
        int i = 30000;

        try {
            i = Integer.parseInt(AppPrefs.getInstance(SplashActivity.this).getString("tag_mbit_hd_wallpaper_splash_waiting_time", "30000"));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        Logger.log("AdsSplash", "Waiting Time : " + i);

        // Posted once from onCreate's call and not cancelled anywhere in this class, so it also
        // fires after another path has already routed. The flag checks below then make it do
        // nothing.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // While paused the timer does nothing and is not re-posted; routing is left to the
                // polling started in onResume, which routes once the waiting time has run out.
                pendingRedirect = true;
                if (paused) {

                } else {
                    // An ad on screen or an earlier route makes the timer a no-op. The ad's close
                    // callback routes in that case.
                    if (isAdDisplayed() || isRedirected()) {
                        Logger.log("AdsSplash", "postDelayed call but not redirect");
                    } else {
                        setRedirected(true);
                        Logger.log("AdsSplash", "postDelayed call and redirect");
                        if (AppPrefs.getInstance(SplashActivity.this).getString("languge_select", "0").equals("1")) {
                            if (Objects.equals(AppPrefs.getInstance(SplashActivity.this).getString("onscreen_bording", "0"), "1")) {
                                if (Objects.equals(AppPrefs.getInstance(SplashActivity.this).getString("onscreen_bording_second", "0"), "1")) {
                                    startActivity(new Intent(SplashActivity.this,
                                            WallpaperActivity.class));
                                    // The return skips the finish() below, so WallpaperActivity
                                    // starts while the splash stays open. No details extra is
                                    // passed from this path.
                                    return;
                                }
                                startActivity(new Intent(SplashActivity.this,
                                        OnBoardingDesignOneNew.class));
                                finish();
                            } else {
                                startActivity(new Intent(SplashActivity.this,
                                        OnBoardingDesignOne.class));
                                finish();
                            }
                        } else {
                            startActivity(new Intent(SplashActivity.this,
                                    LangugeActivity.class));
                            finish();
                        }
                    }
                }
            }
        }, i);

    }

    /**
     * Requests one interstitial for the given unit id. The outcome arrives in the callbacks below:
     * they route or show the ad, or, while the activity is paused, only record flags for the
     * polling loop.
     */
    public void loadInterstitial(String splashIntID) {
        InterstitialAd.load(this, splashIntID, new AdRequest.Builder().build(),
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        interstitialFailed = true;
                        loadFailed = true;
                        admobReady = true;
                        // While paused, routing waits for onResume's polling loop, which will find
                        // admobReady and interstitialFailed both set.
                        if (paused) {

                        } else {
                            // Nothing happens if the timer or another path has already routed.
                            if (redirected) {

                            } else {
                                Logger.log("AdsSplash", "App Redirect from Int Failed Method");
                                setRedirected(true);
                                if (AppPrefs.getInstance(SplashActivity.this).getString("languge_select", "0").equals("1")) {

                                    if (Objects.equals(AppPrefs.getInstance(SplashActivity.this).getString("onscreen_bording", "0"), "1")) {
                                        if (Objects.equals(AppPrefs.getInstance(SplashActivity.this).getString("onscreen_bording_second", "0"), "1")) {
                                            if (getIntent().hasExtra("details")) {
                                                Logger.log("AdsSplash", "int_failed_notification_screen");
                                                Intent i = new Intent(SplashActivity.this, WallpaperActivity.class);
                                                i.putExtra("details", getIntent().getStringExtra("details"));
                                                MyApplication.getInstance().logEvent("int_failed_notification_screen", new Bundle());
                                                startActivity(i);
                                            } else {
                                                Logger.log("AdsSplash", "int_failed_splash");
                                                MyApplication.getInstance().logEvent("int_failed_splash", new Bundle());
                                                startActivity(new Intent(SplashActivity.this, WallpaperActivity.class));
                                            }
                                        } else {
                                            startActivity(new Intent(SplashActivity.this,
                                                    OnBoardingDesignOneNew.class));
                                            finish();
                                        }
                                    } else {
                                        startActivity(new Intent(SplashActivity.this,
                                                OnBoardingDesignOne.class));
                                        finish();
                                    }
                                } else {
                                    startActivity(new Intent(SplashActivity.this,
                                            LangugeActivity.class));
                                    finish();
                                }
                            }
                        }
                    }

                    @Override
                    public void onAdLoaded(final InterstitialAd interstitialAd) {

                        // Stored on the activity so the polling loop can show it later if the load
                        // completed while paused.
                        setInterstitialAd(SplashActivity.this, interstitialAd);
                        Logger.log("IntMediation", "Admob OnAdLoaded");
                        // The callback is installed before interstitialLoaded is set and before
                        // any show. Every show of this ad, from here or from the polling loop,
                        // therefore reports through it.
                        getInterstitialAd(SplashActivity.this).setFullScreenContentCallback(new FullScreenContentCallback() {
                            @Override
                            public void onAdShowedFullScreenContent() {
                                super.onAdShowedFullScreenContent();
                                // MyApplication.sessionTag is reset to "0" as soon as the ad
                                // opens.
                                MyApplication.sessionTag = "0";
                                Logger.log("IntMediation", "Int Ads Open");
                            }

                            @Override
                            public void onAdFailedToShowFullScreenContent(AdError adError) {
                                super.onAdFailedToShowFullScreenContent(adError);
                                // Failed to show: route on as a closed ad does.
                                onAdDismissedFullScreenContent();
                            }

                            @Override
                            public void onAdDismissedFullScreenContent() {
                                super.onAdDismissedFullScreenContent();
                                // If routing was already done elsewhere, closing the ad starts
                                // nothing more.
                                if (redirected) {

                                } else {
                                    setRedirected(true);
                                    if (AppPrefs.getInstance(SplashActivity.this).getString("languge_select", "0").equals("1")) {

                                        if (Objects.equals(AppPrefs.getInstance(SplashActivity.this).getString("onscreen_bording", "0"), "1")) {
                                            if (Objects.equals(AppPrefs.getInstance(SplashActivity.this).getString("onscreen_bording_second", "0"), "1")) {
                                                // The details extra, if present, goes on to
                                                // WallpaperActivity, and the close is logged as
                                                // either a notification-screen event or a splash
                                                // event.
                                                Intent i = new Intent(SplashActivity.this, WallpaperActivity.class);
                                                if (getIntent().hasExtra("details")) {
                                                    Logger.log("AdsSplash", "onAdClosed Notification");
                                                    i.putExtra("details", getIntent().getStringExtra("details"));
                                                    MyApplication.getInstance().logEvent("int_close_notification_screen", new Bundle());
                                                } else {
                                                    Logger.log("AdsSplash", "onAdClosed Splash");
                                                    MyApplication.getInstance().logEvent("int_splash_close", new Bundle());
                                                }
                                                startActivity(i);
                                            } else {
                                                startActivity(new Intent(SplashActivity.this,
                                                        OnBoardingDesignOneNew.class));
                                                finish();
                                            }
                                        } else {
                                            startActivity(new Intent(SplashActivity.this,
                                                    OnBoardingDesignOne.class));
                                            finish();
                                        }
                                    } else {
                                        startActivity(new Intent(SplashActivity.this,
                                                LangugeActivity.class));
                                        finish();
                                    }
                                }
                            }

                            @Override
                            public void onAdImpression() {
                                super.onAdImpression();
                                // Read by onPause: any pause after this point leaves paused false,
                                // so returning from the ad does not restart polling.
                                adImpressed = true;
                            }
                        });
                        Logger.log("AdsSplash", "onInterstitialLoad Load Call");
                        // Lets the polling loop show this ad if the activity is paused at this
                        // moment.
                        interstitialLoaded = true;
                        // While paused, the ad is only kept, and onResume's polling loop shows it
                        // later.
                        if (paused) {

                        } else {
                            // The timer may already have routed, for example after a slow load.
                            // The loaded ad is then kept but never shown.
                            if (redirected) {
                                Logger.log("AdsSplash", "Already Redirect So Not Show FullScreen Ads");
                            } else {
                                // Marked before the call below so the waiting-time timer skips
                                // routing from now on. The next screen is then started by the
                                // callback that logs the close events, also when showing fails.
                                setAdDisplayed(true);
                                Logger.log("AdsSplash", "Show mInterstitialAd Load method ");
                                // The load event is logged as a notification-screen event or a
                                // splash event, depending on the details extra, before the ad is
                                // shown.
                                if (getIntent().hasExtra("details")) {
                                    MyApplication.getInstance().logEvent("int_load_notification_screen", new Bundle());
                                    Logger.log("AdsSplash", "OnAdLoaded Notification");
                                } else {
                                    MyApplication.getInstance().logEvent("int_splash_load", new Bundle());
                                    Logger.log("AdsSplash", "OnAdLoaded Splash");
                                }
                                getInterstitialAd(SplashActivity.this).show(SplashActivity.this);
                            }
                            Logger.log("AdsSplash", "OnAdLoaded Splash");
                        }
                    }
                });
    }

    /**
     * Static accessors that read or write fields of the given activity instance. The setters
     * return the value they store.
     */
    public static boolean isHighFloor(SplashActivity activity) {
        return activity.highFloor;
    }

    public static boolean setHighFloor(SplashActivity activity, boolean b) {
        activity.highFloor = b;
        return b;
    }

    public static InterstitialAd getFallbackInterstitialAd(SplashActivity activity) {
        return activity.fallbackInterstitialAd;
    }


    public static InterstitialAd getInterstitialAd(SplashActivity activity) {
        return activity.interstitialAd;
    }

    public static InterstitialAd setInterstitialAd(SplashActivity activity, InterstitialAd interstitialAd) {
        activity.interstitialAd = interstitialAd;
        return interstitialAd;
    }

    public static boolean isAdmobReady(SplashActivity activity) {
        return activity.admobReady;
    }

    public static boolean isInterstitialFailed(SplashActivity activity) {
        return activity.interstitialFailed;
    }

    public static boolean setInterstitialFailed(SplashActivity activity, boolean b) {
        activity.interstitialFailed = b;
        return b;
    }
}
