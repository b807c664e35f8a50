/*
 * Runs on the main thread after UnhideTask ends: closes the progress dialog, has the media scanner
 * index the destination files, shows the entries still hidden, and leaves selection mode.
 */
package com.priveno.compassvault.Image;

import android.view.View;

class UnhideFinish implements Runnable {
    final UnhideTask task;

    UnhideFinish(UnhideTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            if (task.dialog != null) {
                if (task.dialog.isShowing()) {
                    task.dialog.dismiss();
                }
            }
        } catch (Exception ignored) {}

        task.activity.scanMedia();

        // items now lacks each entry whose move worked, so only images still in the vault stay in
        // the grid.
        task.activity.adapter.setItems(task.activity.items);

        task.activity.items.clear();

        if (task.activity.adapter.files.size() == 0) {
            task.activity.emptyText.setVisibility(View.VISIBLE);
            task.activity.emptyText.setText("Tap on (+) icon to hide images");
        }

        task.activity.exitSelectionMode();

        task.activity.invalidateOptionsMenu();
    }
}
