package com.avast.log;

/**
 * Message logger for logging errors.
 * 
 */
public interface MessageLogger {

	/**
	 * The message is an arbitrary Object; any formatting is left to the implementation.
	 */
	void log(Object message);
}
