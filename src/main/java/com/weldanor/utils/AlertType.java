/*
 * getAlertTypeFromString matches constant names exactly and case-sensitively, and returns
 * NOT_IN_DB for null or unknown text.
 */
package com.weldanor.utils;

public enum AlertType {
    NOT_IN_DB,
    NO_QUESTION;

    public static AlertType getAlertTypeFromString(String value) {
        for (AlertType type : values()) {
            if (type.name().equals(value)) {
                return type;
            }
        }
        return NOT_IN_DB;
    }
}
