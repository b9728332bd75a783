/*
 * Carries two strings and three numbers for each entry in HqgpTwo's company list. When the quote
 * response is parsed, Gson writes these fields directly by name, so a JSON key must match a field
 * name exactly to be filled.
 */
package com.talrilia.yougudashi.mpchart.newbeen;

import java.io.Serializable;

public class Company implements Serializable {
    private String business;
    private String name;
    private double price;
    /**
     * Stored as a raw long with no conversion or check here, so whatever number the source sends
     * is kept as is.
     */
    private long releasedate;
    private long vol;

    public String getBusiness() {
        return business;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }

    public long getReleasedate() {
        return releasedate;
    }

    public long getVol() {
        return vol;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setReleasedate(long releasedate) {
        this.releasedate = releasedate;
    }

    public void setVol(long vol) {
        this.vol = vol;
    }
}
