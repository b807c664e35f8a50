/*
 * Runs on the main thread after each deletion and shows the running count and percentage of the
 * delete.
 */
package com.priveno.compassvault.Note;

    /**
     * Updates the delete progress views on the main thread.
     */
    class DeleteProgressUpdater implements Runnable {

        final NoteDeleteTask task;

        DeleteProgressUpdater(NoteDeleteTask task) {
          this.task = task;
        }

        @Override
        public void run() {
            // Update the progress, but catch exception from UI thread to avoid crashes
            try {
                task.progressBar.setProgress(task.activity.deletedCount);
                task.countView.setText(task.activity.deletedCount + "/" + task.activity.selectedCount);
                // Integer percentage of deleted over selected; 3 of 8 gives 300 / 8 = 37. A zero
                // selectedCount makes the division throw, which the catch absorbs.
                int percent = (task.activity.deletedCount * 100) / task.activity.selectedCount;
                task.percentView.setText(percent + "%");
            } catch (Exception ignored) {
            }
        }
    }
