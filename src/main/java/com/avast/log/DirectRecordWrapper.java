/*
 * Passes the input channel through unchanged, for records that need no framing.
 */
package com.avast.log;

import java.io.IOException;
import java.nio.channels.ReadableByteChannel;

/**
 * Direct wrapper, does nothing.
 */
public class DirectRecordWrapper implements RecordWrapper {
	public ReadableByteChannel wrap(ReadableByteChannel input) throws IOException {
		return input;
	}
}
