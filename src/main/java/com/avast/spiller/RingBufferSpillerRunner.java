/*
 * Builds and runs a chain of per-class log event spillers fed by a ring buffer logger. run loads
 * each configured class name through the thread's context class loader and gives each its own file
 * prefix under msgDir. It links the spillers into a ChainSpiller in list order and points the
 * chain at the ring buffer's iterator. Control then passes to SpillerRunner.run. The ring buffer
 * is created lazily with loggerBufferSize, so set that size before getLogger or run is first
 * called.
 */
package com.avast.spiller;

import com.avast.log.DirectRecordWrapper;
import com.avast.log.MessageLogger;
import com.avast.ringb.RingBufferMessageLogger;
import com.avast.syringe.config.ConfigProperty;
import com.google.common.collect.Lists;

import java.io.File;
import java.util.List;

public class RingBufferSpillerRunner extends SpillerRunner {

	@ConfigProperty
	private List<String> logBaseClasses = Lists.newArrayList();
	@ConfigProperty(optional = true)
	private long numEntriesPerChunk = 200000;
	@ConfigProperty(optional = true)
	private int loggerBufferSize = 1000000;
	@ConfigProperty(optional = true)
	private String msgDir = "msg";
	@ConfigProperty(optional = true)
	private String logFilePrefix = "request-";

	protected RingBufferMessageLogger ringBufferMessageLogger;

	public List<String> getLogBaseClasses() {
		return logBaseClasses;
	}

	public void setLogBaseClasses(List<String> logBaseClasses) {
		this.logBaseClasses = logBaseClasses;
	}

	public long getNumEntriesPerChunk() {
		return numEntriesPerChunk;
	}

	public void setNumEntriesPerChunk(long numEntriesPerChunk) {
		this.numEntriesPerChunk = numEntriesPerChunk;
	}

	public int getLoggerBufferSize() {
		return loggerBufferSize;
	}

	public void setLoggerBufferSize(int loggerBufferSize) {
		this.loggerBufferSize = loggerBufferSize;
	}

	public String getMsgDir() {
		return msgDir;
	}

	public void setMsgDir(String msgDir) {
		this.msgDir = msgDir;
	}

	public String getLogFilePrefix() {
		return logFilePrefix;
	}

	public void setLogFilePrefix(String logFilePrefix) {
		this.logFilePrefix = logFilePrefix;
	}

	@Override
	public MessageLogger getLogger() {
		return getLoggerInternal();
	}

	protected RingBufferMessageLogger getLoggerInternal() {
		// Created once; later changes to loggerBufferSize have no effect on it.
		if (ringBufferMessageLogger == null) {
			ringBufferMessageLogger = RingBufferMessageLogger.createLogger(loggerBufferSize);
		}
		return ringBufferMessageLogger;
	}

	@Override
	public void run() {
		ChainSpiller chainSpiller = new ChainSpiller();

		for (String clsName : logBaseClasses) {
			Class<?> logEventClass;
			try {
				logEventClass = Thread.currentThread().getContextClassLoader()
						.loadClass(clsName);
			} catch (ClassNotFoundException e) {
				// A missing class aborts run before any spilling starts.
				throw new IllegalStateException(
						"Cannot find log event class", e);
			}

			// With msgDir msg, a class named RequestEvent and prefix request-, this gives
			// msg/RequestEvent/request- on a system whose separator is /. Each chunk file then
			// appends a millisecond time.
			String loggerFilePrefix = msgDir + File.separator + logEventClass.getSimpleName() + File.separator + logFilePrefix;

			LogEventFileSpiller logEventSpiller = createSpiller(logEventClass,
					loggerFilePrefix, numEntriesPerChunk);

			chainSpiller.addSpiller(logEventSpiller);
		}

		setSpiller(chainSpiller);
		// Reads the same ring buffer that getLogger hands to producers, creating it here if
		// nothing has asked for it yet.
		setSourceIterator(getLoggerInternal().getBuffer().iterator());

		super.run();
	}

	/**
	 * Overridable factory; the base version writes records with a DirectRecordWrapper.
	 */
	protected LogEventFileSpiller createSpiller(Class<?> logEventClass,
			String filePathPrefix, long numEntriesPerChunk) {
		return new LogEventFileSpiller(logEventClass, filePathPrefix,
				numEntriesPerChunk, new DirectRecordWrapper());
	}
}
