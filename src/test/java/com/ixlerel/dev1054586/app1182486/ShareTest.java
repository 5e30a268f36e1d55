/*
 * Covers both share paths. The detail screen copies the photo into the app's files and shares the
 * copy through the app's file provider. The grid's context menu shares the asset directly through
 * FileAssetProvider. sharedStream unwraps a started chooser down to the stream of its ACTION_SEND
 * intent. read and asset are byte helpers that WallpaperTest also uses. Each test compares the
 * streamed bytes with the asset's bytes, and the grid tests also check the provider's query
 * columns, its MIME type and how it handles a missing asset.
 */
package com.ixlerel.dev1054586.app1182486;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * This is the asset folder prefix. File names are appended to it, e.g. ASSETS + "green.jpg".
     */
    private static final String ASSETS = "Photogallery_1613128685_f5cccaa501/gallery_0/";
    /**
     * A FileAssetProvider URI is this prefix followed by the asset path, as
     * gridSharesTheAssetThroughFileAssetProvider asserts.
     */
    private static final String ASSET_PROVIDER = "content://com.ixlerel.dev1054586.app1182486.provider.FileAssetProvider/";

    /**
     * Reads the stream to its end and then closes it, so the caller hands over the stream and must
     * not use it afterwards.
     */
    static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // n is how many bytes the last read filled. Only those bytes are copied, so a short final
        // chunk carries no leftover bytes from the chunk before it.
        for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    static byte[] asset(String name) throws IOException {
        // AssetManager.open throws an IOException when there is no asset under that name.
        return read(RuntimeEnvironment.getApplication().getAssets().open(ASSETS + name));
    }

    /** The stream that a started "Share using" chooser offers. */
    private static Uri sharedStream(Intent chooser) {
        // When nothing was started, chooser is null and this line fails with a
        // NullPointerException instead of an assertion message.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share using", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // Gives null when the send intent carries no stream.
        return send.getParcelableExtra(Intent.EXTRA_STREAM);
    }

    @Test
    public void detailSharesACopyThroughTheFileProvider() throws Exception {
        // Position 3 holds yellow.jpg, as the byte comparison below expects.
        Photogallery_1613128685_f5cccaa501_Content detail = PhotoDetailTest.openAt(3).get();

        UserActions.chooseOption(detail, "Share");

        Uri stream = sharedStream(shadowOf(detail).getNextStartedActivity());
        // The URI is passed as the message so that a failure shows what was actually shared.
        assertTrue(stream.toString(), stream.toString().startsWith("content://com.ixlerel.dev1054586.app1182486.provider/files/"));
        assertArrayEquals(asset("yellow.jpg"), read(detail.getContentResolver().openInputStream(stream)));
    }

    @Test
    public void detailStartsNothingWhenTheCopyFails() throws Exception {
        Photogallery_1613128685_f5cccaa501_Content detail = PhotoDetailTest.openAt(0).get();
        File filesDir = detail.getFilesDir();
        // A plain file where the files folder should be makes the copy fail.
        assertTrue(filesDir.delete() && filesDir.createNewFile());

        UserActions.chooseOption(detail, "Share");

        // A failed copy must start no chooser at all.
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void gridSharesTheAssetThroughFileAssetProvider() throws Exception {
        Photogallery_1613128685_f5cccaa501 grid = Robolectric.buildActivity(Photogallery_1613128685_f5cccaa501.class).setup().get();
        RecyclerView recycler = grid.findViewById(R.id.recycler);

        // getChildAt(1) is the second laid-out child, which is position 1 (green.jpg) while the
        // list sits at its top.
        UserActions.longPressAndChoose(recycler.getChildAt(1), R.string.photo_context_menu_share);

        Uri stream = sharedStream(shadowOf(grid).getNextStartedActivity());
        assertEquals(ASSET_PROVIDER + ASSETS + "green.jpg", stream.toString());
        ContentResolver resolver = grid.getContentResolver();
        byte[] photo = asset("green.jpg");
        try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("green.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
            // The SIZE column must equal the asset's byte length.
            assertEquals(photo.length, cursor.getLong(cursor.getColumnIndexOrThrow(OpenableColumns.SIZE)));
            // The MIME type is read by the column name "mime_type", because OpenableColumns has no
            // constant for it.
            assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndexOrThrow("mime_type")));
        }
        assertEquals("image/jpeg", resolver.getType(stream));
        assertArrayEquals(photo, read(resolver.openInputStream(stream)));
    }

    @Test
    public void missingAssetHasNoSizeAndCannotBeOpened() throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri missing = Uri.parse(ASSET_PROVIDER + ASSETS + "missing.jpg");

        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // getColumnIndex gives -1 for an absent column, so for a missing asset the provider
            // leaves SIZE out rather than reporting a value.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME)));
        }
        try {
            resolver.openInputStream(missing);
            fail("opened a missing asset");
        } catch (FileNotFoundException e) {
            // The exception message names the URI that could not be opened.
            assertEquals("Unable to open " + missing, e.getMessage());
        }
    }
}
