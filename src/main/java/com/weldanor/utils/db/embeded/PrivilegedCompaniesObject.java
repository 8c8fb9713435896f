/*
 * Mutable holder pairing a name with a list of integer IDs. The list may be null, which is what
 * the one-argument constructor stores. The getter returns the held list itself, so a caller that
 * modifies it changes this object.
 */
package com.weldanor.utils.db.embeded;

import java.util.ArrayList;

public class PrivilegedCompaniesObject {
    private String name;
    private ArrayList<Integer> privilegedGids;

    public PrivilegedCompaniesObject(String name, ArrayList<Integer> privilegedGids) {
        this.name = name;
        this.privilegedGids = privilegedGids;
    }

    public PrivilegedCompaniesObject(String name) {
        this.name = name;
        this.privilegedGids = null;
    }



    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Integer> getPrivilegedGids() {
        return privilegedGids;
    }

    public void setPrivilegedGids(ArrayList<Integer> privilegedGids) {
        this.privilegedGids = privilegedGids;
    }
}
