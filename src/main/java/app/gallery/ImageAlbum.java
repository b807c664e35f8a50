package app.gallery;

import android.net.Uri;

/**
 * Album row data; the count is stored as text, not a number.
 */
public class ImageAlbum {

    Uri thumbnail;

    String name;

    String bucketId;

    String countText;

    /**
     * The argument order differs from the field order: name, thumbnail, bucket id, then count text.
     */
    public ImageAlbum(String name, Uri thumbnail, String bucketId, String countText) {
        this.name = name;
        this.bucketId = bucketId;
        this.thumbnail = thumbnail;
        this.countText = countText;
    }

    public String getBucketId() {
        return this.bucketId;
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
