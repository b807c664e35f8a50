/*
 * Lists hidden audio folders with their file counts and offers actions for each folder. setFolders
 * copies a new list in and redraws. Binding shows the name and count, loads a thumbnail when the
 * folder's flag is "1", opens AudioHiddenActivity on tap and opens an options dialog on
 * long-press. The options dialog sends the chosen index to the rename, unhide, delete or details
 * handler. Unhide and delete finish in AudioFoldersActivity methods, and unhide passes its
 * destination through the activity's destPath field; rename and details work on the file system
 * directly.
 */
package com.priveno.compassvault.Audio;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.priveno.compassvault.R;

import app.gallery.FolderItem;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import util.AppUtils;
import util.FolderPicker;
import util.StorageHelper;
import util.StoragePaths;

public class FolderAdapter extends RecyclerView.Adapter<FolderAdapter.FolderViewHolder> {
    AudioFoldersActivity activity;
    ArrayList<FolderItem> folders;
    /**
     * Index of the last choice made in the options dialog. It persists across dialogs, so
     * reopening the dialog preselects the previous action.
     */
    int selectedOption = 0;
    private EditText destPathEdit;
    /**
     * Storage directory used by the most recent rename. Only the rename confirmation sets it.
     */
    String currentPath;

    public FolderAdapter(final AudioFoldersActivity activity) {
        this.folders = new ArrayList<FolderItem>();
        this.activity = activity;
    }

    public void setFolders(final ArrayList<FolderItem> folders) {
        // The adapter keeps its own list, so later changes to the caller's list do not show until
        // setFolders is called again.
        this.folders.clear();
        this.folders.addAll(folders);
        this.notifyDataSetChanged();
    }

    @Override
    public FolderViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View view = this.activity.getLayoutInflater().inflate(R.layout.audio_row_item, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FolderViewHolder holder, final int position) {
        // Holders are never recycled, and getItemViewType gives every position its own type. A
        // bound holder therefore belongs to one position only, and the listeners set here never
        // serve another folder.
        holder.setIsRecyclable(false);
        holder.nameText.setText(this.folders.get(holder.getAdapterPosition()).getTitle() + " \u2022 " + this.folders.get(holder.getAdapterPosition()).getFileCount());
        // Without the flag "1", the thumbnail keeps whatever image the layout provides.
        if (this.folders.get(holder.getAdapterPosition()).getThumbnailFlag() != null && this.folders.get(holder.getAdapterPosition()).getThumbnailFlag().equalsIgnoreCase("1")) {
            Glide.with(activity).load(R.drawable.audio_thum).centerCrop().placeholder(R.drawable.ic_menu_gallery).into(holder.thumbnail);
        }
        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(final View view) {
                FolderAdapter.this.showFolderOptions(holder.getAdapterPosition());
                return true;
            }
        });
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // The tapped folder's path is passed to AudioHiddenActivity under the extra key
                // folderPath.
                Intent intent = new Intent(activity, AudioHiddenActivity.class)
                        .putExtra("folderPath", folders.get(holder.getAdapterPosition()).getPath());
                activity.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.folders.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Returning the position makes each row a distinct view type, which works together with
        // the non-recyclable holders in onBindViewHolder.
        return position;
    }

    private void showFolderOptions(final int position) {
        String[] options = new String[]{"Rename", "Unhide", "Delete", "Detail"};
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AlertDialogStyle);
        builder.setSingleChoiceItems(options, this.selectedOption, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                FolderAdapter.this.selectedOption = which;
            }
        });
        builder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The order of the options array fixes each index: 0 rename, 1 unhide, 2 delete, 3
                // details. The folder is looked up by the position captured when the dialog was
                // opened.
                if (FolderAdapter.this.selectedOption == 0) {
                    FolderAdapter.this.renameFolder(FolderAdapter.this.folders.get(position).getPath(), position);
                } else if (FolderAdapter.this.selectedOption == 1) {
                    FolderAdapter.this.unhideFolder(FolderAdapter.this.folders.get(position).getPath(), position);
                } else if (FolderAdapter.this.selectedOption == 2) {
                    FolderAdapter.this.confirmDelete(FolderAdapter.this.folders.get(position).getPath(), position);
                } else if (FolderAdapter.this.selectedOption == 3) {
                    FolderAdapter.this.showFolderDetails(FolderAdapter.this.folders.get(position).getPath());
                }
            }
        });
        builder.setNegativeButton("cancel", null);
        builder.show();
    }

    /**
     * Sums file lengths recursively through subfolders. A folder holding a 100-byte file and a
     * subfolder with a 50-byte file totals 150.
     */
    public static long folderSize(File directory) {
        long length = 0;
        for (File file : directory.listFiles()) {
            if (file.isFile()) {
                length += file.length();
            } else {
                length += folderSize(file);
            }
        }
        return length;
    }

    private void renameFolder(final String folderPath, final int position) {
        String[] list = folderPath.split("/");
        // The old name is the last path segment, so a path ending in /Music gives Music.
        final String oldName = list[list.length - 1];
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AlertDialogStyle);
        View view = this.activity.getLayoutInflater().inflate(R.layout.dialog_rename_item, null);
        builder.setView(view);
        final EditText input = view.findViewById(R.id.rename);
        input.setText(oldName);
        input.setSelection(oldName.length());
        builder.setPositiveButton("rename", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The rename goes ahead only for a non-blank name that differs from the current
                // one.
                if (!input.getText().toString().trim().equals("") && !oldName.equals(input.getText().toString())) {
                    StorageHelper storage = new StorageHelper(FolderAdapter.this.activity);
                    // Both paths are rebuilt from the active storage directory plus the names, not
                    // from folderPath. The rename therefore works on the folder of that name
                    // directly under that directory.
                    if (AppUtils.useSecondaryStorage) {
                        FolderAdapter.this.currentPath = storage.getSecondaryAudioDir();
                    } else {
                        FolderAdapter.this.currentPath = storage.getPrimaryAudioDir();
                    }
                    File oldFile = new File(FolderAdapter.this.currentPath + "/" + oldName);
                    File newFile = new File(FolderAdapter.this.currentPath + "/" + input.getText().toString().trim());
                    // If the target already exists, a toast stops the rename. If renameTo returns
                    // false, nothing is shown and the list stays unchanged.
                    if (newFile.exists()) {
                        AppUtils.showToast(FolderAdapter.this.activity, "folder already exists");
                    } else if (oldFile.renameTo(newFile)) {
                        // The in-memory entry is updated to match the disk, so the row and later
                        // actions use the new name and path.
                        FolderItem item = FolderAdapter.this.folders.get(position);
                        item.setTitle(newFile.getName());
                        item.setPath(newFile.getAbsolutePath());
                        FolderAdapter.this.notifyDataSetChanged();
                        FolderAdapter.this.activity.recyclerView.scrollToPosition(position);
                    }
                }
            }
        });
        builder.setNegativeButton("cancel", null);
        Dialog dialog = builder.create();
        // Once the dialog appears, the soft keyboard is requested for the rename field.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(final DialogInterface dialog) {
                ((InputMethodManager) FolderAdapter.this.activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
    }

    private void unhideFolder(final String folderPath, final int position) {
        File folder = new File(folderPath);
        // The default destination is the primary dir when secondary storage is active, otherwise
        // the storage root, followed by the folder's own name. With root R and folder Music, this
        // gives R/Music.
        if (AppUtils.useSecondaryStorage) {
            activity.destPath = activity.storage.getPrimaryAudioDir();
        } else {
            activity.destPath = new StoragePaths().getInternalPath();
        }
        activity.destPath = activity.destPath + "/" + folder.getName();
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AlertDialogStyle);
        builder.setMessage("Select the folder where you want to unhide?");
        View view = this.activity.getLayoutInflater().inflate(R.layout.dialog_transfer_picker, null);
        this.destPathEdit = view.findViewById(R.id.search);
        ImageView importButton = view.findViewById(R.id.importButton);
        this.destPathEdit.setText(this.activity.destPath);
        this.destPathEdit.setSelection(this.destPathEdit.getText().toString().length());
        builder.setView(view);
        builder.setPositiveButton("unhide", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The activity performs the move and receives the source path and position. The
                // destination travels through activity.destPath, taken from the field.
                FolderAdapter.this.activity.destPath = FolderAdapter.this.destPathEdit.getText().toString();
                FolderAdapter.this.activity.unhideFolder(folderPath, position);
            }
        });
        builder.setNegativeButton("cancel", null);
        builder.show();
        // The picker is wired up after the dialog is shown. A non-empty selection replaces both
        // the field text and destPath.
        importButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                FolderPicker externalStorageFolderGetter = new FolderPicker();
                externalStorageFolderGetter.setCallback(new FolderPicker.FolderPickerCallback() {
                    @Override
                    public String onFolderSelected(final String folderPath) {
                        if (!folderPath.equalsIgnoreCase("")) {
                            FolderAdapter.this.destPathEdit.setText(folderPath);
                            FolderAdapter.this.destPathEdit.setSelection(FolderAdapter.this.destPathEdit.getText().toString().length());
                            FolderAdapter.this.activity.destPath = folderPath;
                        }
                        return null;
                    }
                });
                externalStorageFolderGetter.show(FolderAdapter.this.activity);
            }
        });
    }

    private void confirmDelete(final String Path, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AlertDialogStyle);
        builder.setMessage("sure want to delete?");
        builder.setPositiveButton("delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(final DialogInterface dialog, final int which) {
                // The activity performs the deletion, given the folder path and its list position.
                activity.deleteFolder(Path, position);
            }
        });
        builder.setNegativeButton("cancel", null);
        builder.show();
    }

    private void showFolderDetails(final String Path) {
        File folder = new File(Path);
        // This counts direct entries, files and subfolders alike, while the size below is summed
        // recursively.
        File[] entries = folder.listFiles();
        // listFiles returns null for an unreadable or missing folder, and then no details are shown.
        if (entries == null) return;
        int totalFile = entries.length;
        String[] name = Path.split("/");
        String folderName = name[name.length - 1];
        float size = (float) folderSize(folder);
        DecimalFormat decimalFormat = new DecimalFormat();
        decimalFormat.setMaximumFractionDigits(2);
        String convertedSize;
        // Thresholds are 1024-based: under 1048576 bytes shows KB, under 1073741824 shows MB, and
        // anything larger shows GB, with at most two decimals. For example, 1572864 bytes is at
        // least 1048576, so it shows 1.5 MB.
        if (size < 1048576)
            convertedSize = decimalFormat.format(size / 1024) + " KB";
        else if (size < 1073741824)
            convertedSize = decimalFormat.format((size / 1024) / 1024) + " MB";
        else
            convertedSize = decimalFormat.format(((size / 1024) / 1024) / 1024) + " GB";
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, R.style.AlertDialogStyle);
        builder.setMessage("Files:  " + totalFile + "\n\nSize:   " + convertedSize);
        builder.setPositiveButton("ok", null);
        builder.show();
    }

    /**
     * Holds one row's thumbnail, which takes both tap and long-press, and its name-and-count text.
     */
    public class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView nameText;

        public FolderViewHolder(final View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.rowSelectableImageView);
            this.nameText = itemView.findViewById(R.id.rowTextView);
        }
    }
}
