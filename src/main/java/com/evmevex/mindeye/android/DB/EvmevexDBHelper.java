/*
 * Opens the screen-capture SQLite database and, on first open, creates a screencap table holding
 * one text row per capture, keyed by the image's path.
 */
package com.evmevex.mindeye.android.DB;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class EvmevexDBHelper extends SQLiteOpenHelper{
	public static String DB_NAME = "mindeye_screen_bitmap.db";
	public static int DB_VERSION = 1;
	public EvmevexDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		// image_path : 每一张截屏图片的绝对路径
		// time : 截屏时间
		// bitmap_name : 每一张截屏图片的命名
		// save_time : 截屏图片保存的时间
		String CreateTableSQL = "create table if not exists screencap(time varchar,bitmap_name varchar unique, save_time varchar,image_path varchar primary key unique)";
		// Both bitmap_name and image_path are unique, so inserting a repeated name or path fails.
		db.execSQL(CreateTableSQL);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
