// Stand-in for AdMob's NativeAdView: a plain FrameLayout remembering its asset views and its ad.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    public MediaView mediaView;
    public View headline, body, callToAction, icon, starRating, store;
    public NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMediaView(MediaView v) {
        mediaView = v;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setHeadlineView(View v) {
        headline = v;
    }

    public View getHeadlineView() {
        return headline;
    }

    public void setBodyView(View v) {
        body = v;
    }

    public View getBodyView() {
        return body;
    }

    public void setCallToActionView(View v) {
        callToAction = v;
    }

    public View getCallToActionView() {
        return callToAction;
    }

    public void setIconView(View v) {
        icon = v;
    }

    public View getIconView() {
        return icon;
    }

    public void setStarRatingView(View v) {
        starRating = v;
    }

    public View getStarRatingView() {
        return starRating;
    }

    public void setStoreView(View v) {
        store = v;
    }

    public View getStoreView() {
        return store;
    }

    /**
     * Only stores the ad; AdMob's NativeAdView also registers it so that taps on the asset views
     * open the ad, which never happens here.
     */
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
