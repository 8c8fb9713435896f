/*
 * Holds display text fixed at construction, a description that can be changed, optional gid and
 * vid numbers, and two parallel lists of prices and their types.
 */
package com.draralia.chpl.objects;

import java.util.ArrayList;

public class DrugToDisplay {
    private final String name;
    private final String status;
    private final String inn;
    private final String company;
    private final String kind;
    private final String dose;
    private final String box;
    private String drugDescr;
    /**
     * gid and vid stay null when the eight-argument constructor is used.
     */
    private Integer gid;
    private Integer vid;
    /**
     * prices and priceTypes are paired by index; addPrice appends to both, so their lengths stay
     * equal.
     */
    private final ArrayList<String> prices = new ArrayList<>();
    private final ArrayList<String> priceTypes = new ArrayList<>();

    public DrugToDisplay(String name, String status, String inn, String company, String kind, String dose, String box, String drugDescr, Integer gid, Integer vid) {
        // Delegates the shared fields to the eight-argument constructor, then sets the two ids.
        this(name, status, inn, company, kind, dose, box, drugDescr);
        this.gid = gid;
        this.vid = vid;
    }

    public DrugToDisplay(String name, String status, String inn, String company, String kind, String dose, String box, String drugDescr) {
        this.name = name;
        this.status = status;
        this.inn = inn;
        this.company = company;
        this.kind = kind;
        this.dose = dose;
        this.box = box;
        this.drugDescr = drugDescr;
    }

    public void addPrice(String type, String price) {
        priceTypes.add(type);
        prices.add(price);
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

    public String getDrugDescr() {
        return drugDescr;
    }

    public void setDrugDescr(String drugDescr) {
        this.drugDescr = drugDescr;
    }

    public Integer getGid() {
        return gid;
    }

    public Integer getVid() {
        return vid;
    }

    /**
     * Returns the live list, so a caller that changes it changes this object and can break the
     * pairing with priceTypes.
     */
    public ArrayList<String> getPrices() {
        return prices;
    }

    public ArrayList<String> getPriceTypes() {
        return priceTypes;
    }
}
