package com.avast.spiller;

import java.util.Iterator;

/**
 * run performs one pass over the source set by setSource.
 */
public interface Spiller extends Runnable {

	/**
	 * Sets the iterator the spiller takes its entries from.
	 * @param source
	 */
	void setSource(Iterator<?> source);
	
	/**
	 * Called when spilling ends.
	 */
	void onEnd();
}
