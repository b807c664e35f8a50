/*
 * Main-thread runnable that shows HideTask's progress from the activity's counters.
 */
package com.priveno.compassvault.Image;

class ProgressUpdater implements Runnable{

    final HideTask hideTask;

    ProgressUpdater(HideTask hideTask){
        this.hideTask = hideTask;
    }

    @Override
    public void run() {
        //UI Thread work here
        try {
            hideTask.progressBar.setProgress(hideTask.activity.processedCount);
            hideTask.countView.setText(hideTask.activity.processedCount + "/" + hideTask.activity.selectedCount);
            // Integer division: 3 of 8 done gives 300/8 = 37%. A selectedCount of zero throws
            // here, and the catch swallows it.
            int percent = (hideTask.activity.processedCount * 100)/hideTask.activity.selectedCount;
            hideTask.percentView.setText(percent + "%");
        } catch (Exception ignored) {
        }
    }


}
