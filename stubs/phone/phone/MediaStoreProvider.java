// Stands in for the phone's media store: a folder's images and videos in an in-memory SQLite table.
package phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class MediaStoreProvider extends ContentProvider {
    static File folder;
    private static final Map<String, String> TYPES = Map.of("jpg", "image/jpeg", "jpeg", "image/jpeg", "png", "image/png",
            "mp4", "video/mp4", "mov", "video/quicktime", "mkv", "video/x-matroska", "3gp", "video/3gpp",
            "avi", "video/x-msvideo", "webm", "video/webm");
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, media_type INTEGER, _display_name TEXT)");
        // Only files directly in this folder are listed, and only at creation. The phone's media
        // store also covers subfolders.
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            String type = TYPES.get(file.getName().substring(file.getName().lastIndexOf('.') + 1).toLowerCase());
            if (type != null) {
                ContentValues values = new ContentValues();
                values.put("_data", file.getPath());
                values.put("mime_type", type);
                insert(Uri.parse("content://media/external/file"), values);
            }
        }
        return true;
    }

    // 0 for .../file (all), else 1 images, 2 audio, 3 video
    private static int mediaType(Uri uri) {
        return List.of("file", "images", "audio", "video").indexOf(uri.getPathSegments().get(1));
    }

    private static String where(String selection) {
        return "CAST(? AS INTEGER) IN (0, media_type)" + (selection == null ? "" : " AND (" + selection + ")");
    }

    private static String[] args(Uri uri, String[] args) {
        return Stream.concat(Stream.of("" + mediaType(uri)), Stream.of(args == null ? new String[0] : args)).toArray(String[]::new);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("files", projection, where(selection), args(uri, selectionArgs), null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String mime = values.getAsString("mime_type");
        int type = mediaType(uri);
        values.put("media_type", type > 0 ? type : mime == null ? 0 : List.of("", "image", "audio", "video").indexOf(mime.split("/")[0]));
        if (!values.containsKey("_display_name")) {
            values.put("_display_name", new File(values.getAsString("_data")).getName());
        }
        return ContentUris.withAppendedId(uri, db.insert("files", null, values));
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("files", where(selection), args(uri, selectionArgs));
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // This changes nothing and returns 0, unlike the phone's media store, which updates the
        // matching rows.
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // This gives null, whereas the phone's media store gives a MIME type.
        return null;
    }
}
