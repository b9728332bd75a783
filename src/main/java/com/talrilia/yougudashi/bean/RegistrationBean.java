/*
 * Holds one personal-profile record as String fields only, so dates and flags such as DelFlag and
 * EntityState arrive as text, unlike StrategyInfo, where DelFlag and EntityState are ints.
 */
package com.talrilia.yougudashi.bean;

public class RegistrationBean {
    public String InfoID;
    public String UserID;
    public String EntityKey;
    public String RegTime;
    public String EntityState;
    public String ControlName;
    public String Birthdate;
    public String Profession;
    public String ContactAddress;
    public String MobilePhone;
    public String IncomeName;
    public String TrueName;
    public String IDCardNo;
    public String IDExpiryDate;
    public String WorkUnit;
    public String Education;
    public String PostCode;
    public String DelFlag;

}
