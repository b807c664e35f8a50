/*
 * Backs a RecyclerView of audio files for AudioHiddenActivity. setItems copies a list into items.
 * Each bound row shows the file name without a trailing ".lock", plus the file size, and shows
 * lockIcon when the record's hiddenState is View.VISIBLE. A long press toggles a record and turns
 * selection mode on. While selectionMode is on, a tap also toggles; otherwise a tap opens the
 * player. Each toggle updates the activity's selectedCount and title, and clearing the last
 * selection turns selection mode off in both the adapter and the activity.
 */
package audio;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priveno.compassvault.Audio.AudioHiddenActivity;

import app.compass.LayoutIds;
import app.compass.ViewIds;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Lists the audio files for the activity and tracks selection with View.VISIBLE for selected and
 * View.GONE for not selected, keeping the activity's selectedCount in step.
 */
public class AudioListAdapter extends RecyclerView.Adapter<AudioListAdapter.AudioViewHolder> {

    /**
     * Public list that setItems clears and refills in place, so outside references to it see the
     * new contents.
     */
    public ArrayList<AudioRecord> items;
    /**
     * Decides whether a tap toggles selection or opens the player. It is set by a long press, by
     * the enter and exit methods, and by the click handlers.
     */
    boolean selectionMode;
    AudioHiddenActivity activity;

    public AudioListAdapter(final AudioHiddenActivity activity) {
        this.activity = activity;
        items = new ArrayList<>();
    }

    private String fileName(final String path) {
        final File file = new File(path);
        return file.getName();
    }

    /**
     * File.length gives bytes, and the result is scaled by 1024 per unit. Examples: 1536 bytes
     * gives "1.5 KB", and 2,621,440 bytes gives "2.5 MB". A missing file has length 0 and shows "0
     * KB". DecimalFormat follows the default locale for separators.
     */
    private String formatSize(final String path) {
        final File file = new File(path);
        final float size = file.length();

        final DecimalFormat df = new DecimalFormat();
        df.setMaximumFractionDigits(2);

        return (size < (1024 * 1024)) //--- Size less than 1MB
                ?
                df.format((size / 1024)) + " KB" :
                (size < (1024 * 1024 * 1024)) //--- Size less than 1GB
                        ?
                        df.format((size / 1024) / 1024) + " MB" :
                        df.format(((size / 1024) / 1024) / 1024) + " GB";
    }

    /**
     * Only clears the flag; the records' states and the activity's selectedCount stay as they are.
     */
    public void exitSelectionMode() {
        selectionMode = false;
    }

    public void enterSelectionMode() {
        selectionMode = true;
    }

    /**
     * Copies the elements, so later changes to the caller's list do not show here. The null check
     * covers the public field having been set to null from outside.
     */
    public void setItems(final ArrayList<AudioRecord> items) {
        if (this.items == null) this.items = new ArrayList<>();
        else this.items.clear();

        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Gives the same value as getItemCount.
     */
    public int countItems() {
        return items.size();

    }

    @Override
    public void onBindViewHolder(final AudioViewHolder holder, final int position) {
        // holder.getAdapterPosition() is read on every access, so each handler acts on the row's position at the
        // moment it runs.
        if (items.get(holder.getAdapterPosition()).getHiddenState() == View.VISIBLE) {
            //--- Item is selected
            holder.lockIcon.setVisibility(View.VISIBLE);
        } else holder.lockIcon.setVisibility(View.GONE);


        //--- Remove ".lock" from the file name.
        String name = fileName(items.get(holder.getAdapterPosition()).getPath());
        int index = name.length();
        final String lock = ".lock";
        // Requiring more than five characters keeps a name that is only ".lock" unchanged. The
        // match ignores case, so "song.mp3.LOCK" becomes "song.mp3".
        final boolean hasLock = name.length() > 5 && name.substring(index - 5).equalsIgnoreCase(lock);
        name = hasLock ? name.substring(0, index - 5) : name;

        //--- Set UI Data.
        holder.titleText.setText(name);
        // The file is read again on every bind, so the size shown reflects the disk at bind time.
        holder.sizeText.setText(formatSize(items.get(holder.getAdapterPosition()).getPath()));


        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //--- If it's on selection mode: Do selections/deselection.
                if (selectionMode) {
                    // Any state other than GONE, VISIBLE included, takes the deselect branch.
                    if (items.get(holder.getAdapterPosition()).getHiddenState() == View.GONE) {
                        items.get(holder.getAdapterPosition()).setHiddenState(View.VISIBLE);
                        activity.selectedCount++;
                        activity.updateTitle();
                    } else {
                        items.get(holder.getAdapterPosition()).setHiddenState(View.GONE);
                        activity.selectedCount--;
                        activity.updateTitle();
                        // Reaching zero turns selection mode off in both the activity and the
                        // adapter, so the next tap opens the player again.
                        if (activity.selectedCount == 0) {
                            activity.exitSelectionMode();
                            selectionMode = false;
                        }
                    }
                    // Rebinds only this row, so its lock icon follows the new state.
                    notifyItemChanged(holder.getAdapterPosition());
                } else
                    //--- For normal session: open audio in player.
                    activity.showAudioPlayer(items.get(holder.getAdapterPosition()).getPath());
            }
        });

        holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Works in and out of selection mode. A select here always sets selectionMode and
                // calls enterSelectionModeAction, even when selection mode is already on.
                if (items.get(holder.getAdapterPosition()).getHiddenState() == View.GONE) {
                    items.get(holder.getAdapterPosition()).setHiddenState(View.VISIBLE);
                    activity.selectedCount++;
                    selectionMode = true;
                    activity.updateTitle();
                    activity.enterSelectionModeAction();
                } else {
                    items.get(holder.getAdapterPosition()).setHiddenState(View.GONE);
                    activity.selectedCount--;
                    activity.updateTitle();
                    if (activity.selectedCount == 0) {
                        activity.exitSelectionMode();
                        selectionMode = false;
                    }

                }
                notifyItemChanged(holder.getAdapterPosition());
                // Returning true consumes the long press, so no click is delivered after it.
                return true;
            }
        });
    }

    @Override
    public AudioViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // The parent supplies layout params, and attachToRoot is false because RecyclerView
        // attaches the row itself.
        final View view = activity.getLayoutInflater().inflate(LayoutIds.audioListItem, parent, false);
        return new AudioViewHolder(view);
    }

    public class AudioViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView sizeText;
        TextView lockedLabel;
        RelativeLayout lockIcon;
        RelativeLayout itemLayout;

        public AudioViewHolder(View itemView) {
            super(itemView);
            lockedLabel = itemView.findViewById(ViewIds.audioItemLockedLabel);
            titleText = itemView.findViewById(ViewIds.audioItemTitle);
            sizeText = itemView.findViewById(ViewIds.audioItemSize);
            lockIcon = itemView.findViewById(ViewIds.audioItemLockIcon);
            itemLayout = itemView.findViewById(ViewIds.audioItemLayout);
            // Hidden when the row is created; nothing in this adapter shows it again.
            lockedLabel.setVisibility(View.GONE);
        }
    }
}
