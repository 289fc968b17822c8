// Stand-in for the image loader's request options: the placeholder drawable shown while loading.
package com.bumptech.glide.request;

import android.graphics.drawable.Drawable;

public final class RequestOptions {
    public Drawable placeholderDrawable;

    public RequestOptions placeholder(Drawable placeholder) {
        this.placeholderDrawable = placeholder;
        return this;
    }
}
