/*
 * Moves the selected images from the vault folder into activity.destinationPath on a background
 * thread. For each View.VISIBLE entry it strips any lock suffix to get the target name, and picks
 * a free name in the destination. It then finds the current source path and moves the file,
 * falling back to the activity's copy-and-delete. Moved entries leave items, each destination path
 * is queued in scannedPaths, and progress and finish runnables are posted to the main thread.
 */
package com.priveno.compassvault.Image;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.apache.commons.io.FileUtils;

import java.io.File;
import java.io.IOException;

class UnhideTask implements Runnable {
    final ImageHiddenActivity activity;
    final Handler handler;
    final ProgressBar progressBar;
    final TextView countText;
    final TextView percentText;
    final AlertDialog dialog;

    UnhideTask(ImageHiddenActivity activity, Handler handler, ProgressBar progressBar, TextView countText, TextView percentText, AlertDialog dialog) {
        this.activity = activity;
        this.handler = handler;
        this.progressBar = progressBar;
        this.countText = countText;
        this.percentText = percentText;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        activity.processedCount = 0;
        for (int i = 0; i < activity.adapter.files.size(); i++) {
            if (activity.adapter.files.get(i).getState() == View.VISIBLE) {
                String file = activity.adapter.files.get(i).getPath();
                File rmFile = new File(file);
                String rmFileName = rmFile.getName();

                // Drops a trailing LOCK_EXT, matched case-insensitively: photo.jpg.lock is
                // restored as photo.jpg.
                if (rmFileName.length() > 5) {
                    String ext = rmFileName.substring(rmFileName.length() - 5);

                    if (ext.equalsIgnoreCase(ImageHiddenActivity.LOCK_EXT)) {
                        rmFileName = rmFileName.substring(0, rmFileName.length() - 5);
                    }
                }


                File destDir = new File(activity.destinationPath);
                if (!destDir.exists()) {
                    // mkdir makes only the last level, so the parent of the destination must
                    // already exist.
                    destDir.mkdir();
                }

                // Find a free name in the destination folder by prefixing a number
                int prefix = 1;
                String dPath = destDir + "/" + rmFileName;

                // Trace with a.jpg and 1a.jpg already present: a.jpg exists, so 1a.jpg is tried,
                // then 2a.jpg is tried and kept. After prefix 499 the loop ends with that last
                // candidate unchecked.
                while (prefix < 500) {
                    File dfile = new File(dPath);
                    if (dfile.exists()) {
                        dPath = destDir + "/" + prefix + rmFileName;
                        prefix++;
                    } else {
                        break;
                    }
                }

                File rmFile1 = new File(activity.adapter.files.get(i).getPath());

                // A missing stored path means the file is under its unlocked name, as while it is
                // shared, so that name is used as the source.
                if (!rmFile1.exists()) {
                    rmFileName = rmFile1.getName();
                    if (rmFileName.length() > 5) {
                        String ext = rmFileName.substring(rmFileName.length() - 5);

                        if (ext.equalsIgnoreCase(ImageHiddenActivity.LOCK_EXT)) {
                            rmFileName = rmFileName.substring(0, rmFileName.length() - 5);
                        }
                    }

                    rmFile1 = new File(rmFile1.getParent(), rmFileName);
                }

                File destFile1 = new File(dPath);

                try {
                    // Commons IO throws an IOException when the move fails, including when the
                    // destination already exists.
                    FileUtils.moveFile(rmFile1, destFile1);
                    activity.items.remove(activity.adapter.files.get(i));
                } catch (IOException e) {
                    activity.moveFile(rmFile1, destFile1);
                    // The copy deletes the source only when it completes.
                    if (!rmFile1.exists())
                        activity.items.remove(activity.adapter.files.get(i));
                }

                // Queued whether or not the move succeeded.
                activity.scannedPaths.add(dPath);

                activity.processedCount++;

                handler.post(new UnhideProgressUpdate(this));
            }
        }

        handler.post(new UnhideFinish(this));
    }
}
