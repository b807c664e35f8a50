/*
 * Lists the stored notes of the current mode, with AppUtils.isFakeMode picking primary or
 * secondary, and lets the user select and delete them. Every onResume runs refreshNotes, which
 * shows a blocking loading dialog, reads the notes on a background thread and hands them to the
 * adapter on the main thread. Selection is tracked in selectionMode and selectedCount, and the
 * toolbar menu is rebuilt through invalidateOptionsMenu whenever they change. Deleting shows a
 * progress dialog and runs NoteDeleteTask on a background thread. That task posts
 * DeleteProgressUpdater after each deleted note and DeleteFinisher at the end, and these helpers
 * read and write this activity's package-visible fields directly.
 */
package com.priveno.compassvault.Note;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.compass.LayoutIds;
import app.compass.MenuIds;
import app.compass.StyleIds;
import app.compass.ViewIds;

import db.NoteStore;
import notes.Note;
import notes.NoteAdapter;

import util.AppUtils;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Activity showing the list of notes.
 * <p>
 * Features:
 * <ul>
 *     <li>Displays notes in a RecyclerView with a custom adapter.</li>
 *     <li>Supports multi-selection mode and select-all functionality.</li>
 *     <li>Allows deletion of selected notes with a progress indicator.</li>
 *     <li>Opens note editor for creating a new note.</li>
 * </ul>
 */
public class NoteListActivity extends androidx.appcompat.app.AppCompatActivity {


    TextView emptyView;

    /**
     * Scratch list that is refilled from adapter.getNotes() before each bulk step and cleared
     * again afterwards, so between those steps it is normally empty.
     */
    ArrayList<Note> notes;
    NoteStore noteStore;
    NoteAdapter adapter;
    RecyclerView recyclerView;

    Toolbar toolbar;

    boolean selectionMode = false;
    /**
     * Number of selected notes. It is shown in the title and is the total DeleteProgressUpdater
     * divides by.
     */
    public int selectedCount = 0;
    /**
     * Written by NoteDeleteTask on its background thread and read by DeleteProgressUpdater on the
     * main thread.
     */
    int deletedCount = 0;

    @Override
    protected void onResume() {
        // Reloading on every resume means notes added or changed on other screens appear when the
        // user comes back.
        super.onResume();
        refreshNotes();
    }

    private void initData() {
    }

    /**
     * Runs on the executor thread. It gives the notes field a new list and sets noteStore, which
     * NoteDeleteTask and DeleteFinisher use later.
     */
    private void loadNotes() {
        /*Note store (storage access)*/
        NoteStore.init(this);
        noteStore = NoteStore.getInstance();

        if (notes != null)
            notes.clear();

        notes = new ArrayList<>();
        if (!AppUtils.isFakeMode)
            notes.addAll(noteStore.getPrimaryNotes());
        else
            notes.addAll(noteStore.getSecondaryNotes());

    }

    private void refreshNotes()
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                StyleIds.loadingDialogTheme);
        View v = getLayoutInflater().inflate(
                LayoutIds.loadingDialog, null);
        builder.setView(v);
        final AlertDialog loadingDialog = builder.create();
        // The dialog cannot be cancelled, so the list stays blocked until the posted runnable
        // dismisses it.
        loadingDialog.setCancelable(false);
        loadingDialog.show();
        if (notes == null)
            notes = new ArrayList<Note>();
        else
            notes.clear();
        ExecutorService executor = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());
        // Loading runs off the main thread, and the result is applied through a Handler on the
        // main looper because views may only be touched there.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Load the notes in the background
                loadNotes();

                // After loading is complete, update the UI on the main thread
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (loadingDialog != null && loadingDialog.isShowing())
                                loadingDialog.dismiss();
                        } catch (Exception ignored) {
                        }
                        /*Create and fill adapter*/
                        if (adapter == null) {
                            // Only the first refresh installs the layout manager and divider;
                            // later refreshes just replace the data.
                            adapter = new NoteAdapter(NoteListActivity.this);
                            adapter.setNotes(notes);
                            recyclerView.setLayoutManager(new LinearLayoutManager(NoteListActivity.this));
                            DividerItemDecoration itemDecoration = new DividerItemDecoration(NoteListActivity.this, new LinearLayoutManager(NoteListActivity.this).getOrientation());
                            recyclerView.addItemDecoration(itemDecoration);
                            recyclerView.setAdapter(adapter);
                        } else {
                            adapter.setNotes(notes);
                        }
                        // The empty view is shown only when no notes were loaded.
                        if (notes.size() > 0)
                            emptyView.setVisibility(View.GONE);
                        else
                            emptyView.setVisibility(View.VISIBLE);

                        // The list is cleared once the adapter has the notes.
                        // invalidateOptionsMenu then rebuilds the menu, whose item 2 depends on
                        // adapter.notes being non-empty.
                        notes.clear();
                        invalidateOptionsMenu();
                    }
                });
            }
        });
        executor.shutdown();
    }

    private void selectAll() {
        notes.clear();
        notes.addAll(adapter.getNotes());
        // A check-visibility of View.VISIBLE marks a note as selected, and NoteDeleteTask deletes
        // exactly the notes with that value. selectedCount is set inside the loop, so with no notes
        // it keeps its previous value.
        for (Note note : notes) {
            note.setCheckVisibility(View.VISIBLE);
            selectedCount = notes.size();
        }
        updateTitle();
        // Handing the list back to the adapter lets it redraw the marks.
        adapter.setNotes(notes);
        notes.clear();
    }

    /**
     * Sets up the toolbar as the activity's ActionBar.
     */
    private void setupToolbar() {
        setSupportActionBar(toolbar);
    }


    /**
     * Binds view references.
     */
    private void bindViews() {
        recyclerView = findViewById(ViewIds.noteListRecycler);
        toolbar = findViewById(ViewIds.noteListToolbar);
        emptyView = findViewById(ViewIds.noteListEmpty);
    }


    private void confirmDelete()
    {
        // With nothing selected only a message is shown. Otherwise the adapter's notes are copied
        // only after the user confirms.
        if (selectedCount > 0)
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(this,
                    StyleIds.dialogTheme);
            builder.setMessage("sure want to delete?");
            builder.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    if (notes == null)
                        notes = new ArrayList<Note>();
                    else
                        notes.clear();

                    // notes must hold the adapter's notes before deletion, because NoteDeleteTask
                    // removes each deleted note from this list and DeleteFinisher gives what
                    // remains to the adapter.
                    notes.addAll(adapter.getNotes());
                    deleteSelectedNotes();
                }
            });
            builder.setNegativeButton("cancel", null);
            builder.show();
        }
        else
        {
            AppUtils.showMessage(this, "Select notes first");
        }
    }

    private void deleteSelectedNotes() {
        /*Show delete progress*/
        AlertDialog.Builder builder = new AlertDialog.Builder(this,
                StyleIds.dialogTheme);
        builder.setMessage("Please wait..");
        View v = getLayoutInflater().inflate(
                LayoutIds.deleteProgressDialog, null);
        builder.setView(v);
        final ProgressBar progressBar = v.findViewById(ViewIds.deleteProgressBar);
        final TextView countView = v.findViewById(ViewIds.deleteProgressCount);
        final TextView percentView = v.findViewById(ViewIds.deleteProgressPercent);
        // The bar's maximum equals selectedCount, so progress counts deleted notes; with 4
        // selected it starts at 0/4 and 0%.
        countView.setText("0/" + selectedCount);
        percentView.setText("0%");
        progressBar.setMax(selectedCount);
        final AlertDialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();

        ExecutorService executor = Executors.newSingleThreadExecutor();
        final Handler handler = new Handler(Looper.getMainLooper());

        // The task receives the views and the dialog so that its posted runnables can update and
        // dismiss them on the main thread.
        executor.execute(new NoteDeleteTask(this, handler, progressBar, countView, percentView, dialog));
        executor.shutdown();
    }


    private void deselectAll() {
        notes.clear();
        notes.addAll(adapter.getNotes());
        for (Note note : notes) {
            // View.GONE clears the mark; only View.VISIBLE counts as selected for deletion.
            note.setCheckVisibility(View.GONE);
            selectedCount = 0;
        }
        updateTitle();
        adapter.setNotes(notes);
        notes.clear();
    }

    public void enterSelectionMode() {
        adapter.enableSelection();
        updateTitle();
        selectionMode = true;
        invalidateOptionsMenu();
    }

    public void updateTitle() {
        // Shows selected over total; 2 of 5 notes gives 2/5.
        toolbar.setTitle(selectedCount + "/" + adapter.getNoteCount());
    }


    @Override
    public void onBackPressed() {
        // In selection mode Back clears the marks and leaves the mode instead of closing the
        // screen.
        if (selectionMode)
        {
            deselectAll();
            exitSelectionMode();

        }
        else
            super.onBackPressed();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.noteListActivity);

        bindViews();
        setupToolbar();
        initData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {

        getMenuInflater().inflate(MenuIds.noteListMenu, menu);
        // Menu items are addressed by position, so reordering the menu resource changes what each
        // branch shows. Outside selection mode, items 0 and 1 are hidden, item 2 shows only if the
        // adapter holds notes, and item 3 shows. In selection mode only items 0 and 1 show.
        if (!selectionMode) {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
            if(adapter != null)
            {
                if(adapter.notes.size() > 0)
                    menu.getItem(2).setVisible(true);
                else
                    menu.getItem(2).setVisible(false);
            }
            else
                menu.getItem(2).setVisible(false);

            menu.getItem(3).setVisible(true);
        } else {
            menu.getItem(0).setVisible(true);
            menu.getItem(1).setVisible(true);
            menu.getItem(2).setVisible(false);
            menu.getItem(3).setVisible(false);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home)
            onBackPressed();

        if (id == ViewIds.noteListAdd)
            startActivity(new Intent(this, CreateNoteActivity.class));

        if (id == ViewIds.noteListDelete)
            confirmDelete();

        if (id == ViewIds.noteListSelect)
            enterSelectionMode();

        if (id == ViewIds.noteListSelectAll)
        {
            // Select-all toggles: if every note is already selected it deselects all, otherwise it
            // selects all.
            if(selectedCount == adapter.notes.size())
                deselectAll();
            else
                selectAll();
        }

        return super.onOptionsItemSelected(item);
    }

    public void exitSelectionMode() {
        // Clears the count and the adapter's selection state and restores the plain title. The
        // menu is then rebuilt to show the non-selection items again.
        selectedCount = 0;
        adapter.disableSelection();
        toolbar.setTitle("Notes");
        selectionMode = false;
        invalidateOptionsMenu();
    }

}
