/*
 * Tests three spillers. LogEventFileSpiller is configured by system properties and writes chunk
 * files. FileSpillerThread drains a RingBufferSync into files. SpillerRunner feeds RingBuffer
 * entries to a RunnableSpiller. Both file tests use the prefix req- in the temporary folder, which
 * chunks() reads back.
 */
package com.avast.spiller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.avast.log.LogEvent;
import com.avast.log.csv.CSVLogEventFactory;
import com.avast.ringb.RingBuffer;
import com.avast.ringb.RingBufferSync;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SpillersTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each CSV line is parsed into one LogEvent, in the order given.
	 */
	private static List<LogEvent> events(String... lines) throws Exception {
		final CSVLogEventFactory factory = new CSVLogEventFactory();
		final List<LogEvent> events = new ArrayList<>();
		for (String line : lines) {
			events.add(factory.parseFrom(line));
		}
		return events;
	}

	/**
	 * The chunks' contents in the order they were started.
	 */
	private List<String> chunks() throws Exception {
		// Only names starting with req- count. listFiles gives no order, so the array is sorted by
		// path.
		final File[] files = folder.getRoot().listFiles((dir, name) -> name.startsWith("req-"));
		Arrays.sort(files);
		final List<String> chunks = new ArrayList<>();
		for (File file : files) {
			chunks.add(new String(Files.readAllBytes(file.toPath())));
		}
		return chunks;
	}

	@Test
	public void logEventFileSpillerFromPropertiesWritesChunks() throws Exception {
		// With chunk size 2, three events split as a,1 and b,2 in the first file and c,3 in the
		// second. Each event becomes one line ending in a newline.
		System.setProperty("roundBuffer.loggerChunkSize", "2");
		System.setProperty("roundBuffer.loggerFilePrefix", folder.getRoot() + "/req-");
		try {
			final LogEventFileSpiller spiller = LogEventFileSpiller.createSpiller();
			spiller.setSource(events("a,1", "b,2", "c,3").iterator());
			spiller.run();
			spiller.onEnd();
		} finally {
			// The properties are cleared even on failure so they cannot leak into other tests.
			System.clearProperty("roundBuffer.loggerChunkSize");
			System.clearProperty("roundBuffer.loggerFilePrefix");
		}
		assertEquals(List.of("a,1\nb,2\n", "c,3\n"), chunks());
	}

	@Test
	public void fileSpillerThreadWritesEventsFromItsBuffer() throws Exception {
		final RingBufferSync<Object> buffer = new RingBufferSync<>(10);
		// A chunk size of 10 lets both events fit in one file.
		final FileSpillerThread thread = new FileSpillerThread(buffer, folder.getRoot() + "/req-", 10);
		thread.setDaemon(true);
		thread.start();
		for (LogEvent event : events("a,1", "b,2")) {
			buffer.append(event);
		}
		// The thread writes on its own schedule, so this polls for up to 10 seconds. The final
		// assertion then shows the files as they stand.
		final long deadline = System.currentTimeMillis() + 10000;
		while (!List.of("a,1\nb,2\n").equals(chunks()) && System.currentTimeMillis() < deadline) {
			Thread.sleep(10);
		}
		assertEquals(List.of("a,1\nb,2\n"), chunks());
	}

	@Test
	public void runnableSpillerRunsRunnablesAndCallables() throws Exception {
		final RingBuffer<Object> buffer = new RingBuffer<>(4);
		final List<Integer> ran = new ArrayList<>();
		// The iterator is taken and the runner started before any add.
		final SpillerRunner runner = new SpillerRunner(new RunnableSpiller(), buffer.iterator());
		runner.start();
		buffer.add((Runnable) () -> ran.add(1));
		buffer.add((Callable<Object>) () -> {
			throw new IllegalStateException("logged, the next entry still runs");
		});
		buffer.add((Callable<Object>) () -> ran.add(2));
		// Not runnable: ends a pass, and the next pass goes on.
		buffer.add("skipped");
		buffer.add((Runnable) () -> ran.add(3));
		// stop ends the iteration so the runner can exit. The timed join and isAlive check that it
		// did.
		buffer.stop();
		runner.join(10000);
		assertFalse(runner.isAlive());
		// Only 1, 2 and 3 are expected: the throwing callable and the string add nothing.
		assertEquals(List.of(1, 2, 3), ran);
	}
}
