/*
 * Tests TTLCache, which is keyed by byte-array content: eviction of the least recently used entry
 * at capacity 2, hit counting, TTL get and set, and expiry.
 */
package com.avast.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class TTLCacheTest {

	@Test
	public void keepsRecentlyUsedEntriesByContentAndCountsHits() {
		final TTLCache<String> cache = new TTLCache<>(2, 1000);
		cache.put(new byte[] {1}, "one");
		cache.put(new byte[] {2}, "two");
		// Each key is a new array, so lookups match by content. This get makes {1} recent, so
		// adding {3} evicts {2} instead.
		assertEquals("one", cache.get(new byte[] {1}));
		cache.put(new byte[] {3}, "three");

		assertNull(cache.get(new byte[] {2}));
		assertEquals("three", cache.get(new byte[] {3}));
		// The two hits are the gets of {1} and {3}; the miss on {2} adds none.
		assertEquals(2, cache.getHits());
		assertEquals(2, cache.getSize());

		assertEquals(1000, cache.getTTL());
		cache.setTTL(5);
		assertEquals(5, cache.getTTL());
	}

	@Test
	public void entriesOlderThanTheTTLAreMisses() throws Exception {
		// With a TTL of 0, an entry read 5 ms after put has expired, and the miss is not counted
		// as a hit.
		final TTLCache<String> cache = new TTLCache<>(2, 0);
		cache.put(new byte[] {1}, "one");
		Thread.sleep(5);
		assertNull(cache.get(new byte[] {1}));
		assertEquals(0, cache.getHits());
	}
}
