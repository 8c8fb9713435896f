/*
 * Holds a page's id, width, height and number as strings, set only in the constructor; id, width
 * and height have getters.
 */
package com.draralia.chpl.objects;

public class Page {
    private String id;
    private String width;
    private String height;
    private String number;

    public Page(String id, String width, String height, String number) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.number = number;
    }

    public String getId() {
        return id;
    }

    public String getWidth() {
        return width;
    }

    public String getHeight() {
        return height;
    }
}
