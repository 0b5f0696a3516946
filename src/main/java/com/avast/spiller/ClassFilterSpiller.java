/*
 * Accepts only instances of entryClass or its subclasses; null is never accepted.
 */
package com.avast.spiller;

public abstract class ClassFilterSpiller<ENTRY> extends FilterSpiller<ENTRY> {
	final Class<ENTRY> entryClass;

	public ClassFilterSpiller(Class<ENTRY> entryClass) {
		this.entryClass = entryClass;
	}

	@Override
	protected boolean isMyEntry(Object entry) {
		return entryClass.isInstance(entry);
	}
}
