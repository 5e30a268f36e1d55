/*
 * Robolectric tests of the photo grid screen and ImageCache. They check the computed span count,
 * cell size and spacing, and each thumbnail's colour, sampled from one pixel. They also check that
 * tapping a cell opens the detail screen at its position, that a detached grid drops its adapter,
 * and that ImageCache's miss, callback and hit paths behave as described. Each test starts after
 * UserActions.forgetLoadedPhotos.
 */
package com.ixlerel.dev1054586.app1182486;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryGridTest {
    @Before
    public void loadPhotosAfresh() throws Exception {
        UserActions.forgetLoadedPhotos();
    }
    private static final String RED = "Photogallery_1613128685_f5cccaa501/gallery_0/red.jpg";
    // The photos' colours, in the order of photo_index_files.
    private static final int[] COLOURS = {0xD32F2F, 0x388E3C, 0x1976D2, 0xFBC02D};

    private static Photogallery_1613128685_f5cccaa501 startGrid() {
        return Robolectric.buildActivity(Photogallery_1613128685_f5cccaa501.class).setup().get();
    }

    /**
     * Samples pixel (4, 4), inside the photo and away from its edges.
     */
    private static int pixel(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(4, 4);
    }

    /**
     * Each channel may differ by up to 7, which absorbs JPEG colour error; alpha is not compared.
     */
    private static boolean near(int colour, int expected) {
        return Math.abs(Color.red(colour) - Color.red(expected)) < 8
                && Math.abs(Color.green(colour) - Color.green(expected)) < 8
                && Math.abs(Color.blue(colour) - Color.blue(expected)) < 8;
    }

    @Test
    public void showsEachPhotoAsASquareThumbnailInComputedColumns() throws Exception {
        Photogallery_1613128685_f5cccaa501 grid = startGrid();
        RecyclerView recycler = grid.findViewById(R.id.recycler);
        // Waits for the fourth cell, the last one in a row of four.
        UserActions.idleUntil(() -> ((ImageView) recycler.getChildAt(3).findViewById(R.id.thumbnail)).getDrawable() != null);

        // The 320x470 screen: thumbs of min(320, 470) / 3 = 106 give 3.02 columns, rounded up to 4 of 80.
        assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        assertEquals(4, recycler.getChildCount());
        // GridSpacingDecoration keeps 4dp (4 px here) between cells.
        assertEquals(4, recycler.getChildAt(1).getLeft() - recycler.getChildAt(0).getRight());
        for (int i = 0; i < COLOURS.length; i++) {
            ImageView thumbnail = recycler.getChildAt(i).findViewById(R.id.thumbnail);
            // 80 = 320 / 4 columns, and the cell is square.
            assertEquals(80, thumbnail.getWidth());
            assertEquals(80, thumbnail.getHeight());
            // COLOURS[i] is matched to cell i, so a change in photo order fails here.
            assertTrue("thumbnail " + i, near(pixel(thumbnail), COLOURS[i]));
        }
        // No ad service: the ad container stays empty and hidden.
        ViewGroup ad = grid.findViewById(R.id.contentAdLayout);
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(0, ad.getChildCount());
    }

    @Test
    public void tapOpensTheDetailScreenAtThatPhoto() {
        Photogallery_1613128685_f5cccaa501 grid = startGrid();
        RecyclerView recycler = grid.findViewById(R.id.recycler);

        // The second cell, position 1.
        recycler.getChildAt(1).performClick();

        Intent opened = shadowOf(grid).getNextStartedActivity();
        assertEquals(Photogallery_1613128685_f5cccaa501_Content.class.getName(), opened.getComponent().getClassName());
        // The default of -1 makes a missing extra fail the assertion.
        assertEquals(1, opened.getIntExtra("index_position", -1));
    }

    @Test
    public void detachedGridDropsItsAdapter() {
        RecyclerView recycler = startGrid().findViewById(R.id.recycler);

        ((ViewGroup) recycler.getParent()).removeView(recycler);

        assertNull(recycler.getAdapter());
    }

    @Test
    public void imageCacheLoadsThroughGlideKeepsAndSkipsReboundViews() throws Exception {
        // A 32 px limit forces the 96 px photo to be downscaled; finally restores it, since the
        // static field outlives the test.
        TextureLimits.maxWidth = 32;
        try {
            ImageCache cache = ImageCache.getInstance(RuntimeEnvironment.getApplication());
            ImageView waiting = new ImageView(RuntimeEnvironment.getApplication());
            ImageView rebound = new ImageView(RuntimeEnvironment.getApplication());
            waiting.setTag(RED);
            rebound.setTag(RED);

            // A miss answers null and hands the photo over later, unless the view has moved on.
            assertNull(cache.get(RED, new ImageLoadCallback(waiting, RED)));
            assertNull(cache.get(RED, new ImageLoadCallback(rebound, RED)));
            // Retagging before idling means the rebound view's callback sees a different path and
            // skips it.
            rebound.setTag("another photo");
            // idleUntil lets the Glide load finish and its callback run.
            UserActions.idleUntil(() -> waiting.getDrawable() != null);
            assertNull(rebound.getDrawable());

            Bitmap bitmap = ((BitmapDrawable) waiting.getDrawable()).getBitmap();
            // GlideConfiguration, registered in the manifest, asks for ARGB_8888 (Glide's default is RGB_565).
            assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
            // Capped at the texture limit: the 96 px wide photo is decoded narrower than 32.
            assertTrue(bitmap.getWidth() <= 32);
            // A hit answers at once.
            assertSame(bitmap, cache.get(RED, new ImageLoadCallback(rebound, RED)).getBitmap());
        } finally {
            TextureLimits.maxWidth = 2048;
        }
    }
}
