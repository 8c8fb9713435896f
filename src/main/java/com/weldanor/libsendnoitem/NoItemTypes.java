/*
 * Kinds of missing item a user can report, sent lower-cased as request_type.
 */
package com.weldanor.libsendnoitem;

public enum  NoItemTypes {
    CALCULATOR,
    NORM_OR_SCALE,
    DRUG
}
