/*
 * Runs on the main thread after DeleteTask ends: closes the progress dialog, gives the adapter the
 * entries that survived deletion, shows the empty hint when none remain, and leaves selection
 * mode.
 */
package com.priveno.compassvault.Image;

import android.view.View;

class DeleteFinish implements Runnable {
    final DeleteTask task;

    DeleteFinish(DeleteTask task) {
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

        // items now holds every unselected entry plus any selected one whose file still exists on
        // disk.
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
