/*
 * Stores notes in one SQLite table, tagging each row with a mode of primary or secondary so two
 * separate note sets share a single database. init sets a process-wide instance that getInstance
 * returns, and getInstance gives null until init has run. The public per-mode methods route
 * through private helpers that stamp or filter the mode column. updateNote is the exception and
 * matches on id alone.
 */
package db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import notes.Note;

import java.util.ArrayList;

/**
 * The app's note database: one table whose mode column keeps the real vault's notes (primary)
 * apart from the decoy vault's (secondary). A closed store opens its database again on next use.
 */
public class NoteStore extends SQLiteOpenHelper {

    /**
     * Exact values written to and matched against the mode column.
     */
    static final String PRIMARY = "primary";
    static final String SECONDARY = "secondary";

    private static NoteStore instance;
    private final Context context;

    private NoteStore(Context context) {
        // Database file notes.db at schema version 1; onCreate runs only when the file does not
        // exist yet.
        super(context, "notes.db", null, 1);
        this.context = context;
    }

    /**
     * Keeps one store per process; a new application context (a new process state) gets a new one.
     */
    public static synchronized void init(Context context) {
        Context appContext = context.getApplicationContext();
        // Comparing against the application context lets calls from different activities reuse one
        // store; only a different application context replaces it.
        if (instance == null || instance.context != appContext) {
            // The old store is closed before it is dropped so its open database handle is
            // released.
            if (instance != null)
                instance.close();
            instance = new NoteStore(appContext);
        }
    }

    public static synchronized NoteStore getInstance() {
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE notes (id INTEGER PRIMARY KEY AUTOINCREMENT, text TEXT, date TEXT, mode TEXT)");
    }

    /**
     * Empty, so raising the version above 1 would leave the table as it is.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public ArrayList<Note> getPrimaryNotes() {
        return getNotes(PRIMARY);
    }

    public ArrayList<Note> getSecondaryNotes() {
        return getNotes(SECONDARY);
    }

    public void addPrimaryNote(Note note) {
        addNote(note, PRIMARY);
    }

    public void addSecondaryNote(Note note) {
        addNote(note, SECONDARY);
    }

    public void deletePrimaryNote(String id) {
        deleteNote(id, PRIMARY);
    }

    public void deleteSecondaryNote(String id) {
        deleteNote(id, SECONDARY);
    }

    /**
     * Filters on id only, not mode, so it edits a note from either set; text and date are replaced
     * while mode is kept.
     */
    public void updateNote(String text, String id, String date) {
        ContentValues values = new ContentValues();
        values.put("text", text);
        values.put("date", date);
        getWritableDatabase().update("notes", values, "id = ?", new String[]{id});
    }

    private ArrayList<Note> getNotes(String mode) {
        ArrayList<Note> notes = new ArrayList<>();
        // AUTOINCREMENT ids only grow, so ordering by id returns notes oldest first, in insertion
        // order.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT id, text, date FROM notes WHERE mode = ? ORDER BY id", new String[]{mode});
        while (cursor.moveToNext()) {
            Note note = new Note();
            note.setId(cursor.getString(0));
            note.setText(cursor.getString(1));
            note.setDate(cursor.getString(2));
            notes.add(note);
        }
        cursor.close();
        return notes;
    }

    /**
     * No id is written; SQLite assigns the next AUTOINCREMENT value and any id on the Note is
     * ignored.
     */
    private void addNote(Note note, String mode) {
        ContentValues values = new ContentValues();
        values.put("text", note.getText());
        values.put("date", note.getDate());
        values.put("mode", mode);
        getWritableDatabase().insert("notes", null, values);
    }

    /**
     * With the mode in the filter, an id that belongs to the other set deletes nothing.
     */
    private void deleteNote(String id, String mode) {
        getWritableDatabase().delete("notes", "id = ? AND mode = ?", new String[]{id, mode});
    }
}
