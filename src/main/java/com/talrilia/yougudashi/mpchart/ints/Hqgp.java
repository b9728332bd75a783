/*
 * Holds seven price and volume values, all as Strings, with a getter and setter for each.
 */
package com.talrilia.yougudashi.mpchart.ints;

public class Hqgp {
    /**
     * Because every value is a String, callers must parse it before comparing or doing arithmetic;
     * a null or non-numeric string fails at that point, not here.
     */
    private String CPrice,HPrice,LPrice,OPrice,PCPrice,Value,Vol;

    public String getCPrice() {
        return CPrice;
    }

    public String getHPrice() {
        return HPrice;
    }

    public String getLPrice() {
        return LPrice;
    }

    public String getOPrice() {
        return OPrice;
    }

    public String getPCPrice() {
        return PCPrice;
    }

    public String getValue() {
        return Value;
    }

    public String getVol() {
        return Vol;
    }

    public void setCPrice(String CPrice) {
        this.CPrice = CPrice;
    }

    public void setHPrice(String HPrice) {
        this.HPrice = HPrice;
    }

    public void setLPrice(String LPrice) {
        this.LPrice = LPrice;
    }

    public void setOPrice(String OPrice) {
        this.OPrice = OPrice;
    }

    public void setPCPrice(String PCPrice) {
        this.PCPrice = PCPrice;
    }

    public void setValue(String value) {
        Value = value;
    }

    public void setVol(String vol) {
        Vol = vol;
    }
}
