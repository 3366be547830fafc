/*
 * Checks that Record falls back to its last value, that RandomNumberGenerator repeats with its
 * seed and stays in range, and that Util.setTimeFile writes its file only once.
 */
package com.cytelin.beetlog.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {

	@Test
	public void recordFallsBackToItsLastValue() {
		// Index 5 lies past the two values, so the last one, 2, comes back.
		assertEquals(2f, new Record(1, 0L, new float[] {1f, 2f}).getValue(5), 0f);
		assertEquals(1f, new Record(1, 0L, new float[] {1f, 2f}).getValue(0), 0f);
	}

	@Test
	public void randomNumbersRepeatWithTheSeedAndZeroGivesZero() {
		RandomNumberGenerator first = new RandomNumberGenerator(42);
		RandomNumberGenerator second = new RandomNumberGenerator(42);
		for (int i = 0; i < 5; i++) {
			int value = first.getNextInt(4);
			assertEquals(value, second.getNextInt(4));
			assertTrue(value >= 0 && value < 4);
		}
		// A bound of 0 returns 0 rather than failing.
		assertEquals(0, first.getNextInt(0));
	}

	@Test
	public void timeFileIsWrittenOnlyOnce() throws Exception {
		File file = new File(Environment.getExternalStorageDirectory() + File.separator + Util.FOLDER, Util.FILE);
		Util.setTimeFile("1400000000000");
		// Polls up to 200 times at 10 ms, two seconds in all, until the write has given the file
		// content.
		for (int i = 0; i < 200 && file.length() == 0; i++) {
			Thread.sleep(10);
		}
		Util.setTimeFile("1500000000000");
		// The second call gets 200 ms, after which the file must still hold the first time.
		Thread.sleep(200);
		assertEquals(1400000000000L, Util.readFile(file));
	}
}
