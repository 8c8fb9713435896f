/*
 * Marks database models as Serializable; Special adds filling a model from one Cursor column.
 */
package com.weldanor.utils.db.model;

import android.content.Context;
import android.database.Cursor;

import java.io.Serializable;

public interface Entity extends Serializable {

  interface Special extends Entity {

    void parseSpecial(Context context, Cursor cursor, int columnIndex);
  }
}
