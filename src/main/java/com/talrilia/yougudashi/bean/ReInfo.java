/*
 * Holds a list of Serializable entries whose fixed serialVersionUID keeps stored instances
 * readable across compatible field changes.
 */
package com.talrilia.yougudashi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @描述 复盘实体类
 */

public class ReInfo {

	public List<ReInfoDetail> data;

	public static class ReInfoDetail implements Serializable {
		private static final long serialVersionUID = 1L;
		public String Date;
		public String DetailUrl;
		public String Title;
		public String Icon;
		public String Id;

	}
}
