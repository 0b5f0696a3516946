package com.avast.log;

import java.nio.channels.ReadableByteChannel;
import java.util.List;

/**
 * The log event with properties and other useful methods.
 * 
 */
public interface LogEvent {

	/**
	 * CSVLogEvent returns null for unknown property names.
	 */
	Object getProperty(String propertyName);

	List<Object> getProperties(String[] propertyNames);

	ReadableByteChannel toByteChannel() throws Exception;
}
