/*
 * Loads one large native ad from either Google Mobile Ads or Facebook Audience Network, fills a
 * layout with it, and reports load, failure and click events to an AdStatusListener as string
 * labels. The constructor picks the network from adSource and starts the request at once. AdMob
 * requests go through loadNativeAd, which inflates the full-screen layout and then calls one of
 * the two AdMob loaders. Facebook requests go through loadFbAd and populateFbAd. Callbacks share
 * and change the fields adView, fullScreenView, currentNativeId, adSource and adLoaded, and some
 * failures start a load on the other network or unit.
 */
package app.ads.nativead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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

public class BigNativeAdLoader {
    public String admobNativeId;
    public String adxNativeId;
    /**
     * Chooses the network and its fallback. Under mode "0": 0 is AdMob with no fallback, 1 is
     * Facebook with no fallback, 2 is AdMob then Facebook, and 3 is Facebook then AdMob. Under
     * mode "1", 2 and 3 pair the AdMob and AdX units instead. Callbacks read this field when they
     * fire, so a later change also affects loads still pending.
     */
    public int adSource;
    /**
     * Set to true by the success callbacks and never reset to false after construction.
     */
    public boolean adLoaded;
    /**
     * Null until the first populateFbAd call, which sets it from the Facebook layout.
     */
    public NativeAdLayout fbAdLayout;
    /**
     * The view handed out by getNativeAdView. It holds the AdMob full-screen layout from
     * loadNativeAd and is replaced by the Facebook layout in populateFbAd.
     */
    public View adView;
    public String fbPlacementId;
    public NativeAd fbNativeAd;
    /**
     * The R.id.unified child of the AdMob layout. Both AdMob success callbacks cast it to
     * NativeAdView, so the layout must declare that type.
     */
    public View fullScreenView;
    public String loadMode;
    /**
     * The unit id the next AdMob AdLoader is built with. loadAdmobAdWithFallback swaps it between
     * admobNativeId and adxNativeId.
     */
    public String currentNativeId;
    public Context context;
    public AdStatusListener adEventListener;

    /**
     * Starts a request immediately, and the result arrives later through adEventListener. The ad
     * view is ready only after a load callback has populated it.
     */
    public BigNativeAdLoader(Context context, int adSource, String admobNativeId, String fbPlacementId, String adxNativeId, final AdStatusListener adEventListener) {
        this.context = context;
        this.adLoaded = false;
        this.adSource = adSource;
        this.admobNativeId = admobNativeId;
        this.currentNativeId = admobNativeId;
        this.fbPlacementId = fbPlacementId;
        this.adxNativeId = adxNativeId;
        this.adEventListener = adEventListener;
        Logger.log("HomeNativeAdsBig", "ourAdmobNativeId : " + this.admobNativeId);
        Logger.log("HomeNativeAdsBig", "admobNativeAdId : " + admobNativeId);
        Logger.log("HomeNativeAdsBig", "adxNativeId : " + this.adxNativeId);
        this.loadMode = "0";
        // "0": AdMob and Facebook, "1": AdMob and AdX
        if (loadMode.equalsIgnoreCase("0")) {
            if (adSource == 0 || adSource == 2) {
                Logger.log("HomeNativeAdsBig", "AdmobNative : " + 3);
                currentNativeId = admobNativeId;
                loadNativeAd();
            } else if (adSource == 1 || adSource == 3) {
                Logger.log("HomeNativeAdsBig", "LoadFBNative : " + 3);
                // This path does not inflate the AdMob layout, so adView is first assigned when
                // populateFbAd runs.
                loadFbAd();
            } else {
                // For any other source nothing is requested and adView stays null, so
                // getNativeAdView would throw a NullPointerException.
                Logger.log("HomeNativeAdsBig", "Our Native : " + 3);
            }
        } else if (loadMode.equalsIgnoreCase("1")) {
            if (adSource == 0 || adSource == 2) {
                Logger.log("HomeNativeAdsBig", "AdmobNative : " + 3);
                currentNativeId = admobNativeId;
                loadNativeAd();
            } else if (adSource == 1 || adSource == 3) {
                Logger.log("HomeNativeAdsBig", "AdxNative : " + 3);
                // Here sources 1 and 3 start from the AdX unit but use the same AdMob AdLoader
                // path.
                currentNativeId = adxNativeId;
                loadNativeAd();
            } else {
                Logger.log("HomeNativeAdsBig", "Our Native : " + 3);
            }
        }

    }

    /**
     * Detaching first lets the caller add the same view to a new container, since
     * ViewGroup.addView throws IllegalStateException for a child that already has a parent. If
     * neither loadNativeAd nor populateFbAd has run, adView is null and this throws.
     */
    public View getNativeAdView() {
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        return adView;
    }

    public void loadNativeAd() {
        // Each call inflates a new layout with no parent, so a fallback that re-enters this method
        // drops the earlier AdMob view.
        adView = LayoutInflater.from(context).inflate(R.layout.native_ad_view_full_screen, null);
        fullScreenView = adView.findViewById(R.id.unified);
        if (loadMode.equalsIgnoreCase("0")) {
            loadAdmobAd();
        } else if (loadMode.equalsIgnoreCase("1")) {
            loadAdmobAdWithFallback();
        }
    }

    public void loadAdmobAd() {
        try {
            // Two listeners split the work: onNativeAdLoaded fills fullScreenView with the ad
            // assets, and the AdListener reports status to adEventListener.
            AdLoader.Builder builder = new AdLoader.Builder(context, currentNativeId);
            builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                    // The local adView shadows the field and refers to the NativeAdView inside the
                    // inflated layout.
                    NativeAdView adView = (NativeAdView) fullScreenView;
                    Logger.log("HomeNativeAdsBig", "onUnifiedNativeAdLoaded ");
                    adLoaded = true;
                    populateAdmobView(unifiedNativeAd, adView);
                }
            });

            VideoOptions videoOptions = new VideoOptions.Builder().build();

            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
            AdListener adListener = new AdListener() {

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Logger.log("HomeNativeAdsBig", "admob_click_native_ad_for_create_video : ");
                    adEventListener.onAdClicked("admob_native_ad_click_for_");
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    adEventListener.onAdFailed("admob_native_ad_failed_for_");
                    Logger.log("HomeNativeAdsBig", "admob_failed_native_ad_for_create_video : " + adError.getMessage());
                    // Only source 2 falls back, to Facebook, and populateFbAd will then replace
                    // adView. Source 0 stops after reporting, and so does source 3, whose Facebook
                    // failure already led here, so the chain ends.
                    if (adSource == 2) {
                        loadFbAd();
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLoaded = true;
                    Logger.log("HomeNativeAdsBig", "admob_load_native_ad_for_create_video : ");
                    adEventListener.onAdLoaded("admob_native_ad_load_for_");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            };
            AdLoader loader = builder.withAdListener(adListener).build();
            loader.loadAd(new AdConfig().getAdRequest(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void loadFbAd() {
        // A new NativeAd is made on each call and replaces the field. The identity check in
        // onAdLoaded then ignores callbacks from an older instance.
        fbNativeAd = new NativeAd(context, fbPlacementId);
        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Logger.log("HomeNativeAdsBig", "FB_failed_native_ad_for_create_video : " + adError.getErrorMessage());
                // Only adSource 3 falls back to AdMob, through loadNativeAd, which inflates a
                // fresh layout. Other sources report this failure.
                if (adSource == 3) {
                    loadNativeAd();
                } else adEventListener.onAdFailed("fan_native_ad_failed_for_");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // adLoaded is set before the identity check, so a callback for an older ad still
                // marks the loader as loaded without populating anything.
                adLoaded = true;
                Logger.log("HomeNativeAdsBig", "FB_load_native_ad_for_create_video : ");
                if (fbNativeAd == null || fbNativeAd != ad) {
                    return;
                }

                populateFbAd(fbNativeAd);
                adEventListener.onAdLoaded("fan_native_ad_load_for_");
            }

            @Override
            public void onAdClicked(Ad ad) {
                Logger.log("HomeNativeAdsBig", "FB_click_native_ad_for_create_video : ");
                adEventListener.onAdClicked("fan_native_ad_click_for_");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }
        };
        // The listener is attached through the load config, and loadAd below sends the request
        // with it.
        NativeAdBase.NativeLoadAdConfig nativeLoadAdConfig = fbNativeAd
                .buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build();

        fbNativeAd.loadAd(nativeLoadAdConfig);
    }

    public final void populateAdmobView(com.google.android.gms.ads.nativead.NativeAd nativeAd, NativeAdView adView) {

        // Asset views are registered on the NativeAdView first, and the getters below return these
        // same views for filling.
        adView.setMediaView((com.google.android.gms.ads.nativead.MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));

        // Media images are cropped to fill the media view.
        adView.getMediaView().setImageScaleType(ImageView.ScaleType.CENTER_CROP);

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
        // A missing asset is made INVISIBLE rather than GONE, so the layout keeps its space. A
        // null body, for example, leaves an empty gap where the text would be.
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

        // There is no else branch, so a missing icon keeps whatever visibility the layout gives
        // the icon view.
        if (nativeAd.getIcon() != null) {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        nativeAd.getPrice();

        if (nativeAd.getStore() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
        }

        if (nativeAd.getStarRating() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        nativeAd.destroy();

        // Binds the ad to the view after all its asset views are registered and filled.
        adView.setNativeAd(nativeAd);
    }

    public final void populateFbAd(NativeAd nativeAd) {
        // Releases any views this ad object was registered with before the new layout is inflated
        // and registered.
        nativeAd.unregisterView();
        // adView is replaced with the Facebook layout, so getNativeAdView returns this layout after a
        // Facebook load. fbAdLayout only supplies layout params to the inflate call, which does
        // not attach the view, and it is null on the first call.
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflate the Ad view.
        adView = inflater.inflate(R.layout.fan_native_ad_big, fbAdLayout, false);
        // Create native UI using the ad metadata.

        fbAdLayout = adView.findViewById(R.id.native_ad_layout);
        LinearLayout adChoicesContainer = adView.findViewById(R.id.ad_choices_container);
        // The options view is tied to the NativeAdLayout just found in the newly inflated layout.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeAd, fbAdLayout);

        // Clearing the container first keeps exactly one options view in it, at index 0.
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        MediaView nativeAdIcon = adView.findViewById(R.id.native_ad_icon);
        TextView nativeAdTitle = adView.findViewById(R.id.native_ad_title);
        MediaView nativeAdMedia = adView.findViewById(R.id.native_ad_media);
        TextView nativeAdSocialContext = adView.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adView.findViewById(R.id.native_ad_sponsored_label);
        TextView nativeAdBody = adView.findViewById(R.id.native_ad_body);
        Button nativeAdCallToAction = adView.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdTitle.setText(nativeAd.getAdvertiserName());
        nativeAdBody.setText(nativeAd.getAdBodyText());
        nativeAdSocialContext.setText(nativeAd.getAdSocialContext());
        // Without a call to action the button is hidden but keeps its space, and its text is still
        // set.
        nativeAdCallToAction.setVisibility(nativeAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        sponsoredLabel.setText(nativeAd.getSponsoredTranslation());

        // Create a list of clickable views
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);

        // Register the Title and CTA button to listen for clicks.
        nativeAd.registerViewForInteraction(
                adView, nativeAdMedia, nativeAdIcon, clickableViews);

    }

    /**
     * Works like loadAdmobAd, but on failure it retries once with the other AdMob unit instead of
     * Facebook. Events are labelled by adSource: 2 as admob and 3 as adx.
     */
    public void loadAdmobAdWithFallback() {
        try {
            AdLoader.Builder builder = new AdLoader.Builder(context, currentNativeId);
            builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
                @Override
                public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd unifiedNativeAd) {
                    // A retry reuses the same fullScreenView from the first loadNativeAd call,
                    // since this method does not inflate a layout.
                    NativeAdView adView = (NativeAdView) fullScreenView;
                    Logger.log("HomeNativeAdsBig", "onUnifiedNativeAdLoaded ");
                    adLoaded = true;
                    populateAdmobView(unifiedNativeAd, adView);
                }
            });

            VideoOptions videoOptions = new VideoOptions.Builder().build();

            builder.withNativeAdOptions(new NativeAdOptions.Builder().setVideoOptions(videoOptions).build());
            AdListener adListener = new AdListener() {

                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                    Logger.log("HomeNativeAdsBig", "admob_click_native_ad_for_create_video : ");
                    // Only sources 2 and 3 report clicks. After a retry adSource is -1, so clicks
                    // on the retried ad are not reported.
                    if (adSource == 2) {
                        adEventListener.onAdClicked("admob_native_ad_click_for_");
                    } else if (adSource == 3) {
                        adEventListener.onAdClicked("adx_native_ad_click_for_");
                    }
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);
                    String msg = adError.getMessage();
                    Logger.log("HomeNativeAdsBig", "admob_failed_native_ad_for_create_video : " + msg);
                    if (adSource == 2) {
                        adEventListener.onAdFailed("admob_native_ad_failed_for_");
                        // Example: with source 2, an AdMob unit failure reports the admob failure,
                        // switches currentNativeId to adxNativeId, and the retry below requests
                        // the AdX unit.
                        currentNativeId = adxNativeId;
                        String error = msg + " failed_admob_native_ad : Call Adx : ";
                        Logger.log("HomeNativeAdsBig", error + currentNativeId);
                    } else if (adSource == 3) {
                        adEventListener.onAdFailed("adx_native_ad_failed_for_");
                        currentNativeId = admobNativeId;
                        String error = msg + " failed_adx_native_ad : Call Our Admob : ";
                        Logger.log("HomeNativeAdsBig", error + currentNativeId);
                    } else {
                        // Any other source, including the -1 set after a retry, ends the chain
                        // here: nothing is reported and no new request is made.
                        return;
                    }

                    // Retry once with the other unit
                    loadAdmobAdWithFallback();
                    // Because of this, the retry's callbacks see -1. Example: source 3 fails on
                    // AdX, retries with the AdMob unit, and the source becomes -1. If that retry
                    // fails it returns silently. If it loads, adLoaded becomes true but no load
                    // label is sent.
                    adSource = -1;
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adLoaded = true;
                    // The load label follows the source current at callback time, so a load from
                    // the retry sends none.
                    if (adSource == 2) {
                        adEventListener.onAdLoaded("admob_native_ad_load_for_");
                    } else if (adSource == 3) {
                        adEventListener.onAdLoaded("adx_native_ad_load_for_");
                    }

                    Logger.log("HomeNativeAdsBig", "admob_load_native_ad_for_create_video : ");
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            };
            AdLoader loader = builder.withAdListener(adListener).build();
            // A fresh request comes from AdConfig for each load, including each retry.
            loader.loadAd(new AdConfig().getAdRequest(context));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
