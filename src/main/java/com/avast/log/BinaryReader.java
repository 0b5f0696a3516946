/*
 * Reads length-prefixed records from a file or standard input, where each record is a 4-byte size,
 * that many data bytes, then 2 marker bytes. A single data buffer is reused between calls and is
 * grown when a record is larger than it. readRecord returns null at end of input. init must be
 * called before readRecord, and close releases the channel.
 */
package com.avast.log;

import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;

/**
 * Reads serialized logs from input.
 */
public class BinaryReader implements RecordsReader<byte[]> {

	private static final int MAGIC_BB_SIZE = 2;
	private static final int DATA_BB_SIZE = 2048;
	private static final int COUNT_BB_SIZE = 4;

	private ReadableByteChannel byteChannel;

	private ByteBuffer dataByteBuffer = ByteBuffer.allocate(DATA_BB_SIZE);
	private ByteBuffer sizeByteBuffer = ByteBuffer.allocate(COUNT_BB_SIZE);
	private ByteBuffer magicByteBuffer = ByteBuffer.allocate(MAGIC_BB_SIZE);

	/**
	 * Resets all three buffers, then reads the size, the data and the marker in that order; a
	 * clean end before the size yields null.
	 */
	public byte[] readRecord() throws IOException {

		int readCount = 0;
		sizeByteBuffer.clear();
		dataByteBuffer.clear();
		magicByteBuffer.clear();

		readCount = readFully(sizeByteBuffer);
		if (readCount == -1) {
			return null;
		}

		// Input that ends inside a step is reported as corruption.
		if (readCount != COUNT_BB_SIZE) {
			throw new IOException("Unable to determine record size. Data corrupted.");
		}
		// Rewind moves back to position 0 so getInt reads the 4 bytes just filled, in the buffer's
		// default big-endian order.
		sizeByteBuffer.rewind();
		int recordSize = sizeByteBuffer.getInt();

		if (recordSize < 0) {
			throw new IOException("Invalid record size. Data corrupted.");
		}
		// Only a file channel knows its size, so this bound check is skipped for standard input.
		if (byteChannel instanceof FileChannel) {
			final FileChannel fileChannel = (FileChannel) byteChannel;
			if (recordSize > fileChannel.size() - fileChannel.position()) {
				throw new IOException("Record size exceeds remaining input. Data corrupted.");
			}
		}

		// grow, if record is larger than byte buffer
		if (recordSize > dataByteBuffer.capacity()) {
			int newCapacity = dataByteBuffer.capacity();
			// Doubles from the current capacity, e.g. a 5000-byte record takes 2048 to 4096 and
			// then 8192. Past half of Integer.MAX_VALUE it takes recordSize itself, so the
			// doubling cannot overflow.
			while (newCapacity < recordSize) {
				newCapacity = newCapacity > Integer.MAX_VALUE / 2 ? recordSize : newCapacity * 2;
			}
			dataByteBuffer = ByteBuffer.allocate(newCapacity);
		}
		// The limit makes readFully stop at exactly recordSize bytes even when the buffer is
		// larger; a zero size reads nothing and passes the check below.
		dataByteBuffer.limit(recordSize);
		readCount = readFully(dataByteBuffer);

		if (readCount == -1) {
			return null;
		}

		if (readCount != recordSize) {
			throw new IOException("Unable to read record content. Data corrupted.");
		}
		dataByteBuffer.rewind();
		byte[] result = new byte[dataByteBuffer.remaining()];
		dataByteBuffer.get(result);

		// The two marker bytes are consumed so the next call starts at a size field; only their
		// count is checked here.
		readCount = readFully(magicByteBuffer);
		if (readCount == -1) {
			return null;
		}

		if (readCount != MAGIC_BB_SIZE) {
			throw new IOException("Unable to read record marker. Data corrupted.");
		}

		return result;
	}

	/**
	 * Reads until the buffer is full or input ends, since a pipe may return part of the data per
	 * read. Returns -1 if input ends before any byte.
	 */
	private int readFully(ByteBuffer buffer) throws IOException {
		int total = 0;
		while (buffer.hasRemaining()) {
			int read = byteChannel.read(buffer);
			if (read == -1) {
				return total == 0 ? -1 : total;
			}
			total += read;
		}
		return total;
	}

	public void init(String inputPath) throws IOException {
		if (inputPath != null) {
			final FileInputStream fileInputStream = new FileInputStream(inputPath);
			byteChannel = fileInputStream.getChannel();
		} else {
			byteChannel = Channels.newChannel(System.in);
		}

	}

	public void init(ReadableByteChannel byteChannel) {
		this.byteChannel = byteChannel;
	}

	public void close() throws IOException {
		if (byteChannel != null && byteChannel.isOpen()) {
			byteChannel.close();
		}
	}
}
