/*
 * Holds descriptive strings and numeric values, each with a getter and setter. Date and
 * ReleaseDate are stored as doubles rather than as date types.
 */
package com.talrilia.yougudashi.mpchart.ints;

public class Hqjk {
    /**
     * Seven text fields with capitalised names, each exposed through a matching getter and setter.
     */
    private String CName, EName, Address, Business, Industry, LPerson, Symbol;
    /**
     * Date and ReleaseDate are plain doubles, so any conversion to a calendar date is left to the
     * caller. capital is the only field starting in lowercase, and its accessors are getCapital
     * and setCapital. Vol is a double here, while Hqgp keeps Vol as a String.
     */
    private double Date, ReleaseDate, Price, Vol, capital;

    public String getAddress() {
        return Address;
    }

    public String getBusiness() {
        return Business;
    }

    public String getCName() {
        return CName;
    }

    public double getCapital() {
        return capital;
    }

    public double getDate() {
        return Date;
    }

    public String getEName() {
        return EName;
    }

    public String getIndustry() {
        return Industry;
    }

    public String getLPerson() {
        return LPerson;
    }

    public double getPrice() {
        return Price;
    }

    public double getReleaseDate() {
        return ReleaseDate;
    }

    public String getSymbol() {
        return Symbol;
    }

    public double getVol() {
        return Vol;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public void setBusiness(String business) {
        Business = business;
    }

    public void setCName(String CName) {
        this.CName = CName;
    }

    public void setCapital(double capital) {
        this.capital = capital;
    }

    public void setDate(double date) {
        Date = date;
    }

    public void setEName(String EName) {
        this.EName = EName;
    }

    public void setIndustry(String industry) {
        Industry = industry;
    }

    public void setLPerson(String LPerson) {
        this.LPerson = LPerson;
    }

    public void setPrice(double price) {
        Price = price;
    }

    public void setReleaseDate(double releaseDate) {
        ReleaseDate = releaseDate;
    }

    public void setSymbol(String symbol) {
        Symbol = symbol;
    }

    public void setVol(double vol) {
        Vol = vol;
    }
}
