/*
 * Writes each accepted entry's bytes to a file channel that the subclass supplies, tracking the
 * write offset itself. For every entry it calls onEntry and asks getFileChannel for a channel,
 * which may be the current one or a new one. It resets the offset when the channel changed and
 * transfers the entry's bytes at that offset.
 */
package com.avast.spiller;

import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class FileChannelSpiller<ENTRY> extends
		ClassFilterSpiller<ENTRY> {

	private static Logger LOGGER = LoggerFactory
			.getLogger(FileChannelSpiller.class);

	/**
	 * Write offset in the current channel, reset to 0 whenever getFileChannel returns a different
	 * channel.
	 */
	private long position = 0;
	private FileChannel channel = null;

	public FileChannelSpiller(Class<ENTRY> entryClass) {
		super(entryClass);
	}

	protected void spill(Iterable<ENTRY> entries) {

		for (ENTRY entry : entries) {
			try {
				LOGGER.debug("Log entry:{}", entry);

				onEntry(entry);

				FileChannel oldChannel = channel;
				channel = getFileChannel(channel, entry);

				if (channel == null) {
					throw new IllegalStateException("Channel is null");
				}

				if (channel != oldChannel) {
					position = 0;
					LOGGER.debug("New channel");
				}

				ReadableByteChannel bufferForEntry = getBufferForEntry(entry);

				// At most 10000000 bytes of one entry are transferred, and the offset advances by
				// the count actually moved.
				position += channel.transferFrom(bufferForEntry, position,
						10000000);
			} catch (Throwable t) {
				LOGGER.error("Error in spiller:", t);
			}
		}

	}

	protected abstract FileChannel getFileChannel(FileChannel channel,
			ENTRY entry) throws Exception;

	protected abstract ReadableByteChannel getBufferForEntry(ENTRY entry)
			throws Exception;

	@Override
	public void onEnd() {
		try {
			onEnd(channel);
		} catch (Exception e) {
			LOGGER.error("Error in spiller:", e);
		}
	}

	protected abstract void onEnd(FileChannel channel) throws Exception;

	protected void onEntry(ENTRY entry) throws Exception {

	}
}
