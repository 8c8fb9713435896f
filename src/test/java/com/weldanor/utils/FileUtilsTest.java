/*
 * Robolectric test of importing a content URI into a local file. pick makes the shadow content
 * resolver answer the URI with a cursor whose every string column is the given display name, and
 * with a stream holding the bytes of "wyniki". It then calls FileUtils.fromLocalUri. The test
 * checks the resulting file's name, contents and folder.
 */
package com.weldanor.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsTest {

    /** Imports a file that a provider gives under the display name. */
    private static File pick(String displayName) throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Uri uri = Uri.parse("content://documents/document/1");
        // Every column index is 0 and every string read is the display name, so the display-name
        // lookup always gets it.
        shadowOf(context.getContentResolver()).setCursor(uri, new BaseCursor() {
            @Override public boolean moveToFirst() { return true; }
            @Override public int getColumnIndex(String columnName) { return 0; }
            @Override public String getString(int columnIndex) { return displayName; }
            @Override public void close() {}
        });
        shadowOf(context.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream("wyniki".getBytes(StandardCharsets.UTF_8)));
        return FileUtils.fromLocalUri(context, uri);
    }

    @Test
    public void importKeepsTheFileNameInTheTempFolder() throws Exception {
        File picked = pick("ab.pdf");
        assertEquals("ab.pdf wyniki", picked.getName() + " " + new String(Files.readAllBytes(picked.toPath()), StandardCharsets.UTF_8));
        File named = pick("Wyniki 05/2024.pdf");
        // A display name with a slash keeps only the part after it, 2024.pdf, and the file lands
        // in the same folder as the first import.
        assertEquals(List.of(picked.getParentFile(), "2024.pdf"), List.of(named.getParentFile(), named.getName()));
    }
}
