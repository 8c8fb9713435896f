/*
 * Copies files and turns a content or file Uri into a local temporary file. fromLocalUri opens the
 * Uri's stream and gets a display name from getFileName. It then creates a temp file from the
 * prefix and suffix that splitFileName gives and renames it to that name with rename. Finally it
 * streams the bytes in through the private copy. Every file stream is wrapped with Sentry's file
 * instrumentation factories.
 */
package com.weldanor.utils;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.util.Log;

import io.sentry.instrumentation.file.SentryFileInputStream;
import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.lang3.StringUtils;

public class FileUtils {
    public static void copy(File src, File dst) throws IOException {
        try (InputStream in = SentryFileInputStream.Factory.create(new FileInputStream(src), src)) {
            try (OutputStream out = SentryFileOutputStream.Factory.create(new FileOutputStream(dst), dst)) {
                // Transfer bytes from in to out
                byte[] buf = new byte[1024];
                int len;
                // The loop stops when read returns -1 or 0, and each pass writes only the len
                // bytes actually read, so a short last chunk is not padded.
                while ((len = in.read(buf)) > 0) {
                    out.write(buf, 0, len);
                }
            }
        }
    }

    public static File fromLocalUri(Context context, Uri uri) throws IOException {
        try (InputStream inputStream = context.getContentResolver().openInputStream(uri)) {
            // getName strips any path left in the display name, so the file is created inside the
            // temp directory rather than a subfolder named in the Uri.
            String fileName = new File(getFileName(context, uri)).getName();
            String[] splitName = splitFileName(fileName);
            // createTempFile rejects prefixes shorter than three characters, so short names are
            // padded with underscores: "a.pdf" gives prefix "a__" and suffix ".pdf".
            File tempFile = File.createTempFile(StringUtils.rightPad(splitName[0], 3, '_'), splitName[1]);
            // The random temp name is replaced by the original file name; a file already holding
            // that name in the temp directory is deleted first.
            tempFile = rename(tempFile, fileName);
            tempFile.deleteOnExit();
            try (FileOutputStream out = SentryFileOutputStream.Factory.create(new FileOutputStream(tempFile), tempFile)) {
                // openInputStream may return null, in which case the returned file is left empty.
                if (inputStream != null) {
                    copy(inputStream, out);
                }
            }
            return tempFile;
        }
    }


    /**
     * Splits at the last dot and keeps the dot in the extension: "a.tar.gz" gives "a.tar" and
     * ".gz", and a name with no dot gives an empty extension.
     */
    private static String[] splitFileName(String fileName) {
        String name = fileName;
        String extension = "";
        int i = fileName.lastIndexOf(".");
        if (i != -1) {
            name = fileName.substring(0, i);
            extension = fileName.substring(i);
        }

        return new String[]{name, extension};
    }

    /**
     * For content Uris the DISPLAY_NAME column is read. If the scheme differs, or the query yields
     * nothing or throws, it falls back to the last segment of the Uri path. Query errors are only
     * printed.
     */
    private static String getFileName(Context context, Uri uri) {
        String result = null;
        if (uri.getScheme().equals("content")) {
            Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
            try {
                if (cursor != null && cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        }
        if (result == null) {
            result = uri.getPath();
            int cut = result.lastIndexOf(File.separator);
            if (cut != -1) {
                result = result.substring(cut + 1);
            }
        }
        return result;
    }

    /**
     * Returns the target File even when renameTo fails, so callers cannot rely on the rename
     * having happened.
     */
    private static File rename(File file, String newName) {
        File newFile = new File(file.getParent(), newName);
        if (!newFile.equals(file)) {
            if (newFile.exists() && newFile.delete()) {
                Log.d("FileUtil", "Delete old " + newName + " file");
            }
            if (file.renameTo(newFile)) {
                Log.d("FileUtil", "Rename file to " + newName);
            }
        }
        return newFile;
    }


    /**
     * Returns the number of bytes copied; fromLocalUri ignores it.
     */
    private static long copy(InputStream source, OutputStream sink) throws IOException {
        long nread = 0L;
        byte[] buf = new byte[4096];
        int n;
        while ((n = source.read(buf)) != -1) {
            sink.write(buf, 0, n);
            nread += n;
        }
        return nread;
    }
}
