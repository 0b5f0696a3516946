/*
 * Writes the same stream of entries through several spillers in turn, all reading one shared
 * RollbackIterator. Only the first spiller is run directly. Each time a spiller is about to take
 * an element, its SourceIterator first runs the next spiller in the list, which reads on until it
 * stops. The shared iterator is then rolled back, so the element that later spiller last read is
 * served again to the earlier one. Add every spiller before calling setSource.
 */
package com.avast.spiller;

import java.util.Iterator;
import java.util.LinkedList;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ChainSpiller implements Spiller {

	private static Logger LOGGER = LoggerFactory.getLogger(ChainSpiller.class);
	
	/**
	 * Order matters: index 0 is the spiller run() starts, and each later one is run from inside
	 * its predecessor's iteration.
	 */
	private final LinkedList<Spiller> spillers = new LinkedList<Spiller>();
	private Iterator<?> mainIterator;

	public ChainSpiller addSpiller(Spiller spiller) {

		spillers.add(spiller);

		return this;
	}

	public LinkedList<Spiller> getSpillers() {
		return spillers;
	}

	@Override
	public void setSource(Iterator<?> sourceIterator) {
		mainIterator = sourceIterator;

		// One RollbackIterator is shared by every wrapper, so a rollback made after one spiller
		// runs is seen by the spiller before it.
		RollbackIterator rollbackIterator = new RollbackIterator(
				mainIterator);

		// Spillers added after this call get no source and are never reached, because each wrapper
		// fixes its next spiller when it is built.
		for (int i = 0; i < spillers.size(); i++) {
			Spiller spiller = spillers.get(i);

			SourceIterator sourceWrapper = new SourceIterator(
					rollbackIterator, i);

			spiller.setSource(sourceWrapper);
		}
	}

	@Override
	public void onEnd() {
		for (Spiller spiller : spillers) {
			spiller.onEnd();
		}
	}

	@Override
	public void run() {
		if (spillers.isEmpty()) {
			return;
		}

		// The other spillers run inside the first one's iteration, through
		// SourceIterator.spillNext.
		spillers.getFirst().run();
	}

	class SourceIterator implements Iterator<Object> {

		final RollbackIterator<?> mainIterator;
		final Spiller nextSpiller;

		SourceIterator(RollbackIterator<?> iter, int index) {
			mainIterator = iter;
			// The spiller after this one; the last spiller has none.
			nextSpiller = index >= spillers.size() - 1 ? null : spillers
					.get(index + 1);
		}

		/**
		 * Set once the next spiller has run for the pending element, so that hasNext followed by
		 * next runs it once, not twice.
		 */
		private boolean hasNextCalled;

		@Override
		public boolean hasNext() {
			boolean realHasNext = mainIterator.hasNext();

			if (!realHasNext) {
				return false;
			} else {
				if (!hasNextCalled) {
					spillNext();
					hasNextCalled = true;
				}

				return true;
			}
		}

		@Override
		public Object next() {
			if (!hasNextCalled) {
				spillNext();
			}

			hasNextCalled = false;

			return mainIterator.next();
		}

		@Override
		public void remove() {
			throw new UnsupportedOperationException();
		}

		private void spillNext() {
			if (nextSpiller != null) {
				try {
					nextSpiller.run();

					// Makes the next next() call return again the last element handed out, instead
					// of advancing past what the later spiller read.
					mainIterator.rollback();
				} catch (Exception e) {
					LOGGER.error("Error in spiller:", e);
				}
			}
		}
	}
}
