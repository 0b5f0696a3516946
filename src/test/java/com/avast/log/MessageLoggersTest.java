/*
 * Tests the message loggers: LazyMessageLogger refuses messages until a delegate is set and then
 * forwards them, DummyMessageLogger drops them, and EnvelopedMessageLogger wraps protobuf messages
 * and builders in envelopes that carry the registry and a timestamp.
 */
package com.avast.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.avast.exception.ElementNotFoundException;
import com.avast.log.proto.DummyLogEventProto.DummyLogEvent;
import com.avast.log.proto.EnvelopedMessageLogger;
import com.avast.log.proto.GPBLogEventEnvelope;
import com.avast.log.proto.ReadonlyGPBRegistry;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class MessageLoggersTest {

	@Test
	public void lazyLoggerDelegatesOnceSet() {
		final LazyMessageLogger lazy = new LazyMessageLogger();
		try {
			// Logging before setMessageLogger throws IllegalStateException.
			lazy.log("early");
			fail();
		} catch (IllegalStateException expected) {
		}
		final List<Object> logged = new ArrayList<>();
		lazy.setMessageLogger(logged::add);
		lazy.log("late");
		// DummyMessageLogger stands alone, so its message must not reach logged.
		new DummyMessageLogger().log("discarded");
		assertEquals(List.of("late"), logged);
	}

	@Test
	public void envelopedLoggerWrapsProtobufMessagesOnly() throws Exception {
		final ReadonlyGPBRegistry registry = new ReadonlyGPBRegistry(DummyLogEvent.getDescriptor());
		final List<Object> logged = new ArrayList<>();
		final EnvelopedMessageLogger logger = new EnvelopedMessageLogger(logged::add, registry);
		final long before = System.currentTimeMillis();
		final DummyLogEvent event = DummyLogEvent.newBuilder().setINT(3).build();
		logger.log(event);

		final GPBLogEventEnvelope envelope = (GPBLogEventEnvelope) logged.get(0);
		assertSame(event, envelope.getInternalLogEvent());
		assertSame(registry, envelope.getRegistry());
		// The timestamp is taken at logging time, so it is never earlier than before.
		assertTrue(envelope.getTimestamp() >= before);
		try {
			// Any object that is neither a protobuf message nor a builder is rejected with
			// UnsupportedOperationException.
			logger.log("not a message");
			fail();
		} catch (UnsupportedOperationException expected) {
		}

		// A message type the registry does not know fails when the envelope is written.
		logger.log(FieldDescriptorProto.newBuilder().setName("f").build());
		try {
			((GPBLogEventEnvelope) logged.get(1)).toByteChannel();
			fail();
		} catch (ElementNotFoundException expected) {
		}

		// A logged builder answers its fields like a built message.
		logger.log(DummyLogEvent.newBuilder().setINT(4));
		// getProperty reads the builder's INT field, set to 4.
		assertEquals(4, ((GPBLogEventEnvelope) logged.get(2)).getProperty("INT"));
	}
}
