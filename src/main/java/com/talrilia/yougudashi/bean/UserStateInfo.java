/*
 * Holds five int flags and two Strings for a user's state; unset fields stay 0 or null.
 */
package com.talrilia.yougudashi.bean;

/**
 * 名称：用户状态的实体类
 *
 */
public class UserStateInfo {
    public int  isSign;
    public int  isBindPhone;
    public int  isLogin;
    public int  isLoginOut;
    public int  pur;
    public String  newJF;
    public String  uCurrency;
}
