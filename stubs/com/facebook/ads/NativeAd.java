// Stand-in for Facebook Audience Network's NativeAd (see NativeAdBase).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    /**
     * Empty, so nothing gets tracked or clickable.
     */
    public void registerViewForInteraction(View adView, MediaView media, MediaView icon, List<View> clickable) {
    }
}
