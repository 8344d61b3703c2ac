/*
 * Creates and opens the one-table SQLite database that stores system parameters as name/value
 * pairs. Each insert and update call opens a writable database, runs the statement and closes it
 * again. onCreate makes NAME the primary key, so a name can appear at most once. onUpgrade does
 * nothing, so raising DB_VERSION leaves the existing table unchanged. makePlaceholders builds the
 * "?" lists that callers put into where clauses with bound arguments.
 */
package com.lorroza.library.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SSVSQLiteHelper extends SQLiteOpenHelper {
	public static final String DB_NAME ="ssv.db";
	public static final int DB_VERSION = 1;
	public static final String TAG = "SsvSqlliteHelper";
	
	//系统参数表
	public static final String TABLE_SYSTEM_PARAM = "SSV_SYSTEM_PARAM";
	public static final String COL_SYSTEM_PARAM_NAME = "NAME";
	public static final String COL_SYSTEM_PARAM_VALUE = "VALUE";
	
	public SSVSQLiteHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建系统参数表
		StringBuilder builder = new StringBuilder();
		// Because NAME is the primary key, a second insert with the same name fails, so callers
		// must look the name up first and update instead.
		builder.append("CREATE TABLE ").append(TABLE_SYSTEM_PARAM).append(" (") 
		.append(COL_SYSTEM_PARAM_NAME).append(" TEXT PRIMARY KEY, ")
		.append(COL_SYSTEM_PARAM_VALUE).append(" TEXT NOT NULL); ");
		db.execSQL(builder.toString());

	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
	
	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails, for example on a duplicate
	 * NAME; the database is closed before returning.
	 */
	public long insert(String tableName,ContentValues values) {
		SQLiteDatabase db = this.getWritableDatabase();
		long rowId = db.insert(tableName, null, values);
		db.close();
		return rowId;
	}
	
	/**
	 * 更新数据表
	 * @param tableName
	 * @param values
	 * @param whereClause
	 * @param whereArgs
	 * @return 更新影响的行数
	 */
	public int update(String tableName,ContentValues values, String whereClause, String[] whereArgs) {
		SQLiteDatabase db = this.getWritableDatabase();
		// whereArgs fill the "?" marks in whereClause in order; the result is the number of rows
		// changed.
		int affectedRows = db.update(tableName, values, whereClause, whereArgs);
		db.close();
		return affectedRows;
	}
	
	 /**
     * 在执行SELECT/INSERT/UPDATE/DELETE语句时，
     * SQLiteDatabase对应有rawQuery()/insert()/update()/delete()四个相应的方法。
     * 
     * 这里写一个辅助的方法，用于便捷生成参数占位符"?"。
     * 
     * 如 makePlaceholders(1) 返回 "?";
     *   makePlaceholders(2)  返回 "?,?";
     *   makePlaceholders(3) 返回  "?,?,?"；
     *   makePlaceholders(n) 返回  "?,?,?,..." // n 个问号
     * 
     * @param len
     * @return
     */
	public String makePlaceholders(int len) {
		if (len < 1) {
		    // It will lead to an invalid query anyway ..
		    throw new RuntimeException("No placeholders");
		} else {
			// The capacity len*2-1 is exact: one "?" plus len-1 ",?" pairs, so len 3 gives the 5
			// characters "?,?,?".
			StringBuilder sb = new StringBuilder(len * 2 - 1);
			sb.append("?");
			for (int i = 1; i < len; i++) {
			    sb.append(",?");
			}
			return sb.toString();
		 }
	}
}
