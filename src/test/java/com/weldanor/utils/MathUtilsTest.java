/*
 * Checks that MathUtils.sqrt of zero is zero, by signum, so a zero of any scale passes.
 */
package com.weldanor.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.math.BigDecimal;

public class MathUtilsTest {

    @Test
    public void squareRootOfZeroIsZero() {
        assertEquals(0, MathUtils.sqrt(BigDecimal.ZERO).signum());
    }
}
