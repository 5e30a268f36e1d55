/*
 * Shows a grid of photo thumbnails packaged as app assets, opens a detail screen when one is
 * tapped, and offers "set as wallpaper" and "share" through a long-press context menu.
 * PhotoAdapter builds one PhotoViewHolder per entry of a string-array resource, and each holder
 * reports taps and menu creation back to the activity with its adapter position. The activity
 * turns that position into an asset path with getPhotoPath, then either streams the asset into
 * WallpaperManager or exports it to the public Pictures folder and hands a MediaStore URI to a
 * "set as" chooser. A broadcast receiver, registered in onCreate and unregistered in onDestroy,
 * shows a success toast only while wallpaperPending is true.
 */
package com.ixlerel.dev1054586.app1182486;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Photogallery_1613128685_f5cccaa501 extends AndromoActivity implements OnPhotoClickListener {

    /**
     * Both feature flags are static so that the static nested view holder can read them when
     * deciding whether to register a context menu and which entries to add.
     */
    private static boolean wallpaperEnabled;
    private static boolean shareEnabled;
    private static AndromoActivity.ParentChecker parentResolver;

    /**
     * Starts at -1 so onCreate can tell that no position was set yet and fill it from
     * PositionStore.
     */
    int selectedPosition = -1;

    static {
        // The flags are fixed once, when the class loads, so changing FeatureFlags later does not
        // affect an activity class that is already loaded.
        wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
        shareEnabled = true;
        parentResolver = new AndromoActivity.ParentChecker();
    }

    // Recycler stuff
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoAdapter adapter;
    /**
     * Kept between the menu selection and the permission callback so the rationale dialog can
     * request with the same code; 2 is the only value assigned.
     */
    int registeredRequestCode;
    /**
     * Holds the adapter position of the photo chosen for wallpaper, so onRequestPermissionsResult
     * can resume with it after the user grants storage access.
     */
    private int registeredMenuItem;
    private int lastPosition = -1;
    /**
     * Set just before a direct WallpaperManager write and cleared on failure or after the toast,
     * so wallpaper changes made elsewhere do not produce a success message here.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();


    private int thumbSize = 0;     // in pixels
    private int columnCount = 0;
    /**
     * 0 selects a vertical list and 1 a grid with spacing; any other value falls back to the list.
     */
    private int layoutType = 1;

    final class WallpaperReceiver extends BroadcastReceiver {
        public final void onReceive(Context context, Intent intent) {
            // Any ACTION_WALLPAPER_CHANGED broadcast reaches this receiver, so the flag is what
            // limits the toast to changes this screen started.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully,
                        Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    protected boolean isParentReachable() {
        return parentResolver.checkParentReachable(this, "material");
    }

    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Photogallery_1613128685_f5cccaa501_activity_title);
    }

    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    protected boolean isDetailActivity() {
        return false;
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered here and unregistered in onDestroy; the two calls must stay
        // paired so the receiver is not leaked or unregistered twice.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(this.wallpaperReceiver, filter);
        if (this.selectedPosition == -1) this.selectedPosition = PositionStore.getPosition(this);

        setToolbarTitle(R.string.Photogallery_1613128685_f5cccaa501_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            WindowManager w = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            Display d = w.getDefaultDisplay();
            // Starts from a third of the shorter screen side; on a 1000 by 1800 display that gives
            // 333 pixels.
            this.thumbSize = Math.min(d.getWidth() / 3, d.getHeight() / 3);
            this.columnCount = d.getWidth() / this.thumbSize;
            // Adds a column when the width does not divide evenly: 1000 / 333 is 3 in integers but
            // about 3.003 exactly, so the count becomes 4.
            if (this.columnCount < ((double) d.getWidth()) / ((double)this.thumbSize)) this.columnCount++;
            // Recomputes the side so the columns fill the width exactly, 1000 / 4 giving 250
            // pixels; on a 1080 wide portrait screen it stays 360 with 3 columns.
            this.thumbSize = d.getWidth() / this.columnCount;

            // this is a performance improvement if we know that changes in content do not
            // change the layout size of the RecyclerView
            recyclerView.setHasFixedSize(true);

            switch (this.layoutType) {
                case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(this.layoutManager);

            // The adapter receives the final thumbnail size and this activity as the click
            // listener, so taps come back through onPhotoClick.
            adapter = new PhotoAdapter(this, this.thumbSize, this);

            if (this.layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout adView = findViewById(R.id.contentAdLayout);
        // The same ad container is filled again by onDelayedAdLoad when the base activity signals
        // a delayed load.
        AdCallbacks.loadAd(this, adView);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout adView = findViewById(R.id.contentAdLayout);
        AdCallbacks.loadAd(this, adView);
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is not a menu constant but the adapter position that onCreateContextMenu
        // stored when adding the entry; the group id tells which action was picked.
        int position = item.getItemId();
        if (position != -1) switch (item.getGroupId()) {
            case 1://menu "Set as wallpaper"
                if (wallpaperEnabled) {
                    // The request code and position are stored before the permission check,
                    // because the grant arrives later in onRequestPermissionsResult and must know
                    // which photo to use.
                    this.registeredRequestCode = 2;
                    this.registeredMenuItem = position;
                    String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
                    if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        // When the system says a rationale is due, the request is deferred to the
                        // dialog's OK button; cancel or dismiss leaves the wallpaper unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                            String string = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                public final void onClick(DialogInterface dialog, int button) {
                                    if (button == DialogInterface.BUTTON_POSITIVE) {
                                        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
                                        ActivityCompat.requestPermissions(Photogallery_1613128685_f5cccaa501.this, new String[]{permission}, registeredRequestCode);
                                    }
                                }
                            };
                            new android.support.v7.app.AlertDialog.Builder(this).setMessage(string).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                        } else {
                            ActivityCompat.requestPermissions(this, new String[]{permission}, 2);
                        }
                        // Returns without setting the wallpaper; that continues only from the
                        // permission callback once access is granted.
                        return true;
                    }
                    setWallpaper(this.registeredMenuItem);
                }
                return true;

            // Group 2 is consumed without action; onCreateContextMenu adds no entry with this
            // group.
            case 2:
                return true;

            case 3://menu "Share"

                if (shareEnabled) {
                    Intent intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    String assetUrl = getPhotoPath(position);
                    if (assetUrl != "") {
                        // The share stream is a content URI on the app's asset provider with the
                        // asset path appended, so the receiving app reads the photo from that
                        // provider.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.ixlerel.dev1054586.app1182486.provider.FileAssetProvider/" + assetUrl));
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        intent = null;
                    }
                    if (intent != null) {
                        startActivity(intent);
                    }
                }
                return true;
        }

        return super.onContextItemSelected(item);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 2) {
            // An empty result array, which occurs when the request is interrupted, is treated like
            // a denial and nothing happens.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setWallpaper(this.registeredMenuItem);
                return;
            }
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    private String getPhotoPath(int position) {
        String assetUrl = "";
        Resources resources = this.getResources();
        // This array is indexed by the same position as the adapter's photo_index_files array, so
        // the two resources must list photos in the same order.
        String[] files = resources.getStringArray(R.array.Photogallery_1613128685_f5cccaa501_photo_files);
        if (!"".equals(files[position])) {
            // For an entry "sunset.jpg" the result is
            // "Photogallery_1613128685_f5cccaa501/gallery_0/sunset.jpg", a path inside the APK
            // assets; an empty entry yields an empty string.
            assetUrl = "Photogallery_1613128685_f5cccaa501" + "/gallery_0/" + files[position];
        }
        return assetUrl;
    }

    private void setWallpaper(int position) {
        if (wallpaperEnabled) {
            // Writing the asset stream directly happens only below SDK 9 when WallpaperHelper
            // does not require the intent. Every other case goes through the "set as" chooser.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isIntentRequired()) {
                String assetUrl = getPhotoPath(position);
                if (assetUrl != "") {
                    try {
                        // The flag is raised before setStream so the wallpaper-changed broadcast
                        // that follows finds it set.
                        this.wallpaperPending = true;
                        InputStream is = this.getResources().getAssets().open(assetUrl);
                        WallpaperManager.getInstance(this).setStream(is);
                        is.close();
                        this.getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                // From SDK 9 on, or whenever WallpaperHelper requires it, the photo goes through
                // the export and chooser path instead of a direct write.
                setWallpaperViaIntent(position);
            }
        }
    }

    private void setWallpaperViaIntent(int position) {
        if (wallpaperEnabled) {
            String assetPath = getPhotoPath(position);
            if (assetPath != "") {
                // Copies the asset into the public Pictures folder as a file named "wallpaper"
                // with the asset's extension, because the receiving app needs a file it can read
                // through MediaStore.
                Uri uri = exportPhotoToPictures(position, wallpaperEnabled);
                Uri mediaUri = getMediaStoreUri(this, new File(uri.getPath()));
                if (mediaUri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(mediaUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Both URI grants are attached so the chosen app can read the image through
                    // the MediaStore URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    this.getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When no app handles ACTION_ATTACH_DATA, WallpaperHelper's picker is
                        // tried first, and only without it is the asset written straight into
                        // WallpaperManager.
                        if (WallpaperHelper.hasFallbackPicker()) {
                            WallpaperHelper.openFallbackPicker(this);
                        } else {
                            try {
                                if (assetPath != "") {
                                    try {
                                        this.wallpaperPending = true;
                                        InputStream is = this.getResources().getAssets().open(assetPath);
                                        WallpaperManager.getInstance(this).setStream(is);
                                        is.close();
                                        this.getActivityTitleForAnalytics();
                                    } catch (IOException e2) {
                                        this.wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException e2) {}
                        }
                    }
                }
            }
        }
    }

    private static Uri getMediaStoreUri(Context context, File file) {
        Uri mediaUri;
        String filePath = file.getAbsolutePath();
        // Looks the file up by its absolute path in the _data column of external images, asking
        // only for the row id.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex("_id"));
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            // A found row with id 42 becomes the external images content URI with "/42" appended.
            mediaUri = Uri.withAppendedPath(baseUri, String.valueOf(id));
        } else if (file.exists()) {
            ContentValues values = new ContentValues();
            values.put("_data", filePath);
            // With no row yet but the file on disk, a row is inserted holding just the path, and
            // the URI of that new row is returned.
            mediaUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } else {
            mediaUri = null;
        }
        // The cursor is closed on every branch, including when the query found nothing.
        if (cursor != null) cursor.close();
        return mediaUri;
    }

    private Uri exportPhotoToPictures(int position, boolean setting_up_wallpaper) {
        String assetUrl = getPhotoPath(position);
        Uri exportUri = null;
        File exportFile = null;
        if (assetUrl != "") {
            Uri sourceUri = Uri.parse(assetUrl);
            if (sourceUri != null) {
                // For "Photogallery_1613128685_f5cccaa501/gallery_0/sunset.png" the last segment
                // is "sunset.png" and the extension ".png", the dot included.
                String fileName = sourceUri.getLastPathSegment();
                String extension = fileName.substring(fileName.lastIndexOf("."));
                if (setting_up_wallpaper) {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        // For wallpaper exports the base name is always replaced with "wallpaper",
                        // so repeated exports differ only by the counter buildUniqueFilePath
                        // appends.
                        fileName = "wallpaper";
                    }
                } else if (fileName == null || "".equals(fileName)) {
                    fileName = "image";
                    extension = ".jpg";
                }

                File destinationDir;
                // From SDK 8 the folder sits under the shared Pictures directory; older devices
                // build the equivalent path by hand from the external storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destinationDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "New H wallpapers photos");
                } else {
                    destinationDir = new File(Environment.getExternalStorageDirectory() +
                            File.separator + "Pictures" + File.separator + "New H wallpapers photos");
                }

                if (!destinationDir.exists()) {
                    destinationDir.mkdirs();
                }
                String filePath = destinationDir.getAbsolutePath();
                if (filePath != null) {
                    filePath = buildUniqueFilePath(filePath, fileName, extension);
                }
                if (filePath != null) {
                    exportUri = Uri.parse(filePath);
                    if (exportUri != null) {
                        exportFile = new File(exportUri.getPath());
                    }
                }

                if (exportFile != null) {
                    try {
                        // openFd reads the asset through a file descriptor, which the copy then
                        // streams into the export file.
                        copyAssetToFile(this.getResources().getAssets().openFd(assetUrl), exportFile);
                        this.sendBroadcast(new Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                exportUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
        // A URI is returned whenever a destination path was built, even if the copy reported an
        // IOException; it stays null only when the asset path is empty or no path was made.
        return exportUri;
    }

    // Appends an increasing counter to the name until no such file exists.
    private static String buildUniqueFilePath(String destinationDir, String filename, String extension) {
        // The first try has no number; if "wallpaper.jpg" and "wallpaper1.jpg" both exist, the
        // loop ends with "wallpaper2.jpg".
        String tmpFileName = filename + extension;
        int index = 1;
        File file = new File(destinationDir, tmpFileName);
        while (file.exists()) {
            tmpFileName = filename + index + extension;
            file = new File(destinationDir, tmpFileName);
            index++;
        }
        // The prefix makes the result parse as a file URI in exportPhotoToPictures.
        return "file://" + destinationDir + File.separator + tmpFileName;
    }

    private static void copyAssetToFile(AssetFileDescriptor from, File to) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        byte[] buffer;
        try {
            // Copies in 8 KB chunks until read returns -1, so any asset size is handled without
            // loading it whole.
            buffer = new byte[8192];
            in = new BufferedInputStream(from.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(to));
            while (true) {
                int bytesRead = in.read(buffer);
                if (bytesRead == -1) break;
                out.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    @Override
    public final void onPhotoClick(int position) {
        try {
            // The detail activity is looked up by its fully qualified name at runtime; if that
            // class is absent, the tap does nothing.
            Class<?> cls = Class.forName("com.ixlerel.dev1054586.app1182486.Photogallery_1613128685_f5cccaa501_Content");
            Intent intent = new Intent(this, cls);
            // CLEAR_TOP removes activities above an existing instance of the detail screen, and
            // "index_position" tells that screen which photo to open.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("index_position", position);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
        return;
    }

    /**
     * Static nested adapter, so it keeps no reference to the activity beyond the listener and
     * context it is given.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;
        private ImageCache imageCache = null;
        Resources resources;
        String[] files = null;
        /**
         * Thumbnails come from this array while full photos for wallpaper and share come from
         * photo_files; item count follows this one.
         */
        int filesArrayRes = R.array.Photogallery_1613128685_f5cccaa501_photo_index_files;
        private int thumbSize;
        private OnPhotoClickListener listener;

        public PhotoAdapter(Context context, int size, OnPhotoClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.imageCache = ImageCache.getInstance(context);
            resources = context.getResources();
            files = resources.getStringArray(filesArrayRes);
            this.thumbSize = size;
            this.listener = listener;
        }

        public final int getItemCount() {
            return files.length;
        }

        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, this.thumbSize, this.listener);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoAdapter.PhotoViewHolder viewHolder = (PhotoAdapter.PhotoViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                // The thumbnail asset path has the same folder layout as getPhotoPath, but the
                // file name comes from the index array.
                String assetUrl = "Photogallery_1613128685_f5cccaa501" + "/gallery_0/" + files[position];
                ImageLoadCallback imageLoadCallback = new ImageLoadCallback(viewHolder.thumbnail, assetUrl);
                // The view is tagged with the path it now expects, since recycled holders may
                // still have an earlier load in flight; the callback is given the same view and
                // path.
                viewHolder.thumbnail.setTag(assetUrl);
                BitmapDrawable d = this.imageCache.get(assetUrl, imageLoadCallback);
                // A non-null drawable means the cache already had the image, so it is shown at
                // once and the pending tag is cleared.
                if (d != null) {
                    viewHolder.thumbnail.setImageDrawable(d);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private OnPhotoClickListener listener;

            public PhotoViewHolder(View itemView, int size, OnPhotoClickListener listener) {
                super(itemView);

                this.listener = listener;

                itemView.setOnClickListener(this);

                LinearLayout.LayoutParams layoutParams = null;

                // Long press menus are only registered when at least one of the two actions is
                // enabled, avoiding an empty menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Each thumbnail is a square of the computed side, so the grid columns exactly
                    // fill the screen width.
                    layoutParams = new LinearLayout.LayoutParams(size, size);
                    this.thumbnail.setLayoutParams(layoutParams);
                }
            }

            public final void onClick(View itemView) {
                if (this.listener != null) {
                    // The adapter position is read at click time, so a holder reused for another
                    // row reports the row it currently shows.
                    int position = this.getAdapterPosition();
                    this.listener.onPhotoClick(position);
                }
            }

            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    // Each entry stores the adapter position as its item id and the action as its
                    // group id, 1 for wallpaper and 3 for share, matching the switch in
                    // onContextItemSelected.
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }
}
