/*
 * Opens a per-account message database and, on first open, creates two tables with the same
 * layout, one for alert messages and one for system messages. Both tables are named from the
 * account saved in the userInfo preferences.
 */
package com.evmevex.mindeye.android.DB;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MessageDBHelper extends SQLiteOpenHelper{
	public static int DB_VERSION = 1;
	private String tableName ;//消息表名
	private String tableName2;//系统消息表名
	public MessageDBHelper(Context context,String DB_NAME) {
		super(context, DB_NAME, null, DB_VERSION);
		SharedPreferences sp = context.getSharedPreferences("userInfo", context.MODE_PRIVATE);
		// An account "abc" gives table_abc_message and table_abc_system. The names are fixed when
		// the helper is built, so onCreate uses the account saved at that moment.
		tableName = "table_"+sp.getString("account", "")+"_message";
		tableName2 = "table_"+sp.getString("account", "")+"_system";
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		String CreateTableMessageSQL = "create table if not exists "+tableName+"(_id varchar primary key unique,content varchar unique not null, save_time varchar,isRead varchar)";
		// _id and content are both unique, so a message repeating either one cannot be stored
		// twice.
		String CreateTableSystemMessageSQL = "create table if not exists "+tableName2+"(_id varchar primary key unique,content varchar unique not null, save_time varchar,isRead varchar)";
		db.execSQL(CreateTableMessageSQL);
		db.execSQL(CreateTableSystemMessageSQL);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}

}
