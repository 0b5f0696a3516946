/*
 * Forwards each event to a logger set later through setMessageLogger; logging before that throws
 * IllegalStateException rather than dropping the event.
 */
package com.avast.log;

public class LazyMessageLogger implements MessageLogger {

	private MessageLogger messageLogger;

	public void log(Object logEvent) {
		if (messageLogger != null) {
			messageLogger.log(logEvent);
		} else {
			throw new IllegalStateException("Lazy logger not initialized");
		}
	}

	public MessageLogger getMessageLogger() {
		return messageLogger;
	}

	public void setMessageLogger(MessageLogger messageLogger) {
		this.messageLogger = messageLogger;
	}
}
