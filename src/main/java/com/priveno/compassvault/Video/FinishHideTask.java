/*
 * Main-thread end of a hide run: it dismisses the progress dialog, has the moved paths scanned,
 * resets the selection count and closes the activity.
 */
package com.priveno.compassvault.Video;

class FinishHideTask implements Runnable {
    final HideVideosTask task;

    FinishHideTask(HideVideosTask task) {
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
        task.activity.notifyMediaScanner();
        task.activity.selectedCount = 0;
        task.activity.finish();
    }
}
