// Stand-in for Picasso's RequestCreator: placeholder and error images, and into(ImageView).
package com.squareup.picasso;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class RequestCreator {
    private final Picasso picasso;
    private final String path;
    private final int resourceId;
    private int placeholderResId;
    private int errorResId;

    RequestCreator(Picasso picasso, String path, int resourceId) {
        this.picasso = picasso;
        this.path = path;
        this.resourceId = resourceId;
    }

    public RequestCreator placeholder(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        return this;
    }

    public RequestCreator error(int errorResId) {
        this.errorResId = errorResId;
        return this;
    }

    /**
     * A resource id is set at once. A URL shows the placeholder (or clears the view) until the
     * download is decoded; a failed download or decode shows the error image if one was given.
     * Call on the main thread.
     */
    public void into(ImageView target) {
        if (resourceId != 0) {
            picasso.pending.remove(target);
            target.setImageResource(resourceId);
            return;
        }
        if (placeholderResId != 0) target.setImageResource(placeholderResId);
        else target.setImageDrawable(null);
        if (path == null) {
            picasso.pending.remove(target);
            return;
        }
        Object request = new Object();
        picasso.pending.put(target, request);
        picasso.executor.execute(() -> {
            Bitmap bitmap = download(path);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (picasso.pending.get(target) != request) return;
                picasso.pending.remove(target);
                if (bitmap != null) target.setImageBitmap(bitmap);
                else if (errorResId != 0) target.setImageResource(errorResId);
            });
        });
    }

    private static Bitmap download(String path) {
        try {
            URLConnection connection = new URL(path).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            if (connection instanceof HttpURLConnection && ((HttpURLConnection) connection).getResponseCode() >= 300) {
                ((HttpURLConnection) connection).disconnect();
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            return null;
        }
    }
}
