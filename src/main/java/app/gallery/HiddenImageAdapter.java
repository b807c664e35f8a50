/*
 * Shows files in a RecyclerView and lets the user select several of them. Each ImageFile's state
 * serves as its selection flag, with View.VISIBLE meaning selected and View.GONE meaning not
 * selected. A long press toggles an item and turns selection mode on. While that mode is on, a tap
 * also toggles an item; otherwise a tap opens the file through the activity. The adapter shares
 * the selection with the activity: it changes the activity's selectedCount, calls updateTitle, and
 * calls enterSelectionMode or exitSelectionMode. It also clears its own selectionMode flag when
 * the count reaches zero.
 */
package app.gallery;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.priveno.compassvault.Image.ImageHiddenActivity;

import app.compass.DrawableIds;
import app.compass.LayoutIds;
import app.compass.ViewIds;

import java.io.File;
import java.util.ArrayList;

public class HiddenImageAdapter extends RecyclerView.Adapter<HiddenImageAdapter.HiddenImageViewHolder> {

    /**
     * When true, a tap toggles selection instead of opening the file. It is set by a long press or
     * enableSelection, and cleared by disableSelection or by unselecting the last item.
     */
    boolean selectionMode;
    ImageHiddenActivity activity;
    public ArrayList<ImageFile> files;

    public HiddenImageAdapter(ImageHiddenActivity imageHiddenActivity) {
        this.activity = imageHiddenActivity;
        this.files = new ArrayList<>();
    }

    /**
     * The argument must be a different list from files, because files is cleared before the copy.
     */
    public void setItems(ArrayList<ImageFile> arrayList) {
        // Handles a caller having set the public files field to null by starting again from an
        // empty list.
        if (this.files == null) {
            this.files = new ArrayList<>();
        } else {
            this.files.clear();
        }
        this.files.addAll(arrayList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.files.size();
    }

    @Override
    public long getItemId(int i) {
        return (long) i;
    }

    @Override
    public int getItemViewType(int i) {
        return i;
    }

    public int getCount() {
        return this.files.size();
    }

    @Override
    public void onBindViewHolder(final HiddenImageViewHolder hiddenImageViewHolder, final int i) {
        // The check icon is hidden for any state other than View.VISIBLE, not only for View.GONE.
        if (this.files.get(hiddenImageViewHolder.getAdapterPosition()).getState() == View.VISIBLE) {
            hiddenImageViewHolder.checkView.setVisibility(View.VISIBLE);
        } else {
            hiddenImageViewHolder.checkView.setVisibility(View.GONE);
        }
        String path = this.files.get(hiddenImageViewHolder.getAdapterPosition()).getPath();
        Glide.with(this.activity).load(path).centerCrop().placeholder(DrawableIds.imagePlaceholder).into(hiddenImageViewHolder.thumbView);
        // Matches only all-lowercase or all-uppercase endings, so "clip.Mp4" gets no icon. Because
        // only the ending is tested, a path such as "clipmp4" with no dot also matches.
        if (path.endsWith("3gp") || path.endsWith("3GP") || path.endsWith("flv") || path.endsWith("FLV") || path.endsWith("mov") || path.endsWith("MOV") || path.endsWith("mpeg") || path.endsWith("MPEG") || path.endsWith("mp4") || path.endsWith("MP4") || path.endsWith("mkv") || path.endsWith("MKV") || path.endsWith("webm") || path.endsWith("WEBM") || path.endsWith("avi") || path.endsWith("AVI")) {
            hiddenImageViewHolder.videoView.setVisibility(View.VISIBLE);
        } else {
            hiddenImageViewHolder.videoView.setVisibility(View.GONE);
        }
        hiddenImageViewHolder.thumbView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A tap in selection mode flips this item's state and moves selectedCount by one
                // in the same direction. This keeps the count in step with the states these
                // listeners set.
                if (HiddenImageAdapter.this.selectionMode) {
                    if (HiddenImageAdapter.this.files.get(hiddenImageViewHolder.getAdapterPosition()).getState() == View.GONE) {
                        HiddenImageAdapter.this.files.get(hiddenImageViewHolder.getAdapterPosition()).setState(View.VISIBLE);
                        HiddenImageAdapter.this.activity.selectedCount++;
                        HiddenImageAdapter.this.activity.updateTitle();
                    } else {
                        HiddenImageAdapter.this.files.get(hiddenImageViewHolder.getAdapterPosition()).setState(View.GONE);
                        HiddenImageAdapter.this.activity.selectedCount--;
                        HiddenImageAdapter.this.activity.updateTitle();
                        // Unselecting the last item ends selection mode in both the activity and
                        // this adapter.
                        if (HiddenImageAdapter.this.activity.selectedCount == 0) {
                            HiddenImageAdapter.this.activity.exitSelectionMode();
                            HiddenImageAdapter.this.selectionMode = false;
                        }
                    }
                    // Rebinds the row so that its check icon follows the new state.
                    HiddenImageAdapter.this.notifyItemChanged(hiddenImageViewHolder.getAdapterPosition());
                    return;
                }
                // Outside selection mode, the position and the file's parent directory are passed
                // on; for example, "/a/b/c.jpg" gives "/a/b".
                HiddenImageAdapter.this.activity.openImage(hiddenImageViewHolder.getAdapterPosition(), new File(HiddenImageAdapter.this.files.get(hiddenImageViewHolder.getAdapterPosition()).getPath()).getParent());
            }
        });
        // A long press toggles the item just as a tap does in selection mode. Selecting also turns
        // selection mode on and calls enterSelectionMode, even when the mode is already on.
        hiddenImageViewHolder.thumbView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                if (HiddenImageAdapter.this.files.get(hiddenImageViewHolder.getAdapterPosition()).getState() == View.GONE) {
                    HiddenImageAdapter.this.files.get(hiddenImageViewHolder.getAdapterPosition()).setState(View.VISIBLE);
                    HiddenImageAdapter.this.activity.selectedCount++;
                    HiddenImageAdapter.this.selectionMode = true;
                    HiddenImageAdapter.this.activity.updateTitle();
                    HiddenImageAdapter.this.activity.enterSelectionMode();
                } else {
                    HiddenImageAdapter.this.files.get(hiddenImageViewHolder.getAdapterPosition()).setState(View.GONE);
                    HiddenImageAdapter.this.activity.selectedCount--;
                    HiddenImageAdapter.this.activity.updateTitle();
                    if (HiddenImageAdapter.this.activity.selectedCount == 0) {
                        HiddenImageAdapter.this.activity.exitSelectionMode();
                        HiddenImageAdapter.this.selectionMode = false;
                    }
                }
                HiddenImageAdapter.this.notifyItemChanged(hiddenImageViewHolder.getAdapterPosition());
                // Returning true consumes the long press, so the click listener does not fire for
                // the same touch.
                return true;
            }
        });
    }

    @Override
    public HiddenImageViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new HiddenImageViewHolder(this.activity.getLayoutInflater().inflate(LayoutIds.hiddenImageItem, viewGroup, false));
    }

    /**
     * Clears only the adapter's flag; item states and the activity's selectedCount are left as
     * they are.
     */
    public void disableSelection() {
        this.selectionMode = false;
    }

    public void enableSelection() {
        this.selectionMode = true;
    }

    public class HiddenImageViewHolder extends RecyclerView.ViewHolder {

        ImageView checkView;
        ImageView thumbView;
        ImageView videoView;

        public HiddenImageViewHolder(View view) {
            super(view);
            this.thumbView = view.findViewById(ViewIds.hiddenThumbnail);
            this.checkView = view.findViewById(ViewIds.hiddenCheck);
            this.videoView = view.findViewById(ViewIds.hiddenVideoIcon);
        }
    }
}
