/*
 * Bounded blocking buffer backed by ArrayBlockingQueue: add blocks while the queue is full and the
 * iterator's next blocks while it is empty. Interrupts surface as IllegalStateException.
 */
package com.avast.ringb;

import java.util.Iterator;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;

public class RingBufferSync<ENTRY> implements Appendable<ENTRY> {

    private final BlockingQueue<ENTRY> queue;

    public RingBufferSync(int ringBufferSize) {
        queue = new ArrayBlockingQueue<>(ringBufferSize);
    }

    public void add(ENTRY entry) {
        try {
            // ArrayBlockingQueue rejects null with NullPointerException.
            queue.put(entry);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    public void append(ENTRY elem) {
        add(elem);
    }

    public Iterator<ENTRY> iterator() {
        return new Iterator<ENTRY>() {

            @Override
            public boolean hasNext() {
                // There is no end marker, so a for-each loop over this iterator only stops through
                // an exception.
                return true;
            }

            @Override
            public ENTRY next() {
                try {
                    return queue.take();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }
}
