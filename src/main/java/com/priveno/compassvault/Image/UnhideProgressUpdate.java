/*
 * Posted to the main thread after each unhidden file to show processedCount against selectedCount
 * on the bar and both labels.
 */
package com.priveno.compassvault.Image;

class UnhideProgressUpdate implements Runnable {
    final UnhideTask task;

    UnhideProgressUpdate(UnhideTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.progressBar.setProgress(task.activity.processedCount);
            task.countText.setText(task.activity.processedCount + "/" + task.activity.selectedCount);
            // Integer percent, rounded down: 2 of 3 gives 200 / 3 = 66.
            int percentVal = task.activity.processedCount * 100 / task.activity.selectedCount;
            task.percentText.setText(percentVal + "%");
        } catch (Exception ignored) {}
    }
}
