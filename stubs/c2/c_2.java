// Stand-in for the image loader: with(context) starts a request for a URL (or file path), fetched
// off the main thread (HTTP via HttpURLConnection), decoded with BitmapFactory and delivered on the
// main thread into an ImageView, a listener or a target. t/u = with, p/A0 = load, j = as bitmap,
// a = apply options, y0 = listener, w0 = into an ImageView, t0 = into a target.
package c2;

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

import a3.i_2;
import i2.q_2;
import z2.e_2;
import z2.f_2;

public final class c_2<T> {
    static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "image-loader");
        t.setDaemon(true);
        return t;
    });
    // The latest request for each ImageView, so a recycled view shows only its newest load.
    static final Map<ImageView, c_2<?>> VIEWS = new WeakHashMap<>();

    final Context context;
    boolean asBitmap;
    String url;
    f_2 options;
    e_2<T> listener;
    ImageView view;

    c_2(Context context) {
        this.context = context;
    }

    public static c_2<Drawable> t(Context context) {
        return new c_2<>(context);
    }

    public static c_2<Drawable> u(Context context) {
        return new c_2<>(context);
    }

    @SuppressWarnings("unchecked")
    public c_2<Bitmap> j() {
        asBitmap = true;
        return (c_2<Bitmap>) this;
    }

    public c_2<T> p(String url) {
        this.url = url;
        return this;
    }

    public c_2<T> A0(String url) {
        return p(url);
    }

    public c_2<T> a(f_2 options) {
        this.options = options;
        return this;
    }

    public c_2<T> y0(e_2<T> listener) {
        this.listener = listener;
        return this;
    }

    public void w0(final ImageView view) {
        this.view = view;
        VIEWS.put(view, this);
        if (options != null && options.placeholder != null) {
            view.setImageDrawable(options.placeholder);
        }
        t0(new a3.c_2<T>() {
            @Override
            public void a(T resource, b3.b_2<? super T> transition) {
                if (resource instanceof Bitmap) {
                    view.setImageBitmap((Bitmap) resource);
                } else {
                    view.setImageDrawable((Drawable) resource);
                }
            }

            @Override
            public void f(Drawable placeholder) {
            }
        });
    }

    public void t0(final i_2<T> target) {
        final Handler main = new Handler(Looper.getMainLooper());
        final String url = this.url;
        POOL.execute(() -> {
            Object result;
            try {
                Bitmap bitmap = fetch(url);
                result = asBitmap ? bitmap : new BitmapDrawable(context.getResources(), bitmap);
            } catch (Exception e) {
                result = new q_2("Failed to load " + url, e);
            }
            final Object done = result;
            main.post(() -> deliver(done, target));
        });
    }

    @SuppressWarnings("unchecked")
    void deliver(Object result, i_2<T> target) {
        if (view != null && VIEWS.get(view) != this) {
            return;
        }
        if (result instanceof q_2) {
            if (listener == null || !listener.a((q_2) result, url, target, true)) {
                target.b(null);
            }
        } else if (listener == null || !listener.b((T) result, url, target, f2.a_2.REMOTE, true)) {
            target.a((T) result, null);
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
