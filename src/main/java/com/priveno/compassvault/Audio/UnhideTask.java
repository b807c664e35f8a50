package com.priveno.compassvault.Audio;

import android.os.Handler;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * Moves each selected (state-0) file into the target folder with its ".lock" suffix removed,
 * reporting progress on the handler after each file.
 */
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
        activity.processedCount = 0;
        for(int j=0;j<activity.audioAdapter.items.size();j++){
            if(activity.audioAdapter.items.get(j).getHiddenState()==0){
                String s=activity.audioAdapter.items.get(j).getPath();
                File f = new File(s);
                String fileName=f.getName();
                if(fileName.length() > 5 && fileName.substring(fileName.length() - 5).equalsIgnoreCase(".lock")){
                    fileName=fileName.substring(0, fileName.length() - 5);
                }
                File dir=new File(activity.targetPath);
                if(!dir.exists()){
                    dir.mkdir();
                }
                // Find a free name by prefixing a number
                String nf=dir+"/"+fileName;
                for(int i=1;i<500;i++){
                    if(!new File(nf).exists())
                        break;
                    else
                        nf=dir+"/"+i+fileName;
                }
                File alow=new File(activity.audioAdapter.items.get(j).getPath());
                // If the stored path no longer exists, the file may have been renamed without its
                // suffix while being shared, so the unsuffixed path is tried instead.
                if(!alow.exists()){
                    fileName=alow.getName();
                    if(fileName.length() > 5 && fileName.substring(fileName.length() - 5).equalsIgnoreCase(".lock")){
                        fileName=fileName.substring(0, fileName.length() - 5);
                    }
                    String p=alow.getParent();
                    alow=new File(p,fileName);

                }
                File naf=new File(nf);

                try {
                    FileUtils.moveFile(alow, naf);
                    // Removing the item from the working copy keeps it out of the list that is
                    // rebuilt later. If the move fails, the item is removed anyway after the
                    // fallback copy.
                    activity.selectedItems.remove(activity.audioAdapter.items.get(j));
                } catch (IOException ex) {
                    activity.copyAndDelete(alow, naf);
                    activity.selectedItems.remove(activity.audioAdapter.items.get(j));
                }
                activity.scannedPaths.add(nf);
                activity.processedCount++;
                handler.post(new UnhideProgressUpdate(this));

            }
        }
        handler.post(new UnhideFinish(this));

    }

}
