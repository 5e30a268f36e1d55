/*
 * Build-wide flags read through static methods. The store field picks which store links target,
 * and toAmazonQuery and getCustomStoreLink rewrite a Google Play query for the other stores.
 * openMarketLink then tries the store link, a fallback web link and finally a toast, in that
 * order.
 */
package com.ixlerel.dev1054586.app1182486;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/** Settings of this build: the store that its links open, and whether wallpapers can be set. */
public final class FeatureFlags {
    enum Store { GOOGLE_PLAY, AMAZON, CUSTOM }

    /** The store this build is for. */
    static Store store = Store.GOOGLE_PLAY;

    public static boolean isWallpaperDisabled() {
        // Always false, so the wallpaper action stays enabled.
        return false;
    }

    public static boolean isAmazonStore() {
        return store == Store.AMAZON;
    }

    public static boolean isCustomStore() {
        return store == Store.CUSTOM;
    }

    /**
     * Turns a Google Play query into Amazon's: "details?id=P" gives "android?p=P" and "search?q=Q"
     * gives "android?s=Q". A query that Amazon has no form for gives "".
     */
    public static String toAmazonQuery(String query) {
        // Prefix checks are case-sensitive and run in order; "details?id=app" becomes
        // "android?p=app".
        if (query.startsWith("details?id=")) return "android?p=" + query.substring("details?id=".length());
        if (query.startsWith("search?q=")) return "android?s=" + query.substring("search?q=".length());
        return "";
    }

    /** The custom store's link for a query, or "" when the build names no custom store link. */
    public static String getCustomStoreLink(Context context, String query) {
        String link = context.getString(R.string.custom_store_link);
        // The query is appended with no separator: link "L" and query "q" give "Lq".
        return link.isEmpty() ? "" : link + query;
    }

    /** Views the store link; where no app takes it, the fallback url; where none takes that, a toast says so. */
    public static void openMarketLink(Context context, String uri, String fallbackUrl) {
        try {
            // Only ActivityNotFoundException moves on to the fallback; other exceptions propagate
            // to the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
        } catch (ActivityNotFoundException e) {
            try {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));
            } catch (ActivityNotFoundException e2) {
                // Reached only when neither uri nor fallbackUrl finds an app to view it.
                Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
