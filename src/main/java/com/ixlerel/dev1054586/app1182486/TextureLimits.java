/*
 * Two mutable static fields that ImageCache reads at each load, so a changed value affects only
 * loads started after the change.
 */
package com.ixlerel.dev1054586.app1182486;

/**
 * The largest bitmap that a canvas draws, as MaxTextureSizeLinearLayout reads it. ImageCache
 * decodes no photo larger than this.
 */
public final class TextureLimits {
    // 2048 is the smallest limit of any GPU that Android supports, so it is safe until measured.
    public static int maxWidth = 2048;
    public static int maxHeight = 2048;
}
