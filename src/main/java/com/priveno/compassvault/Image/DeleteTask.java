/*
 * Deletes the selected images on a background thread and reports back to the main thread through
 * the Handler. It walks adapter.files by index and deletes each entry marked View.VISIBLE. Each
 * entry whose file is then gone is dropped from the activity's items copy, the shared
 * processedCount rises, and a DeleteProgressUpdate is posted. A final DeleteFinish applies the
 * result.
 */
package com.priveno.compassvault.Image;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;

class DeleteTask implements Runnable {
    final ImageHiddenActivity activity;
    final Handler handler;
    final ProgressBar progressBar;
    final TextView countText;
    final TextView percentText;
    final AlertDialog dialog;

    DeleteTask(ImageHiddenActivity activity, Handler handler, ProgressBar progressBar, TextView countText, TextView percentText, AlertDialog dialog) {
        this.activity = activity;
        this.handler = handler;
        this.progressBar = progressBar;
        this.countText = countText;
        this.percentText = percentText;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Reset before the loop so the progress count for this run starts from zero.
        activity.processedCount = 0;
        for (int i = 0; i < activity.adapter.files.size(); i++) {
            if (activity.adapter.files.get(i).getState() == View.VISIBLE) {
                File file = new File(activity.adapter.files.get(i).getPath());
                String fileName = file.getName();
                if (file.exists()) {
                    file.delete();
                } else {
                    // The file may currently be unlocked (without the lock extension)
                    if (fileName.length() > 5) {
                        // Case-insensitive check of the last five characters, the length of
                        // LOCK_EXT; a name without that suffix, or of five characters or fewer, is
                        // tried again unchanged.
                        String ext = fileName.substring(fileName.length() - 5);
                        if (ext.equalsIgnoreCase(ImageHiddenActivity.LOCK_EXT)) {
                            fileName = fileName.substring(0, fileName.length() - 5);
                        }
                    }

                    file = new File(file.getParent(), fileName);
                    file.delete();
                }


                // Removing the entry from items rather than from adapter.files keeps the loop's
                // indices stable while it runs. An entry whose file could not be deleted stays.
                if (!file.exists())
                    activity.items.remove(activity.adapter.files.get(i));

                activity.processedCount++;

                handler.post(new DeleteProgressUpdate(this));
            }
        }


        // Posted once after the loop, so on the main looper it runs after every progress update
        // queued before it.
        handler.post(new DeleteFinish(this));
    }
}
