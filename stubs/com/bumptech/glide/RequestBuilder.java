// Stand-in for the image loader's request: Glide.with(context) starts one for a URL (or file path),
// fetched off the main thread (HTTP via HttpURLConnection), decoded with BitmapFactory and delivered
// on the main thread into an ImageView, a listener or a target.
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;

public final class RequestBuilder<T> {
    static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });
    // The latest request for each ImageView, so a recycled view shows only its newest load.
    static final Map<ImageView, RequestBuilder<?>> VIEWS = new WeakHashMap<>();

    final Context context;
    boolean asBitmap;
    String url;
    RequestOptions options;
    RequestListener<T> listener;
    ImageView view;

    RequestBuilder(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public RequestBuilder<Bitmap> asBitmap() {
        asBitmap = true;
        return (RequestBuilder<Bitmap>) this;
    }

    public RequestBuilder<T> load(String url) {
        this.url = url;
        return this;
    }

    public RequestBuilder<T> apply(RequestOptions options) {
        this.options = options;
        return this;
    }

    public RequestBuilder<T> listener(RequestListener<T> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Unlike the library's into(ImageView), no transformation is taken from the view's scale type,
     * so the decoded bitmap is set unchanged.
     */
    public void into(final ImageView view) {
        this.view = view;
        VIEWS.put(view, this);
        if (options != null && options.placeholderDrawable != null) {
            view.setImageDrawable(options.placeholderDrawable);
        }
        into(new CustomTarget<T>() {
            @Override
            public void onResourceReady(T resource, Transition<? super T> transition) {
                if (resource instanceof Bitmap) {
                    view.setImageBitmap((Bitmap) resource);
                } else {
                    view.setImageDrawable((Drawable) resource);
                }
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        });
    }

    /**
     * Each call fetches and decodes anew with no memory or disk cache, and a new request on the
     * same Target does not cancel an earlier one, as the library's would.
     */
    public void into(final Target<T> target) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String url = this.url;
        POOL.execute(() -> {
            Object result;
            try {
                Bitmap bitmap = fetch(url);
                result = asBitmap ? bitmap : new BitmapDrawable(context.getResources(), bitmap);
            } catch (Exception e) {
                result = new GlideException("Failed to load " + url, e);
            }
            final Object done = result;
            main.post(() -> deliver(done, target));
        });
    }

    @SuppressWarnings("unchecked")
    void deliver(Object result, Target<T> target) {
        if (view != null && VIEWS.get(view) != this) {
            return;
        }
        // The data source is always REMOTE here, even for a local file path.
        if (result instanceof GlideException) {
            if (listener == null || !listener.onLoadFailed((GlideException) result, url, target, true)) {
                target.onLoadFailed(null);
            }
        } else if (listener == null || !listener.onResourceReady((T) result, url, target, DataSource.REMOTE, true)) {
            // The transition is always null here, so no cross-fade runs.
            target.onResourceReady((T) result, null);
        }
    }

    static Bitmap fetch(String url) throws IOException {
        URL u = url.startsWith("/") ? new File(url).toURI().toURL() : new URL(url);
        URLConnection c = u.openConnection();
        c.setConnectTimeout(15000);
        c.setReadTimeout(30000);
        try {
            int status = c instanceof HttpURLConnection ? ((HttpURLConnection) c).getResponseCode() : 200;
            if (status / 100 != 2) {
                throw new IOException("HTTP status " + status);
            }
            BitmapFactory.Options decoded = new BitmapFactory.Options();
            Bitmap bitmap;
            try (InputStream in = c.getInputStream()) {
                bitmap = BitmapFactory.decodeStream(in, null, decoded);
            }
            // The type stays unset when the bytes are no image (some decoders still return a blank).
            if (bitmap == null || decoded.outMimeType == null) {
                throw new IOException("Undecodable image");
            }
            return bitmap;
        } finally {
            if (c instanceof HttpURLConnection) {
                ((HttpURLConnection) c).disconnect();
            }
        }
    }
}
