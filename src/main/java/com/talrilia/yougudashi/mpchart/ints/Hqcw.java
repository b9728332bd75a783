/*
 * Holds a set of financial figures with a getter and setter for each. Eleven of them are ints and
 * five are doubles, so only the doubles can carry fractions.
 */
package com.talrilia.yougudashi.mpchart.ints;

public class Hqcw {
    /**
     * NCFOperAPS and NIncome are doubles and keep fractional parts.
     */
    private double NCFOperAPS;
    private double NIncome;
    /**
     * These eleven fields are ints, limited to ±2,147,483,647 with no fraction, so a figure beyond
     * that range or with decimals cannot be held exactly. Their getters and setters also use int.
     */
    private int operateProfit, revenue, AR, MOIncome, finanExp, NAssetPS, NCFOperateA, TAssets, TShEquity, TCA, TLiab;
    /**
     * These three doubles keep fractional values.
     */
    private double accumulationFundPS,undividedProfit,basicEPS;

    public int getAR() {
        return AR;
    }

    public double getAccumulationFundPS() {
        return accumulationFundPS;
    }

    public double getBasicEPS() {
        return basicEPS;
    }

    public int getFinanExp() {
        return finanExp;
    }

    public int getMOIncome() {
        return MOIncome;
    }

    public int getNAssetPS() {
        return NAssetPS;
    }

    public double getNCFOperAPS() {
        return NCFOperAPS;
    }

    public int getNCFOperateA() {
        return NCFOperateA;
    }

    public double getNIncome() {
        return NIncome;
    }

    public int getOperateProfit() {
        return operateProfit;
    }

    public int getRevenue() {
        return revenue;
    }

    public int getTAssets() {
        return TAssets;
    }

    public int getTCA() {
        return TCA;
    }

    public int getTLiab() {
        return TLiab;
    }

    public int getTShEquity() {
        return TShEquity;
    }

    public double getUndividedProfit() {
        return undividedProfit;
    }

    public void setAR(int AR) {
        this.AR = AR;
    }

    public void setAccumulationFundPS(double accumulationFundPS) {
        this.accumulationFundPS = accumulationFundPS;
    }

    public void setBasicEPS(double basicEPS) {
        this.basicEPS = basicEPS;
    }

    public void setFinanExp(int finanExp) {
        this.finanExp = finanExp;
    }

    public void setMOIncome(int MOIncome) {
        this.MOIncome = MOIncome;
    }

    public void setNAssetPS(int NAssetPS) {
        this.NAssetPS = NAssetPS;
    }

    public void setNCFOperAPS(double NCFOperAPS) {
        this.NCFOperAPS = NCFOperAPS;
    }

    public void setNCFOperateA(int NCFOperateA) {
        this.NCFOperateA = NCFOperateA;
    }

    public void setNIncome(double NIncome) {
        this.NIncome = NIncome;
    }

    public void setOperateProfit(int operateProfit) {
        this.operateProfit = operateProfit;
    }

    public void setRevenue(int revenue) {
        this.revenue = revenue;
    }

    public void setTAssets(int TAssets) {
        this.TAssets = TAssets;
    }

    public void setTCA(int TCA) {
        this.TCA = TCA;
    }

    public void setTLiab(int TLiab) {
        this.TLiab = TLiab;
    }

    public void setTShEquity(int TShEquity) {
        this.TShEquity = TShEquity;
    }

    public void setUndividedProfit(double undividedProfit) {
        this.undividedProfit = undividedProfit;
    }
}
