/*
 * Drives SignalStrengthActivity with broadcasts under Robolectric and checks its tag list, the row
 * colours, the broadcasts it sends to the connector and the online gauges. send and await are
 * static because the connector tests reuse them. Devices are shadow devices given names; the list
 * shows only those the activity takes for tags, so the device named Phone never appears.
 */
package com.cytelin.beetlog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.cytelin.beetlog.bluetooth.BluetoothConnector;
import com.cytelin.beetlog.view.VerticalGaugeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SignalStrengthActivityTest {
	private ActivityController<SignalStrengthActivity> controller;
	private SignalStrengthActivity activity;
	private BluetoothAdapter adapter;
	private BluetoothDevice beet;
	private BluetoothDevice tuber;

	@Before
	public void setUp() {
		controller = Robolectric.buildActivity(SignalStrengthActivity.class).setup();
		activity = controller.get();
		adapter = BluetoothAdapter.getDefaultAdapter();
		beet = tag("Beet 1", "00:11:22:33:44:01");
		tuber = tag("Tuber 2", "00:11:22:33:44:02");
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
	}

	private BluetoothDevice tag(String name, String address) {
		BluetoothDevice device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		return device;
	}

	static void send(Intent intent) {
		RuntimeEnvironment.getApplication().sendBroadcast(intent);
		// Idling runs the receivers the broadcast queued on the main looper, so the activity has
		// reacted before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void await(BooleanSupplier condition) throws InterruptedException {
		// 500 rounds of 10 ms give the condition about five seconds; the final assert fails the
		// test if it never became true.
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private void found(BluetoothDevice device, int rssi) {
		send(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device)
				.putExtra(BluetoothDevice.EXTRA_RSSI, (short) rssi));
	}

	/**
	 * The task request carries the modus extra; the discovery-started broadcast sent after it lets
	 * the activity's receivers see a run begin.
	 */
	private void discover(int modus) {
		send(new Intent(SignalStrengthActivity.START_DISCOVERY_TASK).putExtra("modus", modus));
		send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
	}

	private ListView list() {
		return activity.findViewById(R.id.ss_list);
	}

	private List<String> rows() {
		ListAdapter items = list().getAdapter();
		List<String> rows = new ArrayList<>();
		for (int i = 0; i < items.getCount(); i++) {
			rows.add(items.getItem(i).toString());
		}
		return rows;
	}

	private View tap(int position) {
		ListView list = list();
		// Laying the list out at 480 by 800 creates its child rows, so getChildAt returns a view
		// to click and to read the background of.
		list.layout(0, 0, 480, 800);
		View row = list.getChildAt(position);
		list.performItemClick(row, position, position);
		shadowOf(Looper.getMainLooper()).idle();
		return row;
	}

	private static int background(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	private Intent lastBroadcast() {
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		// Broadcasts are recorded in the order sent, so the last entry is the newest, here the
		// activity's request to the connector.
		return sent.get(sent.size() - 1);
	}

	@Test
	public void discoveryListsTagsUpdatesThemAndDropsTheUnseen() {
		discover(-1);
		assertTrue(adapter.isDiscovering());
		found(beet, -60);
		found(tuber, -70);
		found(tag("Phone", "00:11:22:33:44:03"), -50);
		// Rows keep the order in which tags were first found.
		assertEquals(Arrays.asList("Beet 1  -60 dBm", "Tuber 2  -70 dBm"), rows());
		found(beet, -40);
		// A second sighting replaces the tag's row in place with the new strength rather than
		// adding a row.
		assertEquals(Arrays.asList("Beet 1  -40 dBm", "Tuber 2  -70 dBm"), rows());

		adapter.cancelDiscovery();
		send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		// When a run finishes the activity starts discovery again, so the adapter is discovering
		// once more.
		assertTrue(adapter.isDiscovering());
		send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
		found(tuber, -65);
		adapter.cancelDiscovery();
		send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		// Beet 1 was not seen during the second run and is dropped when that run finishes.
		assertEquals(Arrays.asList("Tuber 2  -65 dBm"), rows());

		send(new Intent(SignalStrengthActivity.CANCEL_DISCOVERY_TASK));
		assertFalse(adapter.isDiscovering());
		found(beet, -40);
		// After cancelling, further sightings leave the list unchanged, and a new discovery task
		// starts from an empty list.
		assertEquals(1, rows().size());
		discover(-1);
		assertEquals(0, rows().size());
	}

	/** The shadow radio hands out one socket; a new connection needs a new one. */
	private View connect(int position) throws Exception {
		ShadowBluetoothDevice.reset();
		BluetoothSocket socket = beet.createRfcommSocketToServiceRecord(UUID.randomUUID());
		View row = tap(position);
		// The connect request is carried out on the connector's thread, so the test waits until
		// both this socket and the connector report a connection.
		await(() -> socket.isConnected() && BluetoothConnector.isConnected());
		return row;
	}

	@Test
	public void tappingRowsConnectsDisconnectsAndReconnects() throws Exception {
		discover(-1);
		found(beet, -60);
		found(tuber, -70);

		View first = connect(0);
		assertEquals(SignalStrengthActivity.BLUETOOTH_DEVICE_CONNECT, lastBroadcast().getAction());
		assertEquals(beet, lastBroadcast().getParcelableExtra("device"));
		assertEquals(Color.GREEN, background(first));
		assertFalse(adapter.isDiscovering());

		tap(0);
		// Tapping the connected row again asks for a disconnect and turns that row white.
		assertEquals(SignalStrengthActivity.BLUETOOTH_DEVICE_DISCONNECT, lastBroadcast().getAction());
		assertEquals(Color.WHITE, background(first));
		await(() -> !BluetoothConnector.isConnected());

		connect(0);
		View second = connect(1);
		// Tapping another row while one is connected sends a reconnect carrying the new device,
		// and only the new row is green.
		assertEquals(SignalStrengthActivity.BLUETOOTH_DEVICE_RECONNECT, lastBroadcast().getAction());
		assertEquals(tuber, lastBroadcast().getParcelableExtra("device"));
		assertEquals(Color.GREEN, background(second));
		assertEquals(Color.WHITE, background(list().getChildAt(0)));

		// scrolled: the connected row is the visible child at its position less the first visible
		discover(0);
		// Fifty more tags make the list taller than its 800-pixel layout, so setSelection can
		// scroll it.
		for (int i = 10; i < 60; i++) {
			found(tag("Beet " + i, "00:11:22:33:44:" + i), -50);
		}
		ListView list = list();
		list.setSelection(30);
		shadowOf(Looper.getMainLooper()).idle();
		int top = list.getFirstVisiblePosition();
		// The first click connects the row at top+1, the second reconnects to top+2, so child 1
		// must turn white again and child 2 green.
		list.performItemClick(list.getChildAt(1), top + 1, 0);
		list.performItemClick(list.getChildAt(2), top + 2, 0);
		assertEquals(Color.WHITE, background(list.getChildAt(1)));
		assertEquals(Color.GREEN, background(list.getChildAt(2)));
	}

	@Test
	public void failedConnectionAndClearViewForgetTheTagAndTheList() throws Exception {
		discover(0);
		found(beet, -60);
		// Closing the socket handed out for this tag makes the connector's connect fail, and its
		// failure broadcast is expected to drop the tag from the list.
		beet.createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
		tap(0);
		await(() -> list().getAdapter().getCount() == 0);

		discover(0);
		found(beet, -60);
		connect(0);
		ListAdapter before = list().getAdapter();
		send(new Intent(SignalStrengthActivity.CLEAR_VIEW));
		// Clearing the view gives the list a new, empty adapter rather than emptying the old one.
		assertNotSame(before, list().getAdapter());
		assertEquals(0, rows().size());

		// cleared during online trekking, where no list is shown, a found tag refreshes nothing
		discover(0);
		send(new Intent(SignalStrengthActivity.START_ONLINE_TREKKING));
		send(new Intent(SignalStrengthActivity.CLEAR_VIEW));
		found(tuber, -70);
		// No assertion follows: the sleep and idle let any late list refresh run, so the test
		// fails only if that refresh throws.
		Thread.sleep(200);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aRunMissedWhilePausedRestartsAndADestroyedListUnregisters() {
		discover(0);
		controller.pause();
		adapter.cancelDiscovery();
		send(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
		controller.resume();
		assertTrue(adapter.isDiscovering());

		Robolectric.buildActivity(SignalStrengthActivity.class).setup().pause().stop().destroy();
		Intent clear = new Intent(SignalStrengthActivity.CLEAR_VIEW);
		// The second activity built and destroyed here must have unregistered its receiver,
		// leaving only the test's own activity registered for clear-view.
		assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(clear).size());
	}

	private int barPixel(View gauge) {
		// The bitmap matches the gauge's preferred 120 by 400 size; pixel (60, 120) lies
		// mid-width, inside the track and below its top.
		Bitmap bitmap = Bitmap.createBitmap(120, 400, Bitmap.Config.ARGB_8888);
		gauge.layout(0, 0, 120, 400);
		gauge.draw(new Canvas(bitmap));
		return bitmap.getPixel(60, 120);
	}

	@Test
	public void onlineTrekkingShowsOneGaugePerCheckedChannel() {
		String[] labels = activity.getResources().getStringArray(R.array.online_bar_labels);
		// One value per channel: 900 fills nine tenths of a gauge, high enough to reach the
		// sampled pixel, while 100 fills a tenth and leaves it grey.
		Intent event = new Intent(SignalStrengthActivity.ONLINE_EVENT_OCCURES).putExtra("online_trekking", new float[] {900f, 100f});
		send(new Intent(SignalStrengthActivity.START_ONLINE_TREKKING));
		TableRow frame = activity.findViewById(R.id.online_trekking_layout_frame);
		assertEquals(2, frame.getChildCount());
		assertEquals(labels[1], ((VerticalGaugeView) frame.getChildAt(1)).getLabel());
		send(event);
		send(new Intent(SignalStrengthActivity.ONLINE_EVENT_OCCURES));
		// Two events were sent but the counter shows 1, so the event without a value array is not
		// counted.
		assertEquals("1", ((TextView) activity.findViewById(R.id.txt_left)).getText().toString());
		assertEquals(Color.rgb(0, 150, 0), barPixel(frame.getChildAt(0)));
		assertEquals(Color.LTGRAY, barPixel(frame.getChildAt(1)));

		// only channel 2 checked: its gauge shows the second value
		PreferenceManager.getDefaultSharedPreferences(activity).edit()
				.putBoolean(activity.getString(R.string.online_ch1_key), false).commit();
		send(new Intent(SignalStrengthActivity.START_ONLINE_TREKKING));
		frame = activity.findViewById(R.id.online_trekking_layout_frame);
		assertEquals(1, frame.getChildCount());
		assertEquals(labels[1], ((VerticalGaugeView) frame.getChildAt(0)).getLabel());
		send(event);
		assertEquals("1", ((TextView) activity.findViewById(R.id.txt_left)).getText().toString());
		// The grey sample shows this single gauge was drawn with 100, the second value, not 900.
		assertEquals(Color.LTGRAY, barPixel(frame.getChildAt(0)));

		send(new Intent(SignalStrengthActivity.STOP_ONLINE_TREKKING));
		// Stopping online trekking brings the tag list back.
		assertTrue(list() != null);
	}
}
