/*
 * Holds four values for one detail row: Bs, Time and Vol as ints and Price as a String, each with
 * a getter and setter.
 */
package com.talrilia.yougudashi.mpchart.ints;

public class Hqmx {
    private int Bs, Time, Vol;
    private String Price;

    public int getBs() {
        return Bs;
    }

    public String getPrice() {
        return Price;
    }

    public int getTime() {
        return Time;
    }

    public int getVol() {
        return Vol;
    }

    public void setBs(int bs) {
        Bs = bs;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public void setTime(int time) {
        Time = time;
    }

    public void setVol(int vol) {
        Vol = vol;
    }
}
