package com.cytelin.beetlog.util;

import android.bluetooth.BluetoothDevice;

/**
 * A discovered Beetlog tag with the signal strength of its last sighting. Two entries are equal
 * when their names are, so a tag is listed once and updated in place.
 */
public class MyBluetoothDevice {
	private final BluetoothDevice mDevice;
	private final short mRssi;

	public MyBluetoothDevice(BluetoothDevice device, short rssi) {
		mDevice = device;
		mRssi = rssi;
	}

	public String getName() {
		return mDevice.getName();
	}

	public BluetoothDevice getDevice() {
		return mDevice;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof MyBluetoothDevice && getName().equals(((MyBluetoothDevice) o).getName());
	}

	@Override
	public int hashCode() {
		return getName().hashCode();
	}

	/**
	 * The list row text: the name and the signal strength.
	 */
	@Override
	public String toString() {
		return getName() + "  " + mRssi + " dBm";
	}
}
