/*
 * Stand-in for the Android media store (authority "media"), the host's part in Robolectric runs.
 * It answers the app's image, video and audio queries from the real files under the shared
 * storage root: columns _id, _data, bucket_id, bucket_display_name, date_modified, title, _size,
 * album, is_music; selections "bucket_id = ?" and "is_music != 0"; order "date_modified DESC".
 * Register it with Robolectric.setupContentProvider(MediaStoreProvider.class, "media").
 */
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MediaStoreProvider extends ContentProvider {

    static final String[] COLUMNS = {"_id", "_data", "bucket_id", "bucket_display_name", "date_modified",
            "title", "_size", "album", "is_music"};
    static final List<String> IMAGES = Arrays.asList("jpg", "jpeg", "png", "gif", "bmp", "webp");
    static final List<String> VIDEOS = Arrays.asList("mp4", "3gp", "mkv", "webm", "avi");
    static final List<String> AUDIOS = Arrays.asList("mp3", "m4a", "wav", "ogg", "aac", "flac", "amr");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> segments = uri.getPathSegments();
        List<String> kind = segments.contains("video") ? VIDEOS : segments.contains("audio") ? AUDIOS : IMAGES;
        List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), kind, files);
        String where = selection == null ? "" : selection.replace(" ", "");
        if (sortOrder != null && sortOrder.replace(" ", "").equalsIgnoreCase("date_modifiedDESC")) {
            Collections.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
        }
        String[] columns = projection == null ? COLUMNS : projection;
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int n = 0; n < files.size(); n++) {
            File file = files.get(n);
            String bucketId = String.valueOf(file.getParentFile().getAbsolutePath().hashCode());
            // Only "bucket_id = ?" filters rows here; any other selection, "is_music != 0"
            // included, is ignored in this stub.
            if (where.equals("bucket_id=?") && !bucketId.equals(selectionArgs[0])) continue;
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) row[i] = value(columns[i], file, bucketId, n + 1);
            cursor.addRow(row);
        }
        return cursor;
    }

    private Object value(String column, File file, String bucketId, int id) {
        String name = file.getName();
        switch (column) {
            // _id is the row's position in this result (1 for the first), so one file can get
            // other ids in other queries, unlike the media store's stable ids.
            case "_id": return id;
            case "_data": return file.getAbsolutePath();
            case "bucket_id": return bucketId;
            case "bucket_display_name":
            case "album": return file.getParentFile().getName();
            case "date_modified": return file.lastModified() / 1000;
            case "title": return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
            case "_size": return file.length();
            // Every row reports is_music 1 in this stub, whatever the file holds.
            case "is_music": return 1;
            default: return null;
        }
    }

    private void collect(File dir, List<String> kind, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) return;
        Arrays.sort(children);
        for (File child : children) {
            if (child.getName().startsWith(".")) continue;
            if (child.isDirectory()) {
                collect(child, kind, out);
            } else {
                String name = child.getName().toLowerCase();
                if (kind.contains(name.substring(name.lastIndexOf('.') + 1))) out.add(child);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Insert, delete and update change nothing in this stub and report null or 0.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
