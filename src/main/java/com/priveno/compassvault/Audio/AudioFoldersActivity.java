package com.priveno.compassvault.Audio;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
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
import util.VaultFolders;

/**
 * Lists the folders of the audio vault with their file counts. A tap opens the folder's hidden
 * list and a long press offers rename, unhide, delete and details (FolderAdapter). The toolbar
 * item makes a new named folder. The list is rebuilt on every resume.
 */
public class AudioFoldersActivity extends BaseActivity {

    Toolbar toolbar;
    RecyclerView recyclerView;
    FolderAdapter folderAdapter;
    StorageHelper storage;
    String rootPath;
    /**
     * Target of a whole-folder unhide. FolderAdapter sets it before calling unhideFolder.
     */
    String destPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_audio_folders);
        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recycler_view);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("Audios");
        storage = new StorageHelper(this);
        folderAdapter = new FolderAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(folderAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        loadFolders();
    }

    /**
     * Each sub-folder of the vault root becomes a row with its entry count; the thumbnail flag is
     * "1" when the folder holds anything.
     */
    private void loadFolders() {
        if (AppUtils.useSecondaryStorage) {
            rootPath = storage.getSecondaryAudioDir();
        } else {
            rootPath = storage.getPrimaryAudioDir();
        }
        ArrayList<FolderItem> folders = new ArrayList<>();
        File[] dirs = new File(rootPath).listFiles();
        if (dirs != null) {
            Arrays.sort(dirs);
            for (File dir : dirs) {
                if (!dir.isDirectory()) continue;
                File[] files = dir.listFiles();
                int count = files == null ? 0 : files.length;
                FolderItem item = new FolderItem();
                item.setTitle(dir.getName());
                item.setPath(dir.getAbsolutePath());
                item.setFileCount("" + count);
                item.setThumbnailFlag(count > 0 ? "1" : "0");
                folders.add(item);
            }
        }
        folderAdapter.setFolders(folders);
    }

    /**
     * Moves the folder's files to destPath without their ".lock" suffix, then removes the folder.
     */
    public void unhideFolder(String path, int position) {
        VaultFolders.unhideFolder(this, path, destPath);
        loadFolders();
    }

    public void deleteFolder(String path, int position) {
        try {
            FileUtils.deleteDirectory(new File(path));
        } catch (IOException e) {
        }
        loadFolders();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_audio_folders, menu);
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
        }
        return super.onOptionsItemSelected(item);
    }
}
