/*
 * Reads a file of length-prefixed LogEventsProto.LogEventEnvelopeData records. Each record is a
 * 4-byte big-endian size followed by that many bytes of serialized data. init must be called
 * before readRecord, and close releases the stream.
 */
package com.avast.log.proto;

import com.avast.log.RecordsReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class GPBReader implements RecordsReader<LogEventsProto.LogEventEnvelopeData> {
	private ByteBuffer intBB = ByteBuffer.allocate(4);
	private ByteBuffer buff;
	
	private File file;
	private FileInputStream fileInputStream;
	private FileChannel fileChannel;
	/**
	 * Returns null at the end of the file.
	 */
	public LogEventsProto.LogEventEnvelopeData readRecord() throws IOException {

		Integer size = readSize();
		
		return size == null ? null : readObject(size);
	}

	private Integer readSize() throws IOException {		
		// A return of -1 means the end of the file was reached before a new record.
		if (fileChannel.read(intBB) == -1) {
			return null;
		}
		intBB.rewind();
		int size = intBB.getInt();
		// getInt leaves the position at 4. flip then sets the limit to 4 and the position to 0, so
		// the buffer is ready to read the next size.
		intBB.flip();
		return size;			
	}

	private LogEventsProto.LogEventEnvelopeData readObject(int size) throws IOException {
		
		// A negative size, or one past the bytes left in the file, is rejected before allocating.
		// For example, size 100 with 60 bytes left throws IOException.
		if (size < 0 || size > fileChannel.size() - fileChannel.position()) {
			throw new IOException("Invalid record size: " + size);
		}
		buff = ByteBuffer.allocate(size);
		buff.clear();
		
		int n_read;
		// A single read may return fewer bytes than requested, so reading repeats until the buffer
		// is full or the end of the file is reached.
		do {
			n_read = fileChannel.read(buff);	
		} while (n_read != -1 && buff.hasRemaining());
		buff.flip();
		
		// The buffer was allocated to the exact record size, so its whole backing array is the
		// record.
		return LogEventsProto.LogEventEnvelopeData.parseFrom(buff.array());
	}

	public void init(String inputPath) throws IOException {
		this.file = new File(inputPath);
		this.fileInputStream = new FileInputStream(file);
		this.fileChannel = fileInputStream.getChannel();
		this.buff = ByteBuffer.allocate(16000);
	}

	public void close() {
		try {
			if (null !=  fileInputStream) 
				fileInputStream.close();
		} catch (IOException e) {

			e.printStackTrace();
		}

	}

}
