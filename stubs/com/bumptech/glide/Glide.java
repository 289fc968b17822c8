// Stand-in for the image loader's entry point: with(context) starts a request.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.drawable.Drawable;

public final class Glide {
    public static RequestBuilder<Drawable> with(Context context) {
        return new RequestBuilder<>(context);
    }
}
