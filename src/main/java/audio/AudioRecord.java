/*
 * Holds one audio file's path and an int hiddenState, which AudioListAdapter compares with
 * View.VISIBLE and View.GONE to mark selection. Title and artist are shown through getters.
 */
package audio;

public class AudioRecord {

    String title;
    String artist;
    int hiddenState;
    String path;
    Long dateAdded;
    long size;

    /**
     * Leaves hiddenState at 0, which equals View.VISIBLE, so the adapter treats such a record as
     * selected.
     */
    public AudioRecord() {
    }

    public AudioRecord(String path, int hiddenState) {
        this.path = path;
        this.hiddenState = hiddenState;
    }

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public int getHiddenState() {
        return hiddenState;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setDateAdded(Long dateAdded) {
        this.dateAdded = dateAdded;
    }

    public void setHiddenState(int hiddenState) {
        this.hiddenState = hiddenState;
    }

    public void setSize(long size) {
        this.size = size;
    }

    /** The music list's album, shown as the row's second line through getArtist. */
    public void setAlbum(String album) {
        this.artist = album;
    }
}
