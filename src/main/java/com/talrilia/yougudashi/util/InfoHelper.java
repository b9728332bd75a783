/*
 * Singleton SQLiteOpenHelper over the collect_info.db file that creates a lesson table for the
 * user stored in shared preferences. getInstance reads the user name and a stored schema version.
 * When the is_sql_table_change flag is set, it raises the version by one and saves it, so
 * SQLiteOpenHelper runs onUpgrade, which creates the current user's table if it is missing.
 * destroyHelper drops the cached instance so the next getInstance reads the user name again.
 */
package com.talrilia.yougudashi.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 课程信息数据库
 */
public class InfoHelper extends SQLiteOpenHelper {

	/**
	 * 实例化一次数据库连接对象
	 */
	private static InfoHelper mInfoHelper;

	/**
	 * 用户名，用于拼接表名
	 */
	private String userId;

	/**
	 * 
	 * @param context
	 *            上下文环境
	 * @param userId
	 *            用户名
	 * @param vision
	 *            数据库版本号
	 */
	private InfoHelper(Context context, String userId, int vision) {
		this(context, "collect_info.db", null, vision);
		// userId stays fixed for the life of this instance and is read only when onCreate and
		// onUpgrade build the table name.
		this.userId = userId;
	}

	/**
	 * 创建数据库连接对象
	 * 
	 * @param context
	 * @param name
	 * @param factory
	 * @param vision
	 */
	private InfoHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int vision) {
		super(context, name, factory, vision);
	}

	/**
	 * 注销数据库
	 */
	public static void destroyHelper() {
		if (mInfoHelper != null) {
			mInfoHelper = null;
		}
	}

	/**
	 * 得到数据库连接实例，用单例模式保证只有一个数据库连接类
	 * 
	 * @param context
	 *            上下文环境
	 * @return 数据库连接类
	 */
	public static InfoHelper getInstance(Context context) {
		if (mInfoHelper == null) {
			synchronized (InfoHelper.class) {
				if (mInfoHelper == null) {
					// The flag is not cleared here, so each new instance built while it stays true
					// bumps the version again: a stored 1 becomes 2, and a later rebuild gives 3.
					boolean isChanged = SPUtil.getBoolean(context, "is_sql_table_change", false);
					String userId = SPUtil.getString(context, "user_name");
					int vision = SPUtil.getInt(context, "sql_version", 1);
					if (isChanged) {
						mInfoHelper = new InfoHelper(context, userId, ++vision);
						SPUtil.put(context, "sql_version", vision);
					} else {
						mInfoHelper = new InfoHelper(context, userId, vision);
					}
				}
			}
		}
		return mInfoHelper;
	}

	/**
	 * 创建数据库中的表
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		String tableName = "lesson_see_tab_" + userId;
		String sqlStr = "CREATE TABLE if not exists " + tableName + "(lessonId varchar(10), lessonPwd varchar(10))";
		db.execSQL(sqlStr);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade migrates and drops nothing; it only adds the current user's table if absent
		// and leaves other users' tables in place.
		String tableName = "lesson_see_tab_" + userId;
		String sqlStr = "CREATE TABLE if not exists " + tableName + "(lessonId varchar(10), lessonPwd varchar(10))";
		db.execSQL(sqlStr);
	}
}
