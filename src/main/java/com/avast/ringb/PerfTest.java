/*
 * Load test for RingBuffer with one producer thread per CPU, minus one, and a single consumer.
 * Producers add Stat records that carry a running average of the writer-to-reader distance. The
 * consumer writes a 1,024,000-byte block to tmp/output.txt for each entry and prints a CSV line
 * (value, rate, distance, delay, bytes) every 100 entries. The main thread sleeps 100 seconds
 * while the producer loops never exit.
 */
package com.avast.ringb;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

public class PerfTest {

	private final static int MAX_VALUE = 10000;

	private final static int WORKERS_NUMBER = Runtime.getRuntime()
			.availableProcessors();

	static class Stat {
		final float distAvg;
		final long delay;
		final int value;

		Stat(float distAvg, long delay, int val) {
			super();
			this.distAvg = distAvg;
			this.delay = delay;
			this.value = val;
		}

	}

	public static void probeFunction() throws Exception {

		System.out.println("Starting test on " + WORKERS_NUMBER + " CPUs ...");

		// stop is never called, so the consumer's for-each loop never reaches the stop token.
		final RingBuffer<Stat> ringBuffer = new RingBuffer<>(100000);

		final AtomicInteger counter = new AtomicInteger();

		System.currentTimeMillis();

		for (int i = 0; i < WORKERS_NUMBER - 1; i++) {
			new Thread() {
				public void run() {
					float distSum = 0;
					long num = 0;
					long delay = 16;
					while (true) {
						// The counter is shared by all producers, so values are unique across
						// threads but interleave in the buffer.
						int entry = counter.incrementAndGet();
						float dist = ringBuffer.getWriterToReaderDistance();
						distSum += dist;
						num++;
						ringBuffer.add(new Stat(distSum / num, delay, entry));

						// From value 1000 on, every thousandth value makes its producer sleep 1
						// ms; before that producer's first sleep, its records carry delay 16.
						if (entry % 1000 == 0 && entry > 0) {
							delay = 1;
							try {
								Thread.sleep(delay);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}

				}
			}.start();
		}

		final File output = new File("tmp/output.txt");

		if (!output.exists()) {
			output.getParentFile().mkdirs();
			output.createNewFile();
		}

		@SuppressWarnings("resource")
		final FileOutputStream fileOutputStream = new FileOutputStream(output);

		final FileChannel channel = fileOutputStream.getChannel();

		new BufferedOutputStream(fileOutputStream);

		new Thread() {
			public void run() {
				int sz = 1000 * 1024;
				byte[] buffer = new byte[sz];
				Arrays.fill(buffer, (byte) 7);
				ByteBuffer byteBuffer = ByteBuffer.allocate(sz);
				byteBuffer.put(buffer);
				final int step = 100;
				long start = System.currentTimeMillis();
				int counter = 0;
				int written = 0;
				// Each step blocks inside RingBuffer's iterator until a producer fills the next
				// slot.
				for (Stat stat : ringBuffer) {
					counter++;
					try {
						// Rewinding resets the position so that the whole block is written again
						// for every entry.
						byteBuffer.rewind();
						written += channel.write(byteBuffer);
						if (counter % step == 0 && counter > 0) {
							long delta = System.currentTimeMillis() - start;
							// Entries per millisecond over the last 100. Example: 100 entries in
							// 50 ms gives 2.0; a delta of 0 gives Infinity from float division.
							float rate = (float) (step) / delta;

							System.out.println(stat.value + "," + rate + ","
									+ stat.distAvg + "," + stat.delay + ","
									+ written);

							start = System.currentTimeMillis();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}.start();

		Thread.sleep(100000);
	}

	public static void main(String[] args) throws Exception {
		probeFunction();
	}
}
