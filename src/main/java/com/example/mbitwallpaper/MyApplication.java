package com.example.mbitwallpaper;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.example.mbitwallpaper.activity.WallpaperActivity;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import app.ads.interstitial.InterstitialMediator;
import app.ads.interstitial.MediationCallback;
import app.ads.nativead.AdStatusListener;
import app.ads.nativead.BigNativeAdLoader;
import app.ads.nativead.HomeBigNativeAd;
import app.ads.nativead.NativeAdManager;
import utils.Logger;

/**
 * The app's Application: the settings the screens read, the ad unit ids, and the ads loaded ahead
 * of the screen that shows them. A screen that opens before its ad has loaded hands its container
 * over (emiAdContainer, permissionAdContainer, onboardingAdContainer), and the ad goes into it
 * when it loads.
 */
public class MyApplication extends Application {
    public static MyApplication instance;

    public static boolean intDisplayed = true;
    /** "0" while a full-screen ad is open, "1" otherwise. */
    public static String sessionTag = "1";
    public static int apiCallingTime = 60;
    public static int cacheRefreshMinutes = 60;
    public static String folderName = "HD Wallpaper";
    public static String appUpdateAction = "com.example.mbitwallpaper.APP_UPDATE";
    public static int rateDialogInterval = 3;

    public String splashIntId = "ca-app-pub-0000000000000000/1000000003";
    public String adxIntId = "/00000000/adx_interstitial";
    public String homeNativeAdId = "ca-app-pub-0000000000000000/2000000001";
    public String emiNativeAdId = "ca-app-pub-0000000000000000/2000000002";
    public String permissionNativeAdId = "ca-app-pub-0000000000000000/2000000003";
    public String onboardingNativeAdId = "ca-app-pub-0000000000000000/2000000004";
    public String wallpaperNativeAdId = "ca-app-pub-0000000000000000/2000000005";
    public String mAdxNativeIdSongList = "/00000000/adx_native";
    public String onboardingFanNativeId = "000000000000000_000000000000002";

    public NativeAdManager emiNativeAd;
    public boolean emiNativeLoaded;
    public ViewGroup emiAdContainer;
    public HomeBigNativeAd permissionNativeAd;
    public boolean permissionNativeLoaded;
    public ViewGroup permissionAdContainer;
    public BigNativeAdLoader onboardingNativeAd;
    public boolean onboardingNativeLoaded;
    public ViewGroup onboardingAdContainer;
    /** Set only once the wallpaper native ad has loaded; wallpaperNativeAd holds it until then. */
    public NativeAdManager exitNativeAd;
    public NativeAdManager wallpaperNativeAd;
    /** Told when exitNativeAd arrives. */
    public AdStatusListener nativeAdListener;
    public InterstitialMediator setWallpaperInterstitial;
    public Activity interstitialActivity;
    /** True until the home screen's first resume in this run. */
    public boolean sessionActive = true;

    public static MyApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        sessionTag = "1";
    }

    /** The text after the last '/', e.g. "a/b/pic.jpg" gives "pic.jpg". */
    public static String lastPathSegment(String url) {
        return url.substring(url.lastIndexOf('/') + 1);
    }

    public void logEvent(String name, Bundle bundle) {
        Logger.log("AppEvent", name + " " + bundle);
    }

    /** Puts an ad that loaded after its screen opened into the container that screen handed over. */
    public static void showInContainer(ViewGroup container, View adView) {
        if (container != null) {
            container.removeAllViews();
            container.addView(adView);
            container.setVisibility(View.VISIBLE);
        }
    }

    /** For the language screen. A failed load clears the ad, so a later call tries again. */
    public void loadEmiNativeAd() {
        if (emiNativeAd != null) return;
        emiNativeAd = new NativeAdManager(this, 0, emiNativeAdId, onboardingFanNativeId, mAdxNativeIdSongList, new AdStatusListener() {
            @Override
            public void onAdLoaded(String event) {
                emiNativeLoaded = true;
                showInContainer(emiAdContainer, emiNativeAd.getAdView());
                emiAdContainer = null;
            }

            @Override
            public void onAdFailed(String event) {
                emiNativeAd = null;
            }

            @Override
            public void onAdClicked(String event) {
                logEvent(event, new Bundle());
            }
        });
    }

    /** For the first onboarding screen. */
    public void loadPermissionNativeAd() {
        if (permissionNativeAd != null) return;
        permissionNativeAd = new HomeBigNativeAd(this, 0, permissionNativeAdId, onboardingFanNativeId, mAdxNativeIdSongList, new AdStatusListener() {
            @Override
            public void onAdLoaded(String event) {
                permissionNativeLoaded = true;
                showInContainer(permissionAdContainer, permissionNativeAd.getNativeAdView());
                permissionAdContainer = null;
            }

            @Override
            public void onAdFailed(String event) {
                permissionNativeAd = null;
            }

            @Override
            public void onAdClicked(String event) {
                logEvent(event, new Bundle());
            }
        });
    }

    /** For the last onboarding screen. */
    public void loadOnboardingNativeAd() {
        if (onboardingNativeAd != null) return;
        onboardingNativeAd = new BigNativeAdLoader(this, 0, onboardingNativeAdId, onboardingFanNativeId, mAdxNativeIdSongList, new AdStatusListener() {
            @Override
            public void onAdLoaded(String event) {
                onboardingNativeLoaded = true;
                showInContainer(onboardingAdContainer, onboardingNativeAd.getNativeAdView());
                onboardingAdContainer = null;
            }

            @Override
            public void onAdFailed(String event) {
                onboardingNativeAd = null;
            }

            @Override
            public void onAdClicked(String event) {
                logEvent(event, new Bundle());
            }
        });
    }

    /** For the viewer's ad pages and the exit screen; they show it once exitNativeAd is set. */
    public void loadWallpaperNativeAd() {
        if (exitNativeAd != null || wallpaperNativeAd != null) return;
        wallpaperNativeAd = new NativeAdManager(this, 0, wallpaperNativeAdId, onboardingFanNativeId, mAdxNativeIdSongList, new AdStatusListener() {
            @Override
            public void onAdLoaded(String event) {
                exitNativeAd = wallpaperNativeAd;
                wallpaperNativeAd = null;
                if (nativeAdListener != null) nativeAdListener.onAdLoaded(event);
            }

            @Override
            public void onAdFailed(String event) {
                wallpaperNativeAd = null;
            }

            @Override
            public void onAdClicked(String event) {
                logEvent(event, new Bundle());
            }
        });
    }

    /** AdMob first (flag 0), the in-house interstitial as the last resort. */
    public void loadSetWallpaperInterstitial() {
        if (setWallpaperInterstitial != null) return;
        setWallpaperInterstitial = new InterstitialMediator(this, getString(R.string.admob_interstitial_set_wallpaper_id),
                getString(R.string.fb_interstitial_set_wallpaper_id), adxIntId, 0, new MediationCallback() {
            @Override
            public void onComplete() {
                openWallpaper();
            }
        });
    }

    /**
     * Shows the preloaded interstitial, if any, and then opens the home screen and finishes the
     * activity. Each interstitial is shown once.
     */
    public void showInterstitialThenOpenWallpaper(Activity activity) {
        interstitialActivity = activity;
        InterstitialMediator mediator = setWallpaperInterstitial;
        setWallpaperInterstitial = null;
        if (mediator == null) {
            openWallpaper();
            return;
        }
        // The in-house interstitial was built on this Application; its dialog needs the Activity.
        if (mediator.fallbackMediator != null) mediator.fallbackMediator.context = activity;
        mediator.showAd(activity);
    }

    public void openWallpaper() {
        Activity activity = interstitialActivity;
        interstitialActivity = null;
        if (activity == null) return;
        activity.startActivity(new Intent(activity, WallpaperActivity.class));
        activity.finish();
    }
}
