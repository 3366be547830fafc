package com.cytelin.beetlog.util;

public class Parser {

	/**
	 * @return the index of the first digit in the text, -1 when it has none
	 */
	public static int getNextDigitIndex(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (Character.isDigit(text.charAt(i))) {
				return i;
			}
		}
		return -1;
	}
}
