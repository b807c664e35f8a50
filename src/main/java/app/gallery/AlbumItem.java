package app.gallery;

/**
 * The name is fixed after construction; only the count can change later.
 */
public class AlbumItem {

    String name;
    int count;

    public AlbumItem(String name, int i) {
        this.name = name;
        this.count = i;
    }

    public String getName() {
        return this.name;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int i) {
        this.count = i;
    }
}
