package com.weldanor.utils;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TextUtilsTest {

    /** The search text is matched as typed, signs included. */
    @Test
    public void searchPatternsMatchTheTextAsTyped() {
        // '+' and '(' are regex operators unless matched literally. An unbalanced '(' would not
        // even compile as a pattern.
        assertTrue(TextUtils.getWordPrefixPattern("a+b ").matcher("Witamina a+b 5 mg").matches());
        assertTrue(TextUtils.getWordPrefixPatternWithSpaces("Ibuprofen (").matcher("Ibuprofen (200 mg)").matches());
    }
}
