/*
 * Gives a subclass's spill method a lazy view of the source that yields entries only while they
 * pass isMyEntry. Iteration stops at the first entry that fails the test. That entry has already
 * been taken from the source and stays held by the view. Each run builds a fresh view that holds
 * nothing yet.
 */
package com.avast.spiller;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.concurrent.atomic.AtomicReference;

public abstract class FilterSpiller<ENTRY> implements Spiller {
	private Iterator<?> sourceIterator;

	public FilterSpiller() {
	}

	public void setSource(Iterator<?> source) {

		this.sourceIterator = source;
	}

	protected abstract boolean isMyEntry(Object entry);

	public void run() {
		Iterable<ENTRY> entries = new EntryIterable();

		spill(entries);
	}

	protected abstract void spill(Iterable<ENTRY> entries);

	private class EntryIterable<ENTRY> implements Iterable<ENTRY> {
		@Override
		public Iterator<ENTRY> iterator() {

			return new Iterator<ENTRY>() {
				// Holds the entry read ahead from the source; the AtomicReference wrapper tells a
				// null entry apart from no entry.
				private AtomicReference<Object> nextEntry;

				private boolean fetchNextEntry() {
					if (nextEntry == null && sourceIterator.hasNext()) {
						nextEntry = new AtomicReference<Object>(
								sourceIterator.next());
					}

					return (nextEntry != null);
				}

				@Override
				public boolean hasNext() {
					// A rejected entry stays held rather than consumed, so repeated calls keep
					// returning false.
					return fetchNextEntry() && isMyEntry(nextEntry.get());
				}

				@Override
				public ENTRY next() {
					try {
						if (!hasNext()) {
							throw new NoSuchElementException();
						}

						return (ENTRY) nextEntry.get();
					} finally {
						// Cleared even when next throws, so a held entry is returned at most once.
						nextEntry = null;
					}
				}

				@Override
				public void remove() {
					throw new UnsupportedOperationException();
				}
			};
		}
	}

	@Override
	public void onEnd() {

	}
}
