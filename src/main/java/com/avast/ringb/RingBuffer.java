/*
 * Fixed-size circular buffer that many writers fill and a single iterator drains. Writers claim
 * absolute positions from leadingWriterPos and the reader advances readerPos. Both map a position
 * to a slot with modulo size. A slot holds null until written and is reset to null by the reader.
 * ParkablePoller blocks writers on occupied slots and parks the reader on empty ones, and stop
 * inserts a sentinel that ends iteration.
 */
package com.avast.ringb;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReferenceArray;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RingBuffer<ENTRY> implements Appendable<ENTRY> {

    private static Logger LOGGER = LoggerFactory.getLogger(RingBuffer.class);

    /**
     * Sentinel holding null; hasNext compares it by identity, so a real null element stays
     * distinct from it.
     */
    private final EntryHolder STOP_TOKEN = new EntryHolder(null);

    /**
     * Both positions start at 0 and are incremented before use, so the first slot used is index 1.
     */
    private final AtomicLong readerPos = new AtomicLong();

    private final AtomicLong leadingWriterPos = new AtomicLong();

    private final AtomicReferenceArray<EntryHolder> ringBuffer;

    private final int ringBufferSize;

    /**
     * The put context is the write slot, and a write succeeds only while that slot is null. A
     * writer that laps the reader therefore retries until the reader clears the slot.
     */
    private final ParkablePoller<EntryHolder, Integer, Integer> parkablePoller = new ParkablePoller<EntryHolder, Integer, Integer>(
            STOP_TOKEN, 500) {
        @Override
        protected boolean putEntry(EntryHolder entryHolder, Integer writeIndexMod) {
            return ringBuffer.compareAndSet(writeIndexMod, null, entryHolder);
        }

        @Override
        protected EntryHolder pollEntry(Integer readerIndexMod) {
            return ringBuffer.get(readerIndexMod);
        }
    };

    /**
     * iterator() returns this one shared instance every time, so all callers share its cached next
     * entry.
     */
    private final EntryIterator entryIterator = new EntryIterator();

    public RingBuffer(int ringBufferSize) {
        ringBuffer = new AtomicReferenceArray<>(ringBufferSize);
        this.ringBufferSize = ringBufferSize;
    }

    public long getReaderPos() {
        return readerPos.get();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void append(ENTRY elem) {
        add(elem);
    }

    public long getWriterPos() {
        return leadingWriterPos.get();
    }

    /**
     * Example with size 100: writer 130 and reader 110 give diff 20, so 80/100 = 0.8; writer 110
     * and reader 130 give 20/100 = 0.2; equal positions give 0.
     */
    public float getWriterToReaderDistance() {

        long diff = leadingWriterPos.get() - readerPos.get();

        long absDiff = (diff > 0) ? ringBufferSize - diff : -diff;

        return (float) absDiff / ringBufferSize;
    }

    public void add(ENTRY entry) {
        EntryHolder entryHolder = new EntryHolder(entry);
        addEntry(entryHolder);
        LOGGER.debug("Log entry added");
    }

    private void addEntry(EntryHolder entryHolder) {
        // Each caller gets a unique absolute position; for example, with size 100000, position
        // 100001 maps to slot 1.
        long writeIndexAbs = leadingWriterPos.incrementAndGet();
        int writeIndexMod = (int) (writeIndexAbs % ringBufferSize);
        parkablePoller.put(entryHolder, writeIndexMod);
    }

    public void stop() {
        addEntry(STOP_TOKEN);
    }

    @Override
    public Iterator<ENTRY> iterator() {
        return entryIterator;
    }

    private class EntryHolder {

        private final ENTRY entry;

        private EntryHolder(ENTRY entry) {
            super();
            this.entry = entry;
        }
    }

    private class EntryIterator implements Iterator<ENTRY> {

        private class WaitCounter {
            private final AtomicInteger waitCounter = new AtomicInteger();

            int inc() {
                return waitCounter.incrementAndGet();
            }

            int get() {
                return waitCounter.get();
            }

            public void finish() {
                waitCounter.set(-1);
            }

            public boolean isFinished() {
                return waitCounter.get() == -1;
            }
        }

        private final Object alarm = new Object();

        private volatile WaitCounter waitCounter = new WaitCounter();

        EntryHolder nextEntryHolder = null;

        @Override
        public boolean hasNext() {
            // Fetches and caches the next holder, blocking in poll if none is cached.
            return getNext() != STOP_TOKEN;
        }

        @Override
        public ENTRY next() {
            if (hasNext()) {
                try {
                    // The cache is cleared only after the value is read, so the next call moves to
                    // a new slot.
                    return nextEntryHolder.entry;
                }
                finally {
                    nextEntryHolder = null;
                }
            }
            throw new NoSuchElementException();
        }

        private EntryHolder getNext() {
            if (nextEntryHolder != null) {
                return nextEntryHolder;
            }
            // Once the stop token is cached it is never cleared, because next throws before the
            // finally clause runs, so later hasNext calls return false without polling.
            long readerIndex = readerPos.incrementAndGet();
            int readerIndexMod = (int) (readerIndex % ringBufferSize);
            EntryHolder currentEntryHolder = parkablePoller.poll(readerIndexMod);
            // Clearing the slot is what lets a writer that is waiting on this index store its
            // entry.
            ringBuffer.set(readerIndexMod, null);
            nextEntryHolder = currentEntryHolder;
            LOGGER.debug("Log entry read");
            return nextEntryHolder;
        }

        @Override
        public void remove() {
            throw new UnsupportedOperationException();
        }
    }
}
