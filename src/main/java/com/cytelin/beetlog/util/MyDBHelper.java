package com.cytelin.beetlog.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.preference.PreferenceManager;

import com.cytelin.beetlog.R;

/**
 * Opens the app's database. It creates the support table, which lists the stored measurements;
 * the measurement tables themselves are created when a measurement is imported.
 */
public class MyDBHelper extends SQLiteOpenHelper {
	private static final String DB_NAME = "beetlog.db";
	private static final int DB_VERSION = 1;

	private final Context mContext;
	private SQLiteDatabase mDB;

	public MyDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
		mContext = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// order key, top line, empty flag, column names, table id
		String[] columns = mContext.getResources().getStringArray(R.array.support_table_column_name_insert);
		db.execSQL("CREATE TABLE " + mContext.getString(R.string.support_table) + " ("
				+ columns[0] + " INTEGER PRIMARY KEY, " + columns[1] + " TEXT, " + columns[2] + " TEXT, "
				+ columns[3] + " TEXT, " + columns[4] + " TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void openDB(boolean writable) {
		mDB = writable ? getWritableDatabase() : getReadableDatabase();
	}

	public SQLiteDatabase getDB() {
		return mDB;
	}

	/**
	 * @return the table id of the measurement the user selected, null when none is selected
	 */
	public String getTableID(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getString(context.getString(R.string.selected_table_key), null);
	}
}
