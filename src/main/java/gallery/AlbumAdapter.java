/*
 * Shows each video album as a row with a thumbnail, name and "N video(s)" count. A tap passes the
 * album's bucket id and name to VideoAlbumsActivity.showVideos. Rows read the activity's list
 * directly, so the adapter must be notified after that list changes before the rows update.
 */
package gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.priveno.compassvault.R;
import com.priveno.compassvault.Video.VideoAlbumsActivity;

import app.gallery.ImageAlbum;

import java.util.ArrayList;

/**
 * Binds each video album to a row. The list is the caller's own instance, not a copy. A tap opens
 * the album's videos by its bucket id.
 */
public class AlbumAdapter extends RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder> {

    ArrayList<ImageAlbum> albums;
    VideoAlbumsActivity activity;

    public AlbumAdapter(VideoAlbumsActivity videoAlbumsActivity, ArrayList<ImageAlbum> arrayList) {
        this.activity = videoAlbumsActivity;
        this.albums = arrayList;
    }

    @Override
    public int getItemCount() {
        return this.albums.size();
    }

    @Override
    public void onBindViewHolder(final AlbumViewHolder albumViewHolder, int i) {
        // The placeholder stays until Glide finishes loading the album thumbnail into this holder.
        Glide.with(this.activity).load(this.albums.get(albumViewHolder.getAdapterPosition()).getThumbnail()).centerCrop().placeholder(R.drawable.video_placeholder).into(albumViewHolder.thumbView);
        albumViewHolder.titleView.setText(this.albums.get(albumViewHolder.getAdapterPosition()).getName());
        // The count text is shown as given plus a fixed suffix: "12" becomes "12 video(s)", with
        // no singular form.
        albumViewHolder.countView.setText(this.albums.get(albumViewHolder.getAdapterPosition()).getCountText() + " video(s)");
        albumViewHolder.container.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // The position is read again at tap time rather than captured at bind, so the tap
                // opens whatever album now sits in this holder's row.
                AlbumAdapter.this.activity.showVideos(AlbumAdapter.this.albums.get(albumViewHolder.getAdapterPosition()).getBucketId(), AlbumAdapter.this.albums.get(albumViewHolder.getAdapterPosition()).getName());
            }
        });
    }

    @Override
    public AlbumViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new AlbumViewHolder(this.activity.getLayoutInflater().inflate(R.layout.video_album_item, viewGroup, false));
    }

    /**
     * Holds one album row's views, looked up once when the row is inflated and reused on every
     * rebind.
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {

        TextView countView;
        RelativeLayout container;
        ImageView thumbView;
        TextView titleView;

        public AlbumViewHolder(View view) {
            super(view);
            // The click listener sits on this container, not on the thumbnail or text views.
            this.container = view.findViewById(R.id.video_album_container);
            this.titleView = view.findViewById(R.id.video_album_title);
            this.countView = view.findViewById(R.id.video_album_count);
            this.thumbView = view.findViewById(R.id.video_album_thumb);
        }
    }
}
