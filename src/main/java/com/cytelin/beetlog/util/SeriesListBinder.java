package com.cytelin.beetlog.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.View;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytelin.beetlog.R;

//Particular binder for the list adapter (colors the background depending on whether a measure is stored or empty)
public class SeriesListBinder implements SimpleAdapter.ViewBinder{
	private String [] emptyMeasure;
	private String [] measureId;
	//Colors for the background
	private static final int EMPTY = 0xFFFFFF00;
	private static final int STORED = 0xFF00FF00;
	
	public SeriesListBinder(Context context) {
		emptyMeasure = getEmptyMeasureList(context);
		measureId = getMEasureList(context);
	}

	private String [] getEmptyMeasureList(Context context){
		// Both lists hold top-line texts from the support table. They are read once in the
		// constructor, so later database changes are not seen by this binder.
		String sEmptyColumn = context.getString(R.string.db_support_table_empty_column); //get name of empty column
		// Open DB, search and return items with measures without records
		MyDBHelper dbHelper = new MyDBHelper(context);
        dbHelper.openDB(false);
        SQLiteDatabase db = dbHelper.getDB();
		// Rows whose empty column is '1' are measures without records.
		Cursor cursor = db.query(context.getString(R.string.support_table),new String[]{context.getString(R.string.db_support_top_line_column)} ,sEmptyColumn + "='1'", null, null, null, null);
		// The array is sized from the cursor count, so the loop fills every slot.
		String [] eML = new String[cursor.getCount()];
		int i=0;
		while(cursor.moveToNext())
		{
			eML[i]=cursor.getString(0);
			i++;
		}
		cursor.close();
		dbHelper.close();
		return eML;
	}
	
	private String [] getMEasureList(Context context){
		String sEmptyColumn = context.getString(R.string.db_support_table_empty_column); //get name of empty column
		// Open DB, search and return items with  valid measures
		MyDBHelper dbHelper = new MyDBHelper(context);
        dbHelper.openDB(false);
        SQLiteDatabase db = dbHelper.getDB();
		// Rows whose empty column is '0' are stored measures.
		Cursor cursor = db.query(context.getString(R.string.support_table),new String[]{context.getString(R.string.db_support_top_line_column)} ,sEmptyColumn + "='0'", null, null, null, null);
		String [] ml = new String[cursor.getCount()];
		int i=0;
		while(cursor.moveToNext())
		{
			ml[i]=cursor.getString(0);
			i++;
		}
		cursor.close();
		dbHelper.close();

		return ml;
	}
	
	@Override
	public boolean setViewValue(View view, Object data, String toSet) {
		TextView tv = (TextView) view;
		//background used when the record is neither stored nor empty
		int color = Color.BLACK;
	
		// Only text for which Parser.getNextDigitIndex returns 0 is matched; anything else keeps
		// the black background.
		if(Parser.getNextDigitIndex(toSet) == 0){
			//find substring (date and time) clone
			int iFrom = toSet.indexOf('.')-2;
			int iTo = toSet.lastIndexOf(':')+3;
			//make clone of record and check if is valid or empty
			if(iFrom>0 && iTo>0){
				String clone = toSet.substring(iFrom, iTo);
			
			//check if valid
			int t1=0;
			// Both lists are walked in one loop up to the longer length. The first match wins, and
			// at each index the stored list is checked before the empty list.
			while(t1<Math.max(measureId.length, emptyMeasure.length)){
				if(t1<measureId.length){
					String buf = measureId[t1];
					// Database entries are compared from two characters before their first '.' up
					// to, not including, their last '.'.
					int iF =buf.indexOf('.')-2;
					int iT = buf.lastIndexOf('.');

					if(buf.substring(iF, iT).equals(clone.trim())){
						color = STORED;
						break;
					}
				}
				
				if(t1<emptyMeasure.length){
					String buf = emptyMeasure[t1];
					int iF = buf.indexOf('.')-2;
					int iT = buf.lastIndexOf('.');
					if(buf.substring(iF, iT).equals(clone.trim())){
						color = EMPTY;
						break;
					}
				}
				t1++;
			}
			}
		}
		// The background is set on every call, so a reused view never keeps an earlier colour.
		tv.setBackgroundColor(color);
		
		//set text
		tv.setText(toSet);
		// Returning true tells SimpleAdapter the view is bound, so it does not set the text again.
		return true;
	}
}
