/*
 * Shows the device's music files in a searchable list and lets the user hide the selected ones.
 * onCreate binds the views and starts loadAudioAsync. That method queries the media store on a
 * background executor behind a non-cancelable loading dialog, then builds the list and adapter on
 * the main thread. audioList is what the adapter displays, while fullAudioList keeps every loaded
 * item so search can rebuild audioList. Selection lives in each item's hidden state (8 unselected,
 * 0 selected) plus selectedCount, and hiding runs HideFilesTask, which shares processedCount,
 * selectedCount and scannedPaths with this activity.
 */
package com.priveno.compassvault.Audio;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priveno.compassvault.BaseActivity;
import com.priveno.compassvault.R;

import audio.AudioRecord;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.AppUtils;

//Show Audio List
public class AudioListActivity extends BaseActivity implements SearchView.OnQueryTextListener {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    /**
     * This list is shared with the adapter and with HideFilesTask. Search replaces its contents in
     * place, so it holds the current filtered view rather than every item.
     */
    ArrayList<AudioRecord> audioList;
    private LinearLayoutManager layoutManager;
    private AudioListAdapter adapter;
    /**
     * Number of items currently marked as selected. HideFilesTask reads it for the progress text,
     * and onBackPressed uses it to choose between clearing the selection and closing.
     */
    int selectedCount = 0;
    private ArrayList<AudioRecord> fullAudioList;
    private ArrayList<String> pendingPaths;
    /**
     * HideFilesTask advances this as each file is moved, and its progress updates read it.
     */
    int processedCount = 0;
    /**
     * Paths of moved files waiting for a media rescan. Each hideSelectedFiles call creates a fresh
     * list, and rescanMediaFiles empties it.
     */
    List<String> scannedPaths;
    private SearchView sv;
    TextView emptyView;

    private void findViews() {
        toolbar = findViewById(R.id.toolbarAL);
        recyclerView = findViewById(R.id.recyclerAL);
        emptyView = findViewById(R.id.emptyAL);
    }

    private void initialize() {
        setupToolbar();
        audioList = new ArrayList<>();
        pendingPaths = new ArrayList<>();
        fullAudioList = new ArrayList<>();
        pendingPaths.clear();
        loadAudioAsync();
    }

    /**
     * HideFilesTask calls this when its first transfer attempt throws IOException. Any exception
     * from copyFile is discarded here, so the task still counts the item as processed.
     */
    final void copyFileFallback(File source, File dest) {
        try {
            copyFile(source.getAbsolutePath(), dest.getAbsolutePath());
        } catch (Exception e) {
        }
    }

    private void loadAudioFiles() {
        final String[] columns = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.SIZE,
                MediaStore.Audio.Media.ALBUM
        };
        // Only rows the media store flags as music are requested. The column indexes used below
        // follow the order of columns: 1 is the file path, 2 the size and 3 the album.
        final Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, MediaStore.Audio.Media.IS_MUSIC + " != 0", null,
                null);
        while (cursor.moveToNext()) {
            // An entry is kept only when the store reports a nonzero size and the file on disk is
            // also non-empty, which drops rows whose file is missing or empty. The title shown is
            // the file name, not the TITLE column.
            if (cursor.getLong(2) != 0) {
                File file = new File(cursor.getString(1));
                if (file.length() > 0) {
                    AudioRecord audioItem = new AudioRecord();
                    audioItem.setPath(file.getAbsolutePath());
                    audioItem.setTitle(file.getName());
                    audioItem.setSize(cursor.getLong(2));
                    audioItem.setAlbum(cursor.getString(3));
                    // 8 marks an unselected item
                    audioItem.setHiddenState(View.GONE);
                    audioList.add(audioItem);
                }
            }
        }
        cursor.close();
        // TitleComparator compares paths, so the list is ordered by full path, ignoring case.
        Collections.sort(audioList, new TitleComparator());
    }

    private void loadAudioAsync() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(AudioListActivity.this, R.style.DialogTheme);
        final View progressView = getLayoutInflater().inflate(R.layout.loading, null);
        builder.setView(progressView);
        final AlertDialog progressDialog = builder.create();
        progressDialog.setCancelable(false);
        progressDialog.show();
        // Loading runs off the main thread. The posted runnable then updates views, which must
        // happen on the main looper.
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Background work
                loadAudioFiles();
                // UI Thread work here
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        } catch (Exception e) {
                        }
                        // The recycler and adapter are built only after loading finishes, so
                        // adapter stays null until then.
                        setupRecyclerView();
                        setupAdapter();
                        if (audioList.size() < 1) {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        });
        executor.shutdown();
    }

    final void rescanMediaFiles() {
        // The paths are copied out before the list is cleared, so the scan gets this batch while
        // the list is left empty for the next hide run. The completion callback does nothing.
        final String[] audioPaths = scannedPaths.toArray(new String[scannedPaths.size()]);
        scannedPaths.clear();
        MediaScannerConnection.scanFile(getApplicationContext(), audioPaths, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(final String path, final Uri uri) {
                    }
                });
    }

    private void setupAdapter() {
        // fullAudioList receives a snapshot of the loaded items here. Later filtering reads from
        // it and never changes it.
        fullAudioList.addAll(audioList);
        adapter = new AudioListAdapter(this, audioList);
        recyclerView.setAdapter(adapter);
    }

    private void setupRecyclerView() {
        recyclerView.setHasFixedSize(true);
        layoutManager = new LinearLayoutManager(this.getApplicationContext());
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);
        recyclerView.setLayoutManager(layoutManager);
    }

    private void initExtras() {
    }

    public void setupToolbar() {
        this.setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Audios");
    }

    public void updateTitleDefault() {
        toolbar.setTitle("Audios");
    }

    public void updateTitleCount() {
        // Shows the selected count over the size of the list as displayed, e.g. 3/20. After a
        // search, the total is the filtered count.
        toolbar.setTitle(selectedCount + "/" + audioList.size());
    }

    private void unselectAll() {
        // Every loaded item is reset to View.GONE (unselected), including items left out by an
        // active search.
        for (final AudioRecord audioItem : fullAudioList) {
            audioItem.setHiddenState(View.GONE);
        }
        adapter.notifyDataSetChanged();
        selectedCount = 0;
        updateTitleDefault();
    }

    private void hideSelectedFiles() {
        scannedPaths = new ArrayList<>();
        final AlertDialog.Builder builder = new AlertDialog.Builder(AudioListActivity.this, R.style.AlertDialogStyle);
        builder.setMessage("Please wait..");
        final View progressView = getLayoutInflater().inflate(R.layout.progress_with_count, null);
        builder.setView(progressView);
        final ProgressBar progressBar = progressView.findViewById(R.id.prgTask);
        final TextView progressCount = progressView.findViewById(R.id.txtCount);
        final TextView progressPercent = progressView.findViewById(R.id.txtPercent);
        progressCount.setText(0 + "/" + selectedCount);
        progressPercent.setText(0 + "%");
        // The progress bar maximum and the 0/N text both come from selectedCount, matching the
        // counts that HideFilesTask posts.
        progressBar.setMax(selectedCount);
        final AlertDialog progressDialog = builder.create();
        progressDialog.setCancelable(false);
        progressDialog.show();
        final ExecutorService executor = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());
        // Each call creates a new single-thread executor to run the task. The main-looper handler
        // carries the task's progress and finish steps back to the UI.
        executor.execute(new HideFilesTask(AudioListActivity.this, handler, progressBar, progressCount, progressPercent, progressDialog));
        executor.shutdown();
    }

    private void onHideSelected() {
        // The menu_unhide item leads here. When nothing is selected, only a toast appears.
        if (selectedCount > 0) {
            hideSelectedFiles();
        } else {
            AppUtils.showToast(this, "Select Audio first");
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menuing, menu);
        sv = (SearchView) MenuItemCompat.getActionView(menu.findItem(R.id.action_search));
        sv.setOnQueryTextListener(AudioListActivity.this);
        final EditText etSearch = ((EditText) sv.findViewById(androidx.appcompat.R.id.search_src_text));
        etSearch.setHint("Search audio");
        final ImageView searchIcon = sv.findViewById(androidx.appcompat.R.id.search_mag_icon);
        Drawable myIcon = searchIcon.getDrawable();
        DrawableCompat.setTint(myIcon, ContextCompat.getColor(getApplicationContext(), R.color.action_color));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            this.onBackPressed();
        } else if (id == R.id.menu_unhide) {
            onHideSelected();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onQueryTextSubmit(final String newText) {
        return false;
    }

    @Override
    public boolean onQueryTextChange(final String newText) {
        // Every change to the search text refilters the list at once.
        filterAudio(newText);
        return true;
    }

    public void filterAudio(final String text) {
        // Matching is a case-insensitive substring test on the title in the default locale, so
        // rock matches Rock_song.mp3. An empty query restores every loaded item.
        final String filterText = text.toLowerCase(Locale.getDefault());
        // audioList is emptied in place because the adapter holds this same list object.
        audioList.clear();
        if (filterText.length() == 0) {
            audioList.addAll(fullAudioList);
        } else {
            for (final AudioRecord item : fullAudioList) {
                if (item.getTitle().toLowerCase(Locale.getDefault()).contains(filterText)) {
                    audioList.add(item);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public class TitleComparator implements Comparator<AudioRecord> {
        @Override
        public int compare(final AudioRecord a, final AudioRecord b) {
            return a.getPath().compareToIgnoreCase(b.getPath());
        }
    }

    /**
     * Moves a file by copying it in 1024-byte chunks until read returns -1 (or 0), then deletes
     * the source before either stream is closed. The source is deleted only if the copy loop
     * finishes without an exception. If opening the output fails, the outer finally still closes
     * the input, and any IOException reaches the caller.
     */
    public void copyFile(final String source, final String dest) throws IOException {
        final InputStream input = new FileInputStream(source);
        try {
            final OutputStream output = new FileOutputStream(dest);
            try {
                final byte[] buffer = new byte[1024];
                int length;
                while ((length = input.read(buffer)) > 0) {
                    output.write(buffer, 0, length);
                }
                final File srcFile = new File(source);
                srcFile.delete();
            } finally {
                output.close();
            }
        } finally {
            input.close();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // With items selected, a back press only clears the selection; with nothing selected,
            // the activity closes. Any exception also leads to closing.
            if (selectedCount == 0) {
                AudioListActivity.this.finish();
            } else {
                unselectAll();
            }
        } catch (Exception e) {
            AudioListActivity.this.finish();
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_audio_list);
        findViews();
        initialize();
        initExtras();
    }

}
