/*
 * Tests Converter's string helpers on a converter built with null, since these calls run without
 * it.
 */
package com.cytelin.beetlog.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;

public class ConverterTest {
	private final Converter converter = new Converter(null);

	@Test
	public void findsTheNthIndexOrCountsTheOccurrences() {
		assertEquals(4, converter.getNthIndexOf('_', 2, "a_bc_d".toCharArray()));
		// With fewer than three underscores the call returns the count, 2, instead of an index.
		assertEquals(2, converter.getNthIndexOf('_', 3, "a_bc_d".toCharArray()));
	}

	@Test
	public void splitsFileNameFromTimeInTheDatabaseFormat() {
		assertArrayEquals(new String[] {"Beet_01", "2014-05-12T10:11:12"},
				converter.getTableNameSplit("Beet_01_log_a_12_05_14_10_11_12x"));
		// a time that does not parse is replaced by the current time
		String now = converter.getTableNameSplit("Beet_01_log_a_noTimex")[1];
		assertTrue(now, now.matches(Calendar.getInstance().get(Calendar.YEAR) + "-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void makesTheClosingTag() {
		assertEquals("</row>", converter.makeCloseTag("<row"));
	}
}
