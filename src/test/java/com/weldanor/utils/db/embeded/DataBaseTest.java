/*
 * Checks when DataBase counts the CHPL file as open and that a zipped replacement is swapped in.
 * Before each test the CHPL file path is taken and refreshInstance is called, so a DataBase opened
 * by an earlier test is forgotten. writeDb makes a minimal SQLite file holding only a cfg table
 * with a data_version row, which is all these tests need DataBase to read.
 */
package com.weldanor.utils.db.embeded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;


import com.weldanor.utils.db.UpdateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class DataBaseTest {

    private Context context;
    private String path;

    @Before
    public void forgetOpenDatabase() {
        context = RuntimeEnvironment.getApplication();
        path = UpdateUtils.Application.CHPL.getDbFilePath(context).getPath();
        DataBase.getInstance(context).refreshInstance();
    }

    /**
     * openOrCreateDatabase creates the file if it is missing. CREATE TABLE fails if cfg already
     * exists, so each call needs a path without that table.
     */
    private static void writeDb(String file, long version) {
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        db.execSQL("CREATE TABLE cfg (key TEXT, val TEXT)");
        db.execSQL("INSERT INTO cfg VALUES ('data_version', '" + version + "')");
        db.close();
    }

    @Test
    public void opensOnlyAFileWithADataVersion() throws Exception {
        // An empty file has no cfg table and so no data version, and isOpen is expected to be
        // false for it.
        new File(path).createNewFile();
        assertFalse(DataBase.isOpen(context, DataBase.getInstance(context)));

        // The instance is refreshed again, so the next getInstance opens the newly written file
        // instead of reusing the one made from the empty file.
        new File(path).delete();
        DataBase.getInstance(context).refreshInstance();
        writeDb(path, 1700049600L);
        DataBase db = DataBase.getInstance(context);
        assertTrue(DataBase.isOpen(context, db));
        // The stored data_version is read as seconds since the epoch and formatted as a
        // year-month-day string.
        assertEquals("2023-11-15", db.getVersionDateAsString(context));
    }

    @Test
    public void replacesTheFileWithTheUnpackedArchive() throws Exception {
        writeDb(path, 1600000000L);
        // The older file is opened first, so the final check passes only if getInstance reports
        // the new file after the swap.
        DataBase.getInstance(context);
        File newDb = new File(context.getCacheDir(), "new.db");
        writeDb(newDb.getPath(), 1700000000L);
        File archive = new File(context.getCacheDir(), "db.zip");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(archive))) {
            // The archive holds the bytes of a second database whose data_version is 1700000000,
            // under an entry named weldanor_chpl.
            zip.putNextEntry(new ZipEntry("weldanor_chpl"));
            zip.write(Files.readAllBytes(newDb.toPath()));
        }

        DbFileOperations.DbPath dbPath = UpdateUtils.Application.CHPL.getDbFilePath(context);
        // extractFile returns the unpacked file, and replaceDbFile then puts it in place of the
        // CHPL database.
        File extracted = DbFileOperations.extractFile(new DbFileOperations.TmpFileData(archive, dbPath), null);
        DbFileOperations.replaceDbFile(context, extracted, UpdateUtils.Application.CHPL);

        assertEquals(1700000000, DataBase.getInstance(context).getVersion(context));
    }
}
