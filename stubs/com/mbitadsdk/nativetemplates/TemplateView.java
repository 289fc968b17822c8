// Stand-in for the native ad template view: a plain FrameLayout keeping its styles and ad.
package com.mbitadsdk.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import templates.TemplateStyles;
import com.google.android.gms.ads.nativead.NativeAd;

public class TemplateView extends FrameLayout {
    public TemplateStyles styles;
    public NativeAd nativeAd;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(TemplateStyles styles) {
        this.styles = styles;
    }

    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
    }
}
