/*
 * Serializable holder of three string values reached only through getters and setters; with no
 * declared serialVersionUID, Java derives one from the class shape, so any field change alters it.
 */
package com.talrilia.yougudashi.bean;

import java.io.Serializable;

public class CodeBean implements Serializable{
	private String SECNAME;
	private String F005V;
	private String SECCODE;
	
	public String getSECNAME() {
		return SECNAME;
	}
	public void setSECNAME(String sECNAME) {
		SECNAME = sECNAME;
	}
	public String getF005V() {
		return F005V;
	}
	public void setF005V(String f005v) {
		F005V = f005v;
	}
	public String getSECCODE() {
		return SECCODE;
	}
	public void setSECCODE(String sECCODE) {
		SECCODE = sECCODE;
	}
	
}
