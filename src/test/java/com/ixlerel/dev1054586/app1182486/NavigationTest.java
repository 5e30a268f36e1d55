/*
 * Navigation tests: the grid shows no Up and lists two store entries, the first opening the Play
 * "details" link for this package. The detail screen shows Up, uses the pinned detail style and,
 * on Up, starts the grid and finishes itself.
 */
package com.ixlerel.dev1054586.app1182486;

import android.content.Intent;
import android.support.v7.app.ActionBar;
import android.view.Menu;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    private static boolean showsUp(AndromoActivity activity) {
        // Up is shown exactly when the DISPLAY_HOME_AS_UP bit is set in the display options.
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    @Test
    public void menuOpensStoreLinksAndUpLeadsFromDetailToGrid() {
        Photogallery_1613128685_f5cccaa501 grid = Robolectric.buildActivity(Photogallery_1613128685_f5cccaa501.class).setup().get();
        assertEquals(false, showsUp(grid));
        Menu menu = UserActions.optionsMenu(grid);
        // The grid's own class is skipped in the menu, leaving only the two link entries.
        assertEquals(2, menu.size());
        assertEquals("Rate this app", menu.getItem(0).getTitle().toString());
        assertEquals("More apps", menu.getItem(1).getTitle().toString());

        UserActions.chooseOption(grid, "Rate this app");
        Intent store = shadowOf(grid).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.ixlerel.dev1054586.app1182486", store.getDataString());

        Photogallery_1613128685_f5cccaa501_Content detail = PhotoDetailTest.openAt(0).get();
        assertTrue(showsUp(detail));
        // Default detail style is UnpinnedNoImage, so the Pinned one shows the detail screen
        // overrides getDetailOverridesResId.
        assertTrue(detail.getTheme().toString().contains("style/DetailOverrides.PinnedNoImage"));

        shadowOf(detail).clickMenuItem(android.R.id.home);
        assertEquals(Photogallery_1613128685_f5cccaa501.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        // Up finishes the detail screen as well as starting the grid.
        assertTrue(detail.isFinishing());
    }
}
