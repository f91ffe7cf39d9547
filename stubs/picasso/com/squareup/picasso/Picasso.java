// Stand-in for Picasso 2.71828: get().load(url or resource id) gives a RequestCreator that fills an ImageView.
// URLs are downloaded on background threads and decoded with BitmapFactory; results are set on the main thread.
package com.squareup.picasso;

import android.widget.ImageView;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Picasso {
    private static Picasso singleton;

    final ExecutorService executor = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "Picasso-download");
        t.setDaemon(true);
        return t;
    });
    /** The request each ImageView waits for (main thread only); a newer request into the same view replaces it. */
    final Map<ImageView, Object> pending = new WeakHashMap<>();

    private Picasso() {
    }

    public static synchronized Picasso get() {
        if (singleton == null) singleton = new Picasso();
        return singleton;
    }

    /** A null path loads nothing (the view gets the placeholder); an empty one is refused. */
    public RequestCreator load(String path) {
        if (path != null && path.trim().isEmpty()) throw new IllegalArgumentException("Path must not be empty.");
        return new RequestCreator(this, path, 0);
    }

    public RequestCreator load(int resourceId) {
        return new RequestCreator(this, null, resourceId);
    }

    /** The view no longer waits for its request: a download still running is not set into it. */
    public void cancelRequest(ImageView view) {
        pending.remove(view);
    }
}
