/*
 * Models one element of the "stock" array in the quote response; newCommutil has Gson build an
 * ArrayList of these and reads only the first. Scalar fields carry prices, volume, ratios and
 * valuation figures, while the list and object fields nest Company, Analyse, Sell, Buy, Deal,
 * Events and Finance values parsed from the same element. Getters hand back the stored references
 * themselves, so a caller that mutates a returned list changes this object's state. Gson writes
 * fields by name, so an absent key leaves a list or object null and a number at zero.
 */
package com.talrilia.yougudashi.mpchart.newbeen;

import com.zenviria.net.Analyse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class HqgpTwo implements Serializable {
	/**
	 * Fixed version number for Java serialization; changing it makes previously serialized
	 * instances unreadable.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * These three are typed as ArrayList rather than List, so their setters accept only an
	 * ArrayList.
	 */
	private ArrayList<String> word;
	private ArrayList<Company> company;
	private ArrayList<Analyse> analyse;
	private List<Sell> sell;
	private List<Buy> buy;
	private String name;
	private String symbol;
	/**
	 * newCommutil turns this long into a string, e.g. 2 becomes "2", and passes it to every
	 * commonUtil.decimal call, so it shapes each displayed price and ratio.
	 */
	private long decimal;
	private double yclose;//昨收
	private double open;//开盘
	private double high;//最高
	/**
	 * Low and price carry no inline note; newCommutil shows low in tv_zd and price in tv_xj.
	 */
	private double low;
	private double price;
	/**
	 * Divided by 100 with long integer division before display, so 12345 is shown from 123.
	 */
	private long vol;
	/**
	 * Displayed without scaling, passed only through DealAmount.
	 */
	private long amount;
	private double pernetassets;//每股净资产
	/**
	 * Shown with a trailing % and a leading + unless its formatted text starts with '-'.
	 */
	private double bookrate;//委比
	/**
	 * Shown as its raw long text, e.g. 300 becomes "+300" and -50 stays "-50".
	 */
	private long bookdiffer;//委差
	private double amplitude;//振幅
	private double exchangerate;//换手率
	private double flowmarketvalue;//流通市值
	private double marketvalue;//总市值
	private double pe;//市盈率
	private double pb;
	private double increase;
	/**
	 * newCommutil shows risefall, not increase, in the change view, signed and coloured by its
	 * first character.
	 */
	private double risefall;
	private List<Deal> deal;
	private double eps;
	private double roe;
	private long totalequity;
	private double pershareearnings;
	/**
	 * Single nested objects rather than lists; each stays null when the element lacks it.
	 */
	private Events events;
	private Finance finance;
	public ArrayList<String> getWord() {
		return word;
	}
	public ArrayList<Company> getCompany() {
		return company;
	}
	public ArrayList<Analyse> getAnalyse() {
		return analyse;
	}
	public List<Sell> getSell() {
		return sell;
	}
	public List<Buy> getBuy() {
		return buy;
	}
	public String getName() {
		return name;
	}
	public String getSymbol() {
		return symbol;
	}
	public long getDecimal() {
		return decimal;
	}
	public double getYclose() {
		return yclose;
	}
	public double getOpen() {
		return open;
	}
	public double getHigh() {
		return high;
	}
	public double getLow() {
		return low;
	}
	public double getPrice() {
		return price;
	}
	public long getVol() {
		return vol;
	}
	public long getAmount() {
		return amount;
	}
	public double getPernetassets() {
		return pernetassets;
	}
	public double getBookrate() {
		return bookrate;
	}
	public long getBookdiffer() {
		return bookdiffer;
	}
	public double getAmplitude() {
		return amplitude;
	}
	public double getExchangerate() {
		return exchangerate;
	}
	public double getFlowmarketvalue() {
		return flowmarketvalue;
	}
	public double getMarketvalue() {
		return marketvalue;
	}
	public double getPe() {
		return pe;
	}
	public double getPb() {
		return pb;
	}
	public double getIncrease() {
		return increase;
	}
	public double getRisefall() {
		return risefall;
	}
	public List<Deal> getDeal() {
		return deal;
	}
	public double getEps() {
		return eps;
	}
	public double getRoe() {
		return roe;
	}
	public long getTotalequity() {
		return totalequity;
	}
	public double getPershareearnings() {
		return pershareearnings;
	}
	public Events getEvents() {
		return events;
	}
	public Finance getFinance() {
		return finance;
	}
	public void setWord(ArrayList<String> word) {
		this.word = word;
	}
	public void setCompany(ArrayList<Company> company) {
		this.company = company;
	}
	public void setAnalyse(ArrayList<Analyse> analyse) {
		this.analyse = analyse;
	}
	public void setSell(List<Sell> sell) {
		this.sell = sell;
	}
	public void setBuy(List<Buy> buy) {
		this.buy = buy;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setSymbol(String symbol) {
		this.symbol = symbol;
	}
	public void setDecimal(long decimal) {
		this.decimal = decimal;
	}
	public void setYclose(double yclose) {
		this.yclose = yclose;
	}
	public void setOpen(double open) {
		this.open = open;
	}
	public void setHigh(double high) {
		this.high = high;
	}
	public void setLow(double low) {
		this.low = low;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setVol(long vol) {
		this.vol = vol;
	}
	public void setAmount(long amount) {
		this.amount = amount;
	}
	public void setPernetassets(double pernetassets) {
		this.pernetassets = pernetassets;
	}
	public void setBookrate(double bookrate) {
		this.bookrate = bookrate;
	}
	public void setBookdiffer(long bookdiffer) {
		this.bookdiffer = bookdiffer;
	}
	public void setAmplitude(double amplitude) {
		this.amplitude = amplitude;
	}
	public void setExchangerate(double exchangerate) {
		this.exchangerate = exchangerate;
	}
	public void setFlowmarketvalue(double flowmarketvalue) {
		this.flowmarketvalue = flowmarketvalue;
	}
	public void setMarketvalue(double marketvalue) {
		this.marketvalue = marketvalue;
	}
	public void setPe(double pe) {
		this.pe = pe;
	}
	public void setPb(double pb) {
		this.pb = pb;
	}
	public void setIncrease(double increase) {
		this.increase = increase;
	}
	public void setRisefall(double risefall) {
		this.risefall = risefall;
	}
	public void setDeal(List<Deal> deal) {
		this.deal = deal;
	}
	public void setEps(double eps) {
		this.eps = eps;
	}
	public void setRoe(double roe) {
		this.roe = roe;
	}
	public void setTotalequity(long totalequity) {
		this.totalequity = totalequity;
	}
	public void setPershareearnings(double pershareearnings) {
		this.pershareearnings = pershareearnings;
	}
	public void setEvents(Events events) {
		this.events = events;
	}
	public void setFinance(Finance finance) {
		this.finance = finance;
	}
	
	

}
