/*
 * Shows one album's videos as thumbnails, and a tap flips an item between selected (View.VISIBLE)
 * and unselected (View.GONE). The state is stored on each AlbumItem rather than on the view, so it
 * survives holder recycling. The activity owns the running count and the all-selected flag, and
 * every tap updates both along with the title. The list is the caller's own instance, kept without
 * copying.
 */
package com.priveno.compassvault.Video;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.priveno.compassvault.R;

import app.gallery.AlbumItem;

import java.util.ArrayList;

/**
 * Grid of one album's videos that the user selects by tapping. Each item keeps its check mark
 * visibility (0 shown, 8 hidden) as its count; the activity's selectedCount and allSelected follow
 * every toggle.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.VideoViewHolder> {

    VideoAlbumsActivity activity;
    /**
     * The caller's list, so changes it makes to items show up on the next bind.
     */
    ArrayList<AlbumItem> videos;

    public VideoAdapter(VideoAlbumsActivity activity, ArrayList<AlbumItem> videos) {
        this.activity = activity;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        return this.videos.size();
    }

    @Override
    public void onBindViewHolder(final VideoViewHolder holder, int position) {
        // The check mark is set on every bind because a recycled holder still carries the previous
        // item's visibility.
        if (this.videos.get(holder.getAdapterPosition()).getState() == View.VISIBLE) {
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            holder.checkMark.setVisibility(View.GONE);
        }

        Glide.with(this.activity).load(this.videos.get(holder.getAdapterPosition()).getPath())
                    .placeholder(R.drawable.video_placeholder)
                    .centerCrop().into(holder.thumbnail);

        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Selecting branch: with 5 videos and selectedCount at 4, this tap raises it to 5,
                // equal to the list size, so allSelected turns true.
                if (VideoAdapter.this.videos.get(holder.getAdapterPosition()).getState() == View.GONE) {
                    VideoAdapter.this.videos.get(holder.getAdapterPosition()).setState(View.VISIBLE);
                    VideoAdapter.this.activity.selectedCount++;
                    VideoAdapter.this.activity.updateTitle();
                    VideoAdapter.this.notifyItemChanged(holder.getAdapterPosition());
                    if (VideoAdapter.this.videos.size() == VideoAdapter.this.activity.selectedCount) {
                        VideoAdapter.this.activity.allSelected = true;
                    }
                    // Returning here keeps the deselect steps below from running after a select.
                    return;
                }
                // Deselecting always clears allSelected, since at least one item is now
                // unselected; the count drops by one, for example from 5 to 4.
                VideoAdapter.this.videos.get(holder.getAdapterPosition()).setState(View.GONE);
                VideoAdapter.this.notifyItemChanged(holder.getAdapterPosition());
                VideoAdapter.this.activity.selectedCount--;
                VideoAdapter.this.activity.updateTitle();
                VideoAdapter.this.activity.allSelected = false;
            }
        });
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates the same video_grid_item layout as the hidden-video grid, with its video_thumb
        // and video_check views.
        return new VideoViewHolder(activity.getLayoutInflater().inflate(R.layout.video_grid_item, viewGroup, false));
    }

    public class VideoViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView checkMark;

        public VideoViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.video_thumb);
            checkMark = itemView.findViewById(R.id.video_check);
        }
    }
}
