/*
 * Lists the device's image buckets from MediaStore, lets the user open one, select images and move
 * the selected files into AppUtils.folderPath. Album loading runs on a background executor
 * and posts its results back to the main looper, while opening an album queries on the calling
 * thread and refills the shared images list. Selection is kept in each AlbumItem's count (0
 * selected, 8 not), together with selectedCount and allSelected, which the menu handlers keep in
 * step. Hiding hands the activity to HideTask, which reads images and writes processedCount and
 * pathsToRescan, and HideFinisher then closes the activity and rescans the moved paths.
 */
package com.priveno.compassvault.Image;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.compass.LayoutIds;
import app.compass.MenuIds;
import app.compass.StyleIds;
import app.compass.ViewIds;
import app.gallery.AlbumAdapter;
import app.gallery.AlbumItem;
import app.gallery.ImageAlbum;

import com.priveno.compassvault.BaseActivity;

import util.AppUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageAlbumsActivity extends BaseActivity {

    Toolbar toolbar;
    RelativeLayout albumsLayout, imagesLayout;
    RecyclerView albumsList, imagesList;
    /**
     * Rebuilt by loadAlbumList on the background thread and read on the main thread after the
     * handler post.
     */
    ArrayList<ImageAlbum> albums;
    /**
     * Shared with the grid adapter and HideTask; openAlbum clears and refills this list in place
     * rather than replacing it, so the adapter built on first open keeps showing the current
     * album.
     */
    ArrayList<AlbumItem> images;
    AlbumAdapter albumAdapter;
    ImageAlbumsAdapter imageAdapter;
    TextView emptyView;
    /**
     * showingImages decides which menu items are visible; allSelected makes the select-all item
     * toggle between selecting and deselecting.
     */
    boolean showingImages, allSelected;
    /**
     * Number of items marked 0; also the denominator for the hide progress and for the title.
     */
    int selectedCount;
    /**
     * Original paths of the hidden files, filled by HideTask and emptied by rescanMedia.
     */
    List<String> pathsToRescan;
    /**
     * Written on the HideTask thread and read by ProgressUpdater on the main thread.
     */
    int processedCount = 0;
    String defaultTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activityImageAlbums);
        // Views must be bound before loading starts, because loadAlbums touches emptyView straight
        // away.
        bindViews();
        startLoadingAlbums();
        setupListeners();
    }

    private void bindViews() {
        toolbar = findViewById(ViewIds.toolbar);
        setSupportActionBar(toolbar);
        albumsLayout = findViewById(ViewIds.albumsLayout);
        imagesLayout = findViewById(ViewIds.imagesLayout);
        albumsList = findViewById(ViewIds.albumsList);
        imagesList = findViewById(ViewIds.imagesList);
        emptyView = findViewById(ViewIds.emptyView);
    }

    private void startLoadingAlbums() {
        loadAlbums();
    }

    private void setupListeners() {

    }

    /**
     * Builds one ImageAlbum per bucket. Rows arrive newest-modified first, so the first row seen
     * for a bucket supplies its thumbnail, and later rows for that bucket are skipped through
     * addedBucketIds. Runs on the background thread.
     */
    private void loadAlbumList() {
        albums = new ArrayList<>();
        ArrayList<String> addedBucketIds = new ArrayList<>();
        Uri uri;
        // From Android Q the external volume is named explicitly; older releases use the fixed
        // external URI.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        String[] projection = {MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.BUCKET_ID
        };
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        try (Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, null,
                null, sortOrder)) {
            int columnIndexID = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns._ID);
            int bucket = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            int bucketID = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);

            while (cursor.moveToNext()) {
                long thumbId = cursor.getLong(columnIndexID);
                String bucketname = cursor.getString(bucket);
                String bid = cursor.getString(bucketID);
                // Rows with no bucket name are dropped, so those images appear in no album.
                if (bucketname != null && bucketname.length() > 0) {
                    if (!addedBucketIds.contains(bid)) {
                        // The thumbnail URI is built on EXTERNAL_CONTENT_URI whichever URI was
                        // queried; the image count costs one extra query per new bucket and is
                        // stored as text.
                        albums.add(new ImageAlbum(bucketname, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, thumbId),
                                bid, "" + countImagesInBucket(bid)));
                        addedBucketIds.add(bid);
                    }
                }
            }
        }

    }

    /**
     * Shows a loading dialog that cannot be cancelled, runs loadAlbumList on a single-thread
     * executor, then posts to the main looper to dismiss the dialog and bind the list. The UI work
     * goes through the handler because views may only be touched on the main thread.
     */
    private void loadAlbums() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.loadingDialogTheme);
        View v = getLayoutInflater().inflate(LayoutIds.dialogLoading, null);
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        albums = new ArrayList<>();
        // The empty view stays visible until the post confirms that at least one album exists.
        emptyView.setVisibility(View.VISIBLE);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(new Runnable() {
            @Override
            public void run() {
                //Background work here
                loadAlbumList();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //UI Thread work here
                        try {
                            // Errors while dismissing are swallowed so the list is still bound.
                            if (dialog != null) {
                                if (dialog.isShowing())
                                    dialog.dismiss();
                            }
                        } catch (Exception ignored) {
                        }
                        // With no albums the list is left unbound and only the empty view shows.
                        if (albums.size() > 0) {
                            albumsList.setLayoutManager(new LinearLayoutManager(ImageAlbumsActivity.this));
                            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(ImageAlbumsActivity.this,
                                    new LinearLayoutManager(ImageAlbumsActivity.this).getOrientation());
                            albumsList.addItemDecoration(dividerItemDecoration);
                            albumAdapter = new AlbumAdapter(ImageAlbumsActivity.this, albums);
                            albumsList.setAdapter(albumAdapter);
                            emptyView.setVisibility(View.GONE);
                        } else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
        executor.shutdown();
    }

    /**
     * Given a bucket ID and name, switches to the image grid and loads that bucket's file paths,
     * newest first. Unlike album loading, this query runs on the calling thread.
     */
    public void openAlbum(String id, String albumName) {
        // The same list object must be kept, because the adapter created on the first open holds a
        // reference to it.
        if (images == null) {
            images = new ArrayList<>();
        } else {
            images.clear();
        }
        albumsLayout.setVisibility(View.GONE);
        imagesLayout.setVisibility(View.VISIBLE);
        defaultTitle = albumName;
        toolbar.setTitle(albumName);

        Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        // The bucket ID is passed as a selection argument rather than joined into the query text.
        String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        String[] selectionArgs = {id};
        String[] projection = {MediaStore.Images.ImageColumns.DATA};
        String sortOrder = MediaStore.Images.Media.DATE_MODIFIED + " DESC";
        try (Cursor cursor = getApplicationContext().getContentResolver().query(uri, projection, selection,
                selectionArgs, sortOrder)) {

            int columnDataID = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA);

            while (cursor.moveToNext()) {
                String data = cursor.getString(columnDataID);
                // Every item starts at View.GONE, the unselected mark; the selection code and
                // HideTask treat View.VISIBLE as selected.
                images.add(new AlbumItem(data, View.GONE));
            }
        }

        // The grid layout manager and adapter are created only on the first open; later opens
        // reuse them.
        if (imageAdapter == null) {
            imagesList.setLayoutManager(new GridLayoutManager(this, 3));
            imageAdapter = new ImageAlbumsAdapter(this, images);
            imagesList.setAdapter(imageAdapter);
        } else {
            imageAdapter.notifyDataSetChanged();
        }
        imagesList.scrollToPosition(0);
        // The flag must be set before invalidateOptionsMenu so that the rebuilt menu shows the
        // select and hide items.
        showingImages = true;
        invalidateOptionsMenu();
    }

    /**
     * Counts the rows whose BUCKET_ID matches by using the cursor's row count, and returns 0 when
     * the cursor is null or empty. The null projection asks for all columns.
     */
    private int countImagesInBucket(String bid) {
        Uri uri;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            uri = MediaStore.Images.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        }
        String selection = MediaStore.Images.Media.BUCKET_ID + "=?";
        ContentResolver contentResolver = getContentResolver();
        int count = 0;
        try (Cursor c = contentResolver.query(uri, null, selection, new String[]{bid}, null)) {
            if (c != null && c.moveToFirst()) {
                count = c.getCount();
            }
        }
        return count;
    }


    /**
     * With 3 of 12 images selected the title reads "3/12"; with none selected it shows
     * defaultTitle.
     */
    public void updateTitle() {
        if (selectedCount == 0) {
            toolbar.setTitle(defaultTitle);
        } else {
            toolbar.setTitle(selectedCount + "/" + images.size());
        }
    }


    /**
     * Marks every item View.VISIBLE so that HideTask will move all of them, and sets selectedCount
     * to the list size to match.
     */
    private void selectAllImages() {
        for (AlbumItem item : images) {
            item.setState(View.VISIBLE);
        }
        imageAdapter.notifyDataSetChanged();
        selectedCount = images.size();
        updateTitle();
        // Once this is set, the next select-all tap deselects everything.
        allSelected = true;
    }

    /**
     * Resets every item to View.GONE and the counter to 0; the title is set directly rather than
     * through updateTitle.
     */
    private void deselectAllImages() {
        for (AlbumItem item : images) {
            item.setState(View.GONE);
        }
        imageAdapter.notifyDataSetChanged();
        selectedCount = 0;
        toolbar.setTitle(defaultTitle);
        allSelected = false;
    }

    /**
     * Prepares a fresh rescan list and a progress dialog that cannot be cancelled, sized to
     * selectedCount (for five selected images it starts at "0/5" and 0%). It then runs HideTask on
     * a background executor and passes it the dialog's views so that its posted runnables can
     * update them.
     */
    private void startHidingSelected() {
        pathsToRescan = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.progressDialogTheme);
        builder.setMessage("Please wait..");
        View v = getLayoutInflater().inflate(LayoutIds.dialogProgress, null);
        builder.setView(v);
        ProgressBar progressBar = v.findViewById(ViewIds.progressBar);
        TextView countText = v.findViewById(ViewIds.countText);
        TextView percentText = v.findViewById(ViewIds.percentText);
        String zerocount = "0/" + selectedCount;
        String percent = "0%";
        countText.setText(zerocount);
        percentText.setText(percent);
        progressBar.setMax(selectedCount);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(new HideTask(this, handler, progressBar, countText, percentText, dialog));
        executor.shutdown();


    }

    /**
     * Fallback used by HideTask when FileUtils.moveFile throws. Any copy error is swallowed, and if
     * the failure comes before the delete, the source stays where it was.
     */
    final void copyFileQuietly(File source, File dest) {
        try {
            copyFile(source.getAbsolutePath(), dest.getAbsolutePath());
        } catch (Exception ignored) {

        }
    }

    /**
     * Streams the file in 1024-byte chunks and then deletes the source, so a successful call works
     * as a move. The delete runs only after the read loop ends without an exception; both streams
     * are closed in finally blocks, output before input.
     */
    public void copyFile(String inputPath, String outputPath) throws IOException {
        InputStream in = new FileInputStream(inputPath);
        try {
            OutputStream out = new FileOutputStream(outputPath);
            try {
                byte[] buffer = new byte[1024];
                int read;
                // read returns -1 at the end of the stream, which ends the loop.
                while ((read = in.read(buffer)) > 0) {
                    out.write(buffer, 0, read);
                }
                new File(inputPath).delete();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Back leaves the image grid when nothing is selected, clears the selection when something is,
     * and otherwise falls through to the default behaviour; any exception also falls back to the
     * default.
     */
    @Override
    public void onBackPressed() {
        try {
            if (imagesLayout.getVisibility() == View.VISIBLE) {
                if (selectedCount == 0) {
                    imagesLayout.setVisibility(View.GONE);
                    albumsLayout.setVisibility(View.VISIBLE);
                    showingImages = false;
                    // Rebuilding the menu hides the image-only items now that showingImages is
                    // false.
                    invalidateOptionsMenu();
                    toolbar.setTitle("Image albums");
                } else {
                    deselectAllImages();
                }
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    /**
     * Copies the collected paths into an array before clearing the list, then asks the media
     * scanner to rescan them so that the entries for the moved files can be updated. The
     * completion callback does nothing.
     */
    final void rescanMedia() {
        String[] ary = pathsToRescan.toArray(new String[pathsToRescan.size()]);
        pathsToRescan.clear();
        MediaScannerConnection.scanFile(getApplicationContext(), ary, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String s, Uri uri) {
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Items are addressed by position: indexes 0 and 1 are shown only while an album's images
        // are displayed.
        getMenuInflater().inflate(MenuIds.albumsMenu, menu);
        if (showingImages) {
            menu.getItem(0).setVisible(true);
            menu.getItem(1).setVisible(true);
        } else {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Select-all toggles on allSelected, hiding needs at least one selected image, and the
        // home button goes through onBackPressed so it behaves like back.
        if (item.getItemId() == ViewIds.selectAll) {
            if (!allSelected) {
                selectAllImages();
            } else {
                deselectAllImages();
            }
        } else if (item.getItemId() == ViewIds.hideSelected) {
            if (selectedCount == 0) {
                AppUtils.showToast(this, "Select image first");
            } else {
                startHidingSelected();
            }
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

}
