package com.talrilia.yougudashi.mpchart.ints;

/**
 * Holds a name, a change string, an int change rate and a double percentage, each with a getter
 * and setter.
 */
public class Hqgd {
    /**
     * An int, so a rate with decimals cannot be stored here, while Pct is a double.
     */
    private int ChangeRate;
    private double Pct;
    private String change,SHName;

    public String getChange() {
        return change;
    }

    public int getChangeRate() {
        return ChangeRate;
    }

    public double getPct() {
        return Pct;
    }

    public String getSHName() {
        return SHName;
    }

    public void setChange(String change) {
        this.change = change;
    }

    public void setChangeRate(int changeRate) {
        ChangeRate = changeRate;
    }

    public void setPct(double pct) {
        Pct = pct;
    }

    public void setSHName(String SHName) {
        this.SHName = SHName;
    }
}
