/*
 * Loads one interstitial when constructed and shows it later, with mediationFlag choosing the
 * network order. Flag 0 tries AdMob, 1 tries Facebook, 2 tries AdMob then Facebook, 3 tries
 * Facebook then AdMob, and 4 uses only an InterstitialAdView fallback. Each network chain ends in
 * that fallback once its last network fails to load. Load callbacks store the result in admobAd or
 * fbAd, or create fallbackMediator, and showAd checks those same fields in the flag's order.
 * Closing an ad or failing to show it calls callback.onComplete. MyApplication.sessionTag is set
 * to "0" when an ad is displayed and to "1" when it is dismissed.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.example.mbitwallpaper.MyApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import utils.Logger;

public class InterstitialMediator {
    public String logTag = "IntMediation";
    public Context context;
    public String adUnitId;
    /**
     * adxId and ourAdmobId are AdMob unit ids that the retry loader swaps into adUnitId.
     * ourAdmobId keeps the id passed to the constructor.
     */
    public String adxId, ourAdmobId, fbId;
    /**
     * Read by both sets of load callbacks and by showAd, so changing it after construction changes
     * which ad showAd looks for. loadAdmobWithFallback sets it to -1 once it has retried.
     */
    public int mediationFlag;
    /**
     * Holds a Facebook ad object from the start of a load until dismissal destroys it. showAd
     * still checks isAdLoaded and isAdInvalidated before calling show.
     */
    public InterstitialAd fbAd;
    /**
     * Set only when an AdMob load succeeds, and cleared once the ad is dismissed or fails to show.
     * A non-null value therefore means a loaded ad that has not been shown yet.
     */
    public com.google.android.gms.ads.interstitial.InterstitialAd admobAd;
    /**
     * Created when the network chain fails, or at construction for flag 4. showAd uses it only
     * while isAdLoaded reports true.
     */
    public InterstitialAdView fallbackMediator;
    /**
     * Told when the caller may continue: after an ad closes or fails to show, or when showAd finds
     * nothing ready.
     */
    public MediationCallback callback;
    public String mode;
    /**
     * Receives events from the InterstitialAdView fallback. Close, show failure and launch failure
     * all complete the callback. A load failure only logs and records an analytics event, so
     * showAd later finds the fallback not loaded and completes directly.
     */
    public AdEventListener mediationListener = new AdEventListener() {
        @Override
        public void showAdView(View view) {
            Logger.log("IntMediation", "Our Int OnAdLoaded");
        }

        @Override
        public void onAdFailed(String adError) {
            Logger.log("IntMediation", "ourIntAdFailedToLoad");
            MyApplication.getInstance().logEvent("our_int_ad_failed_to_load", new Bundle());
        }

        @Override
        public void onAdClicked() {
        }

        @Override
        public void onAdClosed() {
            Logger.log("IntMediation", "ourIntAdClose");
            // Closing the fallback ad releases the caller, just as dismissing an AdMob or Facebook
            // ad does.
            callback.onComplete();
        }

        @Override
        public void onShowFailed(String error) {
            Logger.log("IntMediation", "ourIntAdOpenError");
            callback.onComplete();
        }

        @Override
        public void onLaunchFailed(String error) {
            callback.onComplete();
        }
    };
    public boolean adShowing = false;

    public InterstitialMediator(Context context, String adUnitId, String fbId, String adxId, int mediationFlag, MediationCallback callback) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.ourAdmobId = adUnitId;
        this.adxId = adxId;
        this.fbId = fbId;
        this.mediationFlag = mediationFlag;
        this.callback = callback;
        // Mode "0" picks the per-flag load chain. Mode "1" loads through loadAdmobWithFallback,
        // starting from either the constructor's id or adxId.
        mode = "0";
        Logger.log("IntMediation", "Mediation Flag : " + mediationFlag);
        if (mode.equalsIgnoreCase("0")) {
            // Flags 2 and 3 start with the same network as 0 and 1. Their second network is loaded
            // only from the failure callbacks.
            if (mediationFlag == 0 || mediationFlag == 2) {
                loadAdmobInterstitial();
            } else if (mediationFlag == 1 || mediationFlag == 3) {
                loadFbInterstitial();
            } else if (mediationFlag == 4) {
                // Flag 4 makes no network request and creates the fallback view at once.
                fallbackMediator = new InterstitialAdView(context, mediationListener);
            }
        } else if (mode.equalsIgnoreCase("1")) {
            if (mediationFlag == 0 || mediationFlag == 2) {
                this.adUnitId = ourAdmobId;
                loadAdmobWithFallback();
            } else if (mediationFlag == 1 || mediationFlag == 3) {
                this.adUnitId = adxId;
                loadAdmobWithFallback();
            } else if (mediationFlag == 4) {
                fallbackMediator = new InterstitialAdView(context, mediationListener);
            }
        }
    }

    /**
     * Requests an AdMob interstitial for adUnitId asynchronously. admobAd stays null until
     * onAdLoaded runs, so a showAd call made before then falls through to the other options.
     */
    public void loadAdmobInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Logger.logError(logTag, adError.getMessage());
                admobAd = null;
                Logger.log("IntMediation", "Admob onAdFailedToLoad : " + mediationFlag);
                // With flag 2, an AdMob failure moves on to Facebook. With flag 0 or 3, AdMob was
                // the last network, so the fallback is created. For flag 3 this point is reached
                // only after Facebook has already failed, which is why the chain cannot loop back.
                if (mediationFlag == 2) {
                    loadFbInterstitial();
                } else {
                    fallbackMediator = new InterstitialAdView(context, mediationListener);
                }
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                admobAd = interstitialAd;
                Logger.logError(logTag, "onAdLoaded");
                AdmobInterstitialEvents admobInterstitialEvents = new AdmobInterstitialEvents(context);
                admobInterstitialEvents.logLoadEvent(adUnitId);
                Logger.log("IntMediation", "Admob OnAdLoaded");
                // The content callback is attached as soon as the ad loads, so dismissal and show
                // failure both reach callback.onComplete.
                admobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        // Clearing admobAd stops showAd from showing the same, already used ad
                        // again.
                        admobAd = null;
                        MyApplication.sessionTag = "1";
                        AdmobInterstitialEvents admobInterstitialEvents = new AdmobInterstitialEvents(context);
                        admobInterstitialEvents.logCloseEvent(adUnitId);
                        callback.onComplete();
                        Logger.log("IntMediation", "Admob onAdClosed");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        // A show failure is handled like a dismissal: the ad is dropped, a close
                        // event is logged and the caller continues.
                        admobAd = null;
                        MyApplication.sessionTag = "1";
                        AdmobInterstitialEvents admobInterstitialEvents = new AdmobInterstitialEvents(context);
                        admobInterstitialEvents.logCloseEvent(adUnitId);
                        callback.onComplete();
                        Logger.log("IntMediation", "Failed To Open Int");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        MyApplication.sessionTag = "0";
                        Logger.log("IntMediation", "Int Ads Open");
                    }
                });
            }
        });

    }

    /**
     * Starts a Facebook interstitial load for fbId. Any previous ad object is destroyed first, so
     * only one exists at a time. The listener handles load success, errors and dismissal.
     */
    public void loadFbInterstitial() {
        Logger.log("IntMediation", "LoadInterstitialAdFB Call : " + mediationFlag);
        if (fbAd != null) {
            fbAd.destroy();
            fbAd = null;
        }
        fbAd = new InterstitialAd(context, fbId);

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                MyApplication.sessionTag = "0";
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Logger.log("IntMediation", "FB onInterstitialDismissed");
                FbInterstitialEvents fbInterstitialEvents = new FbInterstitialEvents(context);
                fbInterstitialEvents.logCloseEvent(fbId);
                MyApplication.sessionTag = "1";
                // The dismissed ad is destroyed and cleared, so a later showAd sees fbAd as null
                // and does not try it again.
                fbAd.destroy();
                fbAd = null;
                callback.onComplete();
            }

            @Override
            public void onError(Ad ad, com.facebook.ads.AdError adError) {
                Logger.log("IntMediation", "FB onError : " + adError.getErrorMessage());
                // Mirrors the AdMob failure branch. Flag 3 goes on to AdMob, while flags 1 and 2
                // end in the fallback because Facebook was their last network.
                if (mediationFlag == 3) {
                    loadAdmobInterstitial();
                } else {
                    fallbackMediator = new InterstitialAdView(context, mediationListener);
                }
            }

            @Override
            public void onAdLoaded(Ad ad) {
                FbInterstitialEvents fbInterstitialEvents = new FbInterstitialEvents(context);
                fbInterstitialEvents.logLoadEvent(fbId);
                Logger.log("IntMediation", "FB onAdLoaded");
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }

        };
        // The listener is bound through the load config, so it is in place before loadAd starts
        // the request.
        InterstitialAd.InterstitialLoadAdConfig interstitialLoadAdConfig = fbAd.buildLoadAdConfig()
                .withAdListener(interstitialAdListener).build();

        fbAd.loadAd(interstitialLoadAdConfig);
    }

    /**
     * Loads an AdMob interstitial for the current adUnitId. For flags 2 and 3 it retries once with
     * the other AdMob unit before creating the fallback. Its load and content callbacks otherwise
     * match loadAdmobInterstitial.
     */
    public void loadAdmobWithFallback() {
        AdRequest adRequest = new AdRequest.Builder().build();
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context, adUnitId, adRequest, new InterstitialAdLoadCallback() {

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                Logger.logError(logTag, adError.getMessage());
                admobAd = null;
                Logger.log("IntMediation", "Admob onAdFailedToLoad : " + mediationFlag);
                // Example: under flag 2, a load on the constructor's id fails, so adUnitId becomes
                // adxId, a second load starts and the flag becomes -1. If that load fails too, -1
                // reaches the else branch and the fallback is created. Flag 3 does the same, going
                // from adxId to ourAdmobId.
                if (mediationFlag == 2) {
                    adUnitId = adxId;
                    Logger.log("IntMediation", "Admob onAdFailedToLoad Call Adx : " + adUnitId);
                    loadAdmobWithFallback();
                    // Setting -1 right after starting the retry means a second failure creates the
                    // fallback instead of retrying again.
                    mediationFlag = -1;
                } else if (mediationFlag == 3) {
                    adUnitId = ourAdmobId;
                    Logger.log("IntMediation", "Admob onAdFailedToLoad Call Our Admob : " + adUnitId);
                    loadAdmobWithFallback();
                    mediationFlag = -1;
                } else {
                    fallbackMediator = new InterstitialAdView(context, mediationListener);
                }

            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
                admobAd = interstitialAd;
                Logger.logError(logTag, "onAdLoaded");
                AdmobInterstitialEvents admobInterstitialEvents = new AdmobInterstitialEvents(context);
                admobInterstitialEvents.logLoadEvent(adUnitId);
                Logger.log("IntMediation", "Admob OnAdLoaded");
                admobAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        super.onAdDismissedFullScreenContent();
                        admobAd = null;
                        MyApplication.sessionTag = "1";
                        AdmobInterstitialEvents admobInterstitialEvents = new AdmobInterstitialEvents(context);
                        admobInterstitialEvents.logCloseEvent(adUnitId);
                        callback.onComplete();
                        Logger.log("IntMediation", "Admob onAdClosed");
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        super.onAdFailedToShowFullScreenContent(adError);
                        admobAd = null;
                        // Unlike loadAdmobInterstitial, this path also records a separate
                        // analytics event for the show failure.
                        MyApplication.getInstance().logEvent("int_onAdFailedToShowFullScreenContent", new Bundle());
                        MyApplication.sessionTag = "1";
                        AdmobInterstitialEvents admobInterstitialEvents = new AdmobInterstitialEvents(context);
                        admobInterstitialEvents.logCloseEvent(adUnitId);
                        callback.onComplete();
                        Logger.log("IntMediation", "Failed To Open Int");
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        super.onAdShowedFullScreenContent();
                        MyApplication.sessionTag = "0";
                        Logger.log("IntMediation", "Int Ads Open");
                    }
                });

            }
        });

    }

    /**
     * Shows the first ready ad in the flag's order, or completes the callback at once. The
     * activity replaces the stored context, so callbacks that run afterwards use it.
     */
    public void showAd(Activity activity) {
        context = activity;
        Logger.log("IntMediation", "Mediation Tag in Show : " + mediationFlag);
        // A null activity skips every ad and lets the caller continue.
        if (context == null) {
            callback.onComplete();
        } else {
            if (mode.equalsIgnoreCase("0")) {
                // Flag 0 tries AdMob first, then the fallback if it reports loaded.
                if (mediationFlag == 0) {
                    if (admobAd != null) {
                        admobAd.show((Activity) context);
                    } else if (fallbackMediator != null && fallbackMediator.isAdLoaded()) {
                        fallbackMediator.showDialog();
                    } else {
                        callback.onComplete();
                    }
                } else if (mediationFlag == 1) {
                    // The Facebook ad counts as ready unless it is missing, not loaded or invalidated
                    boolean fbLoad = true;
                    try {
                        if (fbAd == null || !fbAd.isAdLoaded()) {
                            fbLoad = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (fbLoad) {
                        try {
                            if (fbAd != null && fbAd.isAdInvalidated()) {
                                fbLoad = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (fbLoad) {
                        try {
                            // If show throws, the caller is completed here so it is not left
                            // waiting for a dismissal.
                            fbAd.show();
                        } catch (Exception e) {
                            callback.onComplete();
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            // Facebook is not usable, so the fallback is tried. An exception from
                            // the fallback also completes the callback.
                            if (fallbackMediator != null && fallbackMediator.isAdLoaded()) {
                                fallbackMediator.showDialog();
                            } else {
                                callback.onComplete();
                            }
                        } catch (Exception e) {
                            callback.onComplete();
                            e.printStackTrace();
                        }
                    }
                } else if (mediationFlag == 2) {
                    // Flag 2 checks ads in its load order: AdMob first, then Facebook with the
                    // same readiness checks as flag 1, then the fallback.
                    if (admobAd != null) {
                        admobAd.show((Activity) context);
                    } else {
                        boolean fbLoad = true;
                        try {
                            if (fbAd == null || !fbAd.isAdLoaded()) {
                                fbLoad = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (fbLoad) {
                            try {
                                if (fbAd != null && fbAd.isAdInvalidated()) {
                                    fbLoad = false;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        if (fbLoad) {
                            try {
                                fbAd.show();
                            } catch (Exception e) {
                                callback.onComplete();
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                if (fallbackMediator != null && fallbackMediator.isAdLoaded()) {
                                    fallbackMediator.showDialog();
                                } else {
                                    callback.onComplete();
                                }
                            } catch (Exception e) {
                                callback.onComplete();
                                e.printStackTrace();
                            }
                        }
                    }
                } else if (mediationFlag == 3) {
                    // Flag 3 reverses that order: Facebook first, then AdMob, then the fallback.
                    boolean fbLoad = true;
                    try {
                        if (fbAd == null || !fbAd.isAdLoaded()) {
                            fbLoad = false;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (fbLoad) {
                        try {
                            if (fbAd != null && fbAd.isAdInvalidated()) {
                                fbLoad = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (fbLoad) {
                        try {
                            fbAd.show();
                        } catch (Exception e) {
                            callback.onComplete();
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            if (admobAd != null) {
                                admobAd.show((Activity) context);
                            } else if (fallbackMediator != null && fallbackMediator.isAdLoaded()) {
                                fallbackMediator.showDialog();
                            } else {
                                callback.onComplete();
                            }
                        } catch (Exception e) {
                            callback.onComplete();
                            e.printStackTrace();
                        }
                    }
                } else if (mediationFlag == 4) {
                    // Flag 4 only ever has the fallback to show.
                    if (fallbackMediator != null && fallbackMediator.isAdLoaded()) {
                        fallbackMediator.showDialog();
                    } else {
                        callback.onComplete();
                    }
                }
            } else if (mode.equalsIgnoreCase("1")) {
                // Mode "1" loads only AdMob units, so it checks admobAd and then the fallback
                // without reading mediationFlag, which may already be -1 after a retry.
                if (admobAd != null) {
                    admobAd.show((Activity) context);
                } else if (fallbackMediator != null && fallbackMediator.isAdLoaded()) {
                    fallbackMediator.showDialog();
                } else {
                    callback.onComplete();
                }
            }
        }
    }

}
