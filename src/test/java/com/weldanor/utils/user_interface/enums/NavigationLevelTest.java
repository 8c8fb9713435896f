/*
 * Checks getPreviousLevel. A full-screen second level goes back to FIRST, whether it is given as
 * SECOND_FULL_SCREEN or as SECOND with the flag true. THIRD_FULL_SCREEN goes back to
 * SECOND_FULL_SCREEN.
 */
package com.weldanor.utils.user_interface.enums;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NavigationLevelTest {

    @Test
    public void aFullScreenSecondLevelGoesBackToTheFirst() {
        assertEquals(NavigationLevel.FIRST, NavigationLevel.getPreviousLevel(NavigationLevel.SECOND_FULL_SCREEN));
        assertEquals(NavigationLevel.FIRST, NavigationLevel.getPreviousLevel(NavigationLevel.SECOND, true));
        assertEquals(NavigationLevel.SECOND_FULL_SCREEN, NavigationLevel.getPreviousLevel(NavigationLevel.THIRD_FULL_SCREEN));
    }
}
