/*
 * Robolectric tests drive the note list, create-note and view-note screens against the NoteStore
 * singleton, and check that the real and decoy vaults keep separate note lists. The static
 * AppUtils.isFakeMode flag chooses the vault: false means the primary list and true means the
 * secondary list. The helpers seed the store, open the list, and wait with settle() for background
 * loads and deletes to post back. They also lay out the RecyclerView so rows can be read, and tap
 * menu items or dialog buttons followed by a main-looper idle. Notes are seeded before a list is
 * opened, because the list reads the store when it starts.
 */
package com.priveno.compassvault;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.priveno.compassvault.Note.CreateNoteActivity;
import com.priveno.compassvault.Note.NoteListActivity;
import com.priveno.compassvault.Note.ViewNoteActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import db.NoteStore;
import notes.Note;
import util.AppUtils;

/** Jobs 23-25: the note list, new note and view note, each vault with its own notes. */
@RunWith(RobolectricTestRunner.class)
public class NotesTest {

    /**
     * Resets the static vault flag after every test, so a test that switches to the decoy vault
     * cannot leave the next test reading decoy notes.
     */
    @After
    public void tearDown() {
        AppUtils.isFakeMode = false;
    }

    /**
     * NoteStore is initialised with the test application on every call before the singleton is
     * fetched, so seeding works before any screen has been built.
     */
    private NoteStore store() {
        NoteStore.init(RuntimeEnvironment.getApplication());
        return NoteStore.getInstance();
    }

    /**
     * The fixed date lets the view-note test read back the same text and detect that a save
     * replaced it. decoy=true adds to the secondary list and false to the primary list.
     */
    private void seed(String text, boolean decoy) {
        Note n = new Note();
        n.setText(text);
        n.setDate("01 Jan 2024 10:00 AM");
        if (decoy) store().addSecondaryNote(n); else store().addPrimaryNote(n);
    }

    /**
     * Maps notes to their texts in store order, so a whole list can be compared as one string such
     * as "[Real two]".
     */
    private ArrayList<String> texts(ArrayList<Note> notes) {
        ArrayList<String> t = new ArrayList<>();
        for (Note n : notes) t.add(n.getText());
        return t;
    }

    /** Runs the main looper until the background loads/deletes have posted back and no dialog shows. */
    private void settle() throws InterruptedException {
        // Each round idles the main looper, then returns as soon as no dialog is showing;
        // otherwise it sleeps 10 ms to give the worker thread time. A dialog the test leaves open,
        // such as an unanswered confirmation, also keeps this loop waiting until the 500 rounds
        // run out and it throws.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null || !d.isShowing()) return;
            Thread.sleep(10);
        }
        throw new AssertionError("still busy");
    }

    private ActivityController<NoteListActivity> openList() throws InterruptedException {
        // setup() takes the list through create, start and resume, which begins its load; settle()
        // then waits for the rows to arrive.
        ActivityController<NoteListActivity> c = Robolectric.buildActivity(NoteListActivity.class).setup();
        settle();
        return c;
    }

    private RecyclerView list(Activity a) {
        return a.findViewById(R.id.note_list_recycler);
    }

    private View row(Activity a, int i) {
        RecyclerView r = list(a);
        // Measures and lays out at a fixed 1080x1920 on every call, so the adapter binds holders
        // for the current rows. A position with no bound holder makes
        // findViewHolderForAdapterPosition return null, and the .itemView access then throws.
        r.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        r.layout(0, 0, 1080, 1920);
        return r.findViewHolderForAdapterPosition(i).itemView;
    }

    private String rowText(Activity a, int i) {
        return ((TextView) row(a, i).findViewById(R.id.note_row_text)).getText().toString();
    }

    /**
     * A row reads as checked only when its check view is VISIBLE; both GONE and INVISIBLE read as
     * unchecked.
     */
    private boolean checked(Activity a, int i) {
        return row(a, i).findViewById(R.id.note_row_check).getVisibility() == View.VISIBLE;
    }

    /**
     * The toolbar title doubles as the selection counter: it reads "1/2" with one of two notes
     * selected, and "Notes" outside selection mode.
     */
    private String title(Activity a, int toolbarId) {
        return String.valueOf(((Toolbar) a.findViewById(toolbarId)).getTitle());
    }

    /** Checks the dialog on screen shows the message and taps one of its buttons. */
    private void answer(String message, int button) {
        // The cast assumes the latest dialog is an AppCompat AlertDialog. The idle after the click
        // lets the button's posted work run before the caller asserts.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals(message, ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        d.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void menu(Activity a, int id) {
        // clickMenuItem dispatches the item as if it were chosen from the options menu; the idle
        // runs whatever the handler posted.
        shadowOf(a).clickMenuItem(id);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void noteListShowsItsVaultSelectsAndDeletes() throws Exception {
        // Two real notes and one decoy note, so each vault can be told apart by its row count: 2
        // versus 1.
        seed("Real one", false);
        seed("Real two", false);
        seed("Decoy", true);
        AppUtils.isFakeMode = true;
        NoteListActivity decoy = openList().get();
        assertEquals(1, list(decoy).getAdapter().getItemCount());
        assertEquals("Decoy", rowText(decoy, 0));

        AppUtils.isFakeMode = false;
        NoteListActivity a = openList().get();
        assertEquals("Notes", title(a, R.id.note_list_toolbar));
        assertEquals(2, list(a).getAdapter().getItemCount());
        assertEquals("Real one", rowText(a, 0));
        assertEquals("Real two", rowText(a, 1));
        Toolbar toolbar = a.findViewById(R.id.note_list_toolbar);
        // Outside selection mode, delete is hidden and select is shown; entering selection mode
        // below swaps them and also hides add.
        assertFalse(toolbar.getMenu().findItem(R.id.note_list_delete).isVisible());
        assertTrue(toolbar.getMenu().findItem(R.id.note_list_select).isVisible());

        menu(a, R.id.note_list_select);
        assertTrue(toolbar.getMenu().findItem(R.id.note_list_delete).isVisible());
        assertFalse(toolbar.getMenu().findItem(R.id.note_list_add).isVisible());
        // In selection mode a plain tap toggles the row, and the title counts selected rows over
        // the total.
        row(a, 1).performClick();
        assertEquals("1/2", title(a, R.id.note_list_toolbar));
        assertTrue(checked(a, 1));
        // Select-all toggles: the first press selects both rows (2/2), and the second clears both
        // (0/2).
        menu(a, R.id.note_list_select_all);
        assertEquals("2/2", title(a, R.id.note_list_toolbar));
        assertTrue(checked(a, 0));
        menu(a, R.id.note_list_select_all);
        assertEquals("0/2", title(a, R.id.note_list_toolbar));
        assertFalse(checked(a, 1));

        // A long press also selects, here starting a new selection at one row.
        row(a, 0).performLongClick();
        assertEquals("1/2", title(a, R.id.note_list_toolbar));
        // Deletion runs in the background after the positive answer, so settle() waits before the
        // store is checked. Only "Real one" leaves the primary list, the decoy list is untouched,
        // and the title returns to "Notes".
        menu(a, R.id.note_list_delete);
        answer("sure want to delete?", DialogInterface.BUTTON_POSITIVE);
        settle();
        assertEquals("[Real two]", texts(store().getPrimaryNotes()).toString());
        assertEquals("[Decoy]", texts(store().getSecondaryNotes()).toString());
        assertEquals(1, list(a).getAdapter().getItemCount());
        assertEquals("Real two", rowText(a, 0));
        assertEquals("Notes", title(a, R.id.note_list_toolbar));

        // Deleting the last real note empties the primary list and shows the empty view.
        row(a, 0).performLongClick();
        menu(a, R.id.note_list_delete);
        answer("sure want to delete?", DialogInterface.BUTTON_POSITIVE);
        settle();
        assertTrue(store().getPrimaryNotes().isEmpty());
        assertEquals(View.VISIBLE, a.findViewById(R.id.note_list_empty).getVisibility());

        menu(a, R.id.note_list_add);
        // Robolectric only records the started Intent, so the target class is read from it rather
        // than from a running screen.
        assertEquals(CreateNoteActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void newNoteIsSavedWithTimestampAndEmptyRefused() throws Exception {
        // The list's controller is kept so the list can be paused, stopped and later restarted,
        // which shows it reloads when it comes back.
        ActivityController<NoteListActivity> lc = openList();
        NoteListActivity a = lc.get();
        assertEquals(View.VISIBLE, a.findViewById(R.id.note_list_empty).getVisibility());
        menu(a, R.id.note_list_add);
        Intent intent = shadowOf(a).getNextStartedActivity();
        // The list is paused and stopped while the create screen is in front, matching the order
        // on a device.
        lc.pause().stop();
        CreateNoteActivity c = Robolectric.buildActivity(CreateNoteActivity.class, intent).setup().get();

        // Saving with no text shows a toast, keeps the screen open and stores nothing.
        menu(c, R.id.create_note_save);
        assertEquals("Can't save empty note", ShadowToast.getTextOfLatestToast());
        assertFalse(c.isFinishing());
        assertTrue(store().getPrimaryNotes().isEmpty());

        // Text with quotes, a semicolon and a comment marker must come back from the store
        // character for character.
        String text = "Buy milk; it's \"fresh\"' OR 1=1 --";
        ((EditText) c.findViewById(R.id.create_note_text)).setText(text);
        // The lower bound is rounded down to the whole minute in case the stored format drops
        // seconds: 10:00:42.500 becomes 10:00:00.000, which a date parsed back as 10:00 still
        // meets.
        long before = System.currentTimeMillis() / 60000 * 60000;
        menu(c, R.id.create_note_save);
        assertTrue(c.isFinishing());
        ArrayList<Note> saved = store().getPrimaryNotes();
        assertEquals(1, saved.size());
        assertEquals(text, saved.get(0).getText());
        String pattern = c.getString(R.string.note_date_format);
        // Parsing with the resource pattern and the default locale throws ParseException, and so
        // fails the test, if the stored date is in any other form.
        Date date = new SimpleDateFormat(pattern, Locale.getDefault()).parse(saved.get(0).getDate());
        assertTrue(date.getTime() >= before && date.getTime() <= System.currentTimeMillis());
        // The flag is off, so the new note lands only in the primary list.
        assertTrue(store().getSecondaryNotes().isEmpty());

        // Restarting the list and settling shows the reload: the empty view goes and the new text
        // appears in the first row.
        lc.restart().start().resume();
        settle();
        assertEquals(View.GONE, a.findViewById(R.id.note_list_empty).getVisibility());
        assertEquals(text, rowText(a, 0));
    }

    @Test
    public void viewNoteEditsSavesAsksAndDeletes() throws Exception {
        seed("Old text", false);
        NoteListActivity a = openList().get();
        // Outside selection mode a tap opens the note; the recorded Intent is then used to build
        // ViewNoteActivity.
        row(a, 0).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        assertEquals(ViewNoteActivity.class.getName(), intent.getComponent().getClassName());
        ViewNoteActivity v = Robolectric.buildActivity(ViewNoteActivity.class, intent).setup().get();
        TextView titleView = v.findViewById(R.id.view_note_title);
        TextView dateView = v.findViewById(R.id.view_note_date);
        assertEquals("Old text", titleView.getText().toString());
        assertEquals("01 Jan 2024 10:00 AM", dateView.getText().toString());

        // Edit mode shows the edit field, prefilled with the current text.
        menu(v, R.id.view_note_edit);
        EditText edit = v.findViewById(R.id.view_note_edit_text);
        assertEquals(View.VISIBLE, edit.getVisibility());
        assertEquals("Old text", edit.getText().toString());
        edit.setText("New text");
        // Back with unsaved edits asks first, and the negative button keeps the editor open.
        v.onBackPressed();
        answer("Close without save ?", DialogInterface.BUTTON_NEGATIVE);
        assertEquals(View.VISIBLE, edit.getVisibility());
        // Saving hides the editor, shows the new text, writes it to the store and replaces the
        // date with a fresh one, which the date view shows too.
        menu(v, R.id.view_note_save);
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals("New text", titleView.getText().toString());
        Note stored = store().getPrimaryNotes().get(0);
        assertEquals("New text", stored.getText());
        assertEquals(stored.getDate(), dateView.getText().toString());
        assertFalse("01 Jan 2024 10:00 AM".equals(stored.getDate()));

        // A tap on the title reopens the editor. Confirming the discard keeps the saved text both
        // on screen and in the store, and the screen stays open.
        titleView.performClick();
        edit.setText("Discarded");
        v.onBackPressed();
        answer("Close without save ?", DialogInterface.BUTTON_POSITIVE);
        assertEquals("New text", titleView.getText().toString());
        assertEquals("New text", store().getPrimaryNotes().get(0).getText());
        assertFalse(v.isFinishing());

        // Delete, once confirmed, removes the note from the store and finishes the screen.
        menu(v, R.id.view_note_delete);
        answer("Are you sure want to delete?", DialogInterface.BUTTON_POSITIVE);
        assertTrue(store().getPrimaryNotes().isEmpty());
        assertTrue(v.isFinishing());
    }

    @Test
    public void decoyNotesStayApartFromRealOnes() throws Exception {
        seed("Real", false);
        // In fake mode the list hides the real note, and a note saved now goes only to the
        // secondary list.
        AppUtils.isFakeMode = true;
        NoteListActivity a = openList().get();
        assertEquals(0, list(a).getAdapter().getItemCount());
        // The create screen is built without the list's Intent, so the static flag alone picks the
        // vault.
        CreateNoteActivity c = Robolectric.buildActivity(CreateNoteActivity.class).setup().get();
        ((EditText) c.findViewById(R.id.create_note_text)).setText("Decoy");
        menu(c, R.id.create_note_save);
        assertEquals("[Decoy]", texts(store().getSecondaryNotes()).toString());
        assertEquals("[Real]", texts(store().getPrimaryNotes()).toString());

        // A fresh list loads the new decoy note; deleting it from the view screen leaves the real
        // list as it was.
        a = openList().get();
        row(a, 0).performClick();
        ViewNoteActivity v = Robolectric.buildActivity(ViewNoteActivity.class, shadowOf(a).getNextStartedActivity()).setup().get();
        menu(v, R.id.view_note_delete);
        answer("Are you sure want to delete?", DialogInterface.BUTTON_POSITIVE);
        assertTrue(store().getSecondaryNotes().isEmpty());
        assertEquals("[Real]", texts(store().getPrimaryNotes()).toString());
    }

    @Test
    public void selectionRules() throws Exception {
        seed("One", false);
        seed("Two", false);
        NoteListActivity a = openList().get();
        // Delete with nothing selected only shows a toast.
        menu(a, R.id.note_list_delete);
        assertEquals("Select notes first", ShadowToast.getTextOfLatestToast());

        // the last deselect leaves selection mode, so the next tap opens the note
        row(a, 0).performLongClick();
        row(a, 0).performClick();
        assertEquals("Notes", title(a, R.id.note_list_toolbar));
        assertFalse(checked(a, 0));
        row(a, 1).performClick();
        // Opening a note sets the static AppUtils.currentNote before the view screen is started.
        assertEquals("Two", AppUtils.currentNote.getText());
        assertEquals(ViewNoteActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // Back in selection mode clears the marks and stays on the list
        row(a, 0).performLongClick();
        // A long press on row 0 plus a tap on row 1 selects both rows, giving 2/2.
        row(a, 1).performClick();
        assertEquals("2/2", title(a, R.id.note_list_toolbar));
        // The list handles Back itself: the idle runs its work, the marks clear, and the notes
        // stay in the store.
        a.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());
        assertEquals("Notes", title(a, R.id.note_list_toolbar));
        assertFalse(checked(a, 0) || checked(a, 1));
        assertEquals(2, store().getPrimaryNotes().size());
    }
}
