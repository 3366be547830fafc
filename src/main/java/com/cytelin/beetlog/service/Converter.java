package com.cytelin.beetlog.service;

import android.content.Context;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Converter {


	private Context _ctx;

    public Converter(Context context) {
        _ctx = context;
    }

    /**
     * Turns "dd_MM_yy_HH_mm_ss" into "yyyy-MM-dd HH:mm:ss" with the space replaced by 'T'. If
     * parsing fails, the current time is formatted instead.
     */
    private String formatTime(String dataTime){
		SimpleDateFormat fileDateFormat = new SimpleDateFormat("dd_MM_yy_HH_mm_ss", Locale.getDefault());
		Date fileDate = new Date();
		try{
			fileDate = fileDateFormat.parse(dataTime);
		} catch (ParseException e){
			e.printStackTrace();
		}
		
		String dbDateFormat = "yyyy-MM-dd HH:mm:ss";
		SimpleDateFormat sdf = new SimpleDateFormat(dbDateFormat, Locale.getDefault());
		return sdf.format(fileDate).replace(' ', 'T');
	}
	
	/**
	 * Finds the nth occurrence of a particular character in a character array.
	 * @param ch Searched character.
	 * @param n Number of the searched occurrence.
	 * @param chars Array to be searched.
	 * @return Position of the nth occurrence of a particular character in a character
	 * array; if there is no nth occurrence, the number of occurrences found is returned.
	 */
	public int getNthIndexOf(int ch, int n, char[] chars){
		int counter = 0;
		int i;
		for(i=0; i<chars.length; i++){
			if(chars[i] == ch){
				counter++;
				if(n == counter){
					return i;
				}
			}
		}
		return counter;
	}
	
	
	/**
	 * Splits a string consisting of file name and saving time into two substrings
	 * (filename and time) and formats the latter in a way that is compatible with 
	 * the format the database uses to store values
	 * @param tableName Filename + saving time
	 * @return String[0] - Filename.
	 * String[1] - Saving time (in database compatible format)
	 */
	protected String[] getTableNameSplit(String tableName){
		
		char[] chars = tableName.toCharArray();
		//finds the nth (second) index of '_' after filename
		int sep = getNthIndexOf('_', 2, chars);
		String fileName = tableName.substring(0, sep);
		String time = tableName.substring(sep+1);
		
		//time is formated right now before it is added to the dbAcc
		chars = time.toCharArray();
		sep = getNthIndexOf('_', 2, chars);
		// Drops everything through the second '_' of the remainder and the string's last
		// character. What is left must match the pattern in formatTime.
		time = time.substring(sep+1, time.length()-1);

		time = formatTime(time);
		
		return new String[]{fileName, time};
	}
	
	/**
	 * The argument is expected without its closing '>': "<row" becomes "</row>".
	 */
	public String makeCloseTag(String openingTag) {
		StringBuilder sb_closing_tag = new StringBuilder(openingTag);
		sb_closing_tag.insert(1, '/');
		sb_closing_tag.append('>');
		return sb_closing_tag.toString();

	}
}
