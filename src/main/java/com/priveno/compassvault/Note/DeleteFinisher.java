/*
 * Runs once after all progress updates, because NoteDeleteTask posts it last to the same
 * main-thread Handler, which runs posts in order.
 */
package com.priveno.compassvault.Note;

import android.view.View;

/**
 * Task executed after note deletion finishes.
 * <p>
 * Responsible for:
 * <ul>
 *     <li>Dismissing the progress dialog.</li>
 *     <li>Updating the adapter and empty view.</li>
 *     <li>Exiting selection mode and clearing temporary lists.</li>
 * </ul>
 */
class DeleteFinisher implements Runnable {
    final NoteDeleteTask task;

    DeleteFinisher(NoteDeleteTask task)
    {
      this.task = task;
    }

    @Override
    public void run() {
        // Dismiss the dialog and refresh the UI, with exception handling
        try {
            if (task.dialog != null && task.dialog.isShowing()) {
                task.dialog.dismiss();
            }
        } catch (Exception ignored) {
        }

        // activity.notes now holds only the notes that were not deleted, so the adapter shows the
        // remaining ones.
        task.activity.adapter.setNotes(task.activity.notes);
        if (task.activity.notes.size() == 0) {
            task.activity.emptyView.setVisibility(View.VISIBLE);
            task.activity.invalidateOptionsMenu();
        }

        task.activity.exitSelectionMode();
        task.activity.notes.clear();
        // The store is closed only after the lists are updated; the next refresh calls
        // NoteStore.init again before using it.
        task.activity.noteStore.close();
    }
}
