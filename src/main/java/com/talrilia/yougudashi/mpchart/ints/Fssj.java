/*
 * Holds one row of quote values with public fields plus getters and setters. Prices are kept as
 * strings apart from ClosePrice, and Value and Vol are longs.
 */
package com.talrilia.yougudashi.mpchart.ints;

/**
 * All fields are public, so they can be read or assigned directly. Date has no getter or setter
 * and is reached only through the field.
 */
public class Fssj {
    public String Symbol;
    public String SName;
    public String Date;
    public String TimeIndex;
    public long Value;
    public long Vol;
    public String NewPrice;
    public String MWPrice;
    public String MHPrice;
    public String MLPrice;
    public String MPrice;
    public double ClosePrice;

    public double getClosePrice() {
        return ClosePrice;
    }

    public String getMHPrice() {
        return MHPrice;
    }

    public String getMLPrice() {
        return MLPrice;
    }

    public String getMPrice() {
        return MPrice;
    }

    public String getMWPrice() {
        return MWPrice;
    }

    public String getSName() {
        return SName;
    }

    public String getSymbol() {
        return Symbol;
    }

    public String getTimeIndex() {
        return TimeIndex;
    }

    public long getValue() {
        return Value;
    }

    public long getVol() {
        return Vol;
    }

    /**
     * Takes an int, which widens into the double field, so a fractional close such as 12.34 cannot
     * be set here. Assign ClosePrice directly for that.
     */
    public void setClosePrice(int closePrice) {
        ClosePrice = closePrice;
    }

    public void setMHPrice(String MHPrice) {
        this.MHPrice = MHPrice;
    }

    public void setMLPrice(String MLPrice) {
        this.MLPrice = MLPrice;
    }

    public void setMPrice(String MPrice) {
        this.MPrice = MPrice;
    }

    public void setMWPrice(String MWPrice) {
        this.MWPrice = MWPrice;
    }

    public void setSName(String SName) {
        this.SName = SName;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public void setTimeIndex(String timeIndex) {
        TimeIndex = timeIndex;
    }

    /**
     * Value and Vol are longs, so whole numbers above the int range fit without overflow.
     */
    public void setValue(long value) {
        Value = value;
    }

    public void setVol(long vol) {
        Vol = vol;
    }
}
