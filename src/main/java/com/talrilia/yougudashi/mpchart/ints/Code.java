/*
 * Holds three string values under uppercase keys, with plain getters and setters for each.
 */
package com.talrilia.yougudashi.mpchart.ints;

import java.io.Serializable;

/**
 * Implements Serializable, so instances can be written with Java serialization.
 */
public class Code implements Serializable {
    private String F005V;
    private String SECCODE;
    private String SECNAME;

    public String getF005V() {
        return F005V;
    }

    public String getSECCODE() {
        return SECCODE;
    }

    public String getSECNAME() {
        return SECNAME;
    }

    public void setF005V(String f005V) {
        F005V = f005V;
    }

    public void setSECCODE(String SECCODE) {
        this.SECCODE = SECCODE;
    }

    public void setSECNAME(String SECNAME) {
        this.SECNAME = SECNAME;
    }
}
