package app.gallery;

import android.net.Uri;

/**
 * Album row data; the count is stored as text, not a number.
 */
public class ImageAlbum {

    Uri thumbnail;

    String name;

    String path;

    String countText;

    /**
     * The argument order differs from the field order: name, thumbnail, path, then count text.
     */
    public ImageAlbum(String name, Uri thumbnail, String path, String countText) {
        this.name = name;
        this.path = path;
        this.thumbnail = thumbnail;
        this.countText = countText;
    }

    public String getPath() {
        return this.path;
    }

    public String getName() {
        return this.name;
    }

    public Uri getThumbnail() {
        return this.thumbnail;
    }

    public String getCountText() {
        return this.countText;
    }
}
