/*
 * Lets a log event factory configure itself from the records reader before parsing.
 */
package com.avast.log;

public interface HasConfigInInput<RECORD> extends LogEventFactory<RECORD> {
	void configureFromReader(RecordsReader<RECORD> input) throws Exception;
}
