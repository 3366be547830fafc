/*
 * Checks that RingBufferString hands strings back first in, first out, reports when it is full,
 * and gives null once it is emptied or cleared.
 */
package com.cytelin.beetlog.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class RingBufferStringTest {

	@Test
	public void returnsStringsInTheOrderPutAcrossTheWrap() {
		RingBufferString buffer = new RingBufferString(3);
		buffer.putElement("a");
		buffer.putElement("b");
		assertEquals("a", buffer.getNextElement());
		buffer.putElement("c");
		// With "a" already read, c and d bring the unread count to three, the capacity, so
		// bufferFull must be true.
		buffer.putElement("d");
		assertTrue(buffer.bufferFull());
		assertEquals("b", buffer.getNextElement());
		assertEquals("c", buffer.getNextElement());
		assertEquals("d", buffer.getNextElement());
		assertFalse(buffer.hasMoreElements());
		// Reading from an empty buffer gives null rather than throwing.
		assertNull(buffer.getNextElement());
	}

	@Test
	public void clearingDropsTheUnreadStrings() {
		RingBufferString buffer = new RingBufferString(RingBufferString.BUFF_SIZE);
		buffer.putElement("old");
		buffer.clearBuffer();
		assertNull(buffer.getNextElement());
		buffer.putElement("new");
		assertEquals("new", buffer.getNextElement());
	}
}
