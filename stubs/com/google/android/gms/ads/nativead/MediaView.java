// Stand-in for AdMob's native MediaView: a plain FrameLayout keeping the scale type and content.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

public class MediaView extends FrameLayout {
    public ImageView.ScaleType scaleType;
    public NativeAd.MediaContent content;

    public MediaView(Context context) {
        super(context);
    }

    public MediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageScaleType(ImageView.ScaleType scaleType) {
        this.scaleType = scaleType;
    }

    /**
     * Only stores the content; unlike AdMob's MediaView, it never draws any media.
     */
    public void setMediaContent(NativeAd.MediaContent content) {
        this.content = content;
    }
}
