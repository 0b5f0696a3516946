/*
 * Writes LogEvent entries of one class into chunk files of a fixed entry count. Each event's bytes
 * pass through a RecordWrapper before they reach the file. When no wrapper is given, the
 * constructors use a DirectRecordWrapper. Static createSpiller factories build an instance for
 * plain LogEvent, either from explicit values or from JVM system properties.
 */
package com.avast.spiller;

import com.avast.log.DirectRecordWrapper;
import com.avast.log.LogEvent;
import com.avast.log.RecordWrapper;

import java.nio.channels.ReadableByteChannel;

public class LogEventFileSpiller<T extends LogEvent> extends LimitedChunkFileChannelSpiller<T>
{
	private final RecordWrapper recordWrapper;

	public LogEventFileSpiller(Class<T> logEventClass, String filePathPrefix, long numEntriesPerChunk)
	{
		this(logEventClass, filePathPrefix, numEntriesPerChunk, null);
	}

	public LogEventFileSpiller(Class<T> logEventClass, String filePathPrefix, long numEntriesPerChunk,
								RecordWrapper recordWrapper)
	{
		super(logEventClass, filePathPrefix, numEntriesPerChunk);

		if (recordWrapper == null)
		{
			this.recordWrapper = new DirectRecordWrapper();
		} else
		{
			this.recordWrapper = recordWrapper;
		}

	}

	@Override
	protected ReadableByteChannel getBufferForEntry(LogEvent logEvent) throws Exception
	{
		return this.recordWrapper.wrap(logEvent.toByteChannel());
	}

	/**
	 * Hook run before each event's bytes are written; does nothing here.
	 */
	protected void onEntry(LogEvent logEvent) throws Exception
	{

	}

	/**
	 * Creates spiller from JVM system properties: roundBuffer.loggerChunkSize (default 200000), roundBuffer.loggerFilePrefix (default
	 * log/spiller/request-)
	 */
	public static LogEventFileSpiller createSpiller()
	{
		// A non-numeric property value makes parseInt throw NumberFormatException.
		int loggerChunkSize = Integer.parseInt(System.getProperty("roundBuffer.loggerChunkSize", "200000"));
		String loggerFilePrefix = System.getProperty("roundBuffer.loggerFilePrefix", "log/spiller/request-");
		return createSpiller(loggerChunkSize, loggerFilePrefix);
	}

	public static LogEventFileSpiller<LogEvent> createSpiller(int loggerChunkSize, String loggerFilePrefix)
	{
		return new LogEventFileSpiller<LogEvent>(LogEvent.class, loggerFilePrefix, loggerChunkSize);
	}

}
