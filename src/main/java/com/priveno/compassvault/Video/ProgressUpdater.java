/*
 * Main-thread step that shows hiding progress as a bar, a moved/selected count and an integer
 * percentage, where 3 of 8 gives 37%; any exception is ignored.
 */
package com.priveno.compassvault.Video;

class ProgressUpdater implements Runnable {
    final HideVideosTask task;

    ProgressUpdater(HideVideosTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.progressBar.setProgress(task.activity.movedCount);
            task.countText.setText(task.activity.movedCount + "/" + task.activity.selectedCount);
            task.percentText.setText(((task.activity.movedCount * 100) / task.activity.selectedCount) + "%");
        } catch (Exception e) {

        }
    }
}
