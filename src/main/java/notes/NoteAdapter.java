/*
 * Shows each note as a row of text, date and a check mark, and the mark's visibility is the note's
 * selection state: View.VISIBLE is selected and View.GONE is not. In selection mode a tap toggles
 * the mark. Otherwise a tap puts the note in AppUtils.currentNote and opens ViewNoteActivity. Each
 * change of a mark also moves the activity's selectedCount and calls updateTitle, so the count has
 * to match the number of VISIBLE marks. deselect ends the mode on both sides when that count
 * reaches zero.
 */
package notes;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priveno.compassvault.Note.NoteListActivity;
import com.priveno.compassvault.Note.ViewNoteActivity;

import app.compass.LayoutIds;
import app.compass.ViewIds;
import util.AppUtils;

import java.util.ArrayList;

/**
 * List of notes with a multi-select mode. The running selected count lives in the activity,
 * not here.
 */
public class NoteAdapter extends RecyclerView.Adapter<NoteAdapter.NoteViewHolder> {

    /**
     * Decides whether a tap toggles or opens. A selecting long press sets it, deselect clears it
     * at zero, and enableSelection and disableSelection set it from outside.
     */
    boolean selectionMode;
    NoteListActivity activity;
    public ArrayList<Note> notes;

    public NoteAdapter(NoteListActivity noteListActivity) {
        this.activity = noteListActivity;
        this.notes = new ArrayList<>();
    }

    /**
     * The argument must be a different list from notes, because notes is cleared before the copy.
     */
    public void setNotes(ArrayList<Note> arrayList) {
        this.notes.clear();
        this.notes.addAll(arrayList);
        notifyDataSetChanged();
    }

    /**
     * Returns the adapter's own list, not a copy, so a caller's edits change what the adapter
     * shows even before any notify call.
     */
    public ArrayList<Note> getNotes() {
        return this.notes;
    }

    @Override
    public int getItemCount() {
        return this.notes.size();
    }

    public int getNoteCount() {
        return this.notes.size();
    }

    @Override
    public void onBindViewHolder(final NoteViewHolder noteViewHolder, final int position) {
        // The position comes from the holder rather than the bound parameter. The listeners below
        // read it again at click time, so they act on the row's current place after items above it
        // move.
        Note note = this.notes.get(noteViewHolder.getAdapterPosition());
        noteViewHolder.textView.setText(note.getText());
        noteViewHolder.dateView.setText(note.getDate());
        // The mark comes straight from the stored state, so a recycled row never keeps another
        // note's mark.
        noteViewHolder.checkView.setVisibility(note.getCheckVisibility());
        noteViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (NoteAdapter.this.selectionMode) {
                    // With two notes selected, tapping a marked one brings the count from 2 to 1
                    // and the mode stays on. Tapping the last marked one brings it to 0 and leaves
                    // the mode.
                    if (NoteAdapter.this.notes.get(noteViewHolder.getAdapterPosition()).getCheckVisibility() == View.GONE) {
                        NoteAdapter.this.notes.get(noteViewHolder.getAdapterPosition()).setCheckVisibility(View.VISIBLE);
                        NoteAdapter.this.activity.selectedCount++;
                        NoteAdapter.this.activity.updateTitle();
                    } else {
                        deselect(noteViewHolder.getAdapterPosition());
                    }
                    NoteAdapter.this.notifyItemChanged(noteViewHolder.getAdapterPosition());
                    return;
                }
                // Outside selection mode, this opens the note; ViewNoteActivity reads it from
                // AppUtils.currentNote.
                AppUtils.currentNote = NoteAdapter.this.notes.get(noteViewHolder.getAdapterPosition());
                NoteAdapter.this.activity.startActivity(new Intent(NoteAdapter.this.activity, ViewNoteActivity.class));
            }
        });
        // A long press toggles the note and, when selecting, enters selection mode.
        noteViewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View view) {
                // This works outside selection mode too: a long press on an unmarked note both
                // selects it and enters the mode. On a marked note it deselects, as a tap does.
                if (NoteAdapter.this.notes.get(noteViewHolder.getAdapterPosition()).getCheckVisibility() == View.GONE) {
                    NoteAdapter.this.notes.get(noteViewHolder.getAdapterPosition()).setCheckVisibility(View.VISIBLE);
                    NoteAdapter.this.activity.selectedCount++;
                    NoteAdapter.this.selectionMode = true;
                    NoteAdapter.this.activity.updateTitle();
                    NoteAdapter.this.activity.enterSelectionMode();
                } else {
                    deselect(noteViewHolder.getAdapterPosition());
                }
                NoteAdapter.this.notifyItemChanged(noteViewHolder.getAdapterPosition());
                return true;
            }
        });
    }

    /**
     * Clears the note's mark; deselecting the last note leaves selection mode both here and in the
     * activity.
     */
    private void deselect(int position) {
        notes.get(position).setCheckVisibility(View.GONE);
        activity.selectedCount--;
        activity.updateTitle();
        // Once both sides leave the mode, the next tap opens a note instead of marking it.
        if (activity.selectedCount == 0) {
            activity.exitSelectionMode();
            selectionMode = false;
        }
    }

    @Override
    public NoteViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches it itself.
        return new NoteViewHolder(this.activity.getLayoutInflater().inflate(LayoutIds.noteRow, viewGroup, false));
    }

    /**
     * Only the flag changes here, while the notes' marks and the activity's count are left as they
     * are.
     */
    public void disableSelection() {
        this.selectionMode = false;
    }

    public void enableSelection() {
        this.selectionMode = true;
    }

    public class NoteViewHolder extends RecyclerView.ViewHolder {

        TextView textView;
        TextView dateView;
        ImageView checkView;

        public NoteViewHolder(View view) {
            super(view);
            this.textView = view.findViewById(ViewIds.noteRowText);
            this.dateView = view.findViewById(ViewIds.noteRowDate);
            this.checkView = view.findViewById(ViewIds.noteRowCheck);
        }
    }
}
