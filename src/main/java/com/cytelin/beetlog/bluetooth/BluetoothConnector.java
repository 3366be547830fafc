package com.cytelin.beetlog.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.cytelin.beetlog.SignalStrengthActivity;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Carries out the connect, disconnect and reconnect requests of the tag list. The app holds one
 * logger connection; it is static because every broadcast gets a new receiver. A failed connect
 * is answered with com.cytelin.bluetooth.BLUETOOHT_FAILED.
 */
public class BluetoothConnector extends BroadcastReceiver {
	private static final String TAG = "BluetoothConnector";
	private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/** Requests run one after the other, off the main thread. */
	private static final ExecutorService sWorker = Executors.newSingleThreadExecutor();
	private static volatile BluetoothSocket sSocket;

	@Override
	public void onReceive(Context context, final Intent intent) {
		final Context appContext = context.getApplicationContext();
		sWorker.execute(new Runnable() {
			@Override
			public void run() {
				close();
				if (SignalStrengthActivity.BLUETOOTH_DEVICE_DISCONNECT.equals(intent.getAction())) {
					return;
				}
				BluetoothDevice device = intent.getParcelableExtra("device");
				try {
					BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT);
					socket.connect();
					sSocket = socket;
				} catch (IOException e) {
					Log.e(TAG, "connect", e);
					appContext.sendBroadcast(new Intent("com.cytelin.bluetooth.BLUETOOHT_FAILED"));
				}
			}
		});
	}

	private static void close() {
		if (sSocket != null) {
			try {
				sSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close", e);
			}
			sSocket = null;
		}
	}

	public static boolean isConnected() {
		return sSocket != null && sSocket.isConnected();
	}

	public void write(byte[] buffer) {
		try {
			sSocket.getOutputStream().write(buffer);
		} catch (IOException e) {
			Log.e(TAG, "write", e);
		}
	}
}
