/*
 * Supplies a new cursor that has no columns and no rows.
 */
package com.weldanor.utils.db;

import android.database.Cursor;
import android.database.MatrixCursor;

public class EmptyCursor {

    public static Cursor instance() {
        return new MatrixCursor(new String[0]);
    }
}
