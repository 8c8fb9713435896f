/*
 * Seven app series constants; no data or behaviour is attached to them.
 */
package com.weldanor.utils;

public enum AppSeries {
    DR_WIDGET,
    DRARALIA,
    OTHER_DRARALIA,
    APTEKARZ,
    WELDANOR,
    OTHER_WELDANOR,
    WELDANOR_LEKARZ
}
