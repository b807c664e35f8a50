/*
 * Shows an album's images in a RecyclerView grid, drawing each thumbnail with Glide and a check
 * mark whose visibility mirrors the item's stored state. Tapping a thumbnail flips that state,
 * adjusts the activity's selectedCount, refreshes its title and redraws the cell, so the
 * activity's selection counters are written directly by this adapter.
 */
package com.priveno.compassvault.Image;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import app.compass.DrawableIds;
import app.compass.ViewIds;
import app.compass.LayoutIds;

import app.gallery.AlbumItem;

import java.util.ArrayList;

/**
 * Grid of one album's images that the user selects by tapping; the activity's selectedCount and
 * allSelected must follow every toggle.
 */
public class ImageAlbumsAdapter extends RecyclerView.Adapter<ImageAlbumsAdapter.AlbumViewHolder> {

    ImageAlbumsActivity activity;
    /**
     * Held by reference, not copied, so selection states set here are visible to whoever passed
     * the list in.
     */
    ArrayList<AlbumItem> images;

    public ImageAlbumsAdapter(ImageAlbumsActivity activity, ArrayList<AlbumItem> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getItemCount() {
        return this.images.size();
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder holder, int position) {
        // The item stores its check mark visibility as the selection flag.
        if (this.images.get(holder.getAdapterPosition()).getState() == View.VISIBLE) {
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            holder.checkMark.setVisibility(View.GONE);
        }

        // The placeholder shows while Glide loads, and centerCrop fills the thumbnail view.
        Glide.with(this.activity).load(this.images.get(holder.getAdapterPosition()).getPath())
                    .placeholder(DrawableIds.thumbnailPlaceholder)
                    .centerCrop().into(holder.thumbnail);

        // Toggles the selection state of the image and keeps the activity's count in sync
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time rather than captured at bind time, so the
                // listener follows the item if the list shifts.
                if (ImageAlbumsAdapter.this.images.get(holder.getAdapterPosition()).getState() == View.GONE) {
                    ImageAlbumsAdapter.this.images.get(holder.getAdapterPosition()).setState(View.VISIBLE);
                    ImageAlbumsActivity albumsActivity = ImageAlbumsAdapter.this.activity;
                    albumsActivity.selectedCount++;
                    albumsActivity.updateTitle();
                    ImageAlbumsAdapter.this.notifyItemChanged(holder.getAdapterPosition());
                    // For example, with three images and two already selected, this tap makes
                    // selectedCount 3, equal to the size, so allSelected turns true.
                    if (ImageAlbumsAdapter.this.images.size() == ImageAlbumsAdapter.this.activity.selectedCount) {
                        ImageAlbumsAdapter.this.activity.allSelected = true;
                    }
                    return;
                }
                ImageAlbumsAdapter.this.images.get(holder.getAdapterPosition()).setState(View.GONE);
                ImageAlbumsAdapter.this.notifyItemChanged(holder.getAdapterPosition());
                ImageAlbumsActivity albumsActivity = ImageAlbumsAdapter.this.activity;
                albumsActivity.selectedCount--;
                albumsActivity.updateTitle();
                // Any deselection clears allSelected; tapping the third image again in that
                // example drops selectedCount back to 2.
                ImageAlbumsAdapter.this.activity.allSelected = false;
            }
        });
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false because RecyclerView attaches the item view itself.
        return new AlbumViewHolder(activity.getLayoutInflater().inflate(LayoutIds.albumItem, viewGroup, false));
    }

    /**
     * Caches the thumbnail and check mark views so binding does not repeat findViewById.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        ImageView thumbnail;
        ImageView checkMark;

        public AlbumViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(ViewIds.albumThumbnail);
            checkMark = itemView.findViewById(ViewIds.albumCheck);
        }
    }
}
