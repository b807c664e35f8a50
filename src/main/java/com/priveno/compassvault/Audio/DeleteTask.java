/*
 * Deletes the audio entries marked as selected in the hidden-audio screen, one file at a time, and
 * reports progress through the given Handler. run walks the adapter's item list and deletes each
 * entry whose hidden state is 0. For each one it bumps the activity's shared processedCount and
 * posts a ProgressUpdate. After the loop it posts FinishDeleteTask. Both posted runnables go
 * through the same Handler in posting order, so the finish step runs after every progress update.
 */
package com.priveno.compassvault.Audio;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

class DeleteTask implements Runnable {
    final AudioHiddenActivity activity;
    final Handler handler;
    final ProgressBar bar;
    final TextView countView;
    final TextView percentView;
    final AlertDialog dialog;

    class ProgressUpdate implements Runnable {
        final DeleteTask task;

        ProgressUpdate(DeleteTask task) {
            this.task = task;
        }

        @Override
        public void run() {
            try {
                task.bar.setProgress(task.activity.processedCount);
                task.countView.setText(task.activity.processedCount + "/" + task.activity.selectedCount);
                // processedCount is read when this runnable runs, not when it was posted, so a
                // queued update may show a later count. With 3 of 4 done it shows 75%. When
                // selectedCount is 0 the division throws, and the catch discards that along with
                // any view error.
                int percentage = task.activity.processedCount * 100 / task.activity.selectedCount;
                task.percentView.setText(percentage + "%");
            } catch (Exception e) {
            }
        }
    }

    class FinishDeleteTask implements Runnable {
        final DeleteTask task;

        FinishDeleteTask(DeleteTask task) {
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
            // This runs only after every file in the loop has been handled, so the adapter and the
            // selection change once, at the end. The empty view appears when no items remain.
            task.activity.audioAdapter.setItems(task.activity.selectedItems);
            task.activity.selectedItems.clear();
            if (task.activity.audioAdapter.items.size() == 0) {
                task.activity.emptyView.setVisibility(View.VISIBLE);
            }
            task.activity.exitSelectionMode();
            task.activity.invalidateOptionsMenu();
        }
    }

    DeleteTask(
            AudioHiddenActivity activity,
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
        // The count is reset so the progress bar and the x/y text start this run at zero.
        activity.processedCount = 0;
        for (int i = 0; i < activity.audioAdapter.items.size(); i++) {
            // 0 marks a selected item
            if (activity.audioAdapter.items.get(i).getHiddenState() == View.VISIBLE) {
                File lockFile = new File(activity.audioAdapter.items.get(i).getPath());
                String lockFileName = lockFile.getName();
                if (lockFile.exists()) {
                    lockFile.delete();
                } else {
                    // When the stored path no longer exists, the file is looked for under the same
                    // name without a trailing .lock. A missing song.mp3.lock leads to deleting
                    // song.mp3 in the same folder. The length check above 5 keeps a name that is
                    // only .lock from being cut to nothing.
                    if (lockFileName.length() > 5
                            && lockFileName
                            .substring(lockFileName.length() - 5)
                            .equalsIgnoreCase(".lock")) {
                        lockFileName =
                                lockFileName.substring(0, lockFileName.length() - 5);
                    }
                    new File(lockFile.getParent(), lockFileName).delete();
                }
                // An entry whose file could not be deleted stays listed.
                if (!lockFile.exists() && !new File(lockFile.getParent(), lockFileName).exists())
                    activity.selectedItems.remove(activity.audioAdapter.items.get(i));
                activity.processedCount++;
                handler.post(new ProgressUpdate(this));
            }
        }
        handler.post(new FinishDeleteTask(this));
    }
}
