/*
 * Checks that PasswordGenerator adds an offset to each of six bytes, writes them as uppercase
 * two-digit hex in the order 6, 1, 3, 5, 2, 4, rejects bad offsets or sums over 255, and makes
 * random six-byte MACs.
 */
package com.cytelin.beetlog.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PasswordGeneratorTest {

	@Test
	public void reordersTheMacBytesAndAddsTheOffsets() {
		assertEquals("06:01:03:05:02:04", PasswordGenerator.generate(1, 2, 3, 4, 5, 6));
		// Offsets follow the input positions, not the output order: 0xF0+15 gives FF first, 9+1
		// gives 0A second, and 0x13+2 gives the last 15.
		assertEquals("FF:0A:13:15:12:15", PasswordGenerator.generate(9, 0x11, 0x12, 0x13, 0x14, 0xF0, new int[] {1, 1, 1, 2, 1, 15}));
	}

	@Test
	public void rejectsMissingOffsetsAndBytesOver255() {
		assertThrows(IllegalArgumentException.class, () -> PasswordGenerator.generate(1, 2, 3, 4, 5, 6, new int[5]));
		assertThrows(IllegalArgumentException.class, () -> PasswordGenerator.generate(1, 2, 3, 4, 5, 6, null));
		// 250 plus 6 is 256, one more than a byte holds.
		assertThrows(IllegalArgumentException.class, () -> PasswordGenerator.generate(1, 2, 3, 4, 5, 250, new int[] {0, 0, 0, 0, 0, 6}));
	}

	@Test
	public void randomMacHasSixHexBytes() {
		String mac = PasswordGenerator.generateRandomMac();
		assertTrue(mac, mac.matches("([0-9A-F]{2}:){5}[0-9A-F]{2}"));
	}
}
