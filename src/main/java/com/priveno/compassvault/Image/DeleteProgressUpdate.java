/*
 * Posted to the main thread after each deleted file to show processedCount against selectedCount
 * on the bar and both labels.
 */
package com.priveno.compassvault.Image;

class DeleteProgressUpdate implements Runnable {
    final DeleteTask task;

    DeleteProgressUpdate(DeleteTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.progressBar.setProgress(task.activity.processedCount);
            task.countText.setText(task.activity.processedCount + "/" + task.activity.selectedCount);
            // Integer percent, rounded down: 3 of 8 gives 300 / 8 = 37.
            int percentVal = task.activity.processedCount * 100 / task.activity.selectedCount;
            task.percentText.setText(percentVal + "%");
        } catch (Exception ignored) {}
    }
}
