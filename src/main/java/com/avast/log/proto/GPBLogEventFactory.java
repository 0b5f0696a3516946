/*
 * Turns stored bytes back into GPBLogEventEnvelope events and lists the property names they can
 * expose. Both public methods need setRegistry to be called first. Names are built by flattening
 * every registered message type. A nested message field adds its own name plus the separator as a
 * prefix, so the names match the paths that GPBLogEventEnvelope.getProperty resolves.
 */
package com.avast.log.proto;

import com.avast.log.LogEvent;
import com.avast.log.LogEventFactory;
import com.avast.log.LogPropertyInfo;
import com.google.protobuf.Descriptors;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SortedSet;
import java.util.TreeSet;

public class GPBLogEventFactory implements LogEventFactory<byte[]> {

	/**
	 * The envelope passes this to String.split, which reads it as a regex, so it must contain no
	 * regex metacharacters.
	 */
	public static final String SEPARATOR = "_";
	
	/**
	 * Filled once from StaticProperties and shared by every instance.
	 */
	private static List<LogPropertyInfo> propertyInfos = new ArrayList<LogPropertyInfo>();
	
	private GPBRegistry registry;

	public void setRegistry(GPBRegistry registry) {
		this.registry = registry;
	}
	
	static {
		for (GPBLogEventEnvelope.StaticProperties prop : GPBLogEventEnvelope.StaticProperties.values()) {
			propertyInfos.add(new LogPropertyInfo(prop.name(), prop.getDescription()));
		}
	}
		
	
	public LogEvent parseFrom(byte[] bytes) throws Exception {
		checkRegistry();
		GPBLogEventEnvelope envelope = GPBLogEventEnvelope.parseFrom(bytes);
		envelope.setRegistry(registry);
		envelope.decodeInternal();
		return envelope;
	}

	public List<LogPropertyInfo> getPropertyInfoList() {
		checkRegistry();
		
		// Because the comparator looks only at names, two infos with the same name count as one,
		// and the first one added is kept. The static infos go in first, so a field named
		// timestamp cannot replace them.
		SortedSet<LogPropertyInfo> sortedSet = new TreeSet<LogPropertyInfo>(new Comparator<LogPropertyInfo>() {
			@Override
			public int compare(LogPropertyInfo o1, LogPropertyInfo o2) {
				return o1.getName().compareTo(o2.getName());
			}
		});
		sortedSet.addAll(propertyInfos);
		
		String context = "";
		for (Descriptors.Descriptor messageDesc : registry.getAllMessageDescriptors()) {
			// Each root type starts with an empty prefix and a fresh enclosing set.
			updateFromDescriptor(sortedSet, messageDesc, context, new HashSet<Descriptors.Descriptor>());
		}
		
		return new ArrayList<LogPropertyInfo>(sortedSet);
	}
	
	/**
	 * enclosing holds the message types being flattened; a field of an enclosing type is skipped.
	 */
	private static void updateFromDescriptor(Collection<LogPropertyInfo> propertyInfos, Descriptors.Descriptor messageDesc, String context, Set<Descriptors.Descriptor> enclosing) {
		// With a Node type holding a child Node field, Node's non-message fields are listed once
		// and nothing is listed under "child_", which stops the recursion.
		enclosing.add(messageDesc);
		for (Descriptors.FieldDescriptor fieldDesc : messageDesc.getFields()) {
			if (fieldDesc.getJavaType() == Descriptors.FieldDescriptor.JavaType.MESSAGE) {
				String newContext = context + fieldDesc.getName() + SEPARATOR;
				if (!enclosing.contains(fieldDesc.getMessageType())) {
					updateFromDescriptor(propertyInfos, fieldDesc.getMessageType(), newContext, enclosing);
				}
			} else {
				// The description comes from the custom field option. A field without that option
				// gets the extension's default value.
				LogPropertyInfo info = new LogPropertyInfo(context + fieldDesc.getName(), fieldDesc.toProto().getOptions().<String>getExtension(ExtensionsProto.description));
				// With the TreeSet passed in, contains compares names only, so a name already
				// listed by another message type keeps its first description.
				if (!propertyInfos.contains(info)) {
					propertyInfos.add(info);
				}
			}
		}
		// Removing the type on exit lets it be expanded again under sibling fields.
		enclosing.remove(messageDesc);
	}
	
	private void checkRegistry() {
		if (registry == null) {
			throw new IllegalStateException("GPB registry hasn't been set!");
		}
	}

}
