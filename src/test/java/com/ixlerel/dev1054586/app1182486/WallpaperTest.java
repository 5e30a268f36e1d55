/*
 * Checks "set as wallpaper" from both the detail screen and the grid. With WRITE_EXTERNAL_STORAGE
 * granted, the photo is exported into a Pictures folder, recorded in the media store and offered
 * through a "Set as" chooser. Without the permission, it is requested first, behind a rationale
 * dialog when Android asks for one. When no activity can take the chooser (checkActivities on),
 * the screens either open a wallpaper picker or write the photo through WallpaperManager. In that
 * case one toast follows a change broadcast. LegacyMediaStore and WallpaperService replace the
 * platform pieces so that the export and the write can be observed.
 */
package com.ixlerel.dev1054586.app1182486;

import android.Manifest;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * The export folder. The first test shows the file names wallpaper.jpg, then wallpaper1.jpg.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
            "New H wallpapers photos");

    @Before
    public void grantStorageOnADeviceWithALegacyMediaStore() {
        // The permission is granted by default, and tests that need it refused deny it again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE);
        // Registering LegacyMediaStore under MediaStore.AUTHORITY sends the export's insert and
        // query to it.
        Robolectric.setupContentProvider(LegacyMediaStore.class, MediaStore.AUTHORITY);
    }

    /** Checks that a "Set as" chooser for the MediaStore entry of the exported photo was started. */
    private static void assertSetAsChooserStarted(Activity activity) {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Set as", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data URI has an id appended under EXTERNAL_CONTENT_URI, as LegacyMediaStore.insert
        // builds it.
        assertTrue(attach.getDataString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));
    }

    private static Photogallery_1613128685_f5cccaa501 startGrid() {
        return Robolectric.buildActivity(Photogallery_1613128685_f5cccaa501.class).setup().get();
    }

    private static View thumbnail(Activity grid, int position) {
        // This is the laid-out child at that index, which matches the adapter position while the
        // grid sits at its top.
        return ((RecyclerView) grid.findViewById(R.id.recycler)).getChildAt(position);
    }

    @Test
    public void detailExportsUniqueCopiesAndOffersSetAs() throws Exception {
        Photogallery_1613128685_f5cccaa501_Content detail = PhotoDetailTest.openAt(0).get();

        // The menu and the long press each export the photo. The second export is written as
        // wallpaper1.jpg and does not overwrite wallpaper.jpg, and both files hold red.jpg from
        // position 0.
        UserActions.chooseOption(detail, "Set as wallpaper");
        assertSetAsChooserStarted(detail);
        View photo = detail.pagerAdapter.fragmentCache.get(0).get().getView().findViewById(R.id.photo);
        UserActions.longPressAndChoose(photo, R.string.photo_context_menu_wallpaper);
        assertSetAsChooserStarted(detail);

        byte[] red = ShareTest.asset("red.jpg");
        assertArrayEquals(red, ShareTest.read(new FileInputStream(new File(folder, "wallpaper.jpg"))));
        assertArrayEquals(red, ShareTest.read(new FileInputStream(new File(folder, "wallpaper1.jpg"))));
    }

    @Test
    public void gridExportsTheLongPressedPhotoAndOffersSetAs() throws Exception {
        Photogallery_1613128685_f5cccaa501 grid = startGrid();

        // Position 2 is blue.jpg, as the byte check below expects.
        UserActions.longPressAndChoose(thumbnail(grid, 2), R.string.photo_context_menu_wallpaper);

        assertSetAsChooserStarted(grid);
        assertArrayEquals(ShareTest.asset("blue.jpg"), ShareTest.read(new FileInputStream(new File(folder, "wallpaper.jpg"))));
    }

    @Test
    public void withoutPermissionItIsRequestedAndOnlyAGrantContinues() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
        Photogallery_1613128685_f5cccaa501 grid = startGrid();

        UserActions.longPressAndChoose(thumbnail(grid, 1), R.string.photo_context_menu_wallpaper);
        ShadowActivity.PermissionsRequest request = shadowOf(grid).getLastRequestedPermission();
        assertArrayEquals(new String[]{WRITE}, request.requestedPermissions);
        // Robolectric records a permission request as a started ACTION_REQUEST_PERMISSIONS intent.
        // Taking it off the queue here lets the next check see only what the results start.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(grid).getNextStartedActivity().getAction());

        // A denied result starts nothing. The granted result that follows continues the export
        // through to the chooser.
        grid.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(grid).getNextStartedActivity());
        grid.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertSetAsChooserStarted(grid);
    }

    @Test
    public void rationaleDialogAsksForPermissionOnOk() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(WRITE);
        // The screen is told to show a rationale, so it opens a dialog before requesting anything.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        Photogallery_1613128685_f5cccaa501_Content detail = PhotoDetailTest.openAt(0).get();

        UserActions.chooseOption(detail, "Set as wallpaper");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(detail.getString(R.string.file_save_permission_request),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // No permission is requested until the user presses OK.
        assertNull(shadowOf(detail).getLastRequestedPermission());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's button click reaches its listener through a posted message, so the looper
        // must run before the request appears.
        shadowOf(Looper.getMainLooper()).idle();
        assertArrayEquals(new String[]{WRITE}, shadowOf(detail).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    @Config(shadows = WallpaperService.class)
    public void withNoSetAsAppTheWallpaperIsWrittenAndItsChangeToastedOnce() throws Exception {
        // With checkActivities on, the "Set as" chooser cannot start, which sends the screen down
        // the path of writing the wallpaper itself.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Photogallery_1613128685_f5cccaa501_Content detail = PhotoDetailTest.openAt(0).get();

        UserActions.chooseOption(detail, "Set as wallpaper");
        assertArrayEquals(ShareTest.asset("red.jpg"), WallpaperService.written);
        // Writing the wallpaper shows no toast by itself; the toast waits for the change
        // broadcast.
        assertEquals(0, ShadowToast.shownToastCount());

        // Two change broadcasts are sent, with an idle after each to deliver it. Only one toast
        // may follow, so the screen reacts to the first change only.
        for (int i = 0; i < 2; i++) {
            detail.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("Wallpaper set", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withNoSetAsAppAWallpaperPickerOpensWhereThereIsOne() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A made-up picker component is registered for ACTION_SET_WALLPAPER with CATEGORY_DEFAULT,
        // which an implicit startActivity needs in order to resolve it.
        ComponentName picker = new ComponentName("wallpaper.picker", "wallpaper.picker.Picker");
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(picker);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
        Photogallery_1613128685_f5cccaa501 grid = startGrid();

        UserActions.longPressAndChoose(thumbnail(grid, 0), R.string.photo_context_menu_wallpaper);

        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(grid).getNextStartedActivity().getAction());
    }

    @Test
    @Config(shadows = WallpaperService.class)
    public void aFailedWallpaperWriteIsToastedAndNoChangeAfter() {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // The flag is static, so the finally block clears it to keep later writes from failing.
        WallpaperService.failing = true;
        try {
            Photogallery_1613128685_f5cccaa501 grid = startGrid();

            UserActions.longPressAndChoose(thumbnail(grid, 0), R.string.photo_context_menu_wallpaper);
            assertEquals("Failed to set the wallpaper", ShadowToast.getTextOfLatestToast());

            grid.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
            // The only toast is the failure one: a change broadcast after a failed write adds
            // nothing.
            assertEquals(1, ShadowToast.shownToastCount());
        } finally {
            WallpaperService.failing = false;
        }
    }

    /**
     * The media store of the platforms that the screens' wallpaper export was written for, which
     * takes a new entry's file path (_data); Android 10 and later refuse it.
     */
    public static class LegacyMediaStore extends ContentProvider {
        /**
         * A path's index plus one is its row id, so the first insert gets id 1.
         */
        private final List<String> paths = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Lookup ignores the URI, the projection and the selection text, and matches only
            // selectionArgs[0] against the stored paths. It needs non-null arguments and gives an
            // empty cursor when no path matches.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            int index = paths.indexOf(selectionArgs[0]);
            if (index >= 0) cursor.addRow(new Object[]{index + 1});
            return cursor;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The _data path is stored, and the new list size becomes the id: the second insert
            // gives .../2.
            paths.add(values.getAsString(MediaStore.Images.Media.DATA));
            return ContentUris.withAppendedId(uri, paths.size());
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /**
     * The device's wallpaper service: it keeps what is written, or fails to write. (Robolectric's
     * own shadow of it does not load on SDK 35: it names a class that SDK 36 brings.)
     */
    @Implements(WallpaperManager.class)
    public static class WallpaperService {
        /**
         * Holds the bytes of the last successful write. It stays static across tests and is
         * overwritten only by the next successful write.
         */
        static byte[] written;
        static boolean failing;

        @Implementation
        protected void setStream(InputStream data) throws IOException {
            // The exception is thrown before any reading, so written keeps its earlier value.
            if (failing) throw new IOException("no space left");
            written = ShareTest.read(data);
        }
    }
}
