/*
 * Executes task entries from the source. It accepts Runnable and Callable objects and runs each in
 * turn, stopping at the first entry that is neither.
 */
package com.avast.spiller;

import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RunnableSpiller extends FilterSpiller<Object> {
	private static final Logger LOGGER = LoggerFactory
			.getLogger(RunnableSpiller.class.getName());
	
	@Override
	protected boolean isMyEntry(Object entry) {
		return entry instanceof Runnable || entry instanceof Callable;
	}

	@Override
	protected void spill(Iterable<Object> runnables) {
		for (Object runnable : runnables) {
			// An object that is both is treated as a Callable. Exceptions from call are logged,
			// but a Runnable's are not caught and propagate out of spill.
			if (runnable instanceof Callable) {
				try {
					LOGGER.debug("Runnable log event: {}", runnable);	
					((Callable) runnable).call();
				} catch (Exception e) {
					LOGGER.error("Error in spiller:", e);
				}
			} else if (runnable instanceof Runnable) {
				((Runnable) runnable).run();
			}

		}
	}
	
	public void onEnd() {
		
	}
}
