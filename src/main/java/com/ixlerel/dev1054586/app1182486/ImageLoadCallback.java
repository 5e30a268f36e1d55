/*
 * Callback that ImageCache runs when a photo finishes loading. The view's tag acts as a claim: the
 * drawable is set only while the tag still equals this callback's path.
 */
package com.ixlerel.dev1054586.app1182486;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Draws a loaded photo into its view. A view whose tag is no longer the photo's path has been
 * bound to another photo since, so it is left alone.
 */
public class ImageLoadCallback {
    private final ImageView imageView;
    private final String assetPath;

    public ImageLoadCallback(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
    }

    public void onImageLoaded(BitmapDrawable drawable) {
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // Clearing the tag marks the view as filled, so a second callback for the same path
            // leaves it unchanged.
            imageView.setTag(null);
        }
    }
}
