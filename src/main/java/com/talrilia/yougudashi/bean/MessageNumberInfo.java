package com.talrilia.yougudashi.bean;

/**
 * 我消息
 * 注：-1为无最新消息，后面类似
 */
public class MessageNumberInfo {
	/**用户ID**/
	public String UserID;
	/**消息总数**/
	public int MsgSum;
	/**新基站数**/
	public int MySum;
	/**新直播数*/
	public int CSum;
	/**新聊天数*/
	public int TSum;
	/**最新新聊天ID*/
	public int MAXIMID;
	/**最新偶Mid*/
	public int MAXPID;
	/**最新订阅ID*/
	public int MAXSDID;
	/**最新我的数Mid*/
	public int MAXWDID;
	
	/**
	 * Tdata and Cdata have identical fields; -1 in any ID means there is no new message.
	 */
	public static class Tdata{
		/**最新名师ID**/
		public int MAXCID;
		/**最新名师ID*/
		public int MID;
		/**最新名师Type*/
		public int MType;
	}
	public static class Cdata{
		/**最新直播ID**/
		public int MAXCID;
		/**最新直播ID*/
		public int MID;
		/**最新直播Type*/
		public int MType;
	}

}
