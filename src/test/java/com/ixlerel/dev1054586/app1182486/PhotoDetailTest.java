/*
 * Drives the photo detail screen, Photogallery_1613128685_f5cccaa501_Content, under Robolectric.
 * openAt starts the screen at a pager position through the "index_position" extra, and page
 * reaches a page's view through the adapter's fragmentCache. One test waits for the photo to load,
 * then checks the title, the caption, the pixel colours and the menu items. The other toggles
 * captions from the options menu and checks that the setting survives recreation and reaches
 * another page. Before each test, forgetLoadedPhotos clears the photo-loading state that an
 * earlier test may have left behind.
 */
package com.ixlerel.dev1054586.app1182486;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoDetailTest {
    @Before
    public void loadPhotosAfresh() throws Exception {
        UserActions.forgetLoadedPhotos();
    }
    /**
     * ShareTest and WallpaperTest also use this. setup() carries the screen through create, start
     * and resume before it is returned.
     */
    static ActivityController<Photogallery_1613128685_f5cccaa501_Content> openAt(int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Photogallery_1613128685_f5cccaa501_Content.class)
                .putExtra("index_position", position);
        return Robolectric.buildActivity(Photogallery_1613128685_f5cccaa501_Content.class, intent).setup();
    }

    private static View page(Photogallery_1613128685_f5cccaa501_Content detail, int position) {
        // The view is found only through the adapter's cache, so the page at that position must
        // already have been built by the pager.
        return detail.pagerAdapter.fragmentCache.get(position).get().getView();
    }

    private static int captionVisibility(Photogallery_1613128685_f5cccaa501_Content detail, int position) {
        return page(detail, position).findViewById(R.id.caption).getVisibility();
    }

    @Test
    public void showsTheRequestedPhotoWithTitleCaptionAndMenu() throws Exception {
        Photogallery_1613128685_f5cccaa501_Content detail = openAt(2).get();
        View page = page(detail, 2);
        ImageView photo = page.findViewById(R.id.photo);
        // The drawable arrives from Glide's threads, so the looper is spun until it is set;
        // checking straight away would see null.
        UserActions.idleUntil(() -> photo.getDrawable() != null);

        assertEquals(2, detail.viewPager.getCurrentItem());
        assertEquals("Blue", ((TextView) page.findViewById(R.id.title)).getText().toString());
        TextView caption = page.findViewById(R.id.caption);
        assertEquals("A blue photo", caption.getText().toString());
        assertEquals(View.VISIBLE, caption.getVisibility());
        int pixel = ((BitmapDrawable) photo.getDrawable()).getBitmap().getPixel(4, 4);
        // Each channel is allowed to be off by 8 because JPEG decoding is not exact. For example,
        // any red value from 0x11 to 0x21 passes.
        assertEquals(0x19, Color.red(pixel), 8);
        assertEquals(0xD2, Color.blue(pixel), 8);

        Menu menu = UserActions.optionsMenu(detail);
        assertNotNull(menu.findItem(R.id.share));
        assertNotNull(menu.findItem(R.id.set_as_wallpaper));
        assertNotNull(menu.findItem(R.id.captions));
    }

    @Test
    public void captionsToggleOutlivesRecreationAndReachesTheNextPage() {
        ActivityController<Photogallery_1613128685_f5cccaa501_Content> controller = openAt(1);

        UserActions.chooseOption(controller.get(), "Captions");
        // Captions start out shown, so choosing the option once hides them on the current page.
        assertEquals(View.INVISIBLE, captionVisibility(controller.get(), 1));

        Photogallery_1613128685_f5cccaa501_Content recreated = controller.recreate().get();
        // recreate destroys the instance and builds a new one, so the hidden state has to come
        // through that rebuild.
        assertEquals(View.INVISIBLE, captionVisibility(recreated, 1));

        // A page out of step is brought in line by the pager's callbacks when it is swiped to.
        ((PhotoViewerFragment) recreated.pagerAdapter.fragmentCache.get(2).get()).setCaptionsVisible(true, false);
        recreated.viewPager.setCurrentItem(2);
        // Although page 2 was forced to visible beforehand, swiping to it hides its caption again
        // to match the setting.
        assertEquals(View.INVISIBLE, captionVisibility(recreated, 2));
        // A second choice turns captions back on, and the page that is now current follows.
        UserActions.chooseOption(recreated, "Captions");
        assertEquals(View.VISIBLE, captionVisibility(recreated, 2));
    }
}
