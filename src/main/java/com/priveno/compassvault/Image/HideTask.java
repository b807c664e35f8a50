/*
 * Background worker that moves each image marked 0 into AppUtils.folderPath under a .lock
 * name. It posts a ProgressUpdater to the main-thread handler after each file and a HideFinisher
 * once the loop ends.
 */
package com.priveno.compassvault.Image;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.apache.commons.io.FileUtils;
import util.AppUtils;

import java.io.File;
import java.io.IOException;

class HideTask implements Runnable {

    /**
     * These fields are read by ProgressUpdater and HideFinisher, which are given this task.
     */
    final ImageAlbumsActivity activity;
    final Handler handler;
    final ProgressBar progressBar;
    final TextView countView;
    final TextView percentView;
    final AlertDialog dialog;

    HideTask(ImageAlbumsActivity activity, Handler handler, ProgressBar progressBar, TextView countView,
             TextView percentView, AlertDialog dialog) {
        this.activity = activity;
        this.handler = handler;
        this.progressBar = progressBar;
        this.countView = countView;
        this.percentView = percentView;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        //Background work here
        activity.processedCount = 0;
        // Reads and writes activity state from the background thread; processedCount counts only
        // the items marked 0.
        for (int i = 0; i < activity.images.size(); i++) {
            if (activity.images.get(i).getState() == View.VISIBLE) {
                String imageName = new File(activity.images.get(i).getPath()).getName();
                String destPath = AppUtils.folderPath + "/" + imageName + ".lock";
                int count = 1;
                // A name clash gets a numeric prefix: if photo.jpg.lock exists it tries
                // 1photo.jpg.lock, then 2photo.jpg.lock, and so on. After 499 the loop stops and
                // the last name is used even if it is taken.
                while (count < 500 && new File(destPath).exists()) {
                    destPath = AppUtils.folderPath + "/" + (count++) + imageName + ".lock";
                }
                File source = new File(activity.images.get(i).getPath());
                File dest = new File(destPath);
                try {
                    FileUtils.moveFile(source, dest);
                } catch (IOException e) {
                    activity.copyFileQuietly(source, dest);
                }
                // The original path is recorded whether or not either step succeeded, so that it
                // is rescanned.
                activity.pathsToRescan.add(activity.images.get(i).getPath());
                activity.processedCount += 1;
                handler.post(new ProgressUpdater(this));
            }
        }
        handler.post(new HideFinisher(this));
    }


}
