// Stand-in for AdMob's native AdLoader: loadAd answers on the main thread with "no fill", or, when
// adsstub.AdFill.fill is set, hands over a blank NativeAd and calls onAdLoaded().
package com.google.android.gms.ads;

import android.content.Context;

import adsstub.AdFill;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    public NativeAd.OnNativeAdLoadedListener onLoaded;
    public AdListener listener;

    public void loadAd(AdRequest request) {
        AdFill.post(() -> {
            if (AdFill.fill) {
                onLoaded.onNativeAdLoaded(new NativeAd());
                listener.onAdLoaded();
            } else {
                listener.onAdFailedToLoad(new LoadAdError(3, "No fill"));
            }
        });
    }

    public static class Builder {
        public final AdLoader loader = new AdLoader();

        public Builder(Context context, String adUnitId) {
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener onLoaded) {
            loader.onLoaded = onLoaded;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            loader.listener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return loader;
        }
    }
}
