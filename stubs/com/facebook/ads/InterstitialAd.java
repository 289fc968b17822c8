// Stand-in for Facebook Audience Network's InterstitialAd: loadAd answers on the main thread
// with NO_FILL, or, when adsstub.AdFill.fill is set, loads a blank ad whose show() reports
// displayed, impression, then dismissed.
package com.facebook.ads;

import android.content.Context;

import adsstub.AdFill;

public class InterstitialAd implements Ad {
    public InterstitialAdListener listener;
    public boolean loaded, destroyed;

    public InterstitialAd(Context context, String placementId) {
    }

    public Builder buildLoadAdConfig() {
        return new Builder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        AdListener.answer(this, listener, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    /**
     * Only destroy sets this, while the library also flags expired ads.
     */
    public boolean isAdInvalidated() {
        return destroyed;
    }

    /**
     * No ad screen appears, and displayed, impression and dismissed are posted at once with no
     * user action between.
     */
    public boolean show() {
        if (!loaded || destroyed) {
            return false;
        }
        loaded = false;
        AdFill.post(() -> {
            listener.onInterstitialDisplayed(this);
            listener.onLoggingImpression(this);
        });
        AdFill.post(() -> listener.onInterstitialDismissed(this));
        return true;
    }

    public void destroy() {
        destroyed = true;
    }

    public static class InterstitialLoadAdConfig {
        public InterstitialAdListener listener;
    }

    public static class Builder {
        public final InterstitialLoadAdConfig config = new InterstitialLoadAdConfig();

        public Builder withAdListener(InterstitialAdListener listener) {
            config.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return config;
        }
    }
}
