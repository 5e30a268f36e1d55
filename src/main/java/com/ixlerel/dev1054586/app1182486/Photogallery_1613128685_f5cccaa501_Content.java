/*
 * Shows a swipeable gallery of photos bundled as assets, with one PhotoViewerFragment per page,
 * and lets the user share a photo, set it as wallpaper or toggle captions. The pages come from
 * string-array resources: photo_files sets the page count, and each entry is joined to a fixed
 * asset folder prefix. Sharing copies the asset into private storage and hands a provider URI to a
 * chooser. Setting a wallpaper first checks the storage write permission, then exports the asset
 * to the public Pictures folder, registers it in MediaStore and offers an attach-data chooser,
 * falling back to WallpaperManager. Caption visibility is one activity-wide flag, saved across
 * recreation and pushed to created pages through a weak-reference cache kept by the adapter.
 */
package com.ixlerel.dev1054586.app1182486;

import android.Manifest.permission;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.ixlerel.dev1054586.app1182486.ads.AdPlacement;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Photogallery_1613128685_f5cccaa501_Content extends AndromoActivity
        implements ViewPager.OnPageChangeListener
{
    /**
     * Static, so one checker serves every instance of this activity; isParentReachable delegates
     * to it with the tag "material".
     */
    private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();
    PhotoPagerAdapter pagerAdapter;
    int selectedPosition = -1;
    PhotoViewPager viewPager;
    /**
     * Never changed in this class, so onCreate always honors the index_position extra when it is
     * present.
     */
    private boolean restorePosition = true;

    /**
     * Read once when the activity is constructed; when false, the wallpaper menu items are removed
     * and both wallpaper methods return without doing anything.
     */
    private boolean canSetWallpaper = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Holds the request code that the rationale dialog's listener passes to requestPermissions;
     * setWallpaperWithPermission sets it to 2, the code onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;

    /**
     * Registered in onCreate and unregistered in onDestroy; it is an inner class so it can read
     * and clear wallpaperPending.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Set just before a WallpaperManager.setStream call and cleared on failure or when the
     * wallpaper-changed broadcast arrives, so only changes this activity started produce the
     * success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * Current caption state for all pages; it starts from captionsEnabled and is then overwritten
     * by saved state in onCreate and onRestoreInstanceState.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Obtained in onCreate and handed to each fragment the adapter creates.
     */
    private ImageCache imageCache = null;

    @Override
    protected boolean isParentReachable()
    {
        return parentChecker.checkParentReachable(this, "material");
    }

    @Override
    protected int getDetailOverridesResId()
    {
        int resId = super.getDetailOverridesResId();
        // Each unpinned variant of the overrides style is swapped for its pinned counterpart, so
        // this screen uses the pinned variant; any other style passes through unchanged.
        if (resId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) resId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        else if (resId == R.style.DetailOverrides_UnpinnedNoImage) resId = R.style.DetailOverrides_PinnedNoImage;
        return resId;
    }

    @Override
    public String[] getParentClassNamesArray()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics()
    {
        return getString(R.string.Photogallery_1613128685_f5cccaa501_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() { return false; }

    @Override
    protected void setContentView()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    protected String getActivityTypeForAnalytics()
    {
        return "Photo";
    }

    @Override
    protected boolean isDetailActivity()
    {
        return true;
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setToolbarTitle(R.string.Photogallery_1613128685_f5cccaa501_activity_title);

        // A missing key defaults to true, so a saved state without it shows captions.
        if (savedInstanceState != null) captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        else captionsVisible = captionsEnabled;
        // Set before the adapter is attached, because getItem passes it to every new fragment.
        imageCache = ImageCache.getInstance(this);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Broadcasts are heard for the whole lifetime of the activity, not just while it is
        // visible, so a wallpaper change finishing in the background still clears the pending
        // flag.
        registerReceiver(wallpaperReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);

        // Converts 16dp to pixels for the current density, e.g. 32px at a density of 2.0; the cast
        // truncates any fraction. This is used as the gap between pages.
        int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, this
                .getResources().getDisplayMetrics());

        viewPager.setPageMargin(pageMargin);
        viewPager.setAdapter(pagerAdapter);
        // The activity itself receives page events, which keep caption visibility in sync as pages
        // come into view.
        viewPager.setOnPageChangeListener(this);

        if (restorePosition)
        {
            Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null)
            {
                index = extras.getInt("index_position", -1);
            }
            // if it's not found in the extras, index will == -1
            if (index != -1)
            {
                // Jumps without animation so the requested photo is shown directly instead of
                // scrolling past the earlier pages.
                this.viewPager.setCurrentItem(index, false);
            }
        }
        AdCallbacks.loadAd(this, this.findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    /**
     * Called to destroy the activity.
     */
    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Matches the registration in onCreate; the receiver is an inner class holding the
        // activity, so it is unregistered when the activity goes away.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();
        AdCallbacks.loadAd(this, this.findViewById(R.id.contentAdLayout), AdPlacement.CONTENT);
    }

    /**
     * Returns a SEND intent carrying a content URI to a fresh copy of the photo, or null when
     * sharing is off, the position has no asset, or the copy fails. The copy is named by the
     * current millisecond count plus the asset's extension, so an asset ending in .png gives a
     * name like that count followed by .png in getFilesDir().
     */
    private Intent createShareIntent(int position)
    {
        if (shareEnabled)
        {
            Intent sendIntent = new Intent(Intent.ACTION_SEND);
            sendIntent.setType("image/*");

            String photoFile = this.getPhotoAssetPath(position);

            if (photoFile != "")
            {
                // lastIndexOf finds the final dot and the substring keeps it, so "a/b.c.jpg" gives
                // ".jpg".
                String fileExt = photoFile.substring(photoFile.lastIndexOf("."));
                String filename = System.currentTimeMillis() +fileExt;

                File outputFile = new File(this.getFilesDir(), filename);

                // copy the asset into private storage so it can be shared through the provider
                try (InputStream inputStream = getAssets().open(photoFile);
                     FileOutputStream fos = new FileOutputStream(outputFile))
                {
                    byte[] buffer = new byte[1024];
                    int readLength = 0;

                    // Copies in 1 KB chunks until read returns a non-positive count; read returns
                    // -1 at the end of the stream.
                    while ((readLength = inputStream.read(buffer, 0 , 1024)) > 0)
                    {
                        fos.write(buffer, 0, readLength);
                    }

                    // The authority is the package name plus ".provider"; the read-permission flag
                    // lets the receiving app open the URI.
                    Uri fileURI = FileProviderWrapper.getUriForFile(getApplicationContext(),
                    getPackageName() + ".provider", outputFile);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.putExtra(Intent.EXTRA_STREAM, fileURI);
                }
                catch (Exception e)
                {
                    // Any failure while copying or building the URI cancels sharing; callers treat
                    // null as nothing to share.
                    return null;
                }

                return sendIntent;
            }
        }
        return null;
    }

    private Intent createShareChooser(int position)
    {
        if (shareEnabled)
        {
            Intent sendIntent = createShareIntent(position);
            if (sendIntent != null) return Intent.createChooser(sendIntent, getString(R.string.share_using));
        }
        return null;
    }

    /**
     * Maps a page position to its asset path and returns the empty string for out-of-range
     * positions or blank entries; callers check for that empty result before opening the asset.
     */
    private String getPhotoAssetPath(int position)
    {
        Resources res = getResources();

        String[] photoFiles = res.getStringArray(R.array.Photogallery_1613128685_f5cccaa501_photo_files);
        if ((position < 0) || (position >= photoFiles.length) || "".equals(photoFiles[position]))
        	return "";

        // For the entry "x.jpg" the result is the gallery folder prefix followed by "x.jpg", the
        // same path that the adapter's getItem builds.
        return "Photogallery_1613128685_f5cccaa501/gallery_0/" + photoFiles[position];
    }

    /**
     * Pushes caption visibility to the fragment at a page; out-of-range positions are ignored,
     * which lets onPageScrolled pass position + 1 on the last page.
     */
    private void updateFragmentState(int position, boolean showCaptions, boolean animate)
    {
        if ((position < 0) || (position >= pagerAdapter.getCount())) return;

        // The adapter's instantiateItem returns the existing fragment when the pager already has
        // one and otherwise creates it through getItem, so this call can create pages as well as
        // update them.
        PhotoViewerFragment fragment = (PhotoViewerFragment)
                pagerAdapter.instantiateItem(viewPager, position);
        if (fragment != null)
        {
            fragment.setCaptionsVisible(showCaptions, animate);
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    /**
     * Called when the activity is no longer visible.
     */
    @Override
    public void onStop()
    {
        super.onStop();
    }

    /**
     * Called when the current activity is being paused.
     */
    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {
        // During a swipe both the left page and the one to its right may be visible, so both get
        // the current caption state without animation.
        updateFragmentState(position, captionsVisible, false);
        updateFragmentState(position + 1, captionsVisible, false);
    }

    @Override
    public final void onPageScrollStateChanged(int state)
    {
    }

    @Override
    public final void onPageSelected(int position)
    {
        viewPager.cachedPage = null;
        updateFragmentState(position, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.photo_viewer_options_menu, menu);

        if (menu != null)
        {
            // Removes menu items for features that are switched off, so only enabled actions
            // appear.
            if (!captionsEnabled) menu.removeItem(R.id.captions);
            if (!canSetWallpaper) menu.removeItem(R.id.set_as_wallpaper);
        }

        if (shareEnabled)
        {
            // Share is added in code with the R.id.share id that onOptionsItemSelected switches
            // on, and it is always shown as a toolbar action.
            MenuItem menuShare = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (menuShare != null)
            {
                menuShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                menuShare.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case R.id.share:
                // Shares the page currently shown; a null chooser means nothing could be prepared,
                // and the item still counts as handled.
                Intent chooser = createShareChooser(viewPager.getCurrentItem());
                if (chooser != null) startActivity(chooser);
                return true;

            case R.id.set_as_wallpaper:
                this.setWallpaperWithPermission();
                return true;

            case R.id.captions:
                captionsVisible = !captionsVisible;

                // The visible page animates the change, while the loop below switches the other
                // pages instantly.
                int currentItem = viewPager.getCurrentItem();
                updateFragmentState(currentItem, captionsVisible, true);

                // Walks every position but touches only fragments still held by the adapter's weak
                // cache; pages created later pick up captionsVisible through getItem.
                for (int i = 0; i < pagerAdapter.getCount(); i++)
                {
                    // only already created pages are updated
                    Fragment cached = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragmentCache.get(i);
                    if (reference != null) cached = reference.get();
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if ((i != currentItem) && (fragment != null))
                    {
                        fragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setWallpaperWithPermission()
    {
        // Stored in a field so the dialog listener can reuse it when it requests the permission
        // later.
        permissionRequestCode = 2;

        // Setting a wallpaper writes an exported copy to public storage, so the storage write
        // permission is checked first.
        if (!(android.support.v4.content.ContextCompat.checkSelfPermission(this, permission.WRITE_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED))
        {
            // When the system asks for a rationale, a dialog explains the need, and the request is
            // made only if the user presses OK.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    permission.WRITE_EXTERNAL_STORAGE))
            {
                String explanation = getString(R.string.file_save_permission_request);
                DialogInterface.OnClickListener ok = new DialogInterface.OnClickListener()
                {
                    @Override
                    public final void onClick(DialogInterface dialog, int which)
                    {
                        // The same listener serves both buttons, so Cancel simply does nothing.
                        if (which == DialogInterface.BUTTON_POSITIVE)  //OK button
                        {
                            ActivityCompat.requestPermissions(Photogallery_1613128685_f5cccaa501_Content.this, new String[]{
                                    permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                        }
                    }
                };

                showPermissionRationale(explanation, ok);
            }
            else
            {
                // Must equal the code handled in onRequestPermissionsResult.
                int requestCode = 2;
                ActivityCompat.requestPermissions(this, new String[]{
                        permission.WRITE_EXTERNAL_STORAGE}, requestCode);
            }
        }
        else  //already have permission
        {
            setWallpaper(viewPager.getCurrentItem());
        }
    }

    private void showPermissionRationale(String explanation, DialogInterface.OnClickListener action)
    {
        new android.support.v7.app.AlertDialog.Builder(this).
                setMessage(explanation).
                setPositiveButton(android.R.string.ok, action).
                setNegativeButton(android.R.string.cancel, action).
                create().
                show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            // Code 2 is the wallpaper request; once permission is granted, the wallpaper is set
            // from the page shown at that moment.
            case 2:
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED)
                {
                    setWallpaper(viewPager.getCurrentItem());
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
                                    ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);

        // The actions are told apart by group id rather than item id: group 1 is wallpaper and
        // group 3 is share, matching onContextItemSelected.
        if (canSetWallpaper) menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        if (shareEnabled) menu.add(3, 0, 0, R.string.photo_context_menu_share);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        int position = viewPager.getCurrentItem();
        // Falls back to the default handling when the pager reports no current position.
        if (position == -1) return super.onContextItemSelected(item);
        switch (item.getGroupId())
        {
            case 1:
                if (canSetWallpaper) this.setWallpaperWithPermission();
                break;

            case 2:
                break;

            case 3:
                if (shareEnabled)
                {
                    Intent sendIntent = createShareChooser(position);
                    if (sendIntent != null) startActivity(sendIntent);
                }
                break;

            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    /**
     * Sets the page's photo as the wallpaper and prefers the intent route: on Gingerbread and
     * later, or when WallpaperHelper requires it, setWallpaperViaIntent does the work and this
     * method returns. Otherwise the asset is streamed straight into WallpaperManager.
     */
    private void setWallpaper(int position)
    {
        if (!canSetWallpaper) return;

        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) || WallpaperHelper.isIntentRequired())
        {
            this.setWallpaperViaIntent(position);
            return;
        }

        String photoFile = this.getPhotoAssetPath(position);
        if (photoFile != "")
        {
            try
            {
                // Raised before setStream so that the wallpaper-changed broadcast this call
                // triggers shows the success toast.
                wallpaperPending = true;
                InputStream inputStream = this.getResources().getAssets().open(photoFile);
			    getActivityTitleForAnalytics();
                WallpaperManager manager = WallpaperManager.getInstance(this);
                manager.setStream(inputStream);
                inputStream.close();
            }
            catch (IOException e)
            {
                // Cleared on failure so that a later wallpaper change made elsewhere shows no
                // success toast.
                wallpaperPending = false;
                Toast.makeText(this,
                        R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Exports the photo, finds or creates its MediaStore entry and offers an ACTION_ATTACH_DATA
     * chooser so the user picks the app that sets the wallpaper. If no activity handles the
     * chooser, WallpaperHelper's fallback picker is tried; without one, the asset is streamed to
     * WallpaperManager directly.
     */
    private void setWallpaperViaIntent(int position)
    {
        if (canSetWallpaper)
        {
            String photoFile = this.getPhotoAssetPath(position);
            if (photoFile != "")
            {
                Uri imageUri = exportPhotoToPictures(position, canSetWallpaper);
                File imageFile = new File(imageUri.getPath());
                Uri mediaUri = getMediaStoreUri(this, imageFile);

                // Without a MediaStore URI nothing further happens here, including the direct
                // fallback.
                if (mediaUri != null)
                {
                    Intent setWallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    setWallpaperIntent.setDataAndType(mediaUri, "image/*");
                    setWallpaperIntent.putExtra("mimeType", "image/*");
                    setWallpaperIntent.addFlags(
                            Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(setWallpaperIntent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			        getActivityTitleForAnalytics();
                    try
                    {
                        startActivity(chooserIntent);
                        return;
                    }
                    catch (ActivityNotFoundException e)
                    {
                        if (WallpaperHelper.hasFallbackPicker())
                        {
                            WallpaperHelper.openFallbackPicker(this);
                            return;
                        }
                    }
                    // no chooser target: set the wallpaper directly
                    try
                    {
                        if (photoFile != "")
                        {
                            wallpaperPending = true;
                            InputStream inputStream = this.getResources().getAssets().open(photoFile);
			                getActivityTitleForAnalytics();
                            WallpaperManager manager = WallpaperManager.getInstance(this);
                            manager.setStream(inputStream);
                            inputStream.close();
                        }
                    }
                    catch (NullPointerException e)
                    {
                    }
                    catch (IOException e)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this,
                                R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Looks up the image by its DATA path; when a row exists, the URI is the images collection URI
     * with the row's _ID appended, e.g. id 42 adds "/42". Otherwise a row is inserted, but only if
     * the file exists on disk; null is returned when neither works.
     */
    private static Uri getMediaStoreUri(Context context, File imageFile)
    {
        ContentResolver contentResolver = context.getContentResolver();
        Uri mediaUri = null;
        String filePath = imageFile.getAbsolutePath();

        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        if ((cursor != null) && cursor.moveToFirst())
        {
            int imageId = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            mediaUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        }
        else
        {
            if (imageFile.exists())
            {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                mediaUri = contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // Closes the cursor on both branches, including after an insert.
        if (cursor != null) cursor.close();
        return mediaUri;
    }

    private Uri exportPhotoToPictures(int position, boolean setWallpaper)
    {
        String photoFile = this.getPhotoAssetPath(position);
        Uri uri = null;
        Uri outputUri = null;
        File outputFile = null;

        if (photoFile != "") uri = Uri.parse(photoFile);
        if (uri != null)
        {
            String filenameLast = uri.getLastPathSegment();
            String filenameExt = filenameLast.substring(filenameLast.lastIndexOf("."));

            String filenameStart = "image";
            if (setWallpaper)
            {
                filenameStart = "wallpaper";
                if ((filenameLast != null) && !("".equals(filenameLast)))
                {
                    filenameExt = filenameLast.substring(filenameLast.lastIndexOf("."));
                }
                else
                {
                    filenameExt = ".jpg";
                }
            }
            else
            {
                if ((filenameLast == null) || ("".equals(filenameLast)))
                {
                    filenameLast = "image";
                    filenameExt = ".jpg";
                }
                filenameStart = filenameLast;
            }

            File photoDir;
            // getExternalStoragePublicDirectory exists only from Froyo on, so older releases build
            // the Pictures path under external storage by hand.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
	            photoDir = new File(Environment.getExternalStoragePublicDirectory
                    (Environment.DIRECTORY_PICTURES), File.separator + "New H wallpapers photos");
            else
                photoDir = new File(Environment.getExternalStorageDirectory()
                        + File.separator + "Pictures" + File.separator + "New H wallpapers photos");

            // mkdirs also creates any missing parent folders.
            if (!photoDir.exists()) photoDir.mkdirs();

            String imagePath = photoDir.getAbsolutePath();

            if (imagePath != null)
            {
                imagePath = buildUniqueFilePath(imagePath, filenameStart, filenameExt);
            }

            if (imagePath != null)
            {
                outputUri = Uri.parse(imagePath);
                if (outputUri != null) outputFile = new File(outputUri.getPath());
            }

            if (outputFile != null)
            {
                try
                {
                    // openFd works only for assets stored uncompressed; otherwise it throws an
                    // IOException. Failures are printed and shown as a toast, and outputUri is
                    // returned either way.
                    AssetFileDescriptor uriFileDescriptor = this.getResources().getAssets().openFd(photoFile);
                    copyAssetToFile(uriFileDescriptor, outputFile);

                    // Asks the media scanner to index the new file so that it appears in galleries
                    // and in MediaStore.
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, outputUri);
                    sendBroadcast(mediaScanIntent);
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }

        return outputUri;
    }

    // Appends a counter to the file name until it no longer exists and returns a file:// path
    private static String buildUniqueFilePath(String folderName, String filename, String extension)
    {
        String filenameExt = filename + extension;
        File file = new File(folderName, filenameExt);

        if (file.exists())
        {
            int index = 0;
            do
            {
                ++index;
                filenameExt = filename + index + extension;
                file = new File(folderName, filenameExt);
            }
            while (file.exists());
        }
        return "file://" + folderName + File.separator + filenameExt;
    }

    /**
     * Streams the asset's bytes through an 8 KB buffer into outputFile, replacing any earlier
     * content. IO errors, including those raised on close, are printed and rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor uriFileDescriptor, File outputFile) throws IOException
    {
        InputStream is = null;
        OutputStream os = null;
        try
        {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(uriFileDescriptor.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(outputFile));

            // Transfer bytes from in to out
            int len = 0;
            while ((len = is.read(buffer)) != -1)
            {
                os.write(buffer, 0, len);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if (is != null) is.close();
                if (os != null) os.close();
            }
            catch (IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // Uses the same CaptionState key that onCreate and onRestoreInstanceState read.
        if (outState != null) outState.putBoolean("CaptionState", captionsVisible);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        // Assigned before calling super, so captionsVisible already holds the saved value while
        // the base class restores state.
        if (savedInstanceState != null)
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        super.onRestoreInstanceState(savedInstanceState);
    }

    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Only a change this activity started, flagged by wallpaperPending, gets a toast;
            // resetting the flag means one change gives one toast.
            if (wallpaperPending)
            {
                Toast.makeText(context,
                        R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {

        /**
         * Maps each position to a weak fragment reference, so the activity can reach live pages
         * without keeping destroyed fragments alive. References are cleared on destroy and
         * replaced on instantiate, but keys are never removed.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache = new HashMap
                <Integer, WeakReference<Fragment>>();

        public PhotoPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final int getCount()
        {
            // Reads the array on every call; getItem indexes the titles and captions by the same
            // position, so those arrays need at least as many entries.
            return getResources().getStringArray(R.array.Photogallery_1613128685_f5cccaa501_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position)
        {
            Resources res = getResources();
            if (res != null)
            {
                String[] photoFiles = res.getStringArray(R.array.Photogallery_1613128685_f5cccaa501_photo_files);
                String[] photoTitles = res.getStringArray(R.array.Photogallery_1613128685_f5cccaa501_photo_titles);
                String[] photoCaptions = res.getStringArray(R.array.Photogallery_1613128685_f5cccaa501_photo_captions);

                if ((photoFiles == null) || (photoTitles == null) || (photoCaptions == null)) return null;

                String assetPath = "Photogallery_1613128685_f5cccaa501/gallery_0/" + photoFiles[position];
                // captionsVisible and imageCache are read when the page is created, so new pages
                // start in the current caption state.
                return PhotoViewerFragment.newInstance(assetPath,
                        photoTitles[position], photoCaptions[position], captionsVisible, imageCache);
            }
            return null;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            super.destroyItem(container, position, object);

            WeakReference<Fragment> reference = fragmentCache.get(position);
            // Clears the reference instead of removing the key, so the caption loop gets null for
            // destroyed pages.
            if (reference != null) reference.clear();
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position)
        {
            Object result = super.instantiateItem(container, position);
            if (result != null)
            {
                PhotoViewerFragment fragment = (PhotoViewerFragment) result;
                WeakReference<Fragment> reference = fragmentCache.get(position);
                // An older reference for this position is cleared before the current fragment
                // replaces it.
                if (reference != null) reference.clear();
                fragmentCache.put(position, new WeakReference<>(fragment));
            }

            return result;
        }
    }
}
