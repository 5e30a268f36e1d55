/*
 * Process-wide singleton that keeps decoded asset photos in an LruCache keyed by asset path. On a
 * miss, get starts an asynchronous Glide load capped at the current TextureLimits and returns
 * null. When decoding finishes, the bitmap is wrapped, stored and passed to the ImageLoadCallback,
 * which decides whether its view still wants it.
 */
package com.ixlerel.dev1054586.app1182486;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.LruCache;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * The app's photos in memory, by asset path. A photo that is not there yet is loaded from the
 * assets through Glide, no larger than TextureLimits, kept, and handed to the caller's callback.
 */
public final class ImageCache {
    private static ImageCache instance;

    private final Context context;
    // Holds up to an eighth of the heap, measured in bitmap bytes.
    private final LruCache<String, BitmapDrawable> drawables =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
                @Override
                protected int sizeOf(String assetPath, BitmapDrawable drawable) {
                    // Sizes are in bytes, matching the cache's byte limit; a 32 x 32 ARGB_8888
                    // bitmap counts 4096.
                    return drawable.getBitmap().getByteCount();
                }
            };

    private ImageCache(Context context) {
        // The application context is kept so the long-lived singleton holds no activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized ImageCache getInstance(Context context) {
        // Only the first caller's context is used; later contexts are ignored.
        if (instance == null) instance = new ImageCache(context);
        return instance;
    }

    /**
     * Returns the photo at once when it is in memory. Otherwise returns null and starts loading
     * it; the callback gets it once it is decoded. Must be called on the main thread.
     */
    public BitmapDrawable get(final String assetPath, final ImageLoadCallback callback) {
        BitmapDrawable cached = drawables.get(assetPath);
        if (cached != null) return cached;

        // Pending loads are not tracked, so two misses for one path start two loads, and the later
        // result replaces the earlier entry; the limits are read at each call.
        Glide.with(context).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().atMost()
                .into(new SimpleTarget<Bitmap>(TextureLimits.maxWidth, TextureLimits.maxHeight) {
                    @Override
                    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                        BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bitmap);
                        // Storing before the callback means a callback that asks for the same path
                        // again gets a hit.
                        drawables.put(assetPath, drawable);
                        callback.onImageLoaded(drawable);
                    }
                });
        return null;
    }
}
