package com.avast.log;

public class DummyMessageLogger implements MessageLogger {
	/**
	 * Discards every event, so it can stand in where logging is not wanted.
	 */
	public void log(Object logEvent) {
		// do nothing by default
	}
}
