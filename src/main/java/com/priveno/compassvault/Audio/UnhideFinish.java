/*
 * Runs on the main thread after UnhideTask's loop. It dismisses the progress dialog, scans the
 * moved files, shows the items left in selectedItems, which are the ones not moved, then clears
 * that list and leaves selection mode.
 */
package com.priveno.compassvault.Audio;

import android.view.View;

class UnhideFinish implements Runnable {
    final UnhideTask task;

    UnhideFinish(UnhideTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try{
            if(task.dialog!=null && task.dialog.isShowing()){
                task.dialog.dismiss();
            }
        }catch(Exception e){}
        task.activity.scanSavedFiles();
        task.activity.audioAdapter.setItems(task.activity.selectedItems);
        task.activity.selectedItems.clear();
        if(task.activity.audioAdapter.items.size()==0)
            task.activity.emptyView.setVisibility(View.VISIBLE);
        task.activity.exitSelectionMode();
        task.activity.invalidateOptionsMenu();
    }
}
