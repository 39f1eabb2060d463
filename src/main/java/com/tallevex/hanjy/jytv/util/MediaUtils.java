/*
 * Media helpers: turns milliseconds into mm:ss, registers a saved file with the media-store table
 * that fits its extension, and removes a path's rows from the media store.
 */
package com.tallevex.hanjy.jytv.util;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import java.util.Locale;

public final class MediaUtils {
    public static String formatTime(int ms) {
        // 75500 ms gives 75 s and "01:15". Minutes aren't capped at 59, so 3723000 ms gives
        // "62:03".
        int seconds = ms / 1000;
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // Adds the saved file to the media store table that fits its type.
    public static void notifyMediaSaved(Context context, String path) {
        // The extension is the text after the last dot. An extension with no known type falls back
        // to video/mp4.
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(path.lastIndexOf('.') + 1));
        if (type == null) {
            type = "video/mp4";
        }
        // "out.gif" maps to image/gif and the images table; audio types go to the audio table, and
        // anything else goes to the video table.
        Uri table = type.startsWith("image") ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                : type.startsWith("audio") ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, path);
        values.put(MediaStore.MediaColumns.MIME_TYPE, type);
        context.getContentResolver().insert(table, values);
    }

    public static void removeMediaEntry(Context context, String path) {
        // Rows are matched on the _data path column, in the video and image tables only.
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
        context.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "_data=?", new String[]{path});
    }

    public static void removeFileEntry(Context context, String path) {
        // The files table covers every kind of media, so this one call matches the path whatever
        // its type.
        context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data=?", new String[]{path});
    }
}
