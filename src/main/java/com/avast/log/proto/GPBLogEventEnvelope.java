/*
 * Log event that wraps a protobuf message together with a format version, a timestamp and the
 * registry that maps the message's type to an integer key. On write, toByteChannel serializes the
 * inner message, looks up its key and packs both into a LogEventEnvelopeData record. On read,
 * parseFrom restores the version and timestamp and keeps the raw record. decodeInternal must then
 * be called, with a registry set, to rebuild the inner message as a DynamicMessage before
 * getProperty can reach its fields.
 */
package com.avast.log.proto;

import com.avast.log.AbstractLogEvent;
import com.google.protobuf.ByteString;
import com.google.protobuf.Descriptors;
import com.google.protobuf.DynamicMessage;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;

import java.io.ByteArrayInputStream;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.codec.binary.Hex;

public class GPBLogEventEnvelope extends AbstractLogEvent {

	/**
	 * Properties served from the envelope rather than from the inner message. Each constant's
	 * name() is its property key.
	 */
	public enum StaticProperties {
		timestamp("Timestamp of the occurence of the event.");
		
		private final String description;

		public String getDescription() {
			return description;
		}
		
		private StaticProperties(final String description) {
			this.description = description;
		}
	}
	
	/**
	 * Written into each record; parseFrom overwrites it with the stored value.
	 */
	private int version = 1;
	private long timestamp;
	private MessageOrBuilder internalLogEvent;
	private GPBRegistry registry;

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public MessageOrBuilder getInternalLogEvent() {
		return this.internalLogEvent;
	}

	
	public void setInternalLogEvent(MessageOrBuilder source) {
		this.internalLogEvent = source;
	}
	
	
	public GPBRegistry getRegistry() {
		return registry;
	}

	public void setRegistry(GPBRegistry registry) {
		this.registry = registry;
	}

	/**
	 * Set only by parseFrom; decodeInternal reads it, so decoding applies only to parsed
	 * envelopes.
	 */
	private LogEventsProto.LogEventEnvelopeData data;
	/**
	 * A name matching a StaticProperties constant takes precedence over an inner field with the
	 * same name.
	 */
	private static Map<String, StaticProperties> staticPropertiesMap = new HashMap<String, StaticProperties>();
	static {
		for (StaticProperties value : StaticProperties.values()) {
			staticPropertiesMap.put(value.name(), value);
		}
	}

	public Object getProperty(String propertyName) {
		Object result = null;
		if (staticPropertiesMap.containsKey(propertyName)) {
			StaticProperties staticProperty = staticPropertiesMap.get(propertyName);
			switch (staticProperty) {
			case timestamp:
				result = getTimestamp();
				break;
			}
		}
		else {
			// Any other name is treated as a field path; it yields null when the path does not
			// resolve.
			result = parseGpbProperty(propertyName);
		}
		return result;
	}

	public ReadableByteChannel toByteChannel() throws Exception {
		// A builder is built first, so its current contents are captured. Any other
		// MessageOrBuilder type fails the cast.
		byte[] internalData = (internalLogEvent instanceof Message) ? ((Message)internalLogEvent).toByteArray() : ((Message.Builder)internalLogEvent).build().toByteArray();
		// getKey throws ElementNotFoundException for an unregistered message type, so no record is
		// produced.
		LogEventsProto.LogEventEnvelopeData envelopeData = LogEventsProto.LogEventEnvelopeData.newBuilder()
				.setVersion(version)
				.setTimestamp(getTimestamp())
				.setClassNameIndex(registry.getKey(internalLogEvent.getDescriptorForType()))
				.setData(ByteString.copyFrom(internalData))
				.build();

		return Channels.newChannel(new ByteArrayInputStream(envelopeData.toByteArray()));
	}

	public static GPBLogEventEnvelope parseFrom(byte[] bytes) throws Exception {
		LogEventsProto.LogEventEnvelopeData data = LogEventsProto.LogEventEnvelopeData.parseFrom(bytes);
		GPBLogEventEnvelope result = new GPBLogEventEnvelope();
		result.version = data.getVersion();
		result.timestamp = data.getTimestamp();
		result.data = data;
		return result;
	}
	
	public void decodeInternal() throws Exception {
		// The registry must assign the same keys as the writer's registry, or a different message
		// type is used to parse the data.
		Descriptors.Descriptor messageDescriptor = registry.getDescriptor(data.getClassNameIndex());
		
		internalLogEvent = DynamicMessage.parseFrom(messageDescriptor, data.getData().toByteArray());
	}

	/**
	 * A repeated field becomes one string of its converted elements. For example, a repeated enum
	 * holding RED and BLUE gives "[RED, BLUE]".
	 */
	private static Object parseField(Descriptors.FieldDescriptor fieldDescriptor, Object value) {
		if (fieldDescriptor.isRepeated()) {
			@SuppressWarnings("unchecked")
			List<Object> collection = (List<Object>)value;
			Object[] result = new Object[collection.size()];
			for (int i = 0; i < result.length; ++i) {
				result[i] = parseValue(fieldDescriptor, collection.get(i));
			}
			return Arrays.toString(result);
		}
		else {
			return parseValue(fieldDescriptor, value);		
		}
	}
	
	/**
	 * Enums become their value name, bytes become lowercase hex (0x0A 0xFF gives "0aff"), and
	 * nested messages become their text form. Other types are returned as their boxed Java values.
	 */
	private static Object parseValue(Descriptors.FieldDescriptor fieldDescriptor, Object value) {
		switch (fieldDescriptor.getType()) {
		case ENUM:
			return String.valueOf(((Descriptors.EnumValueDescriptor)value).getName());
		case BYTES:
			return new String(Hex.encodeHex(((ByteString)value).toByteArray()));
		case MESSAGE:
			return value.toString();
		default:
			return value;
		}

	}
	
	/**
	 * Walks the path one name at a time. For example, "user_address_city" finds user, descends
	 * into it, then does the same with address, and reads city. The result stays null on an
	 * unknown name, an unset or empty field, or a non-message field in the middle of the path.
	 */
	private Object parseGpbProperty(String propertyName) {
		Object result = null;
		
		String[] fieldNames = propertyName.split(GPBLogEventFactory.SEPARATOR);
		
		MessageOrBuilder messageContext = internalLogEvent;
		for (int i = 0; i < fieldNames.length; ++i) {
			String actualFieldName = fieldNames[i];
			Descriptors.FieldDescriptor fd = messageContext.getDescriptorForType().findFieldByName(actualFieldName);
			if ((fd == null) 
					|| (fd.isRepeated() && (messageContext.getRepeatedFieldCount(fd) == 0) || (!fd.isRepeated() && !messageContext.hasField(fd)))) {
				break;
			}
			
			// Every name except the last must be a message field to descend into.
			if (i < fieldNames.length - 1) {						
				if (fd.getJavaType() == Descriptors.FieldDescriptor.JavaType.MESSAGE) {
					messageContext = (MessageOrBuilder)messageContext.getField(fd);
				}
				else {
					break;
				}
			}
			else {
				result = parseField(fd, messageContext.getField(fd));
			}
		}
		
		return result;
		
	}	
	
}
