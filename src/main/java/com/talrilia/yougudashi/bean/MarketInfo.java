/*
 * Deprecated list of entries sharing FengkouBean.Data's fields minus Rate, Persistence and
 * WindGap, with EntityKey typed int instead of Object.
 */
package com.talrilia.yougudashi.bean;

import java.util.List;

@Deprecated
public class MarketInfo {

	public List<MarketDetail> data;

	public class MarketDetail{
		public String HotCode1;
		public int DelFlag;
		public String HotName2;
		public int HotID;
		public String RegTime;
		public String HotName1;
		public String HotTitle;
		public int EntityKey;
		public int EntityState;
		public String HotDesc;
		public String HotCode2;
	}
}
