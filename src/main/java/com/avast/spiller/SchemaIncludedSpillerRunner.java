/*
 * Ring buffer runner whose chunk files each get a schema file beside them and whose records are
 * written with a BinaryRecordWrapper. Producers receive an EnvelopedMessageLogger that wraps the
 * ring buffer with the configured registry.
 */
package com.avast.spiller;

import com.avast.log.BinaryRecordWrapper;
import com.avast.log.MessageLogger;
import com.avast.log.proto.EnvelopedMessageLogger;
import com.avast.log.proto.GPBRegistry;
import com.avast.ringb.RingBufferMessageLogger;
import com.avast.syringe.config.ConfigProperty;
import com.avast.util.SerializableObject;

public class SchemaIncludedSpillerRunner extends RingBufferSpillerRunner {

	@ConfigProperty
	private SerializableObject schemaSerializer;
	
	@ConfigProperty
	private GPBRegistry registry;
	
	public SerializableObject getSchemaSerializer() {
		return schemaSerializer;
	}

	public void setSchemaSerializer(SerializableObject schemaSerializer) {
		this.schemaSerializer = schemaSerializer;
	}

	private EnvelopedMessageLogger envelopedLogger;

	@Override
	protected LogEventFileSpiller createSpiller(Class<?> logEventClass,
			String filePathPrefix, long numEntriesPerChunk) {
		return new SchemaLogEventFileSpiller(
				logEventClass, filePathPrefix, numEntriesPerChunk,
				new BinaryRecordWrapper(), schemaSerializer);
	}

	public MessageLogger getLogger() {
		// This sets the field that getLoggerInternal reads. The runner therefore drains the buffer
		// this logger writes to, as long as getLogger is called before run.
		if (envelopedLogger == null) {			
			ringBufferMessageLogger = RingBufferMessageLogger.createLogger(getLoggerBufferSize());
			envelopedLogger = new EnvelopedMessageLogger(ringBufferMessageLogger, registry);
		}
		
		return envelopedLogger;
	}

	@Override
	public void setLogger(MessageLogger messageLogger) {
		throw new UnsupportedOperationException("Setting message logger is not supported in SchemaincludedSpillerRunner, use configuration instead.");
	}

}
