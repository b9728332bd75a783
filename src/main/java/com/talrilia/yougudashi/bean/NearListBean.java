package com.talrilia.yougudashi.bean;

import java.io.Serializable;
import java.util.List;

public class NearListBean {
	public String url;
	public List<Data> data;

	public static class Data implements Serializable {
		/**
		 * Changing this id stops previously serialized Data objects from deserializing.
		 */
		private static final long serialVersionUID = 6l;

		public String UserID;// 12,



		public String TrueName;// 创始人,老师姓名

		public String UserImage;// 头像

		public String UserIntro;// 刷刷刷点击冬瓜,个人名片

		public String UserDesc;// 我是创始人,个人简介

		public String Icon;
		public int PartSum;// 0,微群
		public String CircleServices;// 同花顺价值900元股点 打开攻击哈萨克看过,同花顺

		public int CommLevel;
		public String PrivateChatUrl;// 聊天地址

		public String CircleDesc;// 127.0.0.1/hx2/ppff.png,内容

		public String InteractUrl;// 直播间地址

		public String CommID;// 230,社区Id

		public int IsMain;// 1 是否主创

		/**
		 * CommType is a string, so compare it with "1", "2" or "3", not with ints.
		 */
		public String CommType;// 1, 社群分类 1期货 2证券 3数字货币

		public String CommName;// 创始人,社群名称

		public String Price;// 500.00,价格
		public String MonthlyPlan;//  查看附件 ,月度计划

		public int QuesExpend;// 禁言

		public int PartCount;// 45,参与人数

		/**
		 * An unassigned int reads 0, which disables the cart button.
		 */
		public int IsSale;/** 购物车按钮 1正常显示 0 按钮不可用**/


		public int PartCountU;// 0,普通用户数

		public int RoleID;// 1, 0 * 1 军长

		public int PurID;// 120, 购买表示

		public String Services;// 期货加钢笔,微信

		public String Deadline;// 2015-10-20,有限期限

		public String Unit;// 月,单位

		public int UserType;// 直播3 资讯001 直播 1001
	}
}
