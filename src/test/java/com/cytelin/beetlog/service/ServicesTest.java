/*
 * Runs the two intent services directly by calling onHandleIntent on instances Robolectric built,
 * then reads the database or the shadow notification manager to see what they did. The cleaning
 * test keeps a cleanDate in the default preferences, and a run removes old rows only once that
 * date lies more than a month back.
 */
package com.cytelin.beetlog.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.preference.PreferenceManager;

import com.cytelin.beetlog.R;
import com.cytelin.beetlog.util.MyDBHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private final Context context = RuntimeEnvironment.getApplication();

	private long rowsAfterCleaning(Intent intent) {
		// onHandleIntent runs on the calling thread here, so the service's work is done when it
		// returns.
		Robolectric.buildService(DbCleanService.class, intent).create().get().onHandleIntent(intent);
		MyDBHelper helper = new MyDBHelper(context);
		helper.openDB(false);
		long rows = DatabaseUtils.queryNumEntries(helper.getDB(), "log");
		helper.close();
		return rows;
	}

	@Test
	public void dbCleanServiceDeletesOldRowsOnceAMonth() throws Exception {
		// getServiceInfo throws if the service is not declared in the manifest, so this line
		// checks the declaration.
		context.getPackageManager().getServiceInfo(new ComponentName(context, DbCleanService.class), 0);
		String[] columns = context.getResources().getStringArray(R.array.insert_add_table);
		MyDBHelper helper = new MyDBHelper(context);
		helper.openDB(true);
		SQLiteDatabase db = helper.getDB();
		db.execSQL("CREATE TABLE log (" + columns[0] + " INTEGER, " + columns[1] + " TEXT, " + columns[2] + " TEXT)");
		// One row dated long ago and one far in the future, so only the first can count as old.
		db.execSQL("INSERT INTO log VALUES (1, 'a', '2000-01-01 00:00:00.000'), (2, 'b', '2999-01-01 00:00:00.000')");
		helper.close();
		Intent intent = new Intent(context, DbCleanService.class).putExtra("tables_to_clean", new String[] {"log"});
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		long day = 24L * 60 * 60 * 1000;

		// The first run finds no cleanDate, deletes nothing and records the current time.
		assertEquals(2, rowsAfterCleaning(intent));
		assertTrue(System.currentTimeMillis() - prefs.getLong("cleanDate", 0) < day);

		prefs.edit().putLong("cleanDate", System.currentTimeMillis() - 29 * day).commit();
		// 29 days since the last cleaning is not enough; the 31-day case below cleans and resets
		// the date.
		assertEquals(2, rowsAfterCleaning(intent));

		prefs.edit().putLong("cleanDate", System.currentTimeMillis() - 31 * day).commit();
		assertEquals(1, rowsAfterCleaning(intent));
		assertTrue(System.currentTimeMillis() - prefs.getLong("cleanDate", 0) < day);
	}

	@Test
	public void notificationServicePostsAndCancelsItsNotification() throws Exception {
		context.getPackageManager().getServiceInfo(new ComponentName(context, NotificationService.class), 0);
		NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is posted and then cancelled once per action, so both the dismiss and
		// the snooze action must remove it.
		for (String cancel : new String[] {"com.cytelin.beetlog.ACTION_DISMISS", "com.cytelin.beetlog.ACTION_SNOOZE"}) {
			service.onHandleIntent(new Intent("com.cytelin.beetlog.ACTION_PING")
					.putExtra("com.cytelin.beetlog.EXTRA_MESSAGE", "Beet 1 is out of range"));
			// The service posts under id 1, and the shadow returns null once that id is cancelled.
			Notification posted = shadowOf(manager).getNotification(1);
			assertEquals(context.getString(R.string.title_tuber_notification), posted.extras.getString(Notification.EXTRA_TITLE));
			assertEquals(context.getString(R.string.title_disconnect), posted.extras.getString(Notification.EXTRA_TEXT));
			// The message extra becomes the big text, while the title and the text come from
			// string resources.
			assertEquals("Beet 1 is out of range", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
			assertEquals(R.mipmap.ic_launcher, posted.getSmallIcon().getResId());

			service.onHandleIntent(new Intent(cancel));
			assertNull(shadowOf(manager).getNotification(1));
		}
	}
}
