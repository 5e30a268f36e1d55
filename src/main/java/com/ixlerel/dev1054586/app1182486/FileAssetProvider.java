/*
 * Exposes the app's bundled assets through a content provider, using a URI's path without its
 * leading slash as the asset name. query returns a single row with the name, the size when it is
 * known, a fixed JPEG MIME type and the name again as data. Both open methods return the asset's
 * descriptor or throw FileNotFoundException. delete and update report zero rows, and insert
 * returns null.
 */
package com.ixlerel.dev1054586.app1182486;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
	/**
	 * Set in onCreate and read by query and by both open methods.
	 */
	private AssetManager assetManager;

	@Override
	public boolean onCreate() {
		assetManager = getContext().getAssets();
		return true;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public Cursor query(Uri uri, String[] columns, String selection, String[] selectionArgs, String sortOrder) {
		long length = 0;
		String path = uri.getPath().substring(1);

		if (path != null) {
			try {
				// An asset that cannot be opened as a descriptor throws here, which leaves the
				// length at zero.
				AssetFileDescriptor fd = assetManager.openFd(path);

				if (fd != null) {
					length = fd.getLength();
					try {
						fd.close(); // don't leak an open file
					} catch (IOException e) {
						// ignore
					}
				}
			} catch (IOException e) {
				// report a length of zero
			}
		}

		// A length of zero, from a missing asset or an empty one, leaves out the SIZE column
		// instead of reporting 0.
		final String[] column_names = length == 0 ? new String[]{OpenableColumns.DISPLAY_NAME,
				MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA}
				: new String[]{OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA};

		MatrixCursor cursor = new MatrixCursor(column_names);

		if (length == 0) {
			cursor.addRow(new Object[]{uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
		} else {
			cursor.addRow(new Object[]{uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
		}

		return cursor;
	}

	@Override
	public Uri insert(Uri uri, ContentValues contentValues) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return "image/jpeg";
	}

	@Override
	public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				return assetManager.openFd(path);
			} catch (IOException e) {
				// fall through to generate an appropriate error
			}
		}

		// Reached when openFd throws, so the caller gets a localized message that names the URI.
		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	@Override
	public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
		String path = uri.getPath().substring(1);
		if (path != null) {
			try {
				return assetManager.openFd(path);
			} catch (IOException e) {
				// fall through to generate an appropriate error
			}
		}

		throw new FileNotFoundException(buildErrorMessage(uri));
	}

	/**
	 * Formats the unable_to_open_file string resource with the URI, using the application context.
	 */
	private static String buildErrorMessage(Uri uri) {
		return AndromoApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		return null;
	}
}
