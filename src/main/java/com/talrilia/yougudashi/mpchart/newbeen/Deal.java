/*
 * Plain holder for the five numeric values of one entry in HqgpTwo's deal list, filled by Gson
 * during the quote parse in newCommutil. Keys absent from the JSON leave the defaults 0 and 0.0.
 */
package com.talrilia.yougudashi.mpchart.newbeen;

import java.io.Serializable;

public class Deal implements Serializable {
    private long amount;
    /**
     * Kept as a plain long; nothing here restricts or interprets its values.
     */
    private long bs;
    private double price;
    private long time;
    private long vol;

    public long getAmount() {
        return amount;
    }

    public long getBs() {
        return bs;
    }

    public double getPrice() {
        return price;
    }

    public long getTime() {
        return time;
    }

    public long getVol() {
        return vol;
    }

    public void setAmount(long amount) {
        this.amount = amount;
    }

    public void setBs(long bs) {
        this.bs = bs;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setVol(long vol) {
        this.vol = vol;
    }
}
