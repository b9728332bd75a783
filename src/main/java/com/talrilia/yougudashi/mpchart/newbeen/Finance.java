/*
 * Holds sixteen double values nested under HqgpTwo's finance field, with exactly one getter and
 * one setter per field and no logic between them. When newCommutil parses the quote response, Gson
 * assigns these fields reflectively by name, so a JSON key must match the field name exactly to
 * land here, and the setters are not called during that parse. A key that is absent leaves its
 * field at 0.0, which cannot be told apart from a real zero.
 */
package com.talrilia.yougudashi.mpchart.newbeen;

import java.io.Serializable;

public class Finance implements Serializable {
    /**
     * The field names double as the JSON keys, so renaming any field here stops Gson from
     * populating it from the same response.
     */
    private double areceivable;
    private double cassets;
    private double ccfo;
    private double financialcost;
    private double moprofit;
    private double nprofit;
    private double oprofit;
    private double orevenues;
    private double perccfo;
    private double percreserve;
    private double pernetasset;
    private double persearning;
    private double peruprofit;
    /**
     * The three total fields are stored independently; nothing in this class enforces any
     * arithmetic relation among them.
     */
    private double totalassets;
    private double totalliabilities;
    private double totalownersequity;

    public double getAreceivable() {
        return areceivable;
    }

    public double getCassets() {
        return cassets;
    }

    public double getCcfo() {
        return ccfo;
    }

    public double getFinancialcost() {
        return financialcost;
    }

    public double getMoprofit() {
        return moprofit;
    }

    public double getNprofit() {
        return nprofit;
    }

    public double getOprofit() {
        return oprofit;
    }

    public double getOrevenues() {
        return orevenues;
    }

    public double getPerccfo() {
        return perccfo;
    }

    public double getPercreserve() {
        return percreserve;
    }

    public double getPernetasset() {
        return pernetasset;
    }

    public double getPersearning() {
        return persearning;
    }

    public double getPeruprofit() {
        return peruprofit;
    }

    public double getTotalassets() {
        return totalassets;
    }

    public double getTotalliabilities() {
        return totalliabilities;
    }

    public double getTotalownersequity() {
        return totalownersequity;
    }

    /**
     * Setters store the value without validation, so NaN, infinity or negative inputs are kept
     * exactly as given.
     */
    public void setAreceivable(double areceivable) {
        this.areceivable = areceivable;
    }

    public void setCassets(double cassets) {
        this.cassets = cassets;
    }

    public void setCcfo(double ccfo) {
        this.ccfo = ccfo;
    }

    public void setFinancialcost(double financialcost) {
        this.financialcost = financialcost;
    }

    public void setMoprofit(double moprofit) {
        this.moprofit = moprofit;
    }

    public void setNprofit(double nprofit) {
        this.nprofit = nprofit;
    }

    public void setOprofit(double oprofit) {
        this.oprofit = oprofit;
    }

    public void setOrevenues(double orevenues) {
        this.orevenues = orevenues;
    }

    public void setPerccfo(double perccfo) {
        this.perccfo = perccfo;
    }

    public void setPercreserve(double percreserve) {
        this.percreserve = percreserve;
    }

    public void setPernetasset(double pernetasset) {
        this.pernetasset = pernetasset;
    }

    public void setPersearning(double persearning) {
        this.persearning = persearning;
    }

    public void setPeruprofit(double peruprofit) {
        this.peruprofit = peruprofit;
    }

    public void setTotalassets(double totalassets) {
        this.totalassets = totalassets;
    }

    public void setTotalliabilities(double totalliabilities) {
        this.totalliabilities = totalliabilities;
    }

    public void setTotalownersequity(double totalownersequity) {
        this.totalownersequity = totalownersequity;
    }
}
