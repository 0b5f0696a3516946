/*
 * Writes entries into a series of chunk files. The current channel is kept until isNewChunk asks
 * for a switch, or when there is none yet. Then it is closed and a fresh file is opened, named by
 * formatNewChunkFileName. Subclasses decide when a chunk ends. onNewChunk runs after the file
 * exists and before it is opened for writing, and onEnd closes the last channel.
 */
package com.avast.spiller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class ChunkedFileChannelSpiller<ENTRY> extends
		FileChannelSpiller<ENTRY> {

	private static Logger LOGGER = LoggerFactory
			.getLogger(ChunkedFileChannelSpiller.class);
	
	private final String filePathPrefix;

	public ChunkedFileChannelSpiller(Class<ENTRY> entryClass,
			String filePathPrefix) {
		super(entryClass);

		this.filePathPrefix = filePathPrefix;
	}

	@Override
	protected FileChannel getFileChannel(FileChannel channel, ENTRY entry)
			throws IOException {
		// isNewChunk is only consulted once a channel exists, because of the short-circuit on
		// null.
		if (channel == null || isNewChunk(entry)) {
			if (channel != null) {
				channel.close();
			}

			String filePath = formatNewChunkFileName(filePathPrefix, entry);
			File file = new File(filePath);

			if (!file.exists()) {

				File parentFile = file.getParentFile();

				if (parentFile != null) {
					parentFile.mkdirs();
				}

				if(!file.createNewFile()) {
					throw new IOException("Cannot create chunk file " + filePath);
				}
			}

			onNewChunk(file);

			// Opening without append truncates whatever the file already held.
			FileOutputStream fileOutputStream = new FileOutputStream(filePath);

			channel = fileOutputStream.getChannel();
		}

		return channel;
	}

	protected String formatNewChunkFileName(String filePathPrefix, ENTRY entry) {
		// File names come from the clock; a chunk started in the same millisecond as an existing
		// one takes the next free millisecond, so no chunk overwrites another.
		long time = System.currentTimeMillis();
		// With prefix log/req- and clock value 1000, if log/req-1000 exists the name becomes
		// log/req-1001.
		while (new File(filePathPrefix + time).exists()) {
			time++;
		}
		return filePathPrefix + time;
	}

	protected abstract boolean isNewChunk(ENTRY entry);

	@Override
	protected void onEnd(FileChannel channel) throws Exception {
		channel.close();
	}

	protected void onNewChunk(File file) throws IOException {
		LOGGER.debug("Created new chunk file " + file.getCanonicalPath());
	}
}
