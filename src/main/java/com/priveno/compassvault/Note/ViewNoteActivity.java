/*
 * Shows one note, taken from AppUtils.currentNote in onResume, and lets the user edit or delete
 * it. Tapping the text or title, or choosing the edit menu item, swaps the read-only layout for an
 * EditText. The save item writes the text and a new timestamp through NoteStore and swaps back.
 * The editing flag decides which menu items are visible and whether Back asks before discarding
 * changes. Deleting removes the note from the primary or secondary store chosen by
 * AppUtils.isFakeMode and then leaves the screen.
 */
package com.priveno.compassvault.Note;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.compass.LayoutIds;
import app.compass.MenuIds;
import app.compass.StringIds;
import app.compass.StyleIds;
import app.compass.ViewIds;

import com.priveno.compassvault.BaseActivity;

import db.NoteStore;
import notes.Note;
import util.AppUtils;

import java.util.Date;

/**
 * Activity to view a single note's content.
 * <p>
 * Features:
 * <ul>
 *     <li>Displays the note text and date.</li>
 *     <li>Tap to enter edit mode, edit the note content directly.</li>
 *     <li>Save changes locally through NoteStore.</li>
 *     <li>Support for deleting the note from the menu.</li>
 * </ul>
 */
public class ViewNoteActivity extends BaseActivity implements View.OnClickListener {

    TextView titleView;
    TextView dateView;

    LinearLayout contentLayout;
    EditText editText;

    Toolbar toolbar;

    /**
     * True while the EditText is shown; onCreateOptionsMenu and onBackPressed branch on it.
     */
    boolean editing = false;

    /**
     * Assigned from AppUtils.currentNote, so saveNote changes that same object.
     */
    Note note;

    NoteStore noteStore;


    private void setupToolbar() {
        setSupportActionBar(toolbar);
    }


    /**
     * Binds view references.
     */
    private void bindViews() {
        toolbar = findViewById(ViewIds.viewNoteToolbar);
        titleView = findViewById(ViewIds.viewNoteTitle);
        dateView = findViewById(ViewIds.viewNoteDate);

        contentLayout = findViewById(ViewIds.viewNoteContent);
        editText = findViewById(ViewIds.viewNoteEditText);
    }

    /**
     * The store is opened before the dialog appears, but nothing is deleted until the user
     * confirms.
     */
    private void confirmDelete() {
        /*Note store (storage access)*/
        NoteStore.init(this);
        noteStore = NoteStore.getInstance();
        AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.dialogTheme);
        builder.setMessage("Are you sure want to delete?");
        builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {public void onClick(DialogInterface dialog, int id) {
            if (!AppUtils.isFakeMode) {
                noteStore.deletePrimaryNote(String.valueOf(note.getId()));
            } else {
                noteStore.deleteSecondaryNote(String.valueOf(note.getId()));
            }
            // The delete item is visible only outside edit mode, so this Back closes the screen
            // instead of asking about unsaved edits.
            onBackPressed();
        }});
        builder.setNegativeButton("cancel", null);
        builder.show();
    }


    private void setListeners() {
        contentLayout.setOnClickListener(this);
        titleView.setOnClickListener(this);
    }


    private void saveNote()
    {
        // An empty editor is refused with a toast, and edit mode stays on.
        if (!editText.getText().toString().isEmpty())
        {
            String time = DateFormat.format(getResources().getString(StringIds.noteDateFormat), new Date()).toString();

            // The note object is updated in memory as well as in the store, so exitEditMode can
            // redisplay it without reloading.
            note.setDate(time);
            note.setText(editText.getText().toString());

            /*Note store (storage access)*/
            NoteStore.init(this);
            noteStore = NoteStore.getInstance();
            noteStore.updateNote(editText.getText().toString(), note.getId(), time);
            exitEditMode();
        }
        else
        {
            AppUtils.showToast(this, "Can't save empty note");
        }

    }

    private void enterEditMode()
    {
        editText.setVisibility(View.VISIBLE);
        contentLayout.setVisibility(View.GONE);
        // The editor is refilled from the note each time, so text left behind by a discarded edit
        // does not carry over.
        editText.setText(note.getText());
        // Places the cursor after the last character.
        editText.setSelection(editText.getText().toString().length());
        editing = true;

        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);

        invalidateOptionsMenu();
    }

    private void exitEditMode()
    {
        contentLayout.setVisibility(View.VISIBLE);
        editText.setVisibility(View.GONE);
        editing = false;

        // Rereads the shared current note, which saveNote has already updated. After a discarded
        // edit it shows the unchanged text.
        note = AppUtils.currentNote;
        toolbar.setTitle(note.getText());
        titleView.setText(note.getText());
        dateView.setText(note.getDate());

        /** Hide keyboard */
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard that enterEditMode opened.
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // While editing, Back asks first. Yes drops the edits and returns to view mode; No
        // refocuses the editor and reopens the keyboard after 500 ms.
        if(editing)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this, StyleIds.dialogTheme);
            builder.setMessage("Close without save ?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
            {
                @Override public void onClick(DialogInterface dialog, int id)
                {
                    exitEditMode();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener()
            {
                @Override public void onClick(DialogInterface dialog, int id)
                {
                    try {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                editText.callOnClick();
                                editText.requestFocus();
                                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                            }
                        }, 500);
                    } catch (Exception ignored) {
                    }
                }
            });
            builder.show();
        }
        else
            super.onBackPressed();
    }

    @Override
    public void onClick(View view) {

        // Both the content area and the title open the editor.
        if (view == contentLayout)
            enterEditMode();

        if (view == titleView)
            enterEditMode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.viewNoteActivity);

        bindViews();
        setupToolbar();
        setListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        getMenuInflater().inflate(MenuIds.viewNoteMenu, menu);

        // Items are addressed by position: 0 and 1 show only in view mode and 2 only in edit mode,
        // so reordering the menu resource changes which actions appear in each mode.
        if (editing) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(true);
        } else {
            menu.getItem(0).setVisible(true);
            menu.getItem(1).setVisible(true);
            menu.getItem(2).setVisible(false);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home)
            onBackPressed();

        if (id == ViewIds.viewNoteEdit)
            enterEditMode();

        if (id == ViewIds.viewNoteDelete)
            confirmDelete();

        if (id == ViewIds.viewNoteSave)
            saveNote();

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The views are filled here rather than in onCreate, so every resume reflects the current
        // AppUtils.currentNote.
        note = AppUtils.currentNote;
        toolbar.setTitle(note.getText());
        titleView.setText(note.getText());
        dateView.setText(note.getDate());
    }
}
