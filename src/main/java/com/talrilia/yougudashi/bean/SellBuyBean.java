/*
 * Holds three String fields, bs, price and amount, with no methods.
 */
package com.talrilia.yougudashi.bean;

public class SellBuyBean {
    public String bs;
    public String price;
    public String amount;
}
