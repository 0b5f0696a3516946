/*
 * Lets one reader thread wait for an entry by first spinning and then parking, while writer
 * threads decide from a shared counter whether the reader needs a notify. The reader calls poll,
 * which retries pollEntry until it returns non-null. Writers call put, which retries putEntry and
 * then wakes the reader only when its counter shows it is parked or about to park. Both sides use
 * the alarm monitor so that a notify cannot come before the reader's wait.
 */
package com.avast.ringb;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class ParkablePoller<T, P1, P2> {

    private final T stopEntry;

    /**
     * With 500, the reader makes 499 polls without locking; the 500th increment happens under
     * alarm just before it waits.
     */
    private final int cyclesToPark;

    public ParkablePoller(T stopEntry, int cyclesToPark) {
        this.stopEntry = stopEntry;
        this.cyclesToPark = cyclesToPark;
    }


    /**
     * Counter for one poll call, read by writers: 0 to cyclesToPark-1 while spinning, exactly
     * cyclesToPark while holding or waiting on alarm, and -1 once poll has an entry.
     */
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

    /**
     * Each poll installs a fresh instance; volatile lets writers see the current one, and wake2
     * uses the reference to detect a new poll.
     */
    private volatile WaitCounter waitCounter = new WaitCounter();

    public T poll(P2 pollContext) {
        T entry = null;
        waitCounter = new WaitCounter();
        while (entry == null) {

            if (waitCounter.get() <= cyclesToPark - 2) {
                waitCounter.inc();
            } else {
                // The reader raises the count to cyclesToPark while holding alarm, and wait
                // releases it, so a writer that sees cyclesToPark and then locks alarm can only
                // notify a reader that is already waiting.
                synchronized (alarm) {
                    waitCounter.inc();
                    try {
                        alarm.wait();
                        // Reset so that the next empty poll spins again before parking.
                        waitCounter.waitCounter.set(0);
                    } catch (InterruptedException e) {
                        // An interrupted reader polls again and counts from 0, like a woken one.
                        waitCounter.waitCounter.set(0);
                    }
                }
            }
            entry = pollEntry(pollContext);
        }
        waitCounter.finish();
        return entry;
    }

    public void put(T entry, P1 putContext) {
        // A failed put means the slot is still occupied; each retry notifies a parked reader so it
        // can consume entries and free slots.
        while (!putEntry(entry, putContext)) {
            wake1();
        }

        wake2();

        if (stopEntry.equals(entry)) {
            wake3();
        }
    }

    protected abstract boolean putEntry(T entry, P1 putContext);

    protected abstract T pollEntry(P2 pollContext);

    private void wake1() {
        if (waitCounter.get() == cyclesToPark) {
            // wake reader thread to park him
            synchronized (alarm) {
                alarm.notify();
            }
        }
    }

    /**
     * Covers a reader that has counted to cyclesToPark-1 and may be about to park: spins while the
     * count stays there, notifies once it reaches cyclesToPark, and gives up if the count moves
     * elsewhere or a new poll has replaced the counter.
     */
    private void wake2() {
        WaitCounter lastWaitCounter = waitCounter;
        if (lastWaitCounter.get() >= cyclesToPark - 1) {
            int cnt;
            do {
                WaitCounter currentWaitCounter = waitCounter;
                if (currentWaitCounter != lastWaitCounter) {
                    break;
                }
                cnt = lastWaitCounter.get();
                if (cnt == cyclesToPark) {
                    // wake reader thread being parked
                    synchronized (alarm) {
                        alarm.notify();
                    }
                    break;
                } else if (cnt != cyclesToPark - 1) {
                    break;
                }
            } while (true);
        }
    }

    /**
     * After a stop entry the writer spins until the reader is either parked, and then notifies it,
     * or has finished its poll (-1).
     */
    private void wake3() {
        do {
            int cnt = waitCounter.get();
            if (cnt == cyclesToPark) {
                // wake reader thread being parked
                synchronized (alarm) {
                    alarm.notify();
                }

                break;
            } else if (cnt == -1) {
                break;
            }
        } while (true);
    }
}
