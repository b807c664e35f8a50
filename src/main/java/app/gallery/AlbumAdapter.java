/*
 * Shows albums in a RecyclerView, one row per ImageAlbum, with a thumbnail loaded through Glide,
 * the album name and a count line. The constructor keeps the caller's list by reference, so the
 * item count and each row's content follow that list as it is when the row is bound.
 * onCreateViewHolder inflates a row and AlbumViewHolder looks up its four views once.
 * onBindViewHolder then fills those views and sets a click listener that passes the album's bucket
 * id and name to the activity's openAlbum.
 */
package app.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.priveno.compassvault.Image.ImageAlbumsActivity;

import app.compass.DrawableIds;
import app.compass.LayoutIds;
import app.compass.ViewIds;

import java.util.ArrayList;

public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    ArrayList<ImageAlbum> albums;
    ImageAlbumsActivity activity;

    public AlbumAdapter(ImageAlbumsActivity imageAlbumsActivity, ArrayList<ImageAlbum> arrayList) {
        this.activity = imageAlbumsActivity;
        this.albums = arrayList;
    }

    @Override
    public int getItemCount() {
        // Counts from the shared list with no copy, so whoever changes that list must also call a
        // notify method.
        return this.albums.size();
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder albumViewHolder, int i) {
        // Every lookup indexes by holder.getAdapterPosition() rather than the bound index i.
        Glide.with(this.activity).load(this.albums.get(albumViewHolder.getAdapterPosition()).getThumbnail()).centerCrop().placeholder(DrawableIds.imagePlaceholder).into(albumViewHolder.thumbView);
        albumViewHolder.titleView.setText(this.albums.get(albumViewHolder.getAdapterPosition()).getName());
        // The count text gets " photo(s)" appended, so a count text of "12" shows as "12
        // photo(s)".
        albumViewHolder.countView.setText(this.albums.get(albumViewHolder.getAdapterPosition()).getCountText() + " photo(s)");
        // A new listener is set on every bind. It reads getAdapterPosition() again when tapped, not at bind time.
        albumViewHolder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AlbumAdapter.this.activity.openAlbum(AlbumAdapter.this.albums.get(albumViewHolder.getAdapterPosition()).getBucketId(), AlbumAdapter.this.albums.get(albumViewHolder.getAdapterPosition()).getName());
            }
        });
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflating with attachToRoot false leaves it to the RecyclerView to add the row to its
        // parent.
        return new AlbumViewHolder(this.activity.getLayoutInflater().inflate(LayoutIds.albumItem, viewGroup, false));
    }

    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        TextView countView;
        RelativeLayout container;
        ImageView thumbView;
        TextView titleView;

        public AlbumViewHolder(View view) {
            super(view);
            this.container = view.findViewById(ViewIds.albumContainer);
            this.titleView = view.findViewById(ViewIds.albumTitle);
            this.countView = view.findViewById(ViewIds.albumCount);
            this.thumbView = view.findViewById(ViewIds.albumThumbnail);
        }
    }
}
