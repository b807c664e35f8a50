/*
 * Lists hidden image folders as thumbnail cards, each labelled with its title and file count, and
 * opens ImageHiddenActivity for a folder on tap. A long press opens a single-choice menu whose
 * remembered choice selects rename, unhide, delete or detail. Rename is done here with
 * File.renameTo and updates the item in place; unhide and delete collect input and then hand off
 * to the activity; detail computes a recursive byte size for a summary dialog. Shared state lives
 * partly on the activity (unhidePath, storage, folderList) and partly in fields here (menuChoice,
 * rootPath, pathInput).
 */
package com.priveno.compassvault.Image;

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

import app.compass.DrawableIds;
import app.compass.StyleIds;
import app.compass.ViewIds;
import app.compass.LayoutIds;

import app.gallery.FolderItem;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

import util.AppUtils;
import util.FolderPicker;
import util.StorageHelper;

public class ImageFoldersAdapter extends RecyclerView.Adapter<ImageFoldersAdapter.FolderViewHolder>{

    ImageFoldersActivity activity;

    ArrayList<FolderItem> folders;

    /**
     * Set only during a rename, to the primary or secondary image directory as chosen by
     * AppUtils.useSecondaryStorage.
     */
    String rootPath;

    /**
     * Index of the last highlighted menu entry, kept between menus so the next long press
     * preselects it; 0 means Rename.
     */
    int menuChoice;
    public ImageFoldersAdapter(ImageFoldersActivity activity){
        this.folders = new ArrayList<>();
        this.activity= activity;
        this.menuChoice = 0;
    }

    @Override
    public void onBindViewHolder(final FolderViewHolder holder, int position) {
        // Paired with getItemViewType returning the position, holders are not recycled, so a
        // folder with a null thumbnail path cannot show another folder's image.
        holder.setIsRecyclable(false);
        // For example, a folder titled "Trips" holding 12 files is labelled "Trips • 12".
        holder.nameText.setText(folders.get(holder.getAdapterPosition()).getTitle() + " • " + folders.get(holder.getAdapterPosition()).getFileCount());
        if(folders.get(holder.getAdapterPosition()).getThumbnailPath() != null){
            Glide.with(activity).load(folders.get(holder.getAdapterPosition()).getThumbnailPath())
                    .centerCrop().placeholder(DrawableIds.thumbnailPlaceholder) .into(holder.thumbnail);
        }

        holder.thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The position is read when the press happens and passed into the menu, where
                // every action looks the folder up by it.
                showFolderMenu(holder.getAdapterPosition());
                return true;
            }
        });

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The hidden-folder screen receives the folder path under the "folderPath" extra.
                activity.startActivity(
                    new Intent(activity, ImageHiddenActivity.class)
                        .putExtra("folderPath",
                            folders.get(holder.getAdapterPosition()).getPath()
                                            )
                    );
            }
        });
    }

    @Override
    public FolderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = activity.getLayoutInflater().inflate(LayoutIds.folderItem, parent, false);
        return new FolderViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return folders.size();
    }

    public class FolderViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        TextView nameText;

        public FolderViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(ViewIds.folderThumbnail);
            nameText = itemView.findViewById(ViewIds.folderName);

        }
    }

    private void showFolderMenu(final int position) {
        // The order of these labels fixes the menuChoice values tested in the ok handler: 0
        // rename, 1 unhide, 2 delete, 3 detail.
        final String[] items = new String[4];
        items[0] = "Rename";
        items[1] = "Unhide";
        items[2] = "Delete";
        items[3] = "Detail";

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity, StyleIds.dialogTheme);
        alertDialog.setSingleChoiceItems(items, menuChoice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only records the choice; nothing runs until ok is pressed, and cancel still
                // leaves the new choice stored.
                menuChoice = which;
            }
        });

        alertDialog.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(menuChoice ==0){
                    renameFolder(folders.get(position).getPath(), position);
                }else if(menuChoice ==1){
                    unhideFolder(folders.get(position).getPath(), position);
                }else if(menuChoice ==2){
                    confirmDelete(folders.get(position).getPath(), position);
                }else if(menuChoice ==3){
                    showFolderDetail(folders.get(position).getPath());
                }
            }
        });

        alertDialog.setNegativeButton("cancel", null);
        alertDialog.show();
    }

    /**
     * Reassigned on each unhide dialog; the unhide button and the folder picker callback both read
     * it, so they act on the most recently built dialog's input.
     */
    private EditText pathInput;
    private void unhideFolder(final String folderPath, final int position) {
        File unhideFolder = new File(folderPath);

        if(AppUtils.useSecondaryStorage){
            activity.unhidePath = activity.storage.getExternalPath();
        }else{
            activity.unhidePath = activity.storage.getInternalPath();
        }
        // The default target is the storage root plus the hidden folder's own name, so a hidden
        // folder named "Trips" suggests the root followed by "/Trips".
        activity.unhidePath = activity.unhidePath+"/"+unhideFolder.getName();

        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleIds.dialogTheme);
        builder.setMessage("Select the folder where you want to unhide?");
        View dialogView = activity.getLayoutInflater().inflate(LayoutIds.unhideDialog, null);
        pathInput = dialogView.findViewById(ViewIds.unhidePathInput);
        ImageView browseBtn = dialogView.findViewById(ViewIds.browseFolderButton);
        pathInput.setText(activity.unhidePath);
        // Moves the cursor to the end of the prefilled path.
        pathInput.setSelection(pathInput.getText().toString().length());
        builder.setView(dialogView);
        builder.setPositiveButton("unhide", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface di, int which) {
                // Whatever the field holds when unhide is pressed wins, including manual edits
                // made after picking a folder.
                activity.unhidePath = pathInput.getText().toString();
                activity.unhideFolder(folderPath, position);
            }
        });
        builder.setNegativeButton("cancel", null);
        builder.show();

        browseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FolderPicker folderPicker = new FolderPicker();
                folderPicker.setCallback(new FolderPicker.FolderPickerCallback() {
                    @Override
                    public String onFolderSelected(String folderPath) {
                        // An empty selection leaves the input and unhidePath unchanged; the
                        // callback returns null in every case.
                        if(!folderPath.equalsIgnoreCase("")){
                            pathInput.setText(folderPath);
                            pathInput.setSelection(pathInput.getText().toString().length());
                            activity.unhidePath = folderPath;
                        }
                        return null;
                    }
                });
                folderPicker.show(activity);
            }
        });
    }

    private void renameFolder(final String folderPath, final int position) {
        final String[] arr = folderPath.split("/");
        // Takes the last segment, so "/a/b/Trips" gives "Trips".
        final String folderName = arr[(arr.length - 1)];
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity, StyleIds.dialogTheme);
        View dialogView = activity.getLayoutInflater().inflate(LayoutIds.renameDialog, null);
        builder.setView(dialogView);
        final EditText nameInput = dialogView.findViewById(ViewIds.renameInput);
        nameInput.setText(folderName);
        nameInput.setSelection(folderName.length());
        builder.setPositiveButton("rename", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (!nameInput.getText().toString().trim().equals("")) {
                    if (!nameInput.getText().toString().trim().equals(null)) {
                        // The trimmed text must be non-empty; it is compared untrimmed, and the
                        // new name is the trimmed text.
                        if (!folderName.equals(nameInput.getText().toString())) {
                            StorageHelper storageHelper = new StorageHelper(activity);
                            if (AppUtils.useSecondaryStorage) {
                                rootPath = storageHelper.getSecondaryImageDir();
                            } else {
                                rootPath = storageHelper.getPrimaryImageDir();
                            }
                            // The source folder is rebuilt from the image root and the last path
                            // segment rather than taken from folderPath directly.
                            File folderPathFile = new File(ImageFoldersAdapter.this.rootPath + "/" + folderName);

                            File newFolder = new File(ImageFoldersAdapter.this.rootPath + "/" + nameInput.getText().toString().trim());
                            // An existing target only raises a toast; a failed renameTo gives no
                            // message and leaves the list untouched.
                            if (newFolder.exists()) {
                                AppUtils.showToast(activity, "folder already exists");
                            } else if (folderPathFile.renameTo(newFolder)) {
                                // The item is edited in place instead of reloading, and the whole
                                // list is redrawn before scrolling back to the renamed entry.
                                FolderItem folderItem = folders.get(position);
                                folderItem.setTitle(newFolder.getName());
                                folderItem.setPath(newFolder.getAbsolutePath());
                                notifyDataSetChanged();
                                activity.folderList.scrollToPosition(position);
                            }
                        }
                    }
                }
            }
        });
        builder.setNegativeButton("cancel", null);
        Dialog dialog = builder.create();
        // The keyboard is requested in the show listener so the input is already attached to a
        // visible window.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(nameInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });
        dialog.show();
    }

    private void confirmDelete(final String deletePath, final int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, StyleIds.dialogTheme);
        builder.setMessage("sure want to delete?");
        builder.setPositiveButton("delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Deletion and the list update are the activity's job; this adapter passes the
                // path and position and changes nothing itself.
                activity.deleteFolder(deletePath, position);
            }
        });
        builder.setNegativeButton("cancel", null);
        builder.show();
    }

    private void showFolderDetail(final String folderPath) {
        File folder = new File(folderPath);
        // Counts only the direct entries; listFiles returns null for an unreadable or missing
        // folder, and then no details are shown.
        File[] entries = folder.listFiles();
        if (entries == null) return;
        int items = entries.length;

        // The long size is held as a float, so very large totals lose precision before formatting.
        float folderSize = getFolderSize(folder);
        String size;
        DecimalFormat decimalFormat;
        decimalFormat = new DecimalFormat();
        // At most two decimals are printed, with the default locale's separators.
        decimalFormat.setMaximumFractionDigits(2);
        // Sizes below 1048576 bytes (1024 × 1024) print as KB, and sizes below 1073741824 (1024³)
        // print as MB; for example, 1572864 bytes becomes 1.5 MB and 2048 bytes becomes 2 KB.
        if(folderSize<1048576){
            folderSize=(folderSize/1024);
            size = decimalFormat.format(folderSize)+" KB";
        }else if(folderSize<1073741824){
            folderSize=(folderSize/1024)/1024;
            size = decimalFormat.format(folderSize)+" MB";
        }else{
            folderSize=((((folderSize/1024)/1024/1024)));
            size = decimalFormat.format(folderSize)+" GB";
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity , StyleIds.dialogTheme);
        builder.setMessage(("Files:  "+items+
                "\n\nSize:   "+size));
        builder.setPositiveButton("ok", null);
        builder.show();
    }

    /**
     * Sums file lengths, descending recursively into each subfolder; any entry that is not a
     * regular file is treated as a directory.
     */
    public static long getFolderSize(File dir) {
        long size = 0;
        for (File file : dir.listFiles()) {
            if (file.isFile()) {
                size += file.length();
            } else
                size += getFolderSize(file);
        }
        return size;
    }

    public void setFolders(ArrayList<FolderItem> arrayList){
        // Replaces the contents of the adapter's own list, so the caller's list is not held.
        this.folders.clear();
        this.folders.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Gives each position its own view type, so RecyclerView never hands a holder built for
        // one position to another.
        return position;
    }
}
