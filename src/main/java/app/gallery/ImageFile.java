package app.gallery;

/**
 * HiddenImageAdapter treats state 0 as selected and 8 as unselected. The selected field starts at
 * 0.
 */
public class ImageFile {

    String path;

    int selected = 0;

    int state;

    public ImageFile(String path, int i) {
        this.path = path;
        this.state = i;
    }

    public String getPath() {
        return this.path;
    }

    public int getSelected() {
        return this.selected;
    }

    public int getState() {
        return this.state;
    }

    public void setSelected(int i) {
        this.selected = i;
    }

    public void setState(int i) {
        this.state = i;
    }
}
