/*
 * Moves every selected entry of the audio list into the hidden audio folder under a .lock name. It
 * runs as the Runnable that AudioListActivity hands to a single-thread executor. For each item with
 * hidden state View.VISIBLE it picks a free target name, transfers the file, records the original
 * path in scannedPaths and posts a ProgressUpdate. At the end it posts FinishHideTask, which
 * rescans the recorded paths, zeroes selectedCount and calls onBackPressed; with nothing selected,
 * that closes the activity.
 */
package com.priveno.compassvault.Audio;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

import util.AppUtils;

class HideFilesTask implements Runnable {
    final AudioListActivity activity;
    final Handler handler;
    final ProgressBar bar;
    final TextView countView;
    final TextView percentView;
    final AlertDialog dialog;

    class ProgressUpdate implements Runnable {
        final HideFilesTask task;

        ProgressUpdate(HideFilesTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                task.bar.setProgress(task.activity.processedCount);
                task.countView.setText(task.activity.processedCount + "/" + task.activity.selectedCount);
                // This uses the same numbers as the count text, so 2 of 5 gives 40%. Errors are
                // discarded, including the division when selectedCount is 0.
                int percentage = task.activity.processedCount * 100 / task.activity.selectedCount;
                task.percentView.setText(percentage + "%");
            } catch (Exception e) {
            }
        }
    }

    class FinishHideTask implements Runnable {
        final HideFilesTask task;

        FinishHideTask(HideFilesTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                if (task.dialog != null && task.dialog.isShowing()) {
                    task.dialog.dismiss();
                }
            } catch (Exception e) {
            }
            task.activity.rescanMediaFiles();
            // selectedCount is zeroed before onBackPressed so that it takes its finish branch
            // instead of only clearing the selection.
            task.activity.selectedCount = 0;
            task.activity.onBackPressed();
        }
    }

    HideFilesTask(
            AudioListActivity activity,
            Handler handler,
            ProgressBar bar,
            TextView countView,
            TextView percentView,
            AlertDialog dialog) {
        this.activity = activity;
        this.handler = handler;
        this.bar = bar;
        this.countView = countView;
        this.percentView = percentView;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        activity.processedCount = 0;
        for (int i = 0; i < activity.audioList.size(); i++) {
            // 0 marks a selected item
            if (activity.audioList.get(i).getHiddenState() == View.VISIBLE) {
                String sourcePath = activity.audioList.get(i).getPath();
                File source = new File(sourcePath);
                String fileName = source.getName();
                String hiddenPath = AppUtils.folderPath + "/" + fileName + ".lock";
                int counter = 1;
                // If song.mp3.lock already exists, the loop tries 1song.mp3.lock, then
                // 2song.mp3.lock, and so on. It stops once counter reaches 500 and keeps the last
                // candidate, whether or not that name exists.
                while (counter < 500 && new File(hiddenPath).exists()) {
                    hiddenPath =
                            AppUtils.folderPath + "/" + counter + fileName + ".lock";
                    counter++;
                }
                File sourceFile = new File(activity.audioList.get(i).getPath());
                File destFile = new File(hiddenPath);
                // On failure the file is copied by hand and the source deleted
                try {
                    FileUtils.moveFile(sourceFile, destFile);
                } catch (IOException e) {
                    activity.copyFileFallback(sourceFile, destFile);
                }
                // The original path is recorded so that rescanMediaFiles rescans the location the
                // file was moved from.
                activity.scannedPaths.add(activity.audioList.get(i).getPath());
                activity.processedCount++;
                handler.post(new ProgressUpdate(this));
            }
        }
        handler.post(new FinishHideTask(this));
    }
}
