/*
 * Holds an id and short and long descriptions fixed at construction. The checked flag is the only
 * field that changes later, through setChecked.
 */
package com.draralia.chpl.objects;

public class Setting {
    private String id;
    private String short_description;
    private String long_description;
    private boolean checked;

    public Setting(String id, String short_description, String long_description, boolean checked) {
        this.id = id;
        this.short_description = short_description;
        this.long_description = long_description;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getShort_description() {
        return short_description;
    }

    public String getLong_description() {
        return long_description;
    }

    public boolean getChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
