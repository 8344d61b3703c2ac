/*
 * Reads and writes single system parameters by name through SSVSQLiteHelper. saveSystemParam first
 * calls getSystemParamValue to choose between insert and update, so each save is a read followed
 * by a write. Each step opens and closes its own database.
 */
package com.lorroza.library.datasource;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

public class SystemParamDataSource {
	private static final String TAG = "SystemParamDataSource";
	private SSVSQLiteHelper helper;
	private Context context;
	
	public SystemParamDataSource(Context context) {
		this.context = context;
		helper = new SSVSQLiteHelper(context);
	}
	
	/**
	 * 向系统参数表插入或更新参数值
	 * @param name 参数名称
	 * @param value 参数值
	 * @return 保存结果
	 */
	public boolean saveSystemParam(String name,String value) {
		Log.d(TAG, "in insertSystemParam,key=" + name + ",value=" + value);
		boolean result = false;
		String queryValue = getSystemParamValue(name);
		ContentValues values = new ContentValues();
		// A null lookup result means no row has this name, because VALUE is NOT NULL; both columns
		// are then inserted.
		if (queryValue == null) {
			values.put(SSVSQLiteHelper.COL_SYSTEM_PARAM_NAME, name);
			values.put(SSVSQLiteHelper.COL_SYSTEM_PARAM_VALUE, value);
			long rowId = helper.insert(SSVSQLiteHelper.TABLE_SYSTEM_PARAM, values);
			// Insert returns -1 on failure, so any non-negative row id counts as saved.
			result = rowId < 0 ? false : true;
		} else {
			values.put(SSVSQLiteHelper.COL_SYSTEM_PARAM_VALUE, value);
			// Only VALUE is changed, on the row whose NAME matches; the name is passed as a bound
			// argument, not written into the SQL text.
			String whereClause = SSVSQLiteHelper.COL_SYSTEM_PARAM_NAME + "=" + helper.makePlaceholders(1);
			String[] whereArgs = {name};
			int affectedRows = helper.update(SSVSQLiteHelper.TABLE_SYSTEM_PARAM, values, whereClause, whereArgs);
			// NAME is the primary key, so a successful update changes exactly one row; any other
			// count is reported as failure.
			result = affectedRows == 1 ? true : false;
		}
		
		return result;
	}
	
	/**
	 * 从系统参数表读取参数值
	 * @param name 参数名
	 * @return 参数值。若不存在，返回空。
	 */
	public String getSystemParamValue(String name) {
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.query(SSVSQLiteHelper.TABLE_SYSTEM_PARAM, null, 
				SSVSQLiteHelper.COL_SYSTEM_PARAM_NAME + " =" + helper.makePlaceholders(1), 
				new String[]{name}, null, null, null);
		
		String value = null;
		// At most one row can match the primary key, so only the first row is read; no row leaves
		// value null.
		if (cursor.moveToNext()){
			value = cursor.getString(cursor.getColumnIndex(SSVSQLiteHelper.COL_SYSTEM_PARAM_VALUE));
		}
		
		cursor.close();
		db.close();
		return value;
	}
}
