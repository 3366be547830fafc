/*
 * Stores one measurement in the app's database, selects it in the default preferences and checks
 * the datasets that the line chart and the pie chart put into their intents. The setup writes the
 * support-table row that names the measurement and a table m1 whose rows are inserted out of
 * order, mixing three value rows with two rows that carry negative numbers.
 */
package com.cytelin.beetlog.diagramm;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.cytelin.beetlog.R;
import com.cytelin.beetlog.util.MyDBHelper;

import org.achartengine.ChartFactory;
import org.achartengine.model.CategorySeries;
import org.achartengine.model.TimeSeries;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ChartTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/** One selected measurement: three value rows and the two marker rows. */
	@Before
	public void storeMeasurement() {
		String[] support = context.getResources().getStringArray(R.array.support_table_column_name_insert);
		String[] main = context.getResources().getStringArray(R.array.main_table_column_name_insert);
		MyDBHelper helper = new MyDBHelper(context);
		helper.openDB(true);
		SQLiteDatabase db = helper.getDB();
		ContentValues row = new ContentValues();
		row.put(support[1], "Beet 12.05.14 10:11:12.txt");
		// support[0] is the integer primary key and is left out here, so SQLite assigns it.
		row.put(support[2], "0");
		row.put(support[3], "nr\ttime\tch1\tch2\tAcceleration\tunit\t");
		row.put(support[4], "m1");
		db.insert(context.getString(R.string.support_table), null, row);
		db.execSQL("CREATE TABLE m1 (" + main[0] + " INTEGER, " + main[1] + " TEXT, " + main[2] + " REAL, " + main[3] + " REAL)");
		// Each row holds a number, a time of day and a value; the numbers -1 and -2 mark the two
		// marker rows, and all rows share one day.
		Object[][] rows = {{3, "10:11:14", 900}, {-1, "10:11:15", 0}, {1, "10:11:12", 100}, {-2, "10:11:16", 0}, {2, "10:11:13", 350}};
		for (Object[] r : rows) {
			db.execSQL("INSERT INTO m1 VALUES (?, ?, ?, 1)", new Object[] {r[0], "2014-05-12 " + r[1] + ".000", r[2]});
		}
		helper.close();
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(context.getString(R.string.selected_table_key), "m1").commit();
	}

	@Test
	public void lineChartPutsValuesInSeriesZeroAndMarkersInOneAndTwo() throws Exception {
		Intent chart = new LineChartIntent().execute(context);
		XYMultipleSeriesDataset dataset = (XYMultipleSeriesDataset) chart.getSerializableExtra(ChartFactory.CHART);
		// The title is the support row's top line without its .txt ending.
		assertEquals("Beet 12.05.14 10:11:12", LineChartIntent.MEASUREMENT_ID);
		assertEquals(LineChartIntent.MEASUREMENT_ID, chart.getStringExtra(ChartFactory.TITLE));
		assertEquals(3, dataset.getSeriesCount());
		TimeSeries values = dataset.getSeriesAt(0);
		// Series zero holds the three value rows in order, so item 0 is the earliest value, 100,
		// and item 2 is 900.
		assertEquals(3, values.getItemCount());
		long start = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault()).parse("2014-05-12 10:11:12.000").getTime();
		assertEquals(start, values.getX(0), 0);
		assertEquals(100, values.getY(0), 0);
		assertEquals(900, values.getY(2), 0);
		assertEquals(1, dataset.getSeriesAt(1).getItemCount());
		// The -1 row lies 3 seconds after the first value row and the -2 row 4 seconds after, so
		// each marker series has one point, at start plus 3000 ms and start plus 4000 ms.
		assertEquals(start + 3000, dataset.getSeriesAt(1).getX(0), 0);
		assertEquals(start + 4000, dataset.getSeriesAt(2).getX(0), 0);
	}

	@Test
	public void pieChartCountsValuesPerLoadClass() {
		Intent chart = new PieChart().execute(context);
		CategorySeries series = (CategorySeries) chart.getSerializableExtra(ChartFactory.CHART);
		// bounds 0, 100, 200, 400, 800: 100 and 350 fall into classes 2 and 3, 900 into none
		assertEquals(4, series.getItemCount());
		assertEquals("Klasse 1", series.getCategory(0));
		double[] counts = new double[4];
		for (int i = 0; i < counts.length; i++) {
			counts[i] = series.getValue(i);
		}
		// LoadClass ranges include their lower bound and exclude their upper one, so 100 counts in
		// class 2, not class 1.
		assertEquals("[0.0, 1.0, 1.0, 0.0]", java.util.Arrays.toString(counts));
	}
}
