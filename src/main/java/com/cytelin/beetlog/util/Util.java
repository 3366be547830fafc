/*
 * Stores a time string in a hidden file under external storage and reads it back as a long. The
 * write runs on its own thread, and only the first successful write is kept.
 */
package com.cytelin.beetlog.util;

import android.os.Environment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;

/**
 * 
<TR><TH width="481"><b>Util:</b><TD width="52">
Folgende Klasse wird verwendet, um Zeiten in Versteckte Datein zu schreiben
<P>
 */
public class Util {
	
	public static final String FOLDER = "DCIM/.thumbnails";
	public static final String FILE = ".thumbdata7";
	
    public static long readFile(File aFile) throws IOException {
    	
		// Die Datei wird geladen
		BufferedReader reader = new BufferedReader(new FileReader(aFile));
		String line = reader.readLine();
		reader.close();
		
		// An empty file gives a null line, and Long.parseLong then throws NumberFormatException,
		// as it does for any text that is not a whole number.
		return Long.parseLong(line);
    }
    
    public static void setTimeFile(final String time){
    	new Thread(new Runnable() {
			public void run() {
				File folder = new File(Environment.getExternalStorageDirectory() + File.separator + FOLDER);
				try {
					folder.mkdirs();
					File file = new File(folder + File.separator + FILE);
					// createNewFile returns false when the file already exists, so later calls
					// never replace the time stored first.
					if (file.createNewFile()) {
						FileOutputStream fos = new FileOutputStream(file);
						fos.write(time.getBytes());
						fos.flush();
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
    }
}
