/*
 * Starts a new chunk file after a fixed number of entries. It counts calls to getFileChannel
 * before the parent decides whether to switch files.
 */
package com.avast.spiller;

import java.io.IOException;
import java.nio.channels.FileChannel;

public abstract class LimitedChunkFileChannelSpiller<ENTRY> extends
		ChunkedFileChannelSpiller<ENTRY> {

	private final long numEntriesPerChunk;
	private long entriesCounter = 0;

	public LimitedChunkFileChannelSpiller(Class<ENTRY> entryClass,
			String filePathPrefix, long numEntriesPerChunk) {
		super(entryClass, filePathPrefix);

		this.numEntriesPerChunk = numEntriesPerChunk;
	}

	@Override
	protected FileChannel getFileChannel(FileChannel channel, ENTRY entry)
			throws IOException {
		entriesCounter++;

		return super.getFileChannel(channel, entry);
	}

	@Override
	protected boolean isNewChunk(ENTRY entry) {
		// With numEntriesPerChunk 3, entries 1 to 3 go to the first file. The fourth raises the
		// counter to 4, which exceeds 3, so a new file opens and the counter restarts at 1 for
		// that entry.
		if (entriesCounter > numEntriesPerChunk) {
			entriesCounter = 1;
			return true;
		} else {
			return false;
		}
	}

}
