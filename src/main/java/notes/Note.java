/*
 * A plain holder for one note's id, text, date string and the visibility of its row's check mark,
 * read and written through getters and setters.
 */
package notes;

import android.view.View;

/**
 * One stored note; checkVisibility is the row's check mark (View.VISIBLE = selected, View.GONE =
 * not).
 */
public class Note {

    String id;
    String text;
    String date;
    /**
     * Starts as View.GONE, so a new note is unselected until a tap or long press marks it.
     */
    int checkVisibility = View.GONE;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

    /**
     * Returns the value that is passed straight to the check view's setVisibility, so it must be a
     * View visibility constant.
     */
    public int getCheckVisibility() {
        return checkVisibility;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setCheckVisibility(int checkVisibility) {
        this.checkVisibility = checkVisibility;
    }
}
