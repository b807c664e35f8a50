/*
 * Mutable holder for one folder's details: title, path, modified value, size, file count,
 * thumbnail flag and thumbnail path, all kept as strings. Each field stays null until its setter
 * is called, and each getter returns the stored value unchanged.
 */
package app.gallery;

public class FolderItem {

    private String title;

    private String path;

    private String modified;

    private String size;

    private String fileCount;

    /**
     * Kept as a string rather than a boolean, and nothing here checks or parses its value.
     */
    private String thumbnailFlag;

    private String thumbnailPath;

    public String getPath() {
        return this.path;
    }

    public String getTitle() {
        return this.title;
    }

    public String getSize() {
        return this.size;
    }

    public String getModified() {
        return this.modified;
    }

    public void setPath(String str) {
        this.path = str;
    }

    public void setTitle(String str) {
        this.title = str;
    }

    public void setSize(String str) {
        this.size = str;
    }

    public void setModified(String str) {
        this.modified = str;
    }

    public String getFileCount() {
        return this.fileCount;
    }

    public void setFileCount(String str) {
        this.fileCount = str;
    }

    public String getThumbnailFlag() {
        return this.thumbnailFlag;
    }

    public void setThumbnailFlag(String str) {
        this.thumbnailFlag = str;
    }

    public String getThumbnailPath() {
        return this.thumbnailPath;
    }

    public void setThumbnailPath(String str) {
        this.thumbnailPath = str;
    }
}
