/*
 * Checks that SeriesListBinder colours list rows from the support table. A row for a stored
 * measurement file turns green or yellow by that file's empty flag, and any other row turns black.
 * The test fills the table through MyDBHelper, then binds rows through a SimpleAdapter, so the
 * binder runs as it would in a list.
 */
package com.cytelin.beetlog.util;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.widget.FrameLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.cytelin.beetlog.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class SeriesListBinderTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Inserts one support-table row with the given file name and empty flag, taking the column and
	 * table names from string resources, then closes the helper.
	 */
	private void storeSupportRow(String topLine, String empty) {
		MyDBHelper helper = new MyDBHelper(context);
		helper.openDB(true);
		ContentValues row = new ContentValues();
		row.put(context.getString(R.string.db_support_top_line_column), topLine);
		row.put(context.getString(R.string.db_support_table_empty_column), empty);
		helper.getDB().insert(context.getString(R.string.support_table), null, row);
		helper.close();
	}

	@Test
	public void marksStoredGreenEmptyYellowAndOthersBlack() {
		storeSupportRow("Beet 12.05.14 10:11:12.txt", "0");
		storeSupportRow("Beet 13.05.14 08:00:00.txt", "1");
		// The first two texts are the stored names with a leading count and without ".txt". The
		// fourth is the first name with no count, and it still expects black.
		String[] texts = {"1 Beet 12.05.14 10:11:12", "2 Beet 13.05.14 08:00:00", "3 Beet 14.05.14 09:00:00", "Beet 12.05.14 10:11:12"};
		int[] colors = {0xFF00FF00, 0xFFFFFF00, 0xFF000000, 0xFF000000};
		List<Map<String, String>> rows = new ArrayList<>();
		for (String text : texts) {
			rows.add(Collections.singletonMap("measure", text));
		}
		SimpleAdapter adapter = new SimpleAdapter(context, rows, android.R.layout.simple_list_item_1,
				new String[] {"measure"}, new int[] {android.R.id.text1});
		adapter.setViewBinder(new SeriesListBinder(context));
		for (int i = 0; i < texts.length; i++) {
			TextView row = (TextView) adapter.getView(i, null, new FrameLayout(context));
			assertEquals(texts[i], row.getText().toString());
			// The row text labels each colour check, so a failure names its row.
			assertEquals(texts[i], colors[i], ((ColorDrawable) row.getBackground()).getColor());
		}
	}
}
