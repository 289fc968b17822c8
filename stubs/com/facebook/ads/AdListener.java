// Stand-in for Facebook Audience Network's AdListener, the part both ad listeners share.
// answer(ad, listener) is the stand-in's load: it posts onAdLoaded when adsstub.AdFill.fill is
// set, else onError NO_FILL, on the main thread.
package com.facebook.ads;

import adsstub.AdFill;

public interface AdListener {
    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);

    static void answer(Ad ad, AdListener listener, Runnable onFill) {
        AdFill.post(() -> {
            if (AdFill.fill) {
                onFill.run();
                listener.onAdLoaded(ad);
            } else {
                listener.onError(ad, AdError.NO_FILL);
            }
        });
    }
}
