package com.avast.log;

import java.util.List;

/**
 * The factory parsing the input record into the log event.
 *
 * @param <RECORD> the raw input record format. The record contains usually the attributes whose values will appear as properties of the log event.
 */
public interface LogEventFactory<RECORD> {

    /**
     * Parses properties from raw record. THis record serves also as a factory for creating the log event instance.
     * @param rawRecord the record with input data
     * @return created log event from the raw record
     * @throws Exception in case of an error
     */
	LogEvent parseFrom(RECORD rawRecord) throws Exception;

	/**
	 * CSVLogEventFactory returns an empty list until its header has been read.
	 */
	List<LogPropertyInfo> getPropertyInfoList();
}
