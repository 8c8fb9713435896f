/*
 * Read-only holder of eleven string fields set in the constructor. id and vid are text here, and
 * all prices are kept as a single String rather than as lists.
 */
package com.draralia.chpl.objects;

public class DrugVersion {
    private String name;
    private String status;
    private String inn;
    private String company;
    private String kind;
    private String dose;
    private String box;
    private String descr;
    private String id;
    private String vid;
    private String prices;

    /**
     * All eleven parameters are Strings, so the order matters, from name through to prices at the
     * end. Swapping two of them still compiles.
     */
    public DrugVersion(String name, String status, String inn, String company, String kind, String dose, String box, String descr, String id, String vid, String prices) {
        this.name = name;
        this.status = status;
        this.inn = inn;
        this.company = company;
        this.kind = kind;
        this.dose = dose;
        this.box = box;
        this.descr = descr;
        this.id = id;
        this.vid = vid;
        this.prices = prices;
    }

    public String getName() {
        return name;
    }

    public String getStatus() {
        return status;
    }

    public String getInn() {
        return inn;
    }

    public String getCompany() {
        return company;
    }

    public String getKind() {
        return kind;
    }

    public String getDose() {
        return dose;
    }

    public String getBox() {
        return box;
    }

    public String getDescr() {
        return descr;
    }

    public String getId() {
        return id;
    }

    public String getVid() {
        return vid;
    }

    public String getPrices() {
        return prices;
    }
}
