/*
 * Mutable holder of seven string fields, all set through the constructor and each with its own
 * getter and setter; no field is checked, so any may be null.
 */
package com.draralia.chpl.objects;

public class Drug {
    private String cdid;
    private String name;
    private String inn;
    private String company;
    private String gid;
    private String status;
    private String atc;

    /**
     * All seven parameters are Strings, so the order matters: cdid, name, inn, company, gid,
     * status, atc. Swapping two of them still compiles.
     */
    public Drug(String cdid, String name, String inn, String company, String gid, String status, String atc) {
        this.cdid = cdid;
        this.name = name;
        this.inn = inn;
        this.company = company;
        this.gid = gid;
        this.status = status;
        this.atc = atc;
    }

    public String getCdid() {
        return cdid;
    }

    public void setCdid(String cdid) {
        this.cdid = cdid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getInn() {
        return inn;
    }

    public void setInn(String inn) {
        this.inn = inn;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAtc() {
        return atc;
    }

    public void setAtc(String atc) {
        this.atc = atc;
    }
}
