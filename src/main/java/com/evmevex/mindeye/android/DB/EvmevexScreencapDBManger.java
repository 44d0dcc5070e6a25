/*
 * Reads and writes rows of the screencap table through EvmevexDBHelper. Each method opens a
 * writable database, runs one insert, query or delete, and closes the database before returning,
 * so no connection is held between calls. Reads filter by save_time and return one chosen column
 * per matching row as a list of strings. Callers fetch paths, names and capture times for the same
 * date through separate calls.
 */
package com.evmevex.mindeye.android.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class EvmevexScreencapDBManger {
	EvmevexDBHelper mDbHelper;
	
	public EvmevexScreencapDBManger(Context context){
		mDbHelper = new EvmevexDBHelper(context);
	}
	
	/**
	 * Returns the row id from SQLiteDatabase.insert. That id is -1 when the insert fails, such as
	 * on a duplicate image_path or bitmap_name, and the value stays 0 if the database is not open.
	 */
	public long insertData(String  Time, String Bitmap_name, String Save_time, String image_path) {
		long num = 0;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		if(db.isOpen()){
			ContentValues values = new ContentValues();
			values.put("time", Time);
			values.put("bitmap_name", Bitmap_name);
			values.put("save_time", Save_time);
			values.put("image_path", image_path);
			num = db.insert("screencap", null, values);
			db.close();
		}
		return num;
	}
	
	
	public List<String> selectDataByDate(String Save_time) {
		// Stays null when the database is not open, unlike the empty list returned when no row
		// matches the date.
		List<String> result = null;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.query("screencap", null,
					"save_time=?", new String[] { Save_time },null, null, null);
			result = new ArrayList<String>();
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor
						.getColumnIndex("image_path"));
				result.add(path);
			}
			db.close();
			cursor.close();
		}
		return result;
	}
	public List<String> selectNameByDate(String Save_time) {
		List<String> result = null;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.query("screencap", null,
					"save_time=?", new String[] { Save_time },null, null, null);
			result = new ArrayList<String>();
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor
						.getColumnIndex("bitmap_name"));
				result.add(path);
			}
			db.close();
			cursor.close();
		}
		return result;
	}
	
	public List<String> selectTimeByDate(String Save_time) {
		List<String> result = null;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.query("screencap", null,
					"save_time=?", new String[] { Save_time },null, null, null);
			result = new ArrayList<String>();
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor
						.getColumnIndex("time"));
				result.add(path);
			}
			db.close();
			cursor.close();
		}
		return result;
	}
	
	/**
	 * Grouping by save_time gives one row per distinct value, so each saved date appears once;
	 * three captures spread over two dates yield two entries.
	 */
	public List<String> selectDataGroupByDate() {
		List<String> result = null;
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.query("screencap", null,
					null, null,"save_time", null,
					null);
			result = new ArrayList<String>();
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor
						.getColumnIndex("save_time"));
				result.add(path);
			}
			db.close();
			cursor.close();
		}
		return result;
	}
	
	/**
	 * image_path is the primary key, so at most one row is removed; only the table row is deleted
	 * here.
	 */
	public void deleteData(String PathKey) {
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		if(db.isOpen()){
			db.delete("screencap", "image_path=?", new String[] { PathKey });
			db.close();
		}
	}
	
	public List<String> selectBitmapName(){
		List<String> result = new ArrayList<String>();
		SQLiteDatabase db = mDbHelper.getWritableDatabase();
		if(db.isOpen()){
			Cursor cursor = db.query("screencap", null, null, null, null, null,
					null);
			// Only the first row of the table is read, so the list holds at most one name and is
			// empty when the table has no rows.
			if (cursor.moveToFirst()) {
				String path = cursor.getString(cursor
						.getColumnIndex("bitmap_name"));
				result.add(path);
			}
			db.close();
			cursor.close();
		}
		return result;
	}
	
	
	
	
}
