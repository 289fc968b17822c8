// Stand-in for AdMob's NativeAd: a blank ad whose assets are all absent (null).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;

public class NativeAd {
    /**
     * Releases nothing here, unlike AdMob, where destroy frees the ad's resources.
     */
    public void destroy() {
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getHeadline() {
        return null;
    }

    public Image getIcon() {
        return null;
    }

    public MediaContent getMediaContent() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public interface Image {
        Drawable getDrawable();
    }

    public interface MediaContent {
    }
}
