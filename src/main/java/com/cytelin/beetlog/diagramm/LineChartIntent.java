/*
 * Builds an achartengine time-chart Intent for the measurement table currently selected in the
 * database. execute opens the database and calls getLabels, which reads the tab-separated column
 * names for that table from the support table and also sets the static MEASUREMENT_ID used as the
 * chart title. From those names execute derives the legend labels, colors and point styles. A
 * worker thread then runs getValueSeries over every row of the table to fill mDataset, and execute
 * joins it before configuring the renderer, so the dataset is complete when the Intent is created.
 */
package com.cytelin.beetlog.diagramm;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.Log;

import com.cytelin.beetlog.R;
import com.cytelin.beetlog.util.MyDBHelper;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Vector;

import org.achartengine.ChartFactory;
import org.achartengine.chart.PointStyle;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.renderer.XYMultipleSeriesRenderer;

public class LineChartIntent extends AbstractChart{

	private static final boolean D = false;

	/**
	 * Shared static title. getLabels assigns it from the matching support row with everything from
	 * the last '.' removed; if no row matches, it keeps whatever value it held before.
	 */
	public static String MEASUREMENT_ID;
	private static final String TAG = "LineChartIntent";
	/**
	 * Series colors by position: execute copies the first valueLabels.length entries, so at most
	 * seven value series can be colored.
	 */
	public static final int[] COLORS = {Color.GREEN, Color.LTGRAY, Color.CYAN, Color.MAGENTA, Color.YELLOW, Color.GRAY, Color.RED};
	public static final int[] ADD_COLORS = {Color.BLACK, Color.BLUE};

	/**
	 * There are only five styles here, and execute copies allLabels.length entries, so value
	 * labels plus additional labels must number five or fewer.
	 */
	public static final PointStyle[] STYLES = new PointStyle[] { PointStyle.POINT, PointStyle.POINT, PointStyle.POINT, PointStyle.POINT, PointStyle.POINT };
	private XYMultipleSeriesDataset mDataset;
	private String[] _columnLabel;
	private double xMin;
	private double xMax;
	private double _valMin;
	private double _valMax;

	@Override
	public Intent execute(final Context context){

		MyDBHelper db = new MyDBHelper(context);
		db.openDB(false);
		final SQLiteDatabase database = db.getDB();

		//initialize label stuff
		final String tableId = db.getTableID(context);

		final String[] additional_labels = context.getResources().getStringArray(R.array.line_add_info_labels);
		final String[] rawCursorLabels = context.getResources().getStringArray(R.array.main_table_column_name_insert);

		String[] labels = getLabels(tableId, database, context);
		// valueLabels gets labels.length-5 slots but only slot 0 is filled, from the
		// second-to-last label; e.g. eight labels give three slots, with labels[6] in slot 0.
		String[] valueLabels = new String[labels.length-5];
		System.arraycopy(labels, labels.length-2, valueLabels, 0, 1);
		_columnLabel = new String[rawCursorLabels.length-3];

		// Outside a German display language, the label read from the database is replaced by the
		// localized acceleration string.
		if(!Locale.getDefault().getDisplayLanguage().equalsIgnoreCase(Locale.GERMAN.getDisplayLanguage())){
			valueLabels[0] = context.getResources().getString(R.string.acceleration);
		}

		//build full label string to add as title
		final String[] allLabels = new String[valueLabels.length + additional_labels.length];
		System.arraycopy(valueLabels, 0, allLabels, 0, valueLabels.length);
		System.arraycopy(additional_labels, 0, allLabels, valueLabels.length, additional_labels.length);
		//create the corresponding color array
		final int[] usedColors = new int[valueLabels.length + ADD_COLORS.length];
		System.arraycopy(COLORS, 0, usedColors, 0, valueLabels.length);
		System.arraycopy(ADD_COLORS, 0, usedColors, valueLabels.length, ADD_COLORS.length);
		final PointStyle[] usedStyles = new PointStyle[allLabels.length];
		System.arraycopy(STYLES, 0, usedStyles, 0, allLabels.length);
		System.arraycopy(rawCursorLabels, 2, _columnLabel, 0, _columnLabel.length);

		Thread thread = new Thread(){
			@Override
			public void run(){
				// Null columns return every column in table order, which getValueSeries reads by
				// position (0 code, 1 timestamp text, 2 value); rows come sorted by
				// rawCursorLabels[1].
				Cursor cursor = database.query(tableId, null, null, null, null, null, rawCursorLabels[1]);
				try{
					// A timestamp that fails to parse ends the pass at that row. Series are added
					// only after the loop, so mDataset then holds no series.
					getValueSeries(cursor, allLabels, allLabels.length);
				} catch (java.text.ParseException e ){
					e.printStackTrace();
				} finally {
					cursor.close();
				}
			}
		};
		thread.start();
		try {
			// join makes execute block until the query pass ends, and it makes the mDataset
			// written on the worker thread visible here; if interrupted, execution goes on with
			// whatever mDataset holds.
			thread.join();
		} catch (InterruptedException e) {
			Log.e(TAG, "wait to join", e);
		}

		XYMultipleSeriesRenderer renderer = buildRenderer(usedColors, usedStyles);
		// set some properties on the main renderer
		String xLabel = context.getString(R.string.line_x_axis_label);
		String yLabel = context.getString(R.string.line_y_axis_label);
		String title = MEASUREMENT_ID;
		// The y range passed here starts one unit below _valMin.
		setChartSettings(renderer, title,
				xLabel,
				yLabel,
				xMin, xMax, _valMin-1, _valMax, Color.DKGRAY, Color.BLACK);
		// Overrides the x minimum just set: x values are Date milliseconds, so this moves the
		// visible start one second before xMin.
		renderer.setXAxisMin(xMin - 1000);


		renderer.setChartTitleTextSize(17f);
		renderer.setXLabels(14);
		renderer.setYLabels(8);
		renderer.setLabelsTextSize(16f);
		renderer.setLegendTextSize(15f);
		renderer.setAxisTitleTextSize(19f);
		renderer.setYLabelsAlign(Paint.Align.RIGHT);
		renderer.setZoomRate(1.9f);
		renderer.setShowGrid(true);
		renderer.setAntialiasing(true);
		renderer.setZoomButtonsVisible(true);
		renderer.setApplyBackgroundColor(true);
		renderer.setBackgroundColor(Color.WHITE);
		renderer.setMarginsColor(Color.WHITE);
		// achartengine orders margins top, left, bottom, right; the wider left margin holds the
		// right-aligned y labels.
		renderer.setMargins(new int[] { 15, 55, 25, 5 });

		database.close();
		return ChartFactory.getTimeChartIntent(context, mDataset, renderer, "HH:mm:ss.SSS");
	}

	/**
	 * Gets column labels out of support table for matching table ID
	 * @param measurementTableID Table ID for matching measurement table.
	 * @return Array of all column label names for selected measurement
	 */
	private String[] getLabels(String measurementTableID, SQLiteDatabase database, Context context){

		final String[] supTableLabels = context.getResources().getStringArray(R.array.support_table_column_name_insert);
		final String supportTableID = context.getString(R.string.support_table);


		Cursor cursor =
				database.query(supportTableID, new String[] {supTableLabels[1], supTableLabels[3], supTableLabels[4]}, null, null, null, null, supTableLabels[0]);

		String columnNames = null;
		// When several rows carry measurementTableID in the third queried column, the last one in
		// supTableLabels[0] order wins.
		while (cursor.moveToNext()){
			String temp = cursor.getString(2);
			if (temp != null){
				if( temp.equals(measurementTableID) ){
					columnNames = cursor.getString(1);
					String tempID = cursor.getString(0);
					// The stored ID must contain a '.', otherwise substring(0, -1) throws.
					MEASUREMENT_ID = tempID.substring(0, tempID.lastIndexOf('.'));
				}
			}
		}
		cursor.close();
		Vector<String> labels = new Vector<String>();
		if(columnNames != null){
			// column names are tab separated
			while(columnNames.indexOf('\t') != -1){
				labels.add( columnNames.substring(0, columnNames.indexOf('\t')) );
				columnNames = columnNames.substring(columnNames.indexOf('\t')+1);
			}

			String[] finalLabels = new String[labels.size()];
			for(int i=0; i<finalLabels.length; i++){
				finalLabels[i] = labels.elementAt(i);
			}

			return finalLabels;
		}
		// null when no support row matches; execute dereferences the result, so a matching row is
		// required.
		return null;
	}

	/**
	 * Replaces mDataset with one TimeSeries per label and files each row by the code in column 0:
	 * -1 and -2 put a marker at the fixed height 600 into series 1 and 2, and any other code plots
	 * column 2 in series 0. At least three labels are needed, since series[2] is indexed directly.
	 */
	private void getValueSeries(final Cursor cursor, final String[] columnLabels, int len_column_labels) throws ParseException {


		SimpleDateFormat myDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());

		mDataset = new XYMultipleSeriesDataset();
		TimeSeries[] series = new TimeSeries[len_column_labels];

		for(int i = 0; i < len_column_labels; i++){
			series[i] = new TimeSeries(columnLabels[i]);
		}


		while(cursor.moveToNext()) {
			int click = cursor.getInt(0);

			switch (click){
				case -1:
					series[1].add(myDateFormat.parse(cursor.getString(1)), 600d);
					break;
				case -2:
					series[2].add(myDateFormat.parse(cursor.getString(1)), 600d);
					break;
				default :
					double val = cursor.getDouble(2);
					series[0].add(myDateFormat.parse(cursor.getString(1)), val);
					break;
			}
		}

		for (int i = 0; i < len_column_labels; i++) {
			mDataset.addSeries(series[i]);
		}
	}

	@Override
	public String getName() {
		return "line diagramm";
	}

	@Override
	public String getDesc() {
		return "Line graph";
	}
}
