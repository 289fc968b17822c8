// Stand-in for the native ad template view: a plain FrameLayout keeping its styles and ad.
package com.mbitadsdk.nativetemplates;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import templates.TemplateStyles;
import w4.b_2;

public class TemplateView extends FrameLayout {
    public TemplateStyles styles;
    public b_2 nativeAd;

    public TemplateView(Context context) {
        super(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStyles(TemplateStyles styles) {
        this.styles = styles;
    }

    public void setNativeAd(b_2 ad) {
        nativeAd = ad;
    }
}
