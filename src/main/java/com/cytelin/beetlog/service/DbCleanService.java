/*
 * A background IntentService prunes rows from the tables named in the intent's tables_to_clean
 * extra, at most about once a month. The time of the last pass is kept in the default
 * SharedPreferences under cleanDate. The first call only records the current time. Later calls
 * delete rows once at least 2628000000 ms (about 30.4 days) have passed, then store the new time.
 */
package com.cytelin.beetlog.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;
import android.util.Log;

import com.cytelin.beetlog.R;
import com.cytelin.beetlog.util.MyDBHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DbCleanService extends IntentService {
    private static final String TAG = "DbClean";
    private static final boolean D = true;
    private static final String DB_CLEAN_DATE_KEY = "cleanDate";


    public DbCleanService() {
        super("DbCleanService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String[] tablesToClean = intent.getStringArrayExtra("tables_to_clean");
        Context ctx = getApplicationContext();
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        long lastChecked = prefs.getLong(DB_CLEAN_DATE_KEY, -1);
        long currentDate = System.currentTimeMillis();

        if(lastChecked == -1){
            storeCurrentDate(prefs, DB_CLEAN_DATE_KEY, currentDate);
        } else if (currentDate - lastChecked >= 2628000000l){
            //last check is about a month ago
            cleanTables(ctx, tablesToClean, prefs, currentDate);
        }


    }

    private void cleanTables(Context ctx, String[] tablesToClean, SharedPreferences prefs, long currentDate){
        MyDBHelper dbHelper = new MyDBHelper(ctx);
        String[] addTableLabels = ctx.getResources().getStringArray(R.array.insert_add_table);
        dbHelper.openDB(true);
        SQLiteDatabase db = dbHelper.getDB();
        String recordLimitDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS",
                Locale.getDefault()).format(new Date(currentDate));

        for(String table : tablesToClean) {
            // Timestamps are compared as strings; the year-first, zero-padded pattern makes text
            // order match time order, so every row dated before this moment is removed.
            int result = db.delete(table, addTableLabels[2] + "<'" + recordLimitDate + "'", null);
            if(D) Log.i(TAG, "delete entry: " + result + " from table: " + table);
        }

        dbHelper.close();

        storeCurrentDate(prefs, DB_CLEAN_DATE_KEY, currentDate);
    }

    private void storeCurrentDate(SharedPreferences prefs, String key, long currentDate) {
        SharedPreferences.Editor dbCleanEditor = prefs.edit();
        dbCleanEditor.putLong(key, currentDate);
        // apply updates the in-memory preferences at once and writes them to disk in the
        // background.
        dbCleanEditor.apply();
    }
}
