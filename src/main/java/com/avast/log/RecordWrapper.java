package com.avast.log;

import java.io.IOException;
import java.nio.channels.ReadableByteChannel;

/**
 * The wrapper for record reader's byte channel.
 * If the {@link com.avast.log.RecordsReader} implementation reads some other well known raw data format, the wrapper
 * may take upon itself the reading of such file format.
 * If {@link com.avast.log.RecordsReader} uses some binary format, the wrapper may also guide the parser how to parse the data at all.
 * In other words, the wrapper is not responsible for parsing the raw records. Conversely, it is responsible for parsing the file format.
 *
 * Each wrapper instance should wrap exactly one file channel.
 */
public interface RecordWrapper {
    /**
     * Returns the channel to read from in place of the given one. Per the class contract, use one
     * wrapper per file channel.
     */
    ReadableByteChannel wrap(ReadableByteChannel channel) throws IOException;
}
