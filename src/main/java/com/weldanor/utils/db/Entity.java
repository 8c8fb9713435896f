/*
 * Supplies SQL text to create, drop, insert, update and delete an entity.
 */
package com.weldanor.utils.db;

public interface Entity {
    String getCreateSql();
    String getDeleteSql();

    String getInsertSql();

    String getDropSql();

    String getUpdateSql();
}
