/*
 * Carries a ranked list plus url and total strings; every Data field is a String, so Money and
 * SortID need parsing before numeric use.
 */
package com.talrilia.yougudashi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 奖金排行 信息
 */
public class AwardRankBean {
	

	public List<Data> data;
	public String url;
	public String total;

	public class Data implements Serializable {
		public String UserID;
		public String RoleID;
		public String TrueName;
		public String SortID;
		public String Money;
		public String TeaID;
		public String RegTime;
		public String TourID;
		public String UserImage;
	}
}
