/*
 * Read-only holder of four strings, letter, number, descS and descL, set in that constructor
 * order.
 */
package com.draralia.chpl.objects;

public class PriceResults {
    private String letter;
    private String number;
    private String descS;
    private String descL;

    public PriceResults(String letter, String number, String descS, String descL) {
        this.letter = letter;
        this.number = number;
        this.descS = descS;
        this.descL = descL;
    }

    public String getLetter() {
        return letter;
    }

    public String getNumber() {
        return number;
    }

    public String getDescS() {
        return descS;
    }

    public String getDescL() {
        return descL;
    }
}
