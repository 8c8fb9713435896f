/*
 * Enum of seven constants; it declares no fields or methods.
 */
package com.weldanor.utils;

public enum GrammaticalCase {
    M, D, C, B, N, Msc, W
}
