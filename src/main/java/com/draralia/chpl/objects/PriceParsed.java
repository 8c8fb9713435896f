/*
 * Holds one price record as four strings, set through the constructor and read or replaced through
 * getters and setters; DataSingleton collects these records in its pricesParsed list.
 */
package com.draralia.chpl.objects;

public class PriceParsed {
    private String xs_id;
    private String price;
    private String d_id;
    private String x_id;

    /**
     * Arguments are stored in the order given, with no parsing or validation of the price string.
     */
    public PriceParsed(String xs_id, String price, String d_id, String x_id) {
        this.xs_id = xs_id;
        this.price = price;
        this.d_id = d_id;
        this.x_id = x_id;
    }

    public String getXs_id() {
        return xs_id;
    }

    public void setXs_id(String xs_id) {
        this.xs_id = xs_id;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getD_id() {
        return d_id;
    }

    public void setD_id(String d_id) {
        this.d_id = d_id;
    }

    public String getX_id() {
        return x_id;
    }

    public void setX_id(String x_id) {
        this.x_id = x_id;
    }
}
