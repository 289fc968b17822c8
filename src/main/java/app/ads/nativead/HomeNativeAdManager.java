/*
 * Starts loading a native ad as soon as it is constructed and exposes the container view that the
 * ad fills once it arrives. The constructor picks a loader from mediationFlag and adType.
 * loadAdmobNative and loadFbNative fall back to each other once, while loadAdmobOrAdx retries
 * itself once with the other Google unit id. Each loader inflates a fresh container into adView
 * and the SDK callbacks fill it later, so the view should be fetched with getAdView after the last
 * reload. adType and adUnitId are shared mutable fields that the callbacks read and change when
 * they fire, and outcomes reach the AdStatusListener as event-name strings.
 */
package app.ads.nativead;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mbitwallpaper.MyApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.mbit.hdwallpaper.bestwallpaper.mbit4khdwallpaper.livewallpaper.R;
import com.mbitadsdk.nativetemplates.TemplateView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import utils.AdConfig;
import utils.Logger;
import templates.TemplateStyles;

import java.util.ArrayList;
import java.util.List;

public class HomeNativeAdManager {

    public Context context;
    /**
     * adUnitId is the Google unit the next AdLoader request uses. It starts as admobUnitId, and
     * loadAdmobOrAdx swaps it between admobUnitId and adxUnitId after a failure.
     */
    public String adUnitId, admobUnitId, adxUnitId, fbPlacementId, mediationFlag;
    /**
     * Under flag "0", adType 0 means Google only, 1 Facebook only, 2 Google then Facebook, and 3
     * Facebook then Google. loadAdmobOrAdx sets it to -1 after its retry so that a second failure
     * stops there.
     */
    public int adType;
    public AdStatusListener listener;

    /**
     * Holds the container inflated by the most recent load call. Each fallback replaces it, and it
     * stays null when the constructor starts no load.
     */
    public View adView;

    /**
     * Loading begins inside the constructor, so the listener must be ready before it is passed in.
     * adUnitId starts as admobUnitId, which loadAdmobNative relies on when Facebook falls back to
     * it.
     */
    public HomeNativeAdManager(Context context, int adType, String admobUnitId, String fbPlacementId, String adxUnitId, AdStatusListener listener) {
        this.context = context;
        this.adType = adType;
        this.adUnitId = admobUnitId;
        this.admobUnitId = admobUnitId;
        this.adxUnitId = adxUnitId;
        this.fbPlacementId = fbPlacementId;
        this.listener = listener;
        // "0" selects the direct loaders with cross-network fallback, and "1" selects
        // loadAdmobOrAdx with one of the two Google units.
        this.mediationFlag = "0";

        Logger.log("NativeAdTag", "flagForMediationGroup : " + mediationFlag);
        if (mediationFlag.equalsIgnoreCase("0")) {
            // An adType outside 0 to 3 only logs, so no request is made and adView stays null.
            if (adType == 0 || adType == 2) {
                Logger.log("NativeAdTag", "AdmobNative : " + adType);
                adUnitId = this.admobUnitId;
                loadAdmobNative();
            } else if (adType == 1 || adType == 3) {
                Logger.log("NativeAdTag", "LoadFBNative : " + adType);
                loadFbNative();
            } else Logger.log("NativeAdTag", "Our Native : " + adType);
        } else if (mediationFlag.equalsIgnoreCase("1")) {
            // Under flag "1", adType 0 or 2 starts on admobUnitId and 1 or 3 on adxUnitId. Only 2
            // and 3 get a retry on the other unit.
            if (adType == 0 || adType == 2) {
                Logger.log("NativeAdTag", "AdmobNative : " + adType);
                adUnitId = this.admobUnitId;
                loadAdmobOrAdx();
            } else if (adType == 1 || adType == 3) {
                Logger.log("NativeAdTag", "AdxNative : " + adType);
                adUnitId = this.adxUnitId;
                loadAdmobOrAdx();
            } else Logger.log("NativeAdTag", "Our Native : " + adType);
        }
    }

    /**
     * Detaches adView from any parent before returning it, because an Android View can have only
     * one parent and adding an attached view elsewhere throws. A load must have set adView first.
     */
    public View getAdView() {
        if (adView.getParent() != null)
            ((ViewGroup) adView.getParent()).removeView(adView);
        return adView;
    }

    public void loadAdmobOrAdx() {
        Logger.log("SongNativeAdsTmplt", " Call : ");
        LayoutInflater inflater = LayoutInflater.from(context);
        // A fresh container per call means a reload after failure replaces adView, so a view
        // already taken from getAdView is not the one the retry fills.
        adView = inflater.inflate(R.layout.native_ad_mideam_container, null);

        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.withAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // Network-specific load events are logged only for adType 2 or 3. After a retry
                // adType is -1, so only the listener hears of that load.
                if (adType == 2)
                    MyApplication.getInstance().logEvent("admob_native_ad_load_for_song_list_v97", new Bundle());
                else if (adType == 3)
                    MyApplication.getInstance().logEvent("adx_native_ad_load_for_song_list_v97", new Bundle());

                listener.onAdLoaded("admob_load_native_ad_for_song_list");

                Logger.log("SongNativeAdsTmplt", "Load : Native ");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Logger.log("SongNativeAdsTmplt", "Failed to Load : " + adError.getMessage());

                // The listener hears of every failure, including one that is followed by a retry,
                // so it can get onAdFailed and later onAdLoaded.
                listener.onAdFailed("admob_failed_native_ad_for_song_list");

                // Example: adType 2 fails on admobUnitId, adUnitId becomes adxUnitId and the
                // request is repeated. If that fails too, adType is already -1 and the else branch
                // ends the chain.
                if (adType == 2) {

                    MyApplication.getInstance().logEvent("admob_native_ad_failed_for_song_list_v97", new Bundle());
                    adUnitId = adxUnitId;
                    Logger.log("SongNativeAdsTmplt", adError.getMessage() + " failed_admob_native_ad : Call Adx : " + adUnitId);
                } else if (adType == 3) {

                    MyApplication.getInstance().logEvent("adx_native_ad_failed_for_song_list_v97", new Bundle());
                    adUnitId = admobUnitId;
                    Logger.log("SongNativeAdsTmplt", adError.getMessage() + " failed_adx_native_ad : Call Our Admob : " + adUnitId);
                } else {
                    // This branch covers adType 0, 1 and -1. No retry is made, and adView is
                    // replaced by the house container layout.
                    LayoutInflater inflater = LayoutInflater.from(context);
                    adView = inflater.inflate(R.layout.our_native_ad_inflater_container, null);
                    FrameLayout adViewContainer = adView.findViewById(R.id.ad_view_container);
                    return;
                }
                // adType becomes -1 only after the reload is requested. The load completes
                // asynchronously, so the new request's callbacks see -1 and cannot start a third
                // attempt.
                loadAdmobOrAdx();
                // A second failure falls through to the house ad container
                adType = -1;
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                MyApplication.getInstance().logEvent("admob_close_native_ad_for_song_list", new Bundle());
            }

            @Override
            public void onAdClicked() {
                if (adType == 2)
                    MyApplication.getInstance().logEvent("admob_native_ad_click_for_song_list_v97", new Bundle());
                else if (adType == 3)
                    MyApplication.getInstance().logEvent("adx_native_ad_click_for_song_list_v97", new Bundle());

                // The generic click event is logged for every click, on top of the adType-specific
                // one.
                MyApplication.getInstance().logEvent("admob_click_native_ad_for_song_list", new Bundle());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                MyApplication.getInstance().logEvent("admob_open_native_ad_for_song_list", new Bundle());
            }
        });
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                TemplateStyles templateStyles = new TemplateStyles.
                        TemplateStylesBuilder().
                        build();

                // adView is read when the ad arrives, so the template is looked up in whichever
                // container the latest load inflated, and that layout must contain my_template.
                TemplateView templateView = adView.findViewById(R.id.my_template);
                templateView.setStyles(templateStyles);
                Logger.log("SongNativeAdsTmplt", "Not Null TemplateView");
                templateView.setNativeAd(unifiedNativeAd);
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdConfig().getAdRequest(context));
    }

    public void loadAdmobNative() {
        Logger.log("NativeAdTag", " Call : ");
        LayoutInflater inflater = LayoutInflater.from(context);
        // Uses the home-screen container layout, unlike loadAdmobOrAdx. adView is replaced on each
        // call, including when Facebook falls back here.
        adView = inflater.inflate(R.layout.native_ad_mideam_container_home, null);

        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        builder.withAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                // The AdMob load event is logged whatever adType is, including when this call is
                // the fallback for adType 3.
                MyApplication.getInstance().logEvent("admob_native_ad_load_for_song_list_v97", new Bundle());
                listener.onAdLoaded("admob_load_native_ad_for_song_list");

                Logger.log("NativeAdTag", "Load : Native ");
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                super.onAdFailedToLoad(adError);
                Logger.log("NativeAdTag", "Failed to Load : " + adError.getMessage());
                MyApplication.getInstance().logEvent("admob_native_ad_failed_for_song_list_v97", new Bundle());

                // Only adType 2 falls back to Facebook, and the listener is not told of this first
                // failure. adType 3 already came from Facebook, so it ends here with onAdFailed,
                // which keeps each chain to two networks.
                if (adType == 2) {
                    loadFbNative();
                } else listener.onAdFailed("admob_failed_native_ad_for_song_list");
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                MyApplication.getInstance().logEvent("admob_close_native_ad_for_song_list", new Bundle());
            }

            @Override
            public void onAdClicked() {

                MyApplication.getInstance().logEvent("admob_native_ad_click_for_song_list_v97", new Bundle());
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                MyApplication.getInstance().logEvent("admob_open_native_ad_for_song_list", new Bundle());
            }
        });
        builder.forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(NativeAd unifiedNativeAd) {
                TemplateStyles templateStyles = new TemplateStyles.
                        TemplateStylesBuilder().
                        build();

                TemplateView templateView = adView.findViewById(R.id.my_template);
                templateView.setStyles(templateStyles);
                Logger.log("NativeAdTag", "Not Null TemplateView");
                templateView.setNativeAd(unifiedNativeAd);
            }
        });
        AdLoader adLoader = builder.build();
        adLoader.loadAd(new AdConfig().getAdRequest(context));
    }

    public void loadFbNative() {

        // The NativeAdLayout is kept in a field because showFbAd fills it once the banner loads.
        adView = LayoutInflater.from(context).inflate(R.layout.fb_native_banner_ad_container, null);
        nativeAdLayout = adView.findViewById(R.id.native_banner_ad_container);
        // bannerAd is replaced on each call, and onAdLoaded compares against it to ignore
        // callbacks from an earlier banner.
        bannerAd = new NativeBannerAd(context, fbPlacementId);

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                // Native ad finished downloading all assets
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                MyApplication.getInstance().logEvent("fan_native_ad_failed_for_song_list_v97", new Bundle());

                // This mirrors the AdMob fallback: adType 3 goes on to loadAdmobNative with the
                // unit in adUnitId, while any other adType reports the failure.
                Logger.log("NativeAdTag", "FB onError : " + adError.getErrorMessage());
                // Native ad failed to load

                if (adType == 3) {
                    loadAdmobNative();
                } else listener.onAdFailed("FB_failed_native_ad_for_song_list");
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The listener is told of the load before the current-ad check, so it hears of
                // every loaded banner, shown or not.
                listener.onAdLoaded("FB_load_native_ad_for_song_list");

                MyApplication.getInstance().logEvent("fan_native_ad_load_for_song_list_v97", new Bundle());
                // Native ad is loaded and ready to be displayed
                Logger.log("NativeAdTag", "FB onAdLoaded : ");

                // Only show the ad that is still the current one
                if (bannerAd == null || bannerAd != ad) {
                    return;
                }
                // Inflate Native Banner Ad into Container
                showFbAd(bannerAd);

            }

            @Override
            public void onAdClicked(Ad ad) {
                // Native ad clicked
                MyApplication.getInstance().logEvent("fan_native_ad_click_for_song_list_v97", new Bundle());
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
            }
        };

        // Request an ad
        NativeAdBase.NativeLoadAdConfig loadAdConfig = bannerAd.buildLoadAdConfig()
                .withAdListener(nativeAdListener)
                .build();
        bannerAd.loadAd(loadAdConfig);
    }


    /**
     * bannerAd is the current Facebook request, nativeAdLayout is the container showFbAd fills,
     * and adUnitLayout is the unit it last inflated. loadFbNative sets the first two before
     * showFbAd can run.
     */
    public NativeBannerAd bannerAd;
    public NativeAdLayout nativeAdLayout;
    public LinearLayout adUnitLayout;

    /**
     * Builds the banner UI inside nativeAdLayout and binds the ad to it. It needs nativeAdLayout
     * set by loadFbNative.
     */
    public final void showFbAd(NativeBannerAd nativeBannerAd) {
        // Unregistering first releases views bound by an earlier call, so the ad is never left
        // registered on an old layout.
        nativeBannerAd.unregisterView();

        LayoutInflater inflater = LayoutInflater.from(context);

        // Inflating with the parent but attachToRoot false gives the unit the container's layout
        // params. removeAllViews then leaves the new unit as the only child.
        adUnitLayout = (LinearLayout) inflater.inflate(R.layout.fb_native_mideam_ad_unit, nativeAdLayout, false);
        nativeAdLayout.removeAllViews();
        nativeAdLayout.addView(adUnitLayout);

        // Adding the Ad Choices icon
        LinearLayout adChoicesContainer = adUnitLayout.findViewById(R.id.ad_choices_container);
        // The AdOptionsView goes at index 0 of a cleared container, so only one AdChoices icon is
        // shown.
        AdOptionsView adOptionsView = new AdOptionsView(context, nativeBannerAd, nativeAdLayout);
        adChoicesContainer.removeAllViews();
        adChoicesContainer.addView(adOptionsView, 0);

        // Create native UI using the ad metadata.
        TextView nativeAdTitle = adUnitLayout.findViewById(R.id.native_ad_title);
        TextView nativeAdSocialContext = adUnitLayout.findViewById(R.id.native_ad_social_context);
        TextView sponsoredLabel = adUnitLayout.findViewById(R.id.native_ad_sponsored_label);
        MediaView nativeAdIconView = adUnitLayout.findViewById(R.id.native_icon_view);
        Button nativeAdCallToAction = adUnitLayout.findViewById(R.id.native_ad_call_to_action);

        // Set the Text.
        nativeAdCallToAction.setText(nativeBannerAd.getAdCallToAction());
        // INVISIBLE rather than GONE keeps the button's space, so the row does not shift when an
        // ad has no call to action.
        nativeAdCallToAction.setVisibility(
                nativeBannerAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
        nativeAdTitle.setText(nativeBannerAd.getAdvertiserName());
        nativeAdSocialContext.setText(nativeBannerAd.getAdSocialContext());
        sponsoredLabel.setText(nativeBannerAd.getSponsoredTranslation());

        // Register the Title and CTA button to listen for clicks.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(nativeAdTitle);
        clickableViews.add(nativeAdCallToAction);
        // The whole unit is passed as the ad view and the MediaView as the icon target. Other
        // parts of the unit are left out of the clickable list.
        nativeBannerAd.registerViewForInteraction(
                adUnitLayout, nativeAdIconView, clickableViews);

    }


}
