/*
 * Main-thread runnable posted after HideTask has gone through every image; it closes the progress
 * dialog and the activity.
 */
package com.priveno.compassvault.Image;

class HideFinisher implements Runnable{

    final HideTask hideTask;

    HideFinisher(HideTask hideTask) {
        this.hideTask = hideTask;
    }

    @Override
    public void run() {
        //UI Thread work here
        try {
            if (hideTask.dialog != null) {
                if (hideTask.dialog.isShowing())
                    hideTask.dialog.dismiss();
            }
        } catch (Exception ignored) {
        }
        // The counter is reset and the activity is finished before rescanMedia sends the moved
        // paths to the scanner.
        hideTask.activity.selectedCount = 0;
        hideTask.activity.finish();
        hideTask.activity.rescanMedia();
    }


}
