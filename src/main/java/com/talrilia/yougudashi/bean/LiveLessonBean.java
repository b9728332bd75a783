package com.talrilia.yougudashi.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 直播间 课程的评论
 * 
 *
 */
public class LiveLessonBean {
	

	public List<Data> data;
	public String url;


	public static class Data implements Serializable {
		/**
		 * Changing this id stops previously serialized Data objects from deserializing.
		 */
		private static final long serialVersionUID = 2l;
		public int IsOrder;// 默认 0 不显示 1 支付尾款 2 去支付 3去核算
		public String RecomImgUrl;
		public String ImageUrl;// 封面
		/**
		 * WatchCount is a string, not an int.
		 */
		public String WatchCount;
		public String UserImage;
		public String TrueName;
		
		/**
		 * IsPay需求：
		 * 0.取4
		 * 1.取4
		 * 2.1.1代表由老师扫描手机二维码进入课程，现改版为点击进入回顾，播放完直播录像就没有课程id，此时取回顾id（课程ID不为0，有课程id直接取课程id）
		 * 3.2.2代表由老师扫描手机二维码进入课程，现改版为点击进入回顾，播放完直播录像就没有课程id，此时取回顾id（课程ID不为0，有课程id直接取课程id）
		 * 4.3.3代表由老师扫描手机二维码进入课程，现改版为点击进入回顾，播放完直播录像就没有课程id，此时取回顾id（课程ID不为0，有课程id直接取课程id）
		 * 5.0.1代表点击老师头像进入课程，现改版为点击进入回顾，播放完直播录像就没有课程id，此时取回顾id（课程ID不为0，有课程id直接取课程id）
		 * 6.2.2代表点击老师头像进入课程，现改版为点击进入回顾，播放完直播录像就没有课程id，此时取回顾id（课程ID不为0，有课程id直接取课程id）
		 * 7.3.3代表点击老师头像进入课程，现改版为点击进入回顾，播放完直播录像就没有课程id，此时取回顾id（课程ID不为0，有课程id直接取课程id）
		 * ConID为0取4 不为0 判断编号 如果IsPause状态是 0或者2 直播1或者3 回顾
		 */
		public int IsPay;
		public String UserIntro;//用户简介
		public String UserResume;//名师履历
		public String ClassID;//回顾id
		public String TeachingHours;//总课时
		public int UserType;
		/**
		 * LessonType课程类型 0单次 1课程型 2回顾
		 */
		public int LessonType;//是否保密 根据是否支付
		public String UserDesc;
		public String UserStyle;//投资风格：七天内平均持仓(天)
		/**
		 * An unassigned int reads 0, which is the disabled-button state.
		 */
		public int IsSale;//购物车按钮 1正常显示 0 按钮不可用

		public String UserMethod;//投资方法
		/**
		 * LessonIntro课程编号ID
		 */
		public String LessonIntro;//课程介绍
		/**
		 * Per the IsPay notes, a nonzero lesson id is used directly; otherwise the review id is
		 * taken.
		 */
		public String PLID;// 课程ID
		public String LessonPwd;
		public String InteractUrl;
		public String UserSign;// 个性签名
		public String LessonUrl;
		/**
		 * Price is a string with its unit kept separately in Unit; parse before any arithmetic.
		 */
		public String Price;// 价格
		public String InterPrivUrl;
		/**
		 * RoleID    0：普通用户
		 * 1：班级长
		 * 2：名师
		 */
		public int RoleID;
		public String Unit;//单位
		/**
		 * ClassID教师id
		 */
		public String TeaID;//报名老师
		public String Title;//课程名称
		public String PrivateChatUrl;
		public String RegTime;// 发布时间
		public String Deadline;
		public String LessonDesc;//关于课程
		/**
		 * IsPay课程支付状态
		 * 1未支付，直接跳到购买页
		 * 2已支付，直接跳转收藏页，只是Type=1，5，6不一样
		 * 3待报名
		 * 4待核算
		 */
		public int PayState;
		public String ChatUrl;// 聊天直播间
		/**
		 * IsPay支付状态：接口进入时候确定状态 课程id 后面把回顾id也拼接到后面
		 * PurID支付 传入 1 单品课程
		 * 2回顾
		 */
		public int PurID;
		public String LiveUrl;// 课程直播间
	}
}
