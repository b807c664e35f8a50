/*
 * Provides a screen for writing a new note and storing it. onCreate binds the toolbar and editor,
 * then focusEditorWithKeyboard installs the toolbar and, half a second later, focuses the editor
 * and asks for the soft keyboard. The save menu item runs saveNote. saveNote stamps the text with
 * the current time, writes it through NoteStore to the primary or secondary collection chosen by
 * AppUtils.isFakeMode, and leaves the screen. The home item only leaves.
 */
package com.priveno.compassvault.Note;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import app.compass.LayoutIds;
import app.compass.MenuIds;
import app.compass.StringIds;
import app.compass.ViewIds;

import com.priveno.compassvault.BaseActivity;

import db.NoteStore;
import notes.Note;
import util.AppUtils;

import java.util.Date;

/**
 * Activity for creating a new note.
 * <p>
 * The editor automatically receives focus and shows the keyboard after a short delay.
 * </p>
 */
public class CreateNoteActivity extends BaseActivity {

    Toolbar toolbar;
    EditText contentEditText;

    private NoteStore noteStore;


    /**
     * Sets up the toolbar.
     * Requests focus on the text editor and shows the keyboard after a short delay.
     */
    private void focusEditorWithKeyboard() {
        setSupportActionBar(toolbar);

        try {
            // The focus and keyboard request run 500 ms after posting, on the looper of the thread
            // that created this Handler. The catch covers only the posting itself, not the delayed
            // code.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    contentEditText.callOnClick();
                    contentEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(contentEditText, InputMethodManager.SHOW_IMPLICIT);
                }
            }, 500);
        } catch (Exception ignored) {
        }
    }


    /**
     * Binds view references.
     */
    private void bindViews() {
        toolbar = findViewById(ViewIds.createNoteToolbar);
        contentEditText = findViewById(ViewIds.createNoteText);
    }


    private void saveNote()
    {
        // The text is checked before anything is written, so an empty editor only shows a toast
        // and the screen stays open. Whitespace-only text is not empty and is saved.
        if (!contentEditText.getText().toString().isEmpty())
        {
            // The timestamp pattern comes from a string resource and is applied to the current
            // time by Android's DateFormat.
            String time = DateFormat.format(getResources().getString(StringIds.noteDateFormat), new Date()).toString();

            Note note = new Note();
            note.setDate(time);
            note.setText(contentEditText.getText().toString());

            // init is called before getInstance on every save, the same order the other note
            // screens use to reach the store.
            NoteStore.init(this);
            noteStore = NoteStore.getInstance();

            if (!AppUtils.isFakeMode)
                noteStore.addPrimaryNote(note);
            else
                noteStore.addSecondaryNote(note);

            // When this screen was started from NoteListActivity, that activity's onResume reloads
            // the list, so the new note appears there.
            onBackPressed();
        }
        else
        {
            AppUtils.showToast(this, "Can't save empty note");
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.createNoteActivity);

        bindViews();
        focusEditorWithKeyboard();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(MenuIds.createNoteMenu, menu);

        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // Both checks fall through to the superclass call, so every item is still passed on to the
        // base activity.
        if (id == android.R.id.home)
            onBackPressed();

        if (id == ViewIds.createNoteSave)
            saveNote();

        return super.onOptionsItemSelected(item);
    }
}
