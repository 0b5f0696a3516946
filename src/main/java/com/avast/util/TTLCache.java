/*
 * Caches values under byte-array keys in a size-bounded least-recently-used map and treats entries
 * as expired once they pass an age limit. Lookups take the read side and inserts take the write
 * side of one read-write lock. Atomic fields hold the hit count and TTL so they can be read or
 * changed without that lock. At insert, each entry's timestamp is pushed forward by a random share
 * of the TTL, so entries written together expire at different times.
 */
package com.avast.util;

import com.google.common.base.Preconditions;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import org.apache.commons.collections.map.LRUMap;

public class TTLCache<V> implements TTLCacheMBean {

    /**
     * When full, LRUMap evicts the least recently used entry on put.
     */
    private final Map<Key, Entry> map;
    private final ReadWriteLock mapLock = new ReentrantReadWriteLock();
    private final AtomicLong entryTTL = new AtomicLong();
    private final AtomicLong hits = new AtomicLong();

    public TTLCache(final int maxSize, final long entryTTL) {
        this.entryTTL.set(entryTTL);
        map = Collections.synchronizedMap(new LRUMap(maxSize));
    }

    public long getHits() {
        return hits.get();
    }

    /**
     * Includes stale entries, since get never removes them.
     */
    public long getSize() {
        return map.size();
    }

    /**
     * Later reads and puts use the new TTL, but stored timestamps keep the offset drawn when they
     * were put.
     */
    public void setTTL(long ttl) {
        entryTTL.set(ttl);
    }

    public long getTTL() {
        return entryTTL.get();
    }

    /**
     * Returns null for an absent key, a stale entry or a stored null value alike.
     */
    public V get(byte[] row) {
        mapLock.readLock().lock();
        try {
            Key key = new Key(row);
            Entry entry = map.get(key);
            // An entry older than the TTL past its timestamp is stale and read as a miss.
            if (entry == null || System.currentTimeMillis() - entry.timestamp > entryTTL.get()) {
                return null;
            }
            // Only found fresh entries are counted; misses are not.
            hits.incrementAndGet();
            return entry.value;
        } finally {
            mapLock.readLock().unlock();
        }
    }

    /**
     * Overwriting a key resets its timestamp. A null row makes Key throw NullPointerException.
     */
    public void put(byte[] row, V value) {
        mapLock.writeLock().lock();
        try {
            map.put(new Key(row), new Entry(value));
        } finally {
            mapLock.writeLock().unlock();
        }
    }

    /**
     * With a TTL of 1000 ms and a random draw of 0.3, timestamp is insert+300, so get treats the
     * entry as stale after insert+1300; lifetimes fall between one and two TTLs.
     */
    private class Entry {
        private final V value;
        private final long timestamp;

        private Entry(final V value) {
            this.value = value;
            // now plus a random share of the TTL
            this.timestamp = System.currentTimeMillis() + Math.round(Math.random() * entryTTL.get());
        }
    }

    /**
     * Lookups compare array contents, so distinct arrays with equal bytes find the same entry.
     */
    private class Key {
        private final byte[] row;

        private Key(final byte[] row) {
            this.row = Preconditions.checkNotNull(row);
        }

        @Override
        public boolean equals(final Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            Key key = (Key) o;

            if (!Arrays.equals(row, key.row)) {
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            return Arrays.hashCode(row);
        }
    }
}
