/*
 * Helpers that act as a user on the app's screens. One runs the main looper until a condition
 * holds. Another clears the static state of ImageCache and Glide by reflection so that each test
 * starts loading afresh. The rest pick an item by its title, from a long-press context menu or
 * from the options menu. chooseOption rebuilds the menu through optionsMenu on each call, so the
 * items reflect the screen's current state.
 */
package com.ixlerel.dev1054586.app1182486;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.RequestManagerRetriever;

import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** What a user does on the app's screens, for the tests. */
final class UserActions {
    /** Runs the main looper until done holds; Glide hands photos over from its own threads. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Runs up to 500 rounds, each an idle and then a 10 ms sleep, so it waits at least about
        // five seconds. The sleep gives Glide's threads time to post their results.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // The condition is checked once more after the loop, so running out of rounds fails with
        // "timed out".
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Starts photo loading afresh. Robolectric keeps static state from test to test but drops the
     * main looper's messages, so a Glide load that an earlier test left running would never end.
     */
    static void forgetLoadedPhotos() throws ReflectiveOperationException {
        // The owner is null because instance is a static field.
        forget(ImageCache.class, "instance", null);
        // applicationManager belongs to the retriever singleton, so that instance is the owner.
        forget(RequestManagerRetriever.class, "applicationManager", RequestManagerRetriever.get());
        // tearDown is not public, so it is reached by reflection and invoked with a null receiver
        // as a static method.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
    }

    private static void forget(Class<?> type, String field, Object owner) throws ReflectiveOperationException {
        Field reference = type.getDeclaredField(field);
        reference.setAccessible(true);
        reference.set(owner, null);
    }

    /** Long-presses the view and chooses the context menu's item with that title. */
    static void longPressAndChoose(View view, int titleResId) {
        // The long press must be reported as handled, or no menu was shown.
        assertTrue(view.performLongClick());
        AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
        // The context menu shows up as an AlertDialog whose adapter items are MenuItems.
        Adapter items = shadowOf(menu).getAdapter();
        String title = view.getResources().getString(titleResId);
        for (int i = 0; i < items.getCount(); i++) {
            // The first item whose title matches is clicked.
            if (title.equals(((MenuItem) items.getItem(i)).getTitle().toString())) {
                shadowOf(menu).clickOnItem(i);
                return;
            }
        }
        fail("no context menu item " + title);
    }

    /** The options menu as the screen builds it. */
    static Menu optionsMenu(Activity activity) {
        // Each call fills a fresh RoboMenu through the screen's own onCreateOptionsMenu.
        // onPrepareOptionsMenu is not called.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    /** Chooses the options menu's item with that title. */
    static void chooseOption(Activity activity, String title) {
        Menu menu = optionsMenu(activity);
        for (int i = 0; i < menu.size(); i++) {
            // contentEquals is used because a menu title is a CharSequence, not necessarily a
            // String.
            if (title.contentEquals(menu.getItem(i).getTitle())) {
                // The screen's handler is called directly, without the framework's menu dispatch.
                activity.onOptionsItemSelected(menu.getItem(i));
                return;
            }
        }
        fail("no options menu item " + title);
    }
}
