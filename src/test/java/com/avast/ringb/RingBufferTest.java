/*
 * Tests RingBuffer from three sides. The first test has a producer thread add entries while the
 * test thread reads them through the iterator. The second interrupts a reader that is blocked
 * waiting for data. The third runs PerfTest in a child JVM and checks the first two lines it
 * prints.
 */
package com.avast.ringb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class RingBufferTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void consumerReadsInOrderUntilStopped() throws Exception {
		final RingBuffer<Integer> ringBuffer = new RingBuffer<>(4);
		// These values pin the distance for a capacity of 4: 0 before any add and 0.75 after one
		// add.
		assertEquals(0f, ringBuffer.getWriterToReaderDistance(), 0f);
		ringBuffer.add(0);
		assertEquals(0.75f, ringBuffer.getWriterToReaderDistance(), 0f);

		final Thread producer = new Thread(() -> {
			for (int i = 1; i < 100; i++) {
				ringBuffer.add(i);
			}
			ringBuffer.stop();
		});
		producer.start();
		final List<Integer> read = new ArrayList<>();
		// The loop ends only after stop. It must yield all 100 entries in order, the pre-added 0
		// included, even though the buffer holds 4, so no unread entry may be lost.
		for (Integer entry : ringBuffer) {
			read.add(entry);
		}
		// The join makes sure the producer has finished before the list is checked.
		producer.join();
		assertEquals(100, read.size());
		for (int i = 0; i < 100; i++) {
			assertEquals(i, (int) read.get(i));
		}
	}

	@Test
	public void parkedReaderInterruptedStillWakesForTheNextEntry() throws Exception {
		final RingBuffer<Integer> ringBuffer = new RingBuffer<>(4);
		final List<Integer> read = new ArrayList<>();
		final Thread consumer = new Thread(() -> read.add(ringBuffer.iterator().next()));
		consumer.setDaemon(true);
		consumer.start();
		awaitParked(consumer);
		// The sleep gives the interrupted reader time to react. The second awaitParked then
		// expects it to block again rather than give up.
		consumer.interrupt();
		Thread.sleep(100);
		awaitParked(consumer);

		ringBuffer.add(7);
		// The timed join and the daemon flag stop a reader that never wakes from hanging the run;
		// the assertion then fails.
		consumer.join(2000);
		assertEquals(List.of(7), read);
	}

	/**
	 * Polls every millisecond with no upper bound. Only WAITING counts, not TIMED_WAITING.
	 */
	private static void awaitParked(Thread thread) throws InterruptedException {
		while (thread.getState() != Thread.State.WAITING) {
			Thread.sleep(1);
		}
	}

	@Test
	public void perfTestPrintsRates() throws Exception {
		// Starts PerfTest's main in a fresh JVM built from java.home with the same classpath. It
		// runs in the temporary folder, with stderr merged into stdout.
		final Process process = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(),
				"-cp", System.getProperty("java.class.path"), PerfTest.class.getName())
				.directory(folder.getRoot()).redirectErrorStream(true).start();
		try (BufferedReader output = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
			assertEquals("Starting test on " + Runtime.getRuntime().availableProcessors() + " CPUs ...", output.readLine());
			final String line = output.readLine();
			// The second line must have five comma-separated fields, of which the first, fourth
			// and fifth are digits only.
			assertTrue(line, line.matches("\\d+,[^,]+,[^,]+,\\d+,\\d+"));
		} finally {
			// The child is killed and awaited even when an assertion fails, so it never outlives
			// the test.
			process.destroyForcibly().waitFor();
		}
	}
}
