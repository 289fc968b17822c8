// Stand-in for Facebook Audience Network's NativeAdBase: loadAd answers on the main thread with
// NO_FILL, or a blank ad (empty texts, no call to action) when adsstub.AdFill.fill is set.
package com.facebook.ads;

import android.content.Context;

public class NativeAdBase implements Ad {
    public NativeAdBase(Context context, String placementId) {
    }

    public Builder buildLoadAdConfig() {
        return new Builder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        AdListener.answer(this, config.listener, () -> { });
    }

    public void unregisterView() {
    }

    public String getAdvertiserName() {
        return "";
    }

    public String getAdBodyText() {
        return "";
    }

    public String getAdSocialContext() {
        return "";
    }

    public String getAdCallToAction() {
        return "";
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getSponsoredTranslation() {
        return "";
    }

    public static class NativeLoadAdConfig {
        public NativeAdListener listener;
    }

    public static class Builder {
        public final NativeLoadAdConfig config = new NativeLoadAdConfig();

        public Builder withAdListener(NativeAdListener listener) {
            config.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return config;
        }
    }
}
