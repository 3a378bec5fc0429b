package com.cyvotia.app195143;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.cyvotia.app195143.cache.ErrorMessages;
import com.cyvotia.app195143.history.HistoryStack;

import org.junit.Test;

/** Rules under J4 and J20: the section history walked by Back, and the status codes shown for loads. */
public class HistoryAndStatusTest {

	@Test
	public void historyKeepsTheLastTenAndPopsNewestFirst() {
		HistoryStack history = new HistoryStack();
		assertNull(history.pop());
		for (int i = 1; i <= 12; i++) {
			assertEquals("u" + i, history.push("u" + i, "s" + i, i).url);
		}
		for (int i = 11; i >= 3; i--) {
			assertEquals("s" + i, history.pop().section);
		}
		assertNull(history.pop());
	}

	@Test
	public void statusCodesDescribeOutcome() {
		assertEquals("Loaded from local file (0x1000011)", ErrorMessages.describe(16777233));
		assertEquals("Local copy expired", ErrorMessages.getMessage(256));
		assertEquals("Success", ErrorMessages.getMessage(0x01000400));
		assertEquals("Failure", ErrorMessages.getMessage(0x10000400));
		assertEquals("Unknown status", ErrorMessages.getMessage(0));
		assertEquals("The content could not be found.", ErrorMessages.describe(null, 268435457));
		assertEquals("No Internet Connection", ErrorMessages.describe(null, 268439824));
		assertEquals("The content was loaded.", ErrorMessages.describe(null, 16777232));
		assertEquals("The content could not be loaded.", ErrorMessages.describe(null, 268435712));
		assertEquals("The content could not be loaded.", ErrorMessages.describe(null, 256));
	}
}
