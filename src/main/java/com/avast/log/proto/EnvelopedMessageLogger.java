/*
 * Decorator over another MessageLogger. Each protobuf message is wrapped in a GPBLogEventEnvelope
 * stamped with the current time and the shared registry, and the envelope is then passed on. Other
 * event types are rejected.
 */
package com.avast.log.proto;

import com.avast.log.MessageLogger;
import com.google.protobuf.MessageOrBuilder;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EnvelopedMessageLogger implements MessageLogger {
	
	private static final Logger LOGGER = LoggerFactory.getLogger(EnvelopedMessageLogger.class.getName());
	
	private final MessageLogger internalLogger;
	private final GPBRegistry registry;

	public EnvelopedMessageLogger(MessageLogger internalLogger, GPBRegistry registry) {
		this.internalLogger = internalLogger;
		this.registry = registry;
	}

	@Override
	public void log(Object logEvent) {
		LOGGER.debug("Creating new envelope for event {}.", logEvent);
		// Builders are accepted as well as built messages; the envelope builds them when it
		// serializes.
		if (!(logEvent instanceof MessageOrBuilder)) {
			throw new UnsupportedOperationException(String.format("Unable to wrap instance of class %s.", logEvent.getClass()));
		}
		GPBLogEventEnvelope envelope = new GPBLogEventEnvelope();
		envelope.setRegistry(registry);
		envelope.setTimestamp(System.currentTimeMillis());
		envelope.setInternalLogEvent((MessageOrBuilder) logEvent);
		internalLogger.log(envelope);
	}

}
