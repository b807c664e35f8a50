/*
 * Shows a dialog for walking the folder tree below the shared storage root and reports the chosen
 * folder's absolute path to the callback, or "" on Cancel. Row 0 is always "..", which goes up one
 * level unless the picker is already at the root; any other row goes into that sub-folder. Each
 * move calls fill, which rebuilds the shared names list, refreshes the adapter and retitles the
 * dialog with the current path. fill needs both adapter and dialog, so it is only reached through
 * show.
 */
package util;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * A plain dialog that lists the sub-folders from the shared storage root, goes in and up, and
 * hands the chosen folder's path to the callback ("" when nothing was chosen).
 */
public class FolderPicker {

    public interface FolderPickerCallback {
        /**
         * The returned string is ignored by deliver.
         */
        String onFolderSelected(String path);
    }

    FolderPickerCallback callback;
    /**
     * Fixed when the picker is built; going up stops here, so the user cannot leave the shared
     * storage root.
     */
    File root = new File(new StoragePaths().getInternalPath());
    File current = root;
    /**
     * The adapter wraps this very list, so fill refills it in place, and a row's index is also its
     * index here.
     */
    ArrayList<String> names = new ArrayList<>();
    ArrayAdapter<String> adapter;
    AlertDialog dialog;

    public void setCallback(FolderPickerCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, names);
        ListView list = new ListView(activity);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    // At the root ".." does nothing. The comparison uses File.equals, which
                    // compares paths.
                    if (!current.equals(root)) current = current.getParentFile();
                } else {
                    current = new File(current, names.get(position));
                }
                fill();
            }
        });
        dialog = new AlertDialog.Builder(activity)
                .setView(list)
                .setPositiveButton("Select", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        deliver(current.getAbsolutePath());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        deliver("");
                    }
                })
                .create();
        // Runs before show so the first rows and title are already in place when the dialog
        // appears.
        fill();
        dialog.show();
    }

    private void fill() {
        names.clear();
        names.add("..");
        // Skips files and dot-folders, so hidden folders such as the vault's ".CompassVault" are
        // never offered.
        File[] dirs = current.listFiles(new FileFilter() {
            @Override
            public boolean accept(File file) {
                return file.isDirectory() && !file.getName().startsWith(".");
            }
        });
        // listFiles returns null when the folder cannot be read; the list then holds only "..".
        if (dirs != null) {
            // Files sort by their path names, which here share the same parent, so the order is by
            // name.
            Arrays.sort(dirs);
            for (File dir : dirs) names.add(dir.getName());
        }
        adapter.notifyDataSetChanged();
        // The title always shows the path that Select would deliver.
        dialog.setTitle(current.getAbsolutePath());
    }

    private void deliver(String path) {
        // With no callback set, the choice is dropped.
        if (callback != null) callback.onFolderSelected(path);
    }
}
