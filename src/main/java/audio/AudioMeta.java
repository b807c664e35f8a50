/*
 * Plain holder for an audio file's title, artist, album and path strings. It has no logic beyond
 * its getters and setters, and every field stays null until its setter is called.
 */
package audio;

public class AudioMeta {
    private String title;
    private String artist;
    private String album;
    private String path;

    public String getArtist() {
        return artist;
    }

    public String getTitle() {
        return title;
    }

    public String getPath() {
        return path;
    }

    public String getAlbum() {
        return album;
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

    public void setAlbum(String album) {
        this.album = album;
    }
}
