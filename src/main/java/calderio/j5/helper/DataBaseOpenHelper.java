/*
 * Opens the app's patient.db SQLite database at version 1. onCreate and onUpgrade are empty, so
 * tables must be created by the code that uses this helper.
 */
package calderio.j5.helper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 整个应用唯一的本地数据库。helper.PaitentDBhelper 与 db4.PaitentDBhelper 都通过它读写；
 * 数据表由它们的 create* 方法创建。
 */
public class DataBaseOpenHelper extends SQLiteOpenHelper {

	public DataBaseOpenHelper(Context context) {
		super(context, "patient.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
