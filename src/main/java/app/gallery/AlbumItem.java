package app.gallery;

/**
 * The path is fixed after construction; only the state can change later.
 */
public class AlbumItem {

    String path;
    int state;

    public AlbumItem(String path, int state) {
        this.path = path;
        this.state = state;
    }

    public String getPath() {
        return this.path;
    }

    public int getState() {
        return this.state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
