/*
 * Runs on a background thread and moves every selected adapter item (state View.VISIBLE) into
 * activity.targetPath. For each one it strips .lock from the name, finds a free destination name,
 * moves the file or else copies and deletes it, removes the item from activity.selectedItems and
 * records the destination in scannedPaths. It shares processedCount with the activity and uses the
 * main-looper handler to post an UnhideProgressUpdate after each file and an UnhideFinish after
 * the loop.
 */
package com.priveno.compassvault.Audio;

import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

class UnhideTask implements Runnable {
    final AudioHiddenActivity activity;
    final Handler handler;
    final ProgressBar bar;
    final TextView countView;
    final TextView percentView;
    final AlertDialog dialog;

    UnhideTask(AudioHiddenActivity activity, Handler handler, ProgressBar bar, TextView countView, TextView percentView, AlertDialog dialog) {
        this.activity = activity;
        this.handler = handler;
        this.bar = bar;
        this.countView = countView;
        this.percentView = percentView;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // Reset for each run, because the counter lives on the activity and outlasts the task.
        activity.processedCount = 0;
        for(int j=0;j<activity.audioAdapter.items.size();j++){
            if(activity.audioAdapter.items.get(j).getHiddenState() == View.VISIBLE){
                String sourcePath=activity.audioAdapter.items.get(j).getPath();
                File f = new File(sourcePath);
                String fileName=f.getName();
                if(fileName.length() > 5 && fileName.substring(fileName.length() - 5).equalsIgnoreCase(".lock")){
                    fileName=fileName.substring(0, fileName.length() - 5);
                }
                File dir=new File(activity.targetPath);
                if(!dir.exists()){
                    // mkdir creates only the last folder, so this works only when the parent
                    // already exists.
                    dir.mkdir();
                }
                // Find a free name by prefixing a number
                String destPath=dir+"/"+fileName;
                // If song.mp3 is taken, the next tries are 1song.mp3, 2song.mp3 and so on, with
                // prefixes up to 499.
                for(int i=1;i<500;i++){
                    if(!new File(destPath).exists())
                        break;
                    else
                        destPath=dir+"/"+i+fileName;
                }
                File source=new File(activity.audioAdapter.items.get(j).getPath());
                // If the recorded file is gone, the name without .lock in the same folder is used,
                // which is the name shareSelected renames a file to.
                if(!source.exists()){
                    fileName=source.getName();
                    if(fileName.length() > 5 && fileName.substring(fileName.length() - 5).equalsIgnoreCase(".lock")){
                        fileName=fileName.substring(0, fileName.length() - 5);
                    }
                    String parent=source.getParent();
                    source=new File(parent,fileName);

                }
                File destFile=new File(destPath);

                // On both paths the item leaves selectedItems and is counted, so UnhideFinish
                // drops it from the list.
                try {
                    FileUtils.moveFile(source, destFile);
                    activity.selectedItems.remove(activity.audioAdapter.items.get(j));
                } catch (IOException ex) {
                    activity.copyAndDelete(source, destFile);
                    activity.selectedItems.remove(activity.audioAdapter.items.get(j));
                }
                activity.scannedPaths.add(destPath);
                activity.processedCount++;
                handler.post(new UnhideProgressUpdate(this));

            }
        }
        // Posted after the loop, so it runs after every progress update already queued on the main
        // thread.
        handler.post(new UnhideFinish(this));

    }

}
