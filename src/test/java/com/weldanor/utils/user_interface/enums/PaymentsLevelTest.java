/*
 * Checks that an unknown label such as D gives OTHER, whose name stays empty, while 50% gives
 * PERCENT_50.
 */
package com.weldanor.utils.user_interface.enums;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PaymentsLevelTest {

    @Test
    public void anUnknownLabelLeavesOtherAsItIs() {
        assertEquals(PaymentsLevel.OTHER, PaymentsLevel.getPaymentLevelByName("D"));
        assertEquals("", PaymentsLevel.OTHER.getName());
        assertEquals(PaymentsLevel.PERCENT_50, PaymentsLevel.getPaymentLevelByName("50%"));
    }
}
