/*
 * Runs on the worker thread started by startHiding and moves each selected video into the hidden
 * folder under a .lock name. It reads the activity's videos list and updates movedCount and
 * movedPaths. After each file it posts a ProgressUpdater to the main-thread handler, and when all
 * files are done it posts a FinishHideTask.
 */
package com.priveno.compassvault.Video;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import util.AppUtils;

class HideVideosTask implements Runnable {
    final VideoAlbumsActivity activity;
    final Handler handler;
    final ProgressBar progressBar;
    final TextView countText;
    final TextView percentText;
    final AlertDialog dialog;

    HideVideosTask(VideoAlbumsActivity activity, Handler handler, ProgressBar progressBar, TextView countText, TextView percentText, AlertDialog dialog) {
        this.activity = activity;
        this.handler = handler;
        this.progressBar = progressBar;
        this.countText = countText;
        this.percentText = percentText;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        activity.movedCount = 0;
        for (int index = 0; index < activity.videos.size(); index++) {
            // A visible check marks a selected video.
            if (activity.videos.get(index).getState() == View.VISIBLE) {
                String hiddenDir = AppUtils.folderPath;
                String videoName = new File(activity.videos.get(index).getPath()).getName();

                // Check if a file with the same name exists in the destination folder
                String modifiedVideoName = hiddenDir + "/" + videoName + ".lock";
                int copyNumber = 1;

                // Rename files if duplicates exist
                while (copyNumber < 500) {
                    File tempFile = new File(modifiedVideoName);
                    if (!tempFile.exists()) {
                        break; // File does not exist, we can use this name
                    }
                    modifiedVideoName = hiddenDir + "/" + copyNumber + videoName + ".lock";
                    copyNumber++;
                }

                File source = new File(activity.videos.get(index).getPath());
                File dest = new File(modifiedVideoName);

                // If moveFile throws an IOException, the activity's copy-then-delete fallback is
                // tried for the same pair of files.
                try {
                    FileUtils.moveFile(source, dest);
                } catch (IOException e) {
                    activity.copyFileSafely(source, dest);
                }
                // Records the original path, not the destination; notifyMediaScanner later scans
                // these paths.
                activity.movedPaths.add(activity.videos.get(index).getPath());
                activity.movedCount++;
                handler.post(new ProgressUpdater(this));
            }
        }

        // Posted last on the same handler, so it runs after every progress update.
        handler.post(new FinishHideTask(this));
    }
}
