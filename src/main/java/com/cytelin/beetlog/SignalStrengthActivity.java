package com.cytelin.beetlog;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import com.cytelin.beetlog.util.MyBluetoothDevice;
import com.cytelin.beetlog.view.VerticalGaugeView;

import java.util.Vector;

/**
 * This class represents a view with a list of all populated Beetlog Tags within its range. The list
 * items will be updated continuously while a discovery task runs; a BroadcastReceiver gets informed
 * if a new bluetooth device has been discovered or bluetooth stopped searching.
 * 
 * If the user clicks a list entry a connect, disconnect or reconnect request is broadcast for the
 * chosen device.
 * 
 * Within the AppStatusReceiver the data received during online trekking will be shown with the help
 * of the VerticalGaugeView.
 */
public class SignalStrengthActivity extends Activity {
	private static final String TAG = "SignalStrengthActivity";

	private static final boolean D = false;

	public static final String CANCEL_DISCOVERY_TASK = "com.cytelin.gui.CANCEL_DISCOVERY_TASK";
	public static final String START_DISCOVERY_TASK = "com.cytelin.gui.START_DISCOVERY_TASK";
	public static final String ONLINE_EVENT_OCCURES = "com.cytelin.gui.ONLINE_EVENT_OCCURES";
	public static final String START_ONLINE_TREKKING = "com.cytelin.gui.START_ONLINE_TREKKING";
	public static final String STOP_ONLINE_TREKKING = "com.cytelin.gui.STOP_ONLINE_TREKKING";
	public static final String CLEAR_VIEW = "com.cytelin.gui.CLEAR_VIEW";

	public static final String BLUETOOTH_DEVICE_CONNECT = "com.cytelin.bluetooth.BLUETOOTH_DEVICE_CONNECT";
	public static final String BLUETOOTH_DEVICE_DISCONNECT = "com.cytelin.bluetooth.BLUETOOTH_DEVICE_DISCONNECT";
	public static final String BLUETOOTH_DEVICE_RECONNECT = "com.cytelin.bluetooth.BLUETOOTH_DEVICE_RECONNECT";

	private static ArrayAdapter<MyBluetoothDevice> devDistanceList;
	private static ListView mDeviceListView;

	private VerticalGaugeView[] mGauge;
	private TextView mHitCounterView;
	private int mHitCounter;

	private BluetoothAdapter bAdapter;
	private GuiUpdateByIntentsTask mGuiUpdater;

	/** holds a virtual reference on bluetooth device to connect/disconnect */
	private MyBluetoothDevice mConnectedDevice;

	/**
	 * while a device is connected and the user executes a re-discovery task, should not all listitems
	 * be removed from the view, if not within ArrayAdapter the found items will be doubled.
	 */
	private boolean isConnecting;

	/**
	 * This flag tells you if a discovery task is running or stopped.
	 */
	private boolean discovering;

	/**
	 * This Vector contains all populated bluetooth tags found during the current discovery run
	 */
	private static Vector<MyBluetoothDevice> mRemoteDevice;

	private boolean mRegistered;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.signal_strenght_layout);
		setAppReceiver();

		prepaireSignalView();

		bAdapter = BluetoothAdapter.getDefaultAdapter();

		mGuiUpdater = new GuiUpdateByIntentsTask();
		mGuiUpdater.execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The flag prevents a double registration. While paused, no discovery or adapter-state
		// events are received, so a running loop starts its next run here.
		if (!isRegistered()) {
			setBluetoothReceiver();
			startDiscoveryTask();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		if (isRegistered()) {
			unregisterReceiver(mAdapterStateReceiver);
			setRegistered(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Without this the background task would wait forever.
		mGuiUpdater.setQuit();
		unregisterReceiver(mAppStatusReceiver);
	}

	public boolean isRegistered() {
		return mRegistered;
	}

	public void setRegistered(boolean registered) {
		this.mRegistered = registered;
	}

	/**
	 * This method registers the receiver for the discovery and adapter state events.
	 */
	private void setBluetoothReceiver() {
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
		filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
		registerReceiver(mAdapterStateReceiver, filter);

		setRegistered(true);
	}

	/**
	 * Registers the receiver for the application status events.
	 */
	private void setAppReceiver() {
		IntentFilter filter = new IntentFilter(CANCEL_DISCOVERY_TASK);
		filter.addAction(START_DISCOVERY_TASK);
		filter.addAction(START_ONLINE_TREKKING);
		filter.addAction(STOP_ONLINE_TREKKING);
		filter.addAction(ONLINE_EVENT_OCCURES);
		filter.addAction(CLEAR_VIEW);
		filter.addAction("com.cytelin.bluetooth.BLUETOOHT_FAILED");
		registerReceiver(mAppStatusReceiver, filter);
	}

	private final BroadcastReceiver mAdapterStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			/*
			 * in case of an early stop, the listener should do nothing; return without action.
			 */
			if (!isDiscovering())
				return;

			/*
			 * The found bluetooth devices will be stored within the Vector mRemoteDevice, to compare the
			 * entries within the Vector and ArrayAdapter. In case of a
			 * BluetoothAdapter.ACTION_DISCOVERY_FINISHED the entries from both lists will be compared and
			 * finally outdated entries will be removed.
			 */
			if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
				// A fresh Vector per run means finalListCleaning keeps only devices seen in this
				// run. It is sized to the current list length.
				mRemoteDevice = new Vector<MyBluetoothDevice>(devDistanceList.getCount());
			}
			else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Short.MIN_VALUE marks a missing RSSI extra.
				short rssi = intent.getShortExtra(BluetoothDevice.EXTRA_RSSI, Short.MIN_VALUE);
				BluetoothDevice remoteDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

				/*
				 * only found devices will be added to the List Adapter, which names correspond to the Beetlog
				 * tag.
				 */
				String dName = remoteDevice.getName();
				// Devices whose name is null or a single character are skipped. The name filter is
				// case-sensitive.
				if (dName != null && dName.length() > 1) {
					if (dName.contains("Tuber") || dName.contains("Beet")) {
						mGuiUpdater.foundDevice(new MyBluetoothDevice(remoteDevice, rssi));
					}
				}
			}
			else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// This waits up to 700 ms on the receiver's own monitor. If interrupted, it
				// returns without cleaning the list or starting another run.
				synchronized (this) {
					/*
					 * give the BluetoothAdapter the chance to send all found bluetooth devices before
					 * accessing the devDistanceList: wait for 700 ms.
					 */
					try {
						this.wait(700);
					} catch (InterruptedException e) {
						e.printStackTrace();
						return;
					}
				}

				/*
				 * Only the entries within the Listadapter which are not contained within the Vector will be
				 * removed, then the next discovery run starts.
				 */
				if (isDiscovering()) {
					mGuiUpdater.finalListCleaning();
					setDiscovering(true);
					startDiscoveryTask();
				} else {
					// ended by user
					prepaireSignalView();
				}
			}
			/*
			 * Restart the discovery once the bluetooth adapter has been switched on
			 */
			else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
				switch (state) {
				case BluetoothAdapter.STATE_ON:
					setDiscovering(true);
					startDiscoveryTask();
					break;

				default:
					break;
				}
			}
		}
	};

	private final BroadcastReceiver mAppStatusReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (CANCEL_DISCOVERY_TASK.equals(action)) {
				cancelDiscoveryTask();
			} else if (START_DISCOVERY_TASK.equals(action)) {
				// modus -1 resets the list. isConnecting is cleared first so that clearListView
				// always empties it. Any other value keeps the current entries. The connected
				// device is forgotten in every case.
				int modus = intent.getIntExtra("modus", 0);

				mConnectedDevice = null;
				if (modus == -1) {
					isConnecting = false;
					clearListView();
				}
				// This avoids starting a second discovery while a loop is running.
				if (!isDiscovering()) {
					setDiscovering(true);
					startDiscoveryTask();
				}
			} else if (ONLINE_EVENT_OCCURES.equals(action)) {
				float[] expositions = intent.getFloatArrayExtra("online_trekking");
				// Ignored events do not increase the hit counter.
				if (mGauge == null || mGauge.length == 0 || expositions == null)
					return;
				mHitCounter++;
				mHitCounterView.setText(String.valueOf(mHitCounter));

				/*
				 * If two gauges are bound, each value is displayed on its own gauge. If only one is bound,
				 * its label decides whether the first or the second value is shown.
				 */
				if (mGauge.length == 1) {
					String[] lables = getResources().getStringArray(R.array.online_bar_labels);
					if (mGauge[0].getLabel().equalsIgnoreCase(lables[0])) {
						if (expositions.length > 0) {
							mGauge[0].setValue(expositions[0]);
						}
					} else {
						if (expositions.length > 1) {
							mGauge[0].setValue(expositions[1]);
						}
					}
				} else {
					// Only as many gauges are updated as there are values, whichever array is
					// shorter.
					for (int i = 0; i < mGauge.length && i < expositions.length; i++) {
						mGauge[i].setValue(expositions[i]);
					}
				}
			} else if (START_ONLINE_TREKKING.equals(action)) {
				/*
				 * databinding for Online Trekking. With the help of VerticalGaugeView create as many gauges
				 * as channels are checked within the settings. By default both channels.
				 */
				bindGauge();
			} else if (STOP_ONLINE_TREKKING.equals(action)) {
				// Returning to the list layout needs a fresh adapter bound to the new ListView, so
				// earlier entries are gone.
				setContentView(R.layout.signal_strenght_layout);
				prepaireSignalView();
			} else if ("com.cytelin.bluetooth.BLUETOOHT_FAILED".equals(action)) {
				isConnecting = false;
				mConnectedDevice = null;
				prepaireSignalView();
			} else if (CLEAR_VIEW.equals(action)) {
				mConnectedDevice = null;

				prepaireSignalView();
			}
		}
	};

	/**
	 * This method initialize the Adapter and register the listeners of the ListItems
	 */
	private void prepaireSignalView() {
		/*
		 * The Arrayadapter to show all found bluetooth devices within the range.
		 */
		devDistanceList = new ArrayAdapter<MyBluetoothDevice>(getApplicationContext(), R.layout.list_item_1) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView == null) {
					convertView = getLayoutInflater().inflate(R.layout.list_item_1, null);
				}

				// Only the connected device's row is green; a recycled view is reset to white.
				if (mConnectedDevice != null && getItem(position).getName().equalsIgnoreCase(mConnectedDevice.getName())) {
					convertView.setBackgroundColor(Color.GREEN);
				} else {
					convertView.setBackgroundColor(Color.WHITE);
				}
				// Passing convertView lets ArrayAdapter reuse it, so the colour set above stays on
				// the returned row.
				return super.getView(position, convertView, parent);
			}

		};

		mDeviceListView = findViewById(R.id.ss_list);
		// The list is absent while the online trekking layout is shown.
		if (mDeviceListView != null) {
			mDeviceListView.setBackgroundColor(Color.TRANSPARENT);
			mDeviceListView.setCacheColorHint(Color.TRANSPARENT);
			mDeviceListView.setBackgroundColor(Color.WHITE);

			mDeviceListView.setAdapter(devDistanceList);
			mDeviceListView.setOnItemClickListener(mDeviceChoice);
		}
		setTheme(R.style.Theme_DarkText);
	}

	/**
	 * Set the online trekking view
	 */
	private void bindGauge() {
		setContentView(R.layout.online_trekking_layout);
		TableRow frame = findViewById(R.id.online_trekking_layout_frame);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		boolean ch1 = settings.getBoolean(getResources().getString(R.string.online_ch1_key), true);
		boolean ch2 = settings.getBoolean(getResources().getString(R.string.online_ch2_key), true);

		// determine the bar labels
		String[] lables = getResources().getStringArray(R.array.online_bar_labels);

		mHitCounterView = findViewById(R.id.txt_left);
		mHitCounter = 0;
		mHitCounterView.setText("0");

		// If neither channel is checked, no gauge is created and mGauge keeps its earlier value.
		if (ch1 && ch2) {
			mGauge = new VerticalGaugeView[2];
			for (int i = 0; i < mGauge.length; i++) {
				mGauge[i] = (VerticalGaugeView) getLayoutInflater().inflate(R.layout.vertical_gauge_view, null);
				mGauge[i].setLabel(lables[i]);
				frame.addView(mGauge[i]);
			}
		} else if (ch1 || ch2) {
			mGauge = new VerticalGaugeView[1];
			// only the selected channel should be shown
			mGauge[0] = (VerticalGaugeView) getLayoutInflater().inflate(R.layout.vertical_gauge_view, null);
			// Only one of ch1 and ch2 is true here, so the gauge gets a single label.
			if (ch1) {
				mGauge[0].setLabel(lables[0]);
			}
			if (ch2) {
				mGauge[0].setLabel(lables[1]);
			}
			frame.addView(mGauge[0]);
		}

	}

	/**
	 * The ListItem click stops the discovery and broadcasts a connect, disconnect or reconnect request
	 * for the chosen device. Clicking the connected device disconnects it, clicking another device
	 * while one is connected reconnects to the new one. The ListItem backgrounds change accordingly.
	 */
	private final AdapterView.OnItemClickListener mDeviceChoice = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
			Intent intent;
			// isConnecting keeps the list from being cleared. The discovering flag is switched off
			// before cancelling, so the resulting ACTION_DISCOVERY_FINISHED does not start a new
			// run.
			isConnecting = true;

			/*
			 * lock the discovery task till a new task is requested by user.
			 */
			setDiscovering(false);
			bAdapter.cancelDiscovery();
			MyBluetoothDevice devCache = devDistanceList.getItem(position);

			// Devices are matched by name. A click on the connected device disconnects it; a click
			// on any other device while one is connected reconnects to it.
			if (mConnectedDevice == null) {
				mConnectedDevice = devCache;

				intent = new Intent();
				intent.setAction(BLUETOOTH_DEVICE_CONNECT);
				intent.putExtra("device", devCache.getDevice());
				sendBroadcast(intent);

				view.setBackgroundColor(Color.GREEN);
				devDistanceList.notifyDataSetChanged();
				return;
			} else if (devCache.getName().equals(mConnectedDevice.getName()) && mConnectedDevice != null) {
				// disconnect action
				intent = new Intent();
				intent.setAction(BLUETOOTH_DEVICE_DISCONNECT);
				sendBroadcast(intent);

				mConnectedDevice = null;

				view.setBackgroundColor(Color.WHITE);
				return;
			} else if (!devCache.getName().equals(mConnectedDevice.getName()) && mConnectedDevice != null) {
				// reconnect action
				intent = new Intent();
				intent.setAction(BLUETOOTH_DEVICE_RECONNECT);
				intent.putExtra("device", devCache.getDevice());
				sendBroadcast(intent);

				// Children are the visible rows only; a row scrolled out of view is coloured by getView.
				View connectedRow = adapter.getChildAt(devDistanceList.getPosition(mConnectedDevice) - adapter.getFirstVisiblePosition());
				if (connectedRow != null) {
					connectedRow.setBackgroundColor(Color.WHITE);
				}
				adapter.invalidate();

				mConnectedDevice = devCache;
				view.setBackgroundColor(Color.GREEN);
				devDistanceList.notifyDataSetChanged();
			}
		}
	};

	/**
	 * Background task that waits until it is notified about list changes and then refreshes the
	 * device list view on the UI thread. It runs until setQuit is called.
	 */
	private static class GuiUpdateByIntentsTask extends AsyncTask<Object, Object, Object> {
		private boolean running = true;

		public GuiUpdateByIntentsTask() {
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Each notify yields one publishProgress. After setQuit the loop still publishes once
			// before it sees running is false. An interrupt ends the task.
			synchronized (this) {
				while (running) {
					try {
						this.wait();
					} catch (InterruptedException e) {
						e.printStackTrace();
						return null;
					}
					this.publishProgress();
				}
				return null;
			}
		}

		protected void onProgressUpdate(Object... values) {
			// The list is absent while the online trekking layout is shown.
			if (mDeviceListView != null) {
				mDeviceListView.invalidateViews();
			}
		}

		public void finalListCleaning() {
			/*
			 * since the BluetoothDevice.ACTION_FOUND events are called asynchronously, a second List
			 * collects the found devices and finally is compared with the Adapters List. Only the entries
			 * within the Listadapter which are not contained within the Vector should be removed
			 */
			int arraySize = devDistanceList.getCount();
			for (int i = 0; i < arraySize; i++) {
				MyBluetoothDevice item = devDistanceList.getItem(i);
				if (!mRemoteDevice.contains(item)) {
					devDistanceList.remove(devDistanceList.getItem(i));
					arraySize = devDistanceList.getCount();
					// check the entry that moved into this position as well
					i--;
				}
			}
			synchronized (this) {
				this.notify();
			}
		}

		void foundDevice(MyBluetoothDevice device) {
			// mRemoteDevice stays null until the first ACTION_DISCOVERY_STARTED, and each device
			// is collected once per run.
			if (mRemoteDevice != null && !mRemoteDevice.contains(device)) {
				mRemoteDevice.addElement(device);
			}

			// compareName has already removed the entry with this name, so re-inserting at its old
			// index updates the RSSI in place. For example, [A, B, C] plus a new B gives [A, B',
			// C] instead of [A, C, B'].
			int entry = compareName(device.getName());
			if (entry > -1) {
				// update the dist
				devDistanceList.insert(device, entry);
			} else {
				// add new device
				devDistanceList.add(device);
			}
			
			// Every notify wakes the background loop once, which triggers one list refresh on the
			// UI thread.
			synchronized (this) {
				this.notify();
			}
		}

		void setQuit() {
			synchronized (this) {
				this.running = false;
				this.notify();
			}
		}
	}

	/**
	 * Removes the list entry with the given name and returns its former position, or -1 if there is
	 * none.
	 */
	private static int compareName(String newName) {
		int listSize = devDistanceList.getCount();
		for (int i = 0; i < listSize; i++) {
			MyBluetoothDevice item = devDistanceList.getItem(i);
			// Only the first entry whose name matches, ignoring case, is removed.
			if (item.getName().equalsIgnoreCase(newName)) {
				devDistanceList.remove(devDistanceList.getItem(i));
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Clears the device list unless a connection is in progress.
	 */
	private void clearListView() {
		// While connecting, entries are kept so that a re-discovery does not list devices twice.
		if(!isConnecting){
			devDistanceList.clear();
		}
	}

	/**
	 * Starts the discovery on the bluetooth adapter if discovering is enabled.
	 */
	public void startDiscoveryTask() {
		if (isDiscovering()) {
			bAdapter.startDiscovery();
		}
	}

	/**
	 * Access is synchronized on the activity so the receivers and the click handler see the same
	 * flag.
	 */
	public synchronized boolean isDiscovering() {
		return discovering;
	}

	public synchronized void setDiscovering(boolean discovering) {
		this.discovering = discovering;
	}

	/**
	 * cancel the discovery task from the remote bluetooth adapter
	 */
	public void cancelDiscoveryTask() {
		setDiscovering(false);
		bAdapter.cancelDiscovery();
	}
}
