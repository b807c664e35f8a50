package app.gallery;

/**
 * HiddenImageAdapter treats state View.VISIBLE as selected and View.GONE as unselected. The
 * rotation starts at 0.
 */
public class ImageFile {

    String path;

    int rotation = 0;

    int state;

    public ImageFile(String path, int state) {
        this.path = path;
        this.state = state;
    }

    public String getPath() {
        return this.path;
    }

    public int getRotation() {
        return this.rotation;
    }

    public int getState() {
        return this.state;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setState(int state) {
        this.state = state;
    }
}
