/*
 * MessageLogger that forwards each event to an Appendable buffer. The buffer is either passed in
 * or created on first use as a RingBufferSync of bufferSize. createLogger takes the size from the
 * roundBuffer.loggerRingBufferSize property, which defaults to 1000000.
 */
package com.avast.ringb;

import com.avast.log.MessageLogger;
import com.avast.syringe.config.ConfigProperty;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class RingBufferMessageLogger implements MessageLogger {

    private static Logger LOGGER = LoggerFactory.getLogger(RingBufferMessageLogger.class);

    @ConfigProperty(optional = true)
    private int bufferSize = 1000000;
    private Appendable<Object> buffer;

    public RingBufferMessageLogger(Appendable<Object> buffer) {
        this.buffer = buffer;
    }

    public RingBufferMessageLogger(Appendable<Object> buffer, int bufferSize) {
        this.bufferSize = bufferSize;
        this.buffer = buffer;
    }

    public RingBufferMessageLogger() {
    }

    /**
     * Synchronized so that concurrent first calls create a single buffer; bufferSize only matters
     * if it is set before that first call.
     */
    public synchronized Appendable<Object> getBuffer() {
        if (buffer == null) {
            buffer = new RingBufferSync<>(bufferSize);
        }
        return buffer;
    }

    @Override
    public void log(Object logEvent) {
        getBuffer().append(logEvent);
    }

    public static RingBufferMessageLogger createLogger() {
        // A non-numeric property value makes parseInt throw NumberFormatException.
        int bufferSize = Integer.parseInt(System.getProperty("roundBuffer.loggerRingBufferSize", "1000000"));
        return createLogger(bufferSize);
    }

    public static RingBufferMessageLogger createLogger(int bufferSize) {
        Appendable<Object> loggerRingBuffer = new RingBufferSync<>(bufferSize);
        LOGGER.info("Ring buffer implementation: {}", loggerRingBuffer.getClass().getName());
        return new RingBufferMessageLogger(loggerRingBuffer, bufferSize);
    }
}
