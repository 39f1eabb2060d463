/*
 * File helpers that work on plain paths: unique timestamped names, delete, copy over an existing
 * target, and delete a whole folder tree.
 */
package com.tallevex.hanjy.jytv.util;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class FileUtils {
    private static int counter;

    // A name unique within the run: the time to the millisecond plus a counter.
    public static synchronized String generateName() {
        // The counter rises on every call, so two names made in the same millisecond still differ.
        // synchronized keeps concurrent callers from reading the same counter value.
        return new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date()) + "_" + counter++;
    }

    public static String generateTaggedName(String tag) {
        // The tag is joined with no separator, so tag "gif_" gives "gif_" followed by the
        // generated name.
        return tag + generateName();
    }

    public static void deleteFile(String path) {
        // The boolean result of delete is dropped, so a missing file leaves no trace.
        new File(path).delete();
    }

    public static void copyFile(String from, String to) {
        try {
            // A failed copy is printed to the error stream, and the method returns normally.
            Files.copy(Paths.get(from), Paths.get(to), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Deletes the folder and everything in it.
    public static void deleteDir(String dir) {
        File[] files = new File(dir).listFiles();
        if (files != null) {
            for (File file : files) {
                // Children are deleted first because File.delete cannot remove a folder that still
                // has entries. For a plain file, listFiles returns null, so only the file itself
                // is deleted.
                deleteDir(file.getPath());
            }
        }
        new File(dir).delete();
    }
}
