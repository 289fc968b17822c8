// Stand-in for the image loader's custom target: callers override onResourceReady and
// onLoadCleared; onLoadFailed does nothing unless overridden.
package com.bumptech.glide.request.target;

import android.graphics.drawable.Drawable;

public abstract class CustomTarget<R> implements Target<R> {
    @Override
    public void onLoadFailed(Drawable errorDrawable) {
    }
}
