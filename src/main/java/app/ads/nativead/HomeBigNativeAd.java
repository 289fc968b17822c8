/*
 * Loads one large native ad, either from Google's AdLoader (with the Admob or Adx unit id) or from
 * the Facebook Audience Network SDK, and fills a layout with it that callers fetch through
 * getNativeAdView. The constructor picks a network from adType and loadMode, then calls either
 * loadFbNative or startLoad. On the Google path, startLoad inflates the layout at once and the
 * loaded ad is bound into it later. On the Facebook path, no view exists until the ad arrives and
 * fillFbAdViews inflates its own layout. Failures can hand off between networks depending on
 * adType, and rootView, unifiedView, currentNativeId, adType and adLoaded are shared across all
 * these callbacks.
 */
package app.ads.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import utils.AdConfig;
import utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one large native ad view from Admob, Adx or Facebook, chosen by adType and loadMode, and
 * reports load, fail and click events to eventListener. Callers get the built view through
 * getNativeAdView.
 */
public class HomeBigNativeAd {
    // 0/2 start with Admob, 1/3 start with Facebook (or Adx in load mode "1");
    // 2 and 3 pick the fallback when loading fails
    public int adType;

    public String fbNativeId;
    public String admobNativeId, adxNativeId;
    /**
     * Unit id passed to the Google AdLoader. It starts as the Admob id, and loadAdmobOrAdxNative
     * switches it between the Admob and Adx ids when it falls back.
     */
    public String currentNativeId;
    /**
     * The most recent Facebook ad. loadFbNative replaces it on each call, and onAdLoaded ignores
     * callbacks for any other ad object.
     */
    public NativeAd fbNativeAd;
    /**
     * Null until the first fillFbAdViews call. There it is first the inflate parent and then
     * reassigned to the layout found inside the new rootView.
     */
    public NativeAdLayout fbAdLayout;
    public Context context;
    /**
     * View handed to callers. startLoad sets it for the Google path and fillFbAdViews sets it for
     * the Facebook path, so it stays null until one of them runs.
     */
    public View rootView;
    /**
     * The child with id unified inside native_ad_big. The Google load callbacks cast it to
     * NativeAdView.
     */
    public View unifiedView;
    /**
     * Only the constructor sets this to false; each successful load callback sets it to true.
     */
    public boolean adLoaded;
    public AdStatusListener eventListener;
    public String loadMode = "0";

    public HomeBigNativeAd(Context context, int adType, String admobNativeAdId,
                           String fbNativeId, String adxNativeId, AdStatusListener eventListener) {
        this.context = context;
        adLoaded = false;
        this.adType = adType;
        this.admobNativeId = admobNativeAdId;
        this.currentNativeId = admobNativeAdId;
        this.fbNativeId = fbNativeId;
        this.adxNativeId = adxNativeId;
        this.eventListener = eventListener;
        Logger.log("HomeNativeAdsBig", "ourAdmobNativeId : " + admobNativeId);
        Logger.log("HomeNativeAdsBig", "admobNativeAdId : " + admobNativeAdId);
        Logger.log("HomeNativeAdsBig", "adxNativeId : " + adxNativeId);

        loadMode = "0";

        // In mode "0", adType 0 and 2 go to Admob through startLoad, 1 and 3 go to Facebook, and
        // any other value starts nothing.
        if (loadMode.equalsIgnoreCase("0")) {
            if (adType == 0 || adType == 2) {
                currentNativeId = admobNativeAdId;
                Logger.log("HomeNativeAdsBig", "AdmobNative : " + 3);
            } else if (adType == 1 || adType == 3) {
                Logger.log("HomeNativeAdsBig", "LoadFBNative : " + 3);
                loadFbNative();
                // Returning here skips startLoad, so no view exists until the Facebook ad loads
                // and fillFbAdViews inflates one.
                return;
            } else {
                Logger.log("HomeNativeAdsBig", "Our Native : " + 3);
                // No request is made and rootView stays null, so getNativeAdView cannot return a
                // view for this adType.
                return;
            }
        } else if (loadMode.equalsIgnoreCase("1")) {

            if (adType == 0 || adType == 2) {
                currentNativeId = admobNativeAdId;
                Logger.log("HomeNativeAdsBig", "AdmobNative : " + 3);
            } else if (adType == 1 || adType == 3) {
                // In mode "1", adType 1 and 3 use the Adx id with the same Google loader that
                // Admob uses.
                currentNativeId = adxNativeId;
                Logger.log("HomeNativeAdsBig", "AdxNative : " + 3);
            } else {
                Logger.log("HomeNativeAdsBig", "Our Native : " + 3);
                return;
            }
        } else {
            return;
        }
        // Reached only for the Google path; startLoad inflates the view before requesting the ad.
        startLoad();
    }

    /**
     * Needs rootView to be set already: on the Google path right after construction, on the
     * Facebook path only after its onAdLoaded. The view is detached from any old parent because
     * Android refuses to add a view that already has one.
     */
    public View getNativeAdView() {
        if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    public final void fillFbAdViews(NativeAd fbNativeAd) {
        // Clears the ad's previous view registration before a fresh layout is registered below.
        fbNativeAd.unregisterView();
        LayoutInflater inflater = LayoutInflater.from(context);
        // With attachToRoot false the view is not added anywhere here. getNativeAdView hands it to
        // the caller.
        rootView = inflater.inflate(R.layout.fan_native_ad_big, fbAdLayout, false);
        // The NativeAdLayout inside the freshly inflated view, which AdOptionsView needs so the
        // AdChoices control belongs to this ad.
        fbAdLayout = rootView.findViewById(R.id.native_ad_layout);
        LinearLayout adChoicesContainer = rootView.findViewById(R.id.ad_choices_container);
        AdOptionsView adOptionsView = new AdOptionsView(context, fbNativeAd, fbAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        MediaView nativeAdIcon = rootView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = rootView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = rootView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = rootView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = rootView.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdBody = rootView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = rootView.findViewById(R.id.native_ad_call_to_action);
        nativeAdTitle.setText(fbNativeAd.getAdvertiserName());
        nativeAdBody.setText(fbNativeAd.getAdBodyText());
        nativeAdSocialContext.setText(fbNativeAd.getAdSocialContext());
        // INVISIBLE rather than GONE keeps the button's space in the layout when the ad has no
        // call to action.
        nativeAdCallToAction.setVisibility(fbNativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(fbNativeAd.getAdCallToAction());
        sponsoredLabel.setText(fbNativeAd.getSponsoredTranslation());

        // Only the title and the call-to-action button are listed as clickable. The media and icon
        // views are passed to registerViewForInteraction as separate arguments.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // Registering the views that open the ad when clicked.
        fbNativeAd.registerViewForInteraction(
                rootView,
                nativeAdMedia,
                nativeAdIcon,
                clickableViews);
    }

    /**
     * Used in mode "0". It requests one Google native ad for currentNativeId, binds it into
     * unifiedView, and forwards load, fail and click events with Admob tags.
     */
    public void loadAdmobNative() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(context, currentNativeId);
            builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {

                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                    // The cast holds only if startLoad ran first and the layout's unified view is
                    // a NativeAdView.
                    NativeAdView adView = (NativeAdView) unifiedView;
                    Logger.log("HomeNativeAdsBig", "onUnifiedNativeAdLoaded ");
                    adLoaded = true;
                    populateAdmobView(unifiedNativeAd, adView);
                }
            });
            VideoOptions videoOptions = new VideoOptions.Builder().build();
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
            AdLoader adLoader = builder.withAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);

                    // The failure is reported for every adType. Only adType 2 then tries Facebook.
                    // For example, with adType 2 an Admob failure reports
                    // admob_native_ad_failed_for_ and calls loadFbNative; if Facebook also fails,
                    // adType is still 2, so fan_native_ad_failed_for_ is reported and no further
                    // retry happens.
                    eventListener.onAdFailed("admob_native_ad_failed_for_");
                    Logger.log("HomeNativeAdsBig", "admob_failed_native_ad_for_create_video : " + error.getMessage());
                    if (adType == 2) {
                        loadFbNative();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLoaded = true;
                    Logger.log("HomeNativeAdsBig", "admob_load_native_ad_for_create_video : ");
                    eventListener.onAdLoaded("admob_native_ad_load_for_");
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Logger.log("HomeNativeAdsBig", "admob_click_native_ad_for_create_video : ");
                    eventListener.onAdClicked("admob_native_ad_click_for_");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            }).build();
            // The request comes from AdConfig. Any exception while building or loading is printed
            // and swallowed, so eventListener gets no failure event for it.
            adLoader.loadAd(new AdConfig().getAdRequest(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mode "1" loader. It uses the same Google AdLoader for both Admob and Adx ids and picks the
     * event tag and the fallback id from adType.
     */
    public void loadAdmobOrAdxNative() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(context, currentNativeId);
            builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {

                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                    NativeAdView adView = (NativeAdView) unifiedView;
                    Logger.log("HomeNativeAdsBig", "onUnifiedNativeAdLoaded ");
                    adLoaded = true;
                    populateAdmobView(unifiedNativeAd, adView);
                }
            });
            VideoOptions videoOptions = new VideoOptions.Builder().build();
            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
            AdLoader adLoader = builder.withAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError error) {
                    super.onAdFailedToLoad(error);

                    Logger.log("HomeNativeAdsBig", "admob_failed_native_ad_for_create_video : " + error.getMessage());
                    // adType 2 means the Admob id just failed, so the Adx id is tried next; adType
                    // 3 means the Adx id failed, so the Admob id is tried next.
                    if (adType == 2) {
                        eventListener.onAdFailed("admob_native_ad_failed_for_");
                        currentNativeId = adxNativeId;
                        Logger.log("HomeNativeAdsBig", error.getMessage() + " failed_admob_native_ad : Call Adx : " + currentNativeId);
                    } else if (adType == 3) {
                        eventListener.onAdFailed("adx_native_ad_failed_for_");
                        currentNativeId = admobNativeId;
                        Logger.log("HomeNativeAdsBig", error.getMessage() + " failed_adx_native_ad : Call Our Admob : " + currentNativeId);
                    } else {
                        // Any other adType, including the -1 set after a retry, ends here with no
                        // event. So if the fallback request also fails, nothing further is
                        // reported.
                        return;
                    }
                    // Retry once with the fallback id; -1 stops further fallbacks
                    loadAdmobOrAdxNative();
                    // The retried request's callbacks arrive asynchronously and read adType at
                    // that time, so they see -1 rather than 2 or 3.
                    adType = -1;
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLoaded = true;
                    // The load event tag depends on adType: 2 reports Admob, 3 reports Adx, and
                    // any other value sends no event.
                    if (adType == 2) {
                        eventListener.onAdLoaded("admob_native_ad_load_for_");
                    } else if (adType == 3) {
                        eventListener.onAdLoaded("adx_native_ad_load_for_");
                    }
                    Logger.log("HomeNativeAdsBig", "admob_load_native_ad_for_create_video : ");
                }

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Logger.log("HomeNativeAdsBig", "admob_click_native_ad_for_create_video : ");
                    if (adType == 2) {
                        eventListener.onAdClicked("admob_native_ad_click_for_");
                    } else if (adType == 3) {
                        eventListener.onAdClicked("adx_native_ad_click_for_");
                    } else {
                        return;
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            }).build();
            adLoader.loadAd(new AdConfig().getAdRequest(context));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates native_ad_big with no parent, so a later getNativeAdView can attach it anywhere,
     * then starts the Google loader that matches loadMode. Each call replaces rootView and
     * unifiedView.
     */
    public void startLoad() {
        LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.native_ad_big, null);
        unifiedView = rootView.findViewById(R.id.unified);
        if (loadMode.equalsIgnoreCase("0")) {
            loadAdmobNative();
        } else if (loadMode.equalsIgnoreCase("1")) {
            loadAdmobOrAdxNative();
        }
    }

    /**
     * Creates a new Facebook NativeAd for fbNativeId on every call, overwriting fbNativeAd, and
     * loads it with the listener below.
     */
    public void loadFbNative() {
        fbNativeAd = new NativeAd(context, fbNativeId);
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.log("HomeNativeAdsBig", "FB_failed_native_ad_for_create_video : " + adError.getErrorMessage());
                // For adType 3, a Facebook failure falls back to Admob through startLoad. It uses
                // currentNativeId, which the constructor set to the Admob id. For adType 1 and 2
                // nothing is retried and the failure is reported.
                if (adType == 3) {
                    // startLoad inflates native_ad_big and then requests with currentNativeId,
                    // which the constructor set to the Admob id.
                    startLoad();
                } else eventListener.onAdFailed("fan_native_ad_failed_for_");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Set before the identity check below, so it becomes true even when the callback
                // is for an ad other than the current one.
                adLoaded = true;
                Logger.log("HomeNativeAdsBig", "FB_load_native_ad_for_create_video : ");
                // Only the current fbNativeAd is inflated. A callback from an ad that a later
                // loadFbNative call replaced returns here without sending an event.
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }
                // Inflate Native Ad into Container
                fillFbAdViews(fbNativeAd);
                eventListener.onAdLoaded("fan_native_ad_load_for_");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.log("HomeNativeAdsBig", "FB_click_native_ad_for_create_video : ");
                eventListener.onAdClicked("fan_native_ad_click_for_");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };

        // Request an ad
        NativeAdBase.NativeLoadAdConfig config =
                fbNativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build();
        fbNativeAd.loadAd(config);
    }

    /**
     * Binds the Google ad's assets into the NativeAdView from native_ad_big. It fills the headline
     * and media first, then shows or hides the optional body, call to action and icon, and finally
     * registers the view with the ad.
     */
    public final void populateAdmobView(com.google.android.gms.ads.nativead.NativeAd nativeAd,
                                        NativeAdView adView) {
        com.google.android.gms.ads.nativead.MediaView mediaView = adView
                .findViewById(R.id.ad_media);
        adView.setMediaView(mediaView);

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        // CENTER_CROP fills the media area with image content, cropping whatever overflows.
        mediaView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Optional assets are checked before they are shown.
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // When the ad has no icon there is no else branch, so the icon view keeps whatever
        // visibility the layout gives it.
        if (nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView())
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        nativeAd.getPrice();
        nativeAd.getStore();
        nativeAd.getStarRating();
        nativeAd.destroy();

        // Registers the populated view with the native ad.
        adView.setNativeAd(nativeAd);
    }
}
