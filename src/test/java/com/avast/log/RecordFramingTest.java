/*
 * Tests record framing and readers. BinaryRecordWrapper adds a size prefix to a record;
 * BinaryReader reads framed records back from a channel, a file or standard input and rejects
 * frames that are cut short or malformed. DirectRecordWrapper hands back the channel it was given,
 * and GPBReader reads envelopes that each follow a four-byte length.
 */
package com.avast.log;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.avast.log.proto.GPBReader;
import com.avast.log.proto.LogEventsProto.LogEventEnvelopeData;
import com.google.protobuf.ByteString;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RecordFramingTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * The buffer holds the record plus six more bytes; the loop stops when a read transfers
	 * nothing or hits end of stream, and the whole array is returned.
	 */
	private static byte[] frame(byte[] record) throws IOException {
		final ReadableByteChannel framed = new BinaryRecordWrapper().wrap(Channels.newChannel(new ByteArrayInputStream(record)));
		final ByteBuffer buffer = ByteBuffer.allocate(record.length + 6);
		while (framed.read(buffer) > 0) {
		}
		return buffer.array();
	}

	private static BinaryReader reader(byte[] input) {
		final BinaryReader reader = new BinaryReader();
		// Given a channel, init reads straight from it.
		reader.init(Channels.newChannel(new ByteArrayInputStream(input)));
		return reader;
	}

	@Test
	public void binaryReaderReadsFramedRecords() throws Exception {
		// A record far larger than the others, so one record spans many reads.
		final byte[] large = new byte[5000];
		Arrays.fill(large, (byte) 7);
		final ByteArrayOutputStream input = new ByteArrayOutputStream();
		input.write(frame("first".getBytes()));
		input.write(frame(large));
		input.write(frame("third".getBytes()));

		final BinaryReader reader = reader(input.toByteArray());
		assertArrayEquals("first".getBytes(), reader.readRecord());
		assertArrayEquals(large, reader.readRecord());
		assertArrayEquals("third".getBytes(), reader.readRecord());
		assertNull(reader.readRecord());

		// Standard input through a pipe hands over a few bytes per read.
		final InputStream stdin = System.in;
		// Each read gives at most three bytes and available reports 0, so the reader must keep
		// reading until a frame is whole and cannot rely on available.
		System.setIn(new FilterInputStream(new ByteArrayInputStream(input.toByteArray())) {
			@Override
			public int read(byte[] b, int off, int len) throws IOException {
				return super.read(b, off, Math.min(len, 3));
			}

			@Override
			public int available() {
				return 0;
			}
		});
		try {
			final BinaryReader piped = new BinaryReader();
			// A null path makes init read standard input.
			piped.init((String) null);
			assertArrayEquals("first".getBytes(), piped.readRecord());
			assertArrayEquals(large, piped.readRecord());
		} finally {
			// Restored in finally, so later tests see the real standard input even when an
			// assertion fails.
			System.setIn(stdin);
		}
	}

	@Test
	public void binaryReaderRejectsCorruptInput() throws Exception {
		final byte[] record = frame("record".getBytes());
		final byte[] negativeSize = record.clone();
		negativeSize[0] = (byte) 0x80;
		final File sizeBeyondFile = folder.newFile();
		Files.write(sizeBeyondFile.toPath(), Arrays.copyOf(record, record.length - 4));

		// Each input must raise IOException: only two bytes, a changed first byte, a frame missing
		// its last four bytes, and one missing its last byte.
		for (byte[] corrupt : new byte[][] {Arrays.copyOf(record, 2), negativeSize,
				Arrays.copyOf(record, record.length - 4), Arrays.copyOf(record, record.length - 1)}) {
			try {
				reader(corrupt).readRecord();
				fail("read " + Arrays.toString(corrupt));
			} catch (IOException expected) {
			}
		}
		final BinaryReader fileReader = new BinaryReader();
		// The same frame without its last four bytes, read from a file, gives the specific message
		// that the size exceeds the remaining input.
		fileReader.init(sizeBeyondFile.getPath());
		try {
			fileReader.readRecord();
			fail();
		} catch (IOException expected) {
			assertEquals("Record size exceeds remaining input. Data corrupted.", expected.getMessage());
		} finally {
			// close in finally frees the file even when the assertion fails.
			fileReader.close();
		}
	}

	@Test
	public void directRecordWrapperPassesThrough() throws Exception {
		final ReadableByteChannel channel = Channels.newChannel(new ByteArrayInputStream(new byte[1]));
		// assertSame: the wrapper returns the very same channel object.
		assertSame(channel, new DirectRecordWrapper().wrap(channel));
	}

	@Test
	public void gpbReaderReadsLengthPrefixedEnvelopes() throws Exception {
		final ByteArrayOutputStream input = new ByteArrayOutputStream();
		for (int i = 0; i < 2; i++) {
			final byte[] envelope = LogEventEnvelopeData.newBuilder().setVersion(1).setTimestamp(1000 + i)
					.setClassNameIndex(i).setData(ByteString.copyFromUtf8("data" + i)).build().toByteArray();
			// ByteBuffer's default order is big-endian, so each envelope follows its length as
			// four big-endian bytes.
			input.write(ByteBuffer.allocate(4).putInt(envelope.length).array());
			input.write(envelope);
		}
		final File file = folder.newFile();
		Files.write(file.toPath(), input.toByteArray());

		final GPBReader reader = new GPBReader();
		reader.init(file.getPath());
		final LogEventEnvelopeData first = reader.readRecord();
		final LogEventEnvelopeData second = reader.readRecord();
		// After the last envelope, readRecord gives null and does not throw.
		assertNull(reader.readRecord());
		reader.close();
		assertEquals(1000, first.getTimestamp());
		assertEquals("data0", first.getData().toStringUtf8());
		assertEquals(1, second.getClassNameIndex());
		assertEquals("data1", second.getData().toStringUtf8());
	}
}
