/*
 * Lists the device's video folders from the MediaStore and lets the user open one, select videos
 * and move them into the hidden folder. onCreate shows a loading dialog while a background
 * executor builds one album per bucket, then fills the album list on the main thread. showVideos
 * swaps the album layout for a three-column grid of one bucket's videos. Selection is stored as
 * each item's check visibility and counted in selectedCount. The hide menu item starts
 * HideVideosTask, which shares videos, selectedCount, movedCount and movedPaths with this
 * activity. FinishHideTask then scans the moved paths and closes the activity.
 */
package com.priveno.compassvault.Video;

import android.content.ContentUris;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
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

import com.priveno.compassvault.BaseActivity;

import app.compass.LayoutIds;
import app.compass.MenuIds;
import app.compass.StyleIds;
import app.compass.ViewIds;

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

public class VideoAlbumsActivity extends BaseActivity {

    Toolbar toolbar;
    /**
     * Number of videos handled in the current hide run. HideVideosTask writes it on its worker
     * thread and ProgressUpdater reads it on the main thread.
     */
    int movedCount = 0;
    RecyclerView albumsRecycler, videosRecycler;
    ArrayList<app.gallery.ImageAlbum> albums;
    gallery.AlbumAdapter albumAdapter;
    RelativeLayout albumsLayout, videosLayout;
    /**
     * inVideoList decides whether the first two menu items are shown; allSelected decides whether
     * select-all selects every video or clears the selection.
     */
    boolean inVideoList, allSelected;
    TextView statusText;
    String defaultTitle;
    /**
     * Original paths of the videos moved by a hide run. startHiding creates it fresh and
     * notifyMediaScanner empties it.
     */
    List<String> movedPaths;
    /**
     * Count of videos whose check is visible. It drives the toolbar title, the guard on hiding and
     * the divisor of the progress percentage.
     */
    int selectedCount;
    /**
     * Videos of the open bucket. showVideos clears and refills this same list object, so
     * videoAdapter keeps a valid reference to it.
     */
    ArrayList<app.gallery.AlbumItem> videos;
    VideoAdapter videoAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.layoutIdVideoAlbums);
        initViews();
        loadData();
        setupExtras();
    }

    private void setupExtras() {
    }

    private void loadData() {
        loadAlbums();
    }

    private void initViews() {
        toolbar = findViewById(ViewIds.viewIdToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Video Albums");

        albumsLayout = findViewById(ViewIds.viewIdAlbumsLayout);
        videosLayout = findViewById(ViewIds.viewIdVideosLayout);
        albumsRecycler = findViewById(ViewIds.viewIdAlbumsRecycler);
        videosRecycler = findViewById(ViewIds.viewIdVideosRecycler);
        statusText = findViewById(ViewIds.viewIdStatusText);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(MenuIds.menuIdVideoAlbums, menu);
        // Runs again after every invalidateOptionsMenu call; the first two menu items are visible
        // only while a bucket's videos are listed.
        if (inVideoList) {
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

        if (item.getItemId() == ViewIds.viewIdSelectAll) {
            if (!allSelected)
                selectAll();
            else deselectAll();
        } else if (item.getItemId() == ViewIds.viewIdHide) {
            // Hiding needs at least one selection, which also keeps selectedCount non-zero for the
            // percentage division in ProgressUpdater.
            if (selectedCount == 0) {
                AppUtils.showMessage(VideoAlbumsActivity.this, "Select video first");
            } else {
                startHiding();
            }
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }


        return super.onOptionsItemSelected(item);
    }


    /**
     * Marks every video selected by making its check visible, then sets the count to the list
     * size, so 12 videos give the title 12/12.
     */
    private void selectAll() {
        for (app.gallery.AlbumItem item : videos) {
            item.setState(View.VISIBLE);
        }
        videoAdapter.notifyDataSetChanged();
        selectedCount = videos.size();
        updateTitle();
        allSelected = true;
    }

    private void deselectAll() {
        for (app.gallery.AlbumItem item : videos) {
            item.setState(View.GONE);
        }
        videoAdapter.notifyDataSetChanged();
        selectedCount = 0;
        toolbar.setTitle(defaultTitle);
        allSelected = false;
    }

    /**
     * Counts a bucket's videos with a separate query whose row count is the answer; a null or
     * empty cursor leaves 0. loadAlbumList calls this once for every distinct bucket.
     */
    private int countVideosInBucket(String id) {
        int count = 0;
        Uri collection;
        // From Android Q the external volume's URI is requested by name; older releases use the
        // fixed external content URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        try (Cursor cursor = getContentResolver().query(
                collection,
                null,
                MediaStore.Video.Media.BUCKET_ID + "=?",
                new String[]{id},
                null)) {
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    count = cursor.getCount();
                }
            }
        }
        return count;
    }

    /**
     * Shows a non-cancelable progress dialog whose maximum is selectedCount, then runs
     * HideVideosTask on a new single-thread executor with a main-looper handler for UI updates.
     * movedPaths must be recreated before the task starts, because the task appends to it.
     */
    private void startHiding() {
        movedPaths = new ArrayList<>();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.styleIdProgressDialog);
        builder.setMessage("Please wait..");
        View v = getLayoutInflater().inflate(LayoutIds.layoutIdProgressDialog, null);
        builder.setView(v);
        final ProgressBar progressBar = v.findViewById(ViewIds.viewIdProgressBar);
        final TextView countText = v.findViewById(ViewIds.viewIdCountText);
        final TextView percentText = v.findViewById(ViewIds.viewIdPercentText);
        countText.setText("0/" + selectedCount);
        percentText.setText("0%");
        progressBar.setMax(selectedCount);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new HideVideosTask(this, handler, progressBar, countText, percentText, dialog));
        executor.shutdown();
    }

    /**
     * Shows the selection as selected/total, so 3 of 20 gives 3/20; with nothing selected it falls
     * back to the default title.
     */
    public void updateTitle() {
        if (selectedCount == 0) {
            toolbar.setTitle(defaultTitle);
        } else {
            toolbar.setTitle(selectedCount + "/" + videos.size());
        }
    }

    /**
     * Loads one bucket's file paths, newest modified first, into the shared videos list, each
     * starting unselected with its check GONE. The grid layout and adapter are created only on the
     * first call; later calls reuse them. Setting inVideoList and invalidating the menu then
     * reveals the selection items.
     */
    public void showVideos(String id, String title) {
        if (videos == null) {
            videos = new ArrayList<>();
        } else {
            videos.clear();
        }
        albumsLayout.setVisibility(View.GONE);
        videosLayout.setVisibility(View.VISIBLE);
        defaultTitle = title;
        toolbar.setTitle(title);

        Uri collection;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        String selection = MediaStore.Video.Media.BUCKET_ID + " = ?";

        String[] projection = {
                MediaStore.Video.Media.DATA,
        };
        try (Cursor cursor = getApplicationContext().getContentResolver().query(collection,
                projection, selection, new String[]{id}, MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {
            int dataColumn = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);

            while (cursor.moveToNext()) {
                String path = cursor.getString(dataColumn);
                videos.add(new app.gallery.AlbumItem(path, View.GONE));
            }
        }
        if (videoAdapter == null) {
            videosRecycler.setLayoutManager(new GridLayoutManager(this, 3));
            videoAdapter = new VideoAdapter(this, videos);
            videosRecycler.setAdapter(videoAdapter);
        } else {
            videoAdapter.notifyDataSetChanged();
        }
        videosRecycler.scrollToPosition(0);
        inVideoList = true;
        invalidateOptionsMenu();
    }

    /**
     * Back steps out in layers. With a selection it only clears the selection; with none it
     * returns from the video grid to the album list; from the album list it leaves the activity.
     * Any exception falls through to the default back behaviour.
     */
    @Override
    public void onBackPressed() {
        try {
            if (videosLayout.getVisibility() == View.VISIBLE) {
                if (selectedCount == 0) {
                    videosLayout.setVisibility(View.GONE);
                    albumsLayout.setVisibility(View.VISIBLE);
                    inVideoList = false;
                    toolbar.setTitle("Video albums");
                    invalidateOptionsMenu();
                } else deselectAll();
            } else {
                super.onBackPressed();
            }
        } catch (Exception e) {
            super.onBackPressed();
        }
    }

    /**
     * Builds the album list off the main thread. The posted runnable is queued only after
     * loadAlbumList returns, so it sees the finished albums list. An empty result leaves the
     * status text showing No Videos instead of a list.
     */
    private void loadAlbums() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoAlbumsActivity.this, StyleIds.styleIdLoadingDialog);
        View v = getLayoutInflater().inflate(LayoutIds.layoutIdLoadingDialog, null);
        builder.setView(v);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        albums = new ArrayList<>();

        statusText.setVisibility(View.VISIBLE);
        statusText.setText("Loading...");

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                loadAlbumList();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (Exception e) {

                        }
                        if (albums.size() > 0) {
                            albumsRecycler.setLayoutManager(new LinearLayoutManager(VideoAlbumsActivity.this));
                            DividerItemDecoration itemDecorator = new DividerItemDecoration(VideoAlbumsActivity.this, new LinearLayoutManager(VideoAlbumsActivity.this).getOrientation());
                            albumsRecycler.addItemDecoration(itemDecorator);
                            albumAdapter = new gallery.AlbumAdapter(VideoAlbumsActivity.this, albums);
                            albumsRecycler.setAdapter(albumAdapter);
                            statusText.setVisibility(View.GONE);
                        } else {
                            statusText.setText("No Videos");
                        }
                    }
                });
            }
        });
        executor.shutdown();
    }

    /**
     * Walks every video newest first and keeps one album per bucket id, skipping rows with no
     * folder name. The first row seen for a bucket, which is its most recently modified video,
     * supplies the album's content URI. For rows in buckets A, B, A this gives two albums, and A
     * takes its URI from the first row. The method replaces albums with a new list.
     */
    private void loadAlbumList() {
        albums = new ArrayList<>();
        ArrayList<String> ids = new ArrayList<>();
        Uri collection;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            collection = MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL);
        } else {
            collection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        }
        String[] projection = new String[] {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Video.Media.BUCKET_ID
        };
        try (Cursor cursor = getApplicationContext().getContentResolver().query(collection, projection, null, null,
                MediaStore.Video.Media.DATE_MODIFIED + " DESC")) {

            // Cache column indices.
            int idColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
            int nameColumn =
                    cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
            int bucketIdColumn =
                    cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID);

            while (cursor.moveToNext()) {
                long id = cursor.getLong(idColumn);
                String name = cursor.getString(nameColumn);
                String bucketId = cursor.getString(bucketIdColumn);

                if (name != null && name.length() > 0) {
                    if (!ids.contains(bucketId)) {
                        Uri contentUri = ContentUris.withAppendedId(
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id);
                        albums.add(new app.gallery.ImageAlbum(name, contentUri, bucketId, "" + countVideosInBucket(bucketId)));
                        ids.add(bucketId);
                    }
                }
            }
        }
    }

    /**
     * Streams the source into the destination in 1 KB chunks, then deletes the source, so it acts
     * as a move. Both streams are closed in finally blocks. If reading or writing throws, the
     * delete is never reached.
     */
    public void copyFile(String sourceFile, String destinationFile) throws IOException {
        File fileSource = new File(sourceFile);
        InputStream in = new FileInputStream(fileSource);
        try {
            OutputStream out = new FileOutputStream(destinationFile);
            try {
                // Copy the bits from the input stream to the output stream
                byte[] buf = new byte[1024];
                int len;
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
                fileSource.delete();
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }

    /**
     * Fallback used by HideVideosTask; any exception from copyFile is caught here and dropped.
     */
    final void copyFileSafely(File source, File destination) {
        try {
            this.copyFile(source.getAbsolutePath(), destination.getAbsolutePath());
        } catch (Exception e) {

        }
    }

    /**
     * Copies movedPaths into an array and clears the list before asking the media scanner to scan
     * those paths, so a later run starts with an empty list. The completion callback does nothing.
     */
    final void notifyMediaScanner() {
// Notify MediaStore to scan the new files
        String[] filesToScan = movedPaths.toArray(new String[movedPaths.size()]);
        movedPaths.clear();
        MediaScannerConnection.scanFile(
                getApplicationContext(),
                filesToScan,
                null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
    }
}
