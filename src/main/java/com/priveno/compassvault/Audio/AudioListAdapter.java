/*
 * Shows audio records in a RecyclerView list where tapping a row toggles its selection. Each row
 * shows title, artist and a size read from the file on disk. Selection lives in each record's
 * hidden state: View.VISIBLE means selected and View.GONE means not selected. Every toggle adjusts
 * the hosting activity's selectedCount and its title, so the adapter and the activity share that
 * counter.
 */
package com.priveno.compassvault.Audio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.compass.LayoutIds;
import app.compass.ViewIds;

import audio.AudioRecord;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.AudioViewHolder> {

    /**
     * The list reference is stored as given, so hidden-state changes made here are seen by whoever
     * holds the same list.
     */
    private ArrayList<AudioRecord> audioItems;
    private AudioListActivity activity;

    public AudioListAdapter(AudioListActivity activity,
                            ArrayList<AudioRecord> audioItems) {
        this.audioItems = audioItems;
        this.activity = activity;
    }

    /**
     * Picks the unit from the raw byte count, stepping by 1024, with at most two decimals. For
     * example, 1536 bytes gives 1.5 KB and 1572864 gives 1.5 MB. Anything under 1 MiB is shown in
     * KB, including an empty or missing file (length 0), so that case reads 0 KB.
     */
    private String formatFileSize(File file) {
        long fileSize = file.length();
        float fileSizeInBytes = fileSize;
        float fileSizeInKB = fileSizeInBytes / 1024;
        float fileSizeInMB = fileSizeInKB / 1024 ;
        float fileSizeInGB = fileSizeInMB / 1024;
        DecimalFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(2) ;
        String resultSize = "";
        if (fileSizeInBytes < 1024 * 1024) {
            resultSize = format.format(fileSizeInKB) + " KB";
        } else if (fileSizeInBytes < 1024 * 1024 * 1024) {
            resultSize  = format.format(fileSizeInMB) + " MB";
        } else {
            resultSize = format.format(fileSizeInGB) + " GB";
        }
        return resultSize;
    }

    class AudioViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView folderView;
        TextView sizeView;
        RelativeLayout checkedLayout;
        RelativeLayout itemLayout;
        public AudioViewHolder(View itemView) {
            super(itemView);
            folderView = itemView.findViewById(ViewIds.audioFolderText);
            nameView = itemView.findViewById(ViewIds.audioNameText);
            sizeView = itemView.findViewById(ViewIds.audioSizeText);
            checkedLayout = itemView.findViewById(ViewIds.audioCheckedLayout);
            itemLayout = itemView.findViewById(ViewIds.audioItemLayout);
        }
    }


    @Override
    public AudioViewHolder onCreateViewHolder(ViewGroup parent,
                                                  int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.audioItem, parent, false);
        return new AudioViewHolder(itemView);
    }


    @Override
    public void onBindViewHolder(final AudioViewHolder holder,
                                 int position) {
        final AudioRecord item = audioItems.get(holder.getAdapterPosition());
        holder.nameView.setText(item.getTitle());
        holder.sizeView.setText(formatFileSize(new File(item.getPath())));
        holder.folderView.setText(item.getArtist());
        // Only View.VISIBLE shows the check overlay; any other value shows the row as unchecked.
        if (audioItems.get(holder.getAdapterPosition()).getHiddenState() == View.VISIBLE) {
            holder.checkedLayout.setVisibility(View.VISIBLE);
        } else {
            holder.checkedLayout.setVisibility(View.GONE);
        }
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // View.GONE counts as unselected and becomes View.VISIBLE. Any other state is
                // treated as selected, set to View.GONE and decremented, so the counter stays in
                // step only while states are View.VISIBLE or View.GONE.
                if (audioItems.get(holder.getAdapterPosition()).getHiddenState() == View.GONE) {
                    item.setHiddenState(View.VISIBLE);
                    activity.selectedCount++;
                    activity.updateTitleCount();
                } else {
                    item.setHiddenState(View.GONE);
                    activity.selectedCount--;
                    // When no selections remain, the title falls back to its default instead of
                    // showing a count.
                    if (activity.selectedCount == 0) {
                        activity.updateTitleDefault();
                    } else {
                        activity.updateTitleCount();
                    }
                }
                notifyItemChanged(holder.getAdapterPosition());
            }
        });
    }

    @Override
    public int getItemCount() {
        return audioItems.size();
    }


}
