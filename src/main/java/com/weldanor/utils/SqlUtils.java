package com.weldanor.utils;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.weldanor.utils.db.embeded.DataBase;

public class SqlUtils {

    public static boolean isTableExists(DataBase dataBase, String tableName){
        // Returns false without querying when the wrapper is null, has no database, or its
        // connection is not open; otherwise the wrapper's own isTableExists decides.
        if (dataBase != null && dataBase.getDb() != null && dataBase.getDb().isOpen() ) {
             return dataBase.isTableExists(tableName);
        }
        return false;
    }
    public static boolean isTableExists(SQLiteDatabase db, String tableName){
        if (db == null) return false;

        int count;

        // The name is bound as a query argument, and String.valueOf turns a null name into the
        // text "null"; count(*) yields one row, and the getCount guard gives 0 if the cursor is
        // empty.
        try (Cursor cursor = db.rawQuery("SELECT count(*) FROM sqlite_master WHERE type='table' AND name=?", new String[]{String.valueOf(tableName)})) {
            cursor.moveToFirst();
            count = cursor.getCount() > 0 ? cursor.getInt(0) : 0;
        }
        return count > 0;
    }

    public static boolean isColumnExist(DataBase dataBase, String tableName, String columnName) {
        boolean isExist = false;

        String queryString = "PRAGMA table_info(%s)";
        String checkColumnExist = String.format(queryString, tableName);

        try (Cursor columns = dataBase.getDb().rawQuery(checkColumnExist, null)) { // "PRAGMA table_info(tableName)" returns list of existing columns for given table
            while (columns.moveToNext()) {
                // Index 1 of each table_info row is the column name; the comparison is exact and
                // case-sensitive, and a table that does not exist returns no rows, so the result
                // is false.
                String columnInTable = columns.getString(1);
                if (columnInTable.equals(columnName)) {
                    isExist = true;
                }
            }
        }
        return isExist;
    }
    public static boolean isColumnExist(SQLiteDatabase db, String tableName, String columnName) {
        boolean isExist = false;

        if (db == null) return false;

        String queryString = "PRAGMA table_info(%s)";
        String checkColumnExist = String.format(queryString, tableName);

        try (Cursor columns = db.rawQuery(checkColumnExist, null)) { // "PRAGMA table_info(tableName)" returns list of existing columns for given table
            while (columns.moveToNext()) {
                String columnInTable = columns.getString(1);
                if (columnInTable.equals(columnName)) {
                    isExist = true;
                }
            }
        }
        return isExist;
    }
}
