/*
 * Wallpaper helpers: a flag saying direct writes suffice, a check for an app that handles
 * ACTION_SET_WALLPAPER, and a method that starts such an app.
 */
package com.ixlerel.dev1054586.app1182486;

import android.app.Activity;
import android.content.Intent;

/** How a photo becomes the wallpaper on this device. */
public final class WallpaperHelper {
    /** Whether only the "set as" intent may set the wallpaper; a direct write works on every device the app supports. */
    public static boolean isIntentRequired() {
        // Always false, so callers are never told that only the intent works.
        return false;
    }

    /** Whether an app answers ACTION_SET_WALLPAPER, for when no app takes the "set as" intent. */
    public static boolean hasFallbackPicker() {
        // resolveActivity returns null when no activity matches; AndromoApplication.onCreate must
        // have run, or getAppContext is null.
        return new Intent(Intent.ACTION_SET_WALLPAPER)
                .resolveActivity(AndromoApplication.getAppContext().getPackageManager()) != null;
    }

    public static void openFallbackPicker(Activity activity) {
        // Throws ActivityNotFoundException when no app matches, so hasFallbackPicker should return
        // true before this is called.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
