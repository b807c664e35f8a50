/*
 * Posted after each file; it shows the shared processedCount against selectedCount, so 3 of 8
 * reads "3/8" and "37%" by integer division, and it ignores any exception.
 */
package com.priveno.compassvault.Audio;

class UnhideProgressUpdate implements Runnable {
    final UnhideTask task;

    UnhideProgressUpdate(UnhideTask task) {
        this.task=task;

    }

    @Override
    public void run() {
        try{
            task.bar.setProgress(task.activity.processedCount);
            task.countView.setText(task.activity.processedCount+"/"+task.activity.selectedCount);
            int progress=(task.activity.processedCount*100)/task.activity.selectedCount;
            task.percentView.setText(progress+"%");}catch(Exception e){}
    }
}
