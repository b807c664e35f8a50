package com.priveno.compassvault.Image;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priveno.compassvault.BaseActivity;
import com.priveno.compassvault.R;

import org.apache.commons.io.FileUtils;

import app.gallery.FolderItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import util.AppUtils;
import util.StorageHelper;
import util.StoragePaths;
import util.VaultFolders;

/**
 * Lists the folders of the image vault with their file count and newest file as thumbnail. A tap
 * opens a folder, a long press offers rename, unhide, delete and details, and the toolbar item
 * makes a new folder.
 */
public class ImageFoldersActivity extends BaseActivity {

    RecyclerView folderList;
    ImageFoldersAdapter adapter;
    /** Storage roots; the adapter builds the default unhide target from them. */
    StoragePaths storage = new StoragePaths();
    /** Target folder of "unhide folder", set by the adapter's dialog. */
    String unhidePath;
    String rootPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_folders);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle("Images");
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        folderList = findViewById(R.id.recycler_view);
        folderList.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new ImageFoldersAdapter(this);
        folderList.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFolders();
    }

    /**
     * One row per sub-folder of the vault root: its name, its number of files and its newest file.
     */
    void loadFolders() {
        StorageHelper storageHelper = new StorageHelper(this);
        if (AppUtils.useSecondaryStorage) {
            rootPath = storageHelper.getSecondaryImageDir();
        } else {
            rootPath = storageHelper.getPrimaryImageDir();
        }
        ArrayList<FolderItem> folders = new ArrayList<>();
        File[] dirs = new File(rootPath).listFiles();
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) {
                if (!dir.isDirectory()) {
                    continue;
                }
                File[] files = dir.listFiles();
                File newest = null;
                if (files != null) {
                    for (File file : files) {
                        if (newest == null || file.lastModified() > newest.lastModified()) {
                            newest = file;
                        }
                    }
                }
                FolderItem item = new FolderItem();
                item.setTitle(dir.getName());
                item.setPath(dir.getAbsolutePath());
                item.setFileCount(String.valueOf(files == null ? 0 : files.length));
                item.setThumbnailPath(newest == null ? null : newest.getAbsolutePath());
                folders.add(item);
            }
        }
        adapter.setFolders(folders);
    }

    /**
     * Moves every file of the folder to unhidePath without its ".lock" suffix and removes the
     * emptied folder.
     */
    public void unhideFolder(String path, int position) {
        VaultFolders.unhideFolder(this, path, unhidePath);
        loadFolders();
    }

    public void deleteFolder(String path, int position) {
        try {
            FileUtils.deleteDirectory(new File(path));
        } catch (IOException ignored) {
        }
        loadFolders();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_image_folders, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_new_folder) {
            VaultFolders.showNewFolderDialog(this, rootPath, new Runnable() {
                @Override
                public void run() {
                    loadFolders();
                }
            });
        } else if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
