/*
 * Turns a whole input channel into one framed record in the layout BinaryReader reads: a 4-byte
 * size, the bytes, then MAGIC.
 */
package com.avast.log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;

/**
 * Wrapper serializing records with 4bytes size counter in big endian order and magic bytes between records.
 */
public class BinaryRecordWrapper implements RecordWrapper {
	private static final int SIZE_COUNT = 4;
	public static final byte[] MAGIC = {(byte) 0xfe, (byte) 0xff};

	public ReadableByteChannel wrap(ReadableByteChannel input) throws IOException {

		final ByteArrayOutputStream readEntryStream = new ByteArrayOutputStream();

		byte[] bufferStorage = new byte[128];
		ByteBuffer buffer = ByteBuffer.wrap(bufferStorage);

		int readByteCount = 0;
		// Drains the input in 128-byte chunks; clear rewinds the buffer for the next read once its
		// bytes are copied.
		while ((readByteCount = input.read(buffer)) != -1) {
			buffer.clear();
			readEntryStream.write(bufferStorage, 0, readByteCount);
		}

		// For a 10-byte input the output is 4 + 10 + 2 = 16 bytes, with putInt writing the size
		// big-endian.
		final byte[] outputBytes = new byte[SIZE_COUNT + readEntryStream.size() + MAGIC.length];
		final ByteBuffer outputByteBuffer = ByteBuffer.wrap(outputBytes);

		outputByteBuffer.putInt(readEntryStream.size());
		outputByteBuffer.put(readEntryStream.toByteArray());
		outputByteBuffer.put(MAGIC);

		final ReadableByteChannel result = Channels.newChannel(new ByteArrayInputStream(outputByteBuffer.array()));

		// The input is closed here; the caller gets a new in-memory channel instead.
		input.close();
		return result;
	}
}
