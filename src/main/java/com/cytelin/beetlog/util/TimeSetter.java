package com.cytelin.beetlog.util;

import android.content.Context;

import com.cytelin.beetlog.R;
import com.cytelin.beetlog.bluetooth.BluetoothConnector;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Sends the phone's current date and time to the logger once, on its own thread.
 */
public class TimeSetter extends Thread{
	// Variablen
	private Context mContext;
	private BluetoothConnector mConnect;
	
	/**
	 * Der Konstruktor zum Setzen des Loggers wird verwendet
	 * @param context
	 * @param connect 
	 */
	public TimeSetter(BluetoothConnector connect, Context context){
		mContext = context;
		mConnect = connect;
	}
	/**
	 * Hier wird die aktuelle Systemzeit auf dem Android Smartphone geholt
	 *
	 * @return time D.h datum + zeit
	 */
	private String getDateTime(){
		SimpleDateFormat dfDate = new SimpleDateFormat("dd.MM.yy", Locale.getDefault()); //Date formater
		SimpleDateFormat dfTime = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		// The request is a date line then a time line, each ended by "\r", in dd.MM.yy and
		// HH:mm:ss. Both lines come from one reading of the clock.
		final long now = System.currentTimeMillis();
		return 	mContext.getString(R.string.req_date)+" "+ //create request "date" 
				dfDate.format(now)+"\r"+
				mContext.getString(R.string.req_time)+" "+ //create request "time" 
				dfTime.format(now)+"\r";
	}
	
	public void run(){

		// Without a connector or an open connection nothing is sent, and nothing is retried.
		if(mConnect != null && BluetoothConnector.isConnected())
		{
			// Datum und Uhrzeit auf den Logger senden
			mConnect.write(getDateTime().getBytes());
		}
		
	}
	
}
