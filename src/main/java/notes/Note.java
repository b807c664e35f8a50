package notes;

/**
 * One stored note; checkVisibility is the row's check mark (0 = selected, 8 = not).
 */
public class Note {

    String id;
    String text;
    String date;
    int checkVisibility = 8;

    public String getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }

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
