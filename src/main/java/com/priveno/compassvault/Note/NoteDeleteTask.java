/*
 * Deletes the marked notes on a background thread and reports each deletion to the main thread. It
 * scans the adapter's notes and handles each one with check-visibility View.VISIBLE: it removes the
 * note from the store of the current mode and from the activity's scratch list, then posts a
 * DeleteProgressUpdater. When the scan ends it posts one DeleteFinisher. The constructor only
 * stores the references those posted runnables use.
 */
package com.priveno.compassvault.Note;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import util.AppUtils;

    /**
     * Deletes the selected notes in the background and reports progress on the main thread.
     */
    class NoteDeleteTask implements Runnable {
        final AlertDialog dialog;
        final NoteListActivity activity;
        final Handler handler;
        final ProgressBar progressBar;
        final TextView countView;
        final TextView percentView;

        NoteDeleteTask(NoteListActivity activity, Handler handler, ProgressBar progressBar, TextView countView, TextView percentView, AlertDialog dialog) {
            this.activity = activity;
            this.handler = handler;
            this.progressBar = progressBar;
            this.countView = countView;
            this.percentView = percentView;
            this.dialog = dialog;
        }

        @Override
        public void run() {
            // Reset so that the progress count starts at zero on every run.
            activity.deletedCount = 0;

            for (int i = 0; i < activity.adapter.notes.size(); i++) {
                if (activity.adapter.notes.get(i).getCheckVisibility() == View.VISIBLE) {
                    if (!AppUtils.isFakeMode)
                        activity.noteStore.deletePrimaryNote(String.valueOf(activity.adapter.notes.get(i).getId()));
                    else
                        activity.noteStore.deleteSecondaryNote(String.valueOf(activity.adapter.notes.get(i).getId()));
                    // Removing the note here leaves only the kept notes in activity.notes for
                    // DeleteFinisher to show.
                    activity.notes.remove(activity.adapter.notes.get(i));
                    activity.deletedCount++;

                    handler.post(new DeleteProgressUpdater(this));
                }
            }
            handler.post(new DeleteFinisher(this));
        }
    }
