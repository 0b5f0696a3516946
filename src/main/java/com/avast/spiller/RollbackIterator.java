/*
 * Iterator wrapper that can replay the last element it returned. After rollback, hasNext reports
 * true and the following next returns that element again instead of advancing.
 */
package com.avast.spiller;

import java.util.Iterator;

public class RollbackIterator<T> implements Iterator<T> {

	private final Iterator<T> wrapped;
	private boolean rolledBack;
	private T lastEntry;

	public RollbackIterator(Iterator<T> wrapped) {
		this.wrapped = wrapped;
	}

	@Override
	public boolean hasNext() {
		return rolledBack || wrapped.hasNext();
	}

	@Override
	public T next() {
		if (rolledBack) {
			rolledBack = false;

			return lastEntry;
		} else {
			lastEntry = wrapped.next();

			return lastEntry;
		}
	}

	@Override
	public void remove() {
		throw new UnsupportedOperationException();
	}

	public void rollback() {
		rolledBack = true;
	}
}
