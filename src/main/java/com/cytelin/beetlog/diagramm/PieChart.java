/*
 * Builds an achartengine pie chart Intent that counts how many rows of the selected measurement
 * table fall into each configured load class. getCursor opens the database, keeps it in _db and
 * returns the last two columns of the rows whose first column exceeds '0'. classifyValues reads
 * the first of those columns and tallies each value into the first matching class. Without
 * configured classes, a single Dummy slice holds the total row count. The cursor and _db are
 * closed only after the counts are taken.
 */
package com.cytelin.beetlog.diagramm;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;

import com.cytelin.beetlog.R;
import com.cytelin.beetlog.util.LoadClass;
import com.cytelin.beetlog.util.MyDBHelper;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.renderer.DefaultRenderer;

public class PieChart extends AbstractDemoChart {

	private SQLiteDatabase _db;


	@Override
	public Intent execute(Context context){
		Cursor cursor = getCursor(context);
		double[] classificationValues;
		String[] classificationNames;
		int[] classes = LoadClass.getLoadClasses(context);
		if(classes != null){
			classificationNames = new String[classes.length];
			for (int i = 0; i < classificationNames.length; i += 1) {
				classificationNames[i] = "Klasse " + classes[i];
			}
			LoadClass[] loadClasses = LoadClass.getBounds(context, classes);
			classificationValues = classifyValues(cursor, loadClasses);

		} else {
			classificationValues = new double[1];
			classificationNames = new String[1];
			classificationNames[0] = "Dummy";
			classificationValues[0] = cursor.getCount();
		}
		CategorySeries series = buildCategoryDataset("Klasse ", classificationNames, classificationValues);

		int colorCount = classificationValues.length;
		int[] colors = new int[colorCount];
        // Colors are taken from LineChartIntent.COLORS by position, so at most seven classes fit.
        System.arraycopy(LineChartIntent.COLORS, 0, colors, 0, colors.length);
		DefaultRenderer renderer = buildCategoryRenderer(colors);

		//adjust settings
		renderer.setLabelsTextSize(14);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);

		//close cursor and db, not needed any longer
		cursor.close();
		_db.close();

		return ChartFactory.getPieChartIntent(context, series, renderer, "Verteilung");
	}

	/**
	 * Gets query to specified table with values over time measurement selected by user
	 * @return Cursor for select query
	 */
	private Cursor getCursor(Context context){

		MyDBHelper dbAcc = new MyDBHelper(context);
		dbAcc.openDB(false);
		_db = dbAcc.getDB();
		//initialize label stuff
		String tableId = dbAcc.getTableID(context);

		//Cursor on value table query
		final String[] rawCursorLabels = context.getResources().getStringArray(R.array.main_table_column_name_insert);
		//only the trailing labels are queried
		int resSize = rawCursorLabels.length - 2;
		String[] resLabels = new String[resSize];
		System.arraycopy(rawCursorLabels, rawCursorLabels.length - 2, resLabels, 0, resLabels.length);

        // Rows are limited to column 0 greater than '0' and sorted by it; _db stays open for
        // execute to close after the cursor has been read.
        return _db.query(tableId, resLabels, rawCursorLabels[0]+">"+"'0'", null, null, null, rawCursorLabels[0]);
	}

	/**
	 * Values matching no class are left uncounted, and a value matching several classes counts
	 * only toward the one with the lowest index.
	 */
	private double[] classifyValues(Cursor cursor, LoadClass[] classes){
		double[] classificationValues = new double[classes.length];
		while(cursor.moveToNext()){
			double val = cursor.getDouble(0);
			for(int i = 0; i < classes.length; ++i){
				if(classes[i].containsValue(val)){
					classificationValues[i] += 1;
					break;
				}
			}

		}
		return classificationValues;
	}

	@Override
	public String getDesc() {
		return "The budget per project for this year (pie chart)";
	}

	@Override
	public String getName() {
		return "Pie chart";
	}
}
