/*
 * Formats numbers as display strings. DealAmount scales large amounts into 亿 or 万 units with two
 * decimals. decimal formats a numeric string to a number of decimals chosen by a one-character
 * code.
 */
package com.talrilia.yougudashi.mpchart.common;

import java.text.DecimalFormat;

public class commonUtil {
	static DecimalFormat mFormat3 = new DecimalFormat("#0.00");
	public static String DealAmount(double amount, boolean isZeroDecimal){
		DecimalFormat mFormat2 = mFormat3;
		try{
			if(isZeroDecimal){
				mFormat2 = new DecimalFormat("0");
			}
			// amounts in 亿 / 万 always keep two decimals
			if(amount > 100000000){
				return mFormat3.format(amount/100000000)+"亿";
			}else if(amount > 10000){
				return mFormat3.format(amount/10000)+"万";
			}else{
				return mFormat2.format(amount);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		// Reached only when formatting throws.
		return isZeroDecimal?"0":"0.00";
	}
	public static String decimal(String a,String deter){   
		String str;   
		DecimalFormat df2;
		// Throws NumberFormatException for non-numeric text and NullPointerException for null.
		double b=new Double(a);
		// Concatenating with "" turns a null deter into "null", which falls through to the
		// two-decimal default.
		if("3".equals(""+deter)){
			df2 = new DecimalFormat("0.000");
			str=df2.format(b)+"";   
		}else if("4".equals(""+deter)){
			df2 = new DecimalFormat("0.0000");
			str=df2.format(b)+"";   
		}else if("5".equals(""+deter)){
			df2 = new DecimalFormat("0.00000");
			str=df2.format(b)+"";   
		}else if("6".equals(""+deter)){
			df2 = new DecimalFormat("0.000000");
			str=df2.format(b)+"";   
		}else if("7".equals(""+deter)){
			df2 = new DecimalFormat("0.0000000");
			str=df2.format(b)+"";   
		}else if("8".equals(""+deter)){
			df2 = new DecimalFormat("0.00000000");
			str=df2.format(b)+"";   
		}else if("9".equals(""+deter)){
			df2 = new DecimalFormat("0.000000000");
			str=df2.format(b)+""; 
		}else if("1".equals(""+deter)){
			df2 = new DecimalFormat("0.0");
			str=df2.format(b)+"";   
		}else{
			df2 = new DecimalFormat("0.00");
			str=df2.format(b)+"";   
		}
		return str+"";   
	}
}
