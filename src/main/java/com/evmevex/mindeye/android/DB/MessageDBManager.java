/*
 * Stores and pages through alert and system messages in the per-account database built by
 * MessageDBHelper. Every method takes the table name from its caller, and that name must match one
 * of the two tables the helper creates for the same account. Rows are keyed by _id, the receipt
 * time string, which is also the sort key for paging and the key used to update a message. The
 * paging methods return each row as content and isRead joined by a semicolon.
 */
package com.evmevex.mindeye.android.DB;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class MessageDBManager {
	private MessageDBHelper mDbHelper;
	@SuppressWarnings("static-access")
	public MessageDBManager(Context context){
		SharedPreferences sp = context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
		// An account "abc" gives the file abc_mindeye_message.db, so each account keeps its own
		// database.
		String DB_NAME = sp.getString("account", "")+"_mindeye_message.db";
		mDbHelper = new MessageDBHelper(context,DB_NAME);
	}
	
	/**
	 * 
	 * @param tableName
	 * @param _id(唯一标识消息接收的时间)
	 * @param content(告警消息的内容)
	 * @param save_time(消息图片保存的时间)
	 * @param flag(消息告警图片是否已读)
	 * @return
	 */
	public long insertDataToTable(String tableName,String _id, String content, String save_time ,String flag) {
		// Returns the row id from insert, -1 when it fails on a repeated _id or content, or 0 when
		// the database is not open.
		long num = 0;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		if(db.isOpen()){
			ContentValues values = new ContentValues();
			values.put("_id", _id);
			values.put("content", content);
			values.put("save_time", save_time);
			values.put("isRead", flag);
			num = db.insert(tableName, null, values);
			db.close();
		}
		return num;
	}
	/***
	 * 表中的数据全部删除
	 */
	public void deleteAllData(String tableName) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		if(db.isOpen()){
			db.delete(tableName, null, null);
				 
		}
	}
	/**
	 * 分页查询表中的数据
	 */
	public List<String> selectDataByPage(String tableName,int PageIdx,int PageNum) {
		List<String> result = null;
		// Skips PageIdx*PageNum rows but returns at most 10. With PageNum 10, page 2 starts at row
		// 20. Rows are newest _id first, compared as text.
		int beginIndex = PageIdx*PageNum;
		try {
			String sql = "select * from "+ tableName +" order by _id DESC Limit 10 Offset "+String.valueOf(beginIndex);
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			if(db.isOpen()){
				Cursor cursor = db.rawQuery(sql, null);
				result = new ArrayList<String>();
				while (cursor.moveToNext()) {
					String path = cursor.getString(cursor
							.getColumnIndex("content"))+";"+cursor.getString(cursor
									.getColumnIndex("isRead"));
					result.add(path);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public List<String> selectDataByPageOrder(String tableName,int PageIdx,int PageNum) {
		List<String> result = null;
		int beginIndex = PageIdx*PageNum;
		try {
			// Same paging as selectDataByPage but in ascending _id order, so the oldest messages
			// come first.
			String sql = "select * from "+ tableName +" order by _id Limit 10 Offset "+String.valueOf(beginIndex);
			SQLiteDatabase db = mDbHelper.getWritableDatabase();
			if(db.isOpen()){
				Cursor cursor = db.rawQuery(sql, null);
				result = new ArrayList<String>();
				while (cursor.moveToNext()) {
					String path = cursor.getString(cursor
							.getColumnIndex("content"))+";"+cursor.getString(cursor
									.getColumnIndex("isRead"));
					result.add(path);
				}
				cursor.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
	
	/**
	 * 更新消息图片的阅读状态
	 */
	public void updateData(String tableName,String SysTime,String flag,String flagValue) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		// SysTime is matched against _id, and flag names the column to set to flagValue, for
		// example isRead.
		String where = " _id= ?";
		String[] whereValue = { SysTime };
		ContentValues cv = new ContentValues();
		cv.put(flag, flagValue);
	    /**
	     * @param table 表名
	     * @param values 一个ContentValues对象
	     * @param whereClause 更新时的where子句，相当于SQL的where。不指定更新全部。
	     * @param whereArgs 最后一个where子句的参数
	     * @return int 受影响的行数，通常为1
	     * */
		db.update(tableName, cv, where, whereValue); 	 
	}
	
	public int getCount(String tableName) {
		int length = 0;
		// 获取数据库中保存的数据
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		String sql = "select count(*) from "+tableName;
		Cursor c = db.rawQuery(sql, null);
		// count(*) always yields exactly one row, so the unchecked moveToFirst and getInt(0)
		// succeed.
		c.moveToFirst();
		length = c.getInt(0);
		c.close();
		return length;
	}
}
