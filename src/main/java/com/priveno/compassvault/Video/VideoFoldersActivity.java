/*
 * Lists the sub-folders of the video vault root, each with its file count. A tap opens the folder
 * in VideosHiddenActivity; the toolbar item makes a new named folder. The list is rebuilt on
 * every resume, so files hidden or removed in the folder screens show in the counts.
 */
package com.priveno.compassvault.Video;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.priveno.compassvault.BaseActivity;
import com.priveno.compassvault.R;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

import util.AppUtils;
import util.StorageHelper;
import util.VaultFolders;

public class VideoFoldersActivity extends BaseActivity {

    Toolbar toolbar;
    ListView folderList;
    TextView emptyView;
    String rootPath;
    /**
     * Kept parallel to rows: index i of both is the same folder, which the click handler relies on
     * when it reads folders[position].
     */
    File[] folders = new File[0];
    /**
     * Backing list of the ArrayAdapter, so it is cleared and refilled in place; a new list object
     * would not reach the adapter.
     */
    ArrayList<String> rows = new ArrayList<>();
    ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_folders);
        toolbar = findViewById(R.id.myToolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Video Folders");
        folderList = findViewById(R.id.folderList);
        emptyView = findViewById(R.id.empty_view);
        // The root is fixed at creation from the primary video directory and reused by every
        // reload and by the new-folder dialog.
        rootPath = new StorageHelper(this).getPrimaryVideoDir();

        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        folderList.setAdapter(adapter);
        folderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The chosen path is stored in the shared AppUtils.folderPath and also passed as
                // the folderPath extra.
                AppUtils.folderPath = folders[position].getAbsolutePath();
                startActivity(new Intent(VideoFoldersActivity.this, VideosHiddenActivity.class)
                        .putExtra("folderPath", AppUtils.folderPath));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFolders();
    }

    /**
     * Rebuilds the rows as "name (count)", folders sorted by name.
     */
    private void loadFolders() {
        // Only directories become rows; loose files in the root are left out.
        File[] dirs = new File(rootPath).listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory();
            }
        });
        // listFiles gives null when the root is missing or unreadable; the empty array then yields
        // no rows and shows the empty view.
        folders = dirs == null ? new File[0] : dirs;
        // Sorting before the rows are built keeps folders[i] matching rows.get(i). File order
        // compares path names, so on Android upper case sorts before lower case.
        Arrays.sort(folders);
        rows.clear();
        for (File folder : folders) {
            File[] files = folder.listFiles();
            // Counts every entry, nested folders included: "Trips" holding 3 videos and one
            // sub-folder shows as "Trips (4)".
            rows.add(folder.getName() + " (" + (files == null ? 0 : files.length) + ")");
        }
        adapter.notifyDataSetChanged();
        // The empty view is shown only when there are zero folders; a folder with no files still
        // counts as a row.
        emptyView.setVisibility(folders.length == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.video_folders_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.new_folder) {
            // The dialog gets the same root the list reads, and the callback reloads so a new
            // folder's row appears without leaving the screen.
            VaultFolders.showNewFolderDialog(this, rootPath, new Runnable() {
                @Override
                public void run() {
                    loadFolders();
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }
}
