/*
 * Checks the single logger connection of BluetoothConnector under Robolectric's Bluetooth shadows.
 * Broadcasts go out through the shared send helper, and because the connector works on its own
 * thread, each check polls with await until the socket state settles. One test walks through
 * connect, disconnect and reconnect; the other checks what TimeSetter writes over an open
 * connection and that nothing reaches the socket once it is closed.
 */
package com.cytelin.beetlog;

import static com.cytelin.beetlog.SignalStrengthActivityTest.await;
import static com.cytelin.beetlog.SignalStrengthActivityTest.send;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;

import com.cytelin.beetlog.bluetooth.BluetoothConnector;
import com.cytelin.beetlog.util.TimeSetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BluetoothConnectorTest {
	private final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	private final BluetoothDevice first = adapter.getRemoteDevice("00:11:22:33:44:01");
	private final BluetoothDevice second = adapter.getRemoteDevice("00:11:22:33:44:02");

	/** The shadow radio hands out one socket; a new connection needs a new one. */
	private BluetoothSocket request(String action, BluetoothDevice device) throws Exception {
		ShadowBluetoothDevice.reset();
		// The socket is created before the broadcast so the test holds the one the connector then
		// opens for this device, and can read its state and the bytes written to it.
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.randomUUID());
		send(new Intent(action).putExtra("device", device));
		await(() -> socket.isConnected() && BluetoothConnector.isConnected());
		return socket;
	}

	private static String written(BluetoothSocket socket) throws Exception {
		InputStream sink = shadowOf(socket).getOutputStreamSink();
		// available() sizes the buffer to every byte written so far, so one read drains them; a
		// later call sees only bytes written since, which is why the second check expects an empty
		// string.
		byte[] bytes = new byte[sink.available()];
		sink.read(bytes);
		return new String(bytes);
	}

	private static void setTime() throws InterruptedException {
		TimeSetter setter = new TimeSetter(new BluetoothConnector(), RuntimeEnvironment.getApplication());
		// join waits for the setter thread, so all its writes are done before the test reads the
		// sink.
		setter.start();
		setter.join();
	}

	@Test
	public void requestsConnectDisconnectAndReconnect() throws Exception {
		request(SignalStrengthActivity.BLUETOOTH_DEVICE_CONNECT, first);
		send(new Intent(SignalStrengthActivity.BLUETOOTH_DEVICE_DISCONNECT));
		await(() -> !BluetoothConnector.isConnected());

		BluetoothSocket old = request(SignalStrengthActivity.BLUETOOTH_DEVICE_CONNECT, first);
		BluetoothSocket current = request(SignalStrengthActivity.BLUETOOTH_DEVICE_RECONNECT, second);
		// Reconnecting to the second device must close the first device's socket and leave the new
		// one open.
		assertTrue(!old.isConnected() && current.isConnected());
	}

	@Test
	public void timeSetterSendsDateAndTimeOnlyOverAnOpenConnection() throws Exception {
		BluetoothSocket socket = request(SignalStrengthActivity.BLUETOOTH_DEVICE_CONNECT, first);
		String today = new SimpleDateFormat("dd.MM.yy", Locale.getDefault()).format(new Date());
		setTime();
		String sent = written(socket);
		assertTrue(sent, sent.matches("date " + today + "\rtime \\d\\d:\\d\\d:\\d\\d\r"));

		send(new Intent(SignalStrengthActivity.BLUETOOTH_DEVICE_DISCONNECT));
		await(() -> !BluetoothConnector.isConnected());
		setTime();
		assertEquals("", written(socket));
	}
}
