/*
 * Runs a single spiller on its own thread, writing LogEvent entries from a ring buffer into chunk
 * files. The constructor builds the spiller through createSpiller, which subclasses can replace.
 * The inner spiller binds the buffer's iterator as its source when it is built. run loops with no
 * exit, logging any throwable. Each entry goes to the overridable onEntry hook before it is
 * written.
 */
package com.avast.spiller;

import com.avast.log.LogEvent;

import java.nio.channels.ReadableByteChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Deprecated
public class FileSpillerThread extends Thread {

	private static final Logger LOGGER = LoggerFactory
			.getLogger(FileSpillerThread.class.getName());

	final FileChannelSpiller<LogEvent> spiller;

	public FileSpillerThread(
			com.avast.ringb.Appendable<Object> loggerRingBuffer,
			String filePathPrefix, long numEntriesPerChunk) {

		spiller = createSpiller(loggerRingBuffer, filePathPrefix,
				numEntriesPerChunk);

		LOGGER.info("Log events spilled to {} ",
				new Object[] { filePathPrefix });
	}

	public void run() {
		// There is no exit condition, so the spiller is called again after every pass, including
		// after a failure.
		while (true) {
			try {
				spiller.run();
			} catch (Throwable t) {
				LOGGER.error("Spiller error:", t);
			}
		}
	}

	/**
	 * Hook called for each LogEvent before its bytes are written; does nothing by default.
	 */
	protected void onEntry(LogEvent logEvent) throws Exception {
	}

	protected RequestChannelSpiller createSpiller(
			com.avast.ringb.Appendable<Object> loggerRingBuffer,
			String filePathPrefix, long numEntriesPerChunk) {
		return new RequestChannelSpiller(loggerRingBuffer, filePathPrefix,
				numEntriesPerChunk);
	}

	@Deprecated
	class RequestChannelSpiller extends
			LimitedChunkFileChannelSpiller<LogEvent> {

		public RequestChannelSpiller(
				com.avast.ringb.Appendable<Object> loggerRingBuffer, String filePathPrefix,
				long numEntriesPerChunk) {
			super(LogEvent.class, filePathPrefix, numEntriesPerChunk);

			// The source is bound in the constructor, so no setSource call is needed before run.
			setSource(loggerRingBuffer.iterator());	
		}

		@Override
		protected ReadableByteChannel getBufferForEntry(LogEvent logEvent)
				throws Exception {
			return logEvent.toByteChannel();
		}

		protected void onEntry(LogEvent logEvent) throws Exception {
			FileSpillerThread.this.onEntry(logEvent);
		}
	}
}
