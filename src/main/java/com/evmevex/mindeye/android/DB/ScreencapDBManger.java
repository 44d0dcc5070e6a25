/*
 * Stores and reads screenshot records in the "screencap" table, each row holding a bitmap name, a
 * save-time string and an image path. Each method opens the database through the DBHelper built in
 * the constructor and runs one insert, query or delete on that table. Save-time strings are
 * matched exactly, so a day's rows are found only by passing the same text that was stored at
 * insert time. Image paths are the key used for deletion.
 */
package com.evmevex.mindeye.android.DB;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class ScreencapDBManger {  
	DBHelper mDbHelper;  
    public ScreencapDBManger(Context context) {  
        mDbHelper = new DBHelper(context);  
    }  
    
    /** 
     * 添加单条记录. 
     */  
    public long insertData(String bitmap_name, String save_time,String image_path) {  
        // Stays 0 when the database is not open; otherwise insert gives the new row id, or -1 if
        // the insert fails.
        long row = 0;  
        SQLiteDatabase db = mDbHelper.getWritableDatabase();  
        if (db.isOpen()) {  
            ContentValues values = new ContentValues();  
            values.put("bitmap_name",bitmap_name);
            values.put("save_time", save_time);  
            values.put("image_path", image_path);  
            row = db.insert("screencap", null, values);  
            db.close();  
        }  
        return row;  
    }  
  
    /** 
     * 按日期查询记录 
     */
	public List<String> selectDataByDate(String save_time) {  
        // Stays null, not an empty list, when the database is not open; the list is empty when no
        // row has that save time.
        List<String> list = null;  
        Cursor cursor = null;  
        SQLiteDatabase db = mDbHelper.getWritableDatabase();  
        if (db.isOpen()) {  
            cursor = db.query("screencap", null, "save_time=?",  
                    new String[] { save_time }, null, null, null);  
            list = new ArrayList<String>();
            while (cursor.moveToNext()) {  
            	String image_path = cursor.getString(cursor.getColumnIndex("image_path"));
            	list.add(image_path);
            }  
            cursor.close();
            db.close();  
        }  
        return list;  
    }  
	
	 public List<String> selectNameByDate(String save_time) {  
	        // Follows the same null-versus-empty rule as selectDataByDate, but collects bitmap
	        // names instead of paths.
	        List<String> list = null;  
	        Cursor cursor = null;  
	        SQLiteDatabase db = mDbHelper.getWritableDatabase();  
	        if (db.isOpen()) {  
	            cursor = db.query("screencap", null, "save_time=?",  
	                    new String[] { save_time }, null, null, null);  
	            list = new ArrayList<String>();
	            while (cursor.moveToNext()) {  
	            	String bitmap_name = cursor.getString(cursor.getColumnIndex("bitmap_name"));
	            	list.add(bitmap_name);
	            }  
	            cursor.close();
	            db.close();  
	        }  
	        return list;  
	    }  
  
    /** 
     * 查询存在日期 
     */  
   public List<String>  selectDataGroupByDate() {  
        Cursor cursor = null;  
        List<String> list = null;
        SQLiteDatabase db = mDbHelper.getWritableDatabase();  
        if (db.isOpen()) {  
            // Grouping by save_time yields one row per distinct date; with no ORDER BY, the order
            // of the dates is left to SQLite.
            cursor = db.query("screencap", null, null, null,  
            		"save_time", null, null);  
            list = new ArrayList<String>();
            while (cursor.moveToNext()) {  
            	String save_time = cursor.getString(cursor.getColumnIndex("save_time"));
            	list.add(save_time);
            }  
            cursor.close();
            db.close();
        }  
        return list;  
    } 
   
   public void  deleteData(String data) {  
       SQLiteDatabase db = mDbHelper.getWritableDatabase();  
       if (db.isOpen()) {  
           // Removes every row whose image_path equals the argument; matching zero rows is not an
           // error.
           db.delete("screencap", "image_path=?", new String[] { data });  
           db.close();  
       }  
   } 
   
   public List<String> selectBitmapName(){
	   List<String> list =new ArrayList<String>();
	   SQLiteDatabase db = mDbHelper.getWritableDatabase();  
       if (db.isOpen()) {  
           Cursor cursor=db.query("screencap", null, null,  
                   null, null, null, null);
           // Only the first row's bitmap name is read, so the list holds at most one entry and is
           // empty for an empty table.
           if(cursor.moveToFirst()){
        	   String bitmap_name=cursor.getString(cursor.getColumnIndex("bitmap_name"));
        	   list.add(bitmap_name); 
           }   
           cursor.close();
       }  
       return list;  
   }
   
}
