/*
 * Stores and looks up lesson id and password pairs in a per-user SQLite table named
 * lesson_see_tab_ plus the user id. Each method builds that table name from the user id it is
 * given, opens a database from the helper passed in, does one operation and closes it. The table
 * itself is created by InfoHelper.
 */
package com.talrilia.yougudashi.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.talrilia.yougudashi.bean.LessonSeeBean;
import com.talrilia.yougudashi.bean.LiveLessonBean;

import java.util.ArrayList;

public class InfoDao {

	private SQLiteOpenHelper helper;

	public InfoDao(SQLiteOpenHelper help) {
		this.helper = help;
	}

	/**
	 * 添加
	 * 
	 * @param la
	 * @param userId
	 */
	public void add(LiveLessonBean.Data la, String userId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		// Nothing is written if the database did not open. No uniqueness check is made, so adding
		// the same lessonId twice stores two rows.
		if (db.isOpen()) {
			// 创建内容值对象，相当于map
			ContentValues values = new ContentValues();
			// 将值和字段对应设置
			values.put("lessonId", la.PLID);
			values.put("lessonPwd", la.LessonPwd);
			// 将内容插入数据库
			db.insert("lesson_see_tab_" + userId, null, values);
			// 关闭数据库连接
			db.close();
		}
	}

	/**
	 * 删除
	 * 
	 * @param id
	 * @param userId
	 */
	public void del(String id, String userId) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			// 组装删除条件
			String whereClause = "lessonId=?";
			// 执行删除操作
			db.delete("lesson_see_tab_" + userId, whereClause, new String[] { id });
			db.close();
		}
	}

	/**
	 * 返回课程id和密码集合
	 * 
	 * @return
	 */
	public ArrayList<LessonSeeBean> getAllIds(String userId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		ArrayList<LessonSeeBean> idList = new ArrayList<LessonSeeBean>();
		// Returns an empty list when the database is not open or the table has no rows.
		if (db.isOpen()) {
			// 选取所有数据
			Cursor cursor = db.query("lesson_see_tab_" + userId, null, null, null, null, null, null);
			while (cursor.moveToNext()) {
				// Reads by column position, which relies on the table having lessonId first and
				// lessonPwd second, as InfoHelper creates it.
				String lessonId = cursor.getString(0);
				String lessonPwd = cursor.getString(1);
				LessonSeeBean lessonSeeBean = new LessonSeeBean();
				lessonSeeBean.plId = lessonId;
				lessonSeeBean.lessonPwd = lessonPwd;
				idList.add(lessonSeeBean);
			}
			// 关闭源
			cursor.close();
			db.close();
		}
		return idList;
	}

	public String queryId(String id, String userId) {
		SQLiteDatabase db = helper.getReadableDatabase();
		String resultPwd = null;
		if (db.isOpen()) {
			// 按课程id查询密码
			String selection = "lessonId=?";
			Cursor cursor = db.query("lesson_see_tab_" + userId, new String[] { "lessonId", "lessonPwd" }, selection, new String[] { id }, null, null, null);
			// Only the first matching row is read. Null is returned when there is no match or the
			// database is not open.
			if (cursor.moveToNext()) {
				resultPwd = cursor.getString(1);
			}
			cursor.close();
			db.close();
		}
		return resultPwd;
	}
}
