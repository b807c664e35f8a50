package com.priveno.compassvault.Video;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.priveno.compassvault.R;

import app.gallery.ImageFile;

import java.util.ArrayList;

/**
 * Grid of the hidden videos of one folder with a multi-select mode. The running selected count
 * lives in the activity, not here. View.VISIBLE marks a selected item and View.GONE an unselected
 * one.
 */
public class HiddenVideosAdapter extends RecyclerView.Adapter<HiddenVideosAdapter.HiddenVideoViewHolder> {

    boolean selectionMode;
    VideosHiddenActivity activity;
    public ArrayList<ImageFile> videos;

    public HiddenVideosAdapter(VideosHiddenActivity videosHiddenActivity) {
        this.activity = videosHiddenActivity;
        this.videos = new ArrayList<>();
    }

    /**
     * The argument must be a different list from videos, because videos is cleared before the copy.
     */
    public void setVideos(ArrayList<ImageFile> arrayList) {
        this.videos.clear();
        this.videos.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public void onBindViewHolder(final HiddenVideoViewHolder holder, final int i) {
        if (this.videos.get(holder.getAdapterPosition()).getState() == View.VISIBLE) {
            holder.checkView.setVisibility(View.VISIBLE);
        } else {
            holder.checkView.setVisibility(View.GONE);
        }
        Glide.with(this.activity).load(this.videos.get(holder.getAdapterPosition()).getPath()).centerCrop().placeholder(R.drawable.video_placeholder).into(holder.thumbView);
        holder.thumbView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // In selection mode a tap toggles selection; it never enters the mode.
                if (HiddenVideosAdapter.this.selectionMode) {
                    toggle(holder.getAdapterPosition());
                    return;
                }
                // Outside selection mode the player opens at this position of the newest-first list.
                HiddenVideosAdapter.this.activity.startActivity(new Intent(HiddenVideosAdapter.this.activity, VideoViewActivity.class)
                        .putExtra("position", holder.getAdapterPosition()));
            }
        });
        // A long press toggles the item and, when selecting, enters selection mode.
        holder.thumbView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                if (!HiddenVideosAdapter.this.selectionMode && HiddenVideosAdapter.this.videos.get(holder.getAdapterPosition()).getState() == View.GONE) {
                    HiddenVideosAdapter.this.activity.enterSelectionMode();
                }
                toggle(holder.getAdapterPosition());
                return true;
            }
        });
    }

    /**
     * Flips one item and keeps the activity's count and title in step; deselecting the last item
     * leaves selection mode both here and in the activity.
     */
    void toggle(int position) {
        if (this.videos.get(position).getState() == View.GONE) {
            this.videos.get(position).setState(View.VISIBLE);
            this.activity.selectedCount++;
            this.activity.updateTitle();
        } else {
            this.videos.get(position).setState(View.GONE);
            this.activity.selectedCount--;
            this.activity.updateTitle();
            if (this.activity.selectedCount == 0) {
                this.activity.clearSelection();
            }
        }
        notifyItemChanged(position);
    }

    @Override
    public HiddenVideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HiddenVideoViewHolder(this.activity.getLayoutInflater().inflate(R.layout.video_grid_item, viewGroup, false));
    }

    public void enterSelectionMode() {
        this.selectionMode = true;
    }

    public void exitSelectionMode() {
        this.selectionMode = false;
    }

    public class HiddenVideoViewHolder extends RecyclerView.ViewHolder {

        ImageView checkView;
        ImageView thumbView;

        public HiddenVideoViewHolder(View view) {
            super(view);
            this.thumbView = view.findViewById(R.id.video_thumb);
            this.checkView = view.findViewById(R.id.video_check);
        }
    }
}
