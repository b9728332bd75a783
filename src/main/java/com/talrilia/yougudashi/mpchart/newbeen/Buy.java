/*
 * Holds one price level and its volume as plain mutable fields; HqgpTwo keeps a list of these that
 * Gson fills by field name.
 */
package com.talrilia.yougudashi.mpchart.newbeen;

import java.io.Serializable;

public class Buy implements Serializable {
    private double price;
    private long vol;

    public double getPrice() {
        return price;
    }

    public long getVol() {
        return vol;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setVol(long vol) {
        this.vol = vol;
    }
}
