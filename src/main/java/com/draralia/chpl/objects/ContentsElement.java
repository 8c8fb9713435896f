/*
 * Holds one contents entry as plain strings: a name, a first and last page, a start and end
 * offset, and a parent id. DataSingleton.sortHeaders orders these entries by the leading digits of
 * their page and name strings, and DataSingleton.contents maps an element to its list of child
 * elements. The class defines no equals or hashCode, so map lookups match only the same instance.
 */
package com.draralia.chpl.objects;

public class ContentsElement {
    private String id;
    private String name;
    /**
     * Page values stay strings; sortHeaders reads only their leading digits, so "12a" counts as
     * 12.
     */
    private String first_page;
    private String last_page;
    private String beginning_offset;
    private String end_offset;
    /**
     * Stored as an id string only; nothing in this class links an element to its parent object.
     */
    private String parentID;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirst_page() {
        return first_page;
    }

    public void setFirst_page(String first_page) {
        this.first_page = first_page;
    }

    public String getLast_page() {
        return last_page;
    }

    public void setLast_page(String last_page) {
        this.last_page = last_page;
    }

    public String getBeginning_offset() {
        return beginning_offset;
    }

    public void setBeginning_offset(String beginning_offset) {
        this.beginning_offset = beginning_offset;
    }

    public String getEnd_offset() {
        return end_offset;
    }

    public void setEnd_offset(String end_offset) {
        this.end_offset = end_offset;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public ContentsElement(String id, String name, String first_page, String last_page, String beginning_offset, String end_offset, String parentID) {
        this.id = id;
        this.name = name;
        this.first_page = first_page;
        this.last_page = last_page;
        this.beginning_offset = beginning_offset;
        this.end_offset = end_offset;
        this.parentID = parentID;
    }
}
