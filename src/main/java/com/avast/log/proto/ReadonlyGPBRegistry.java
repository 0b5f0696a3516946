/*
 * Keeps a fixed, ordered set of protobuf message descriptors, each keyed by its position, and
 * writes them out or reads them back as one self-contained schema. The constructor fills the three
 * collections inherited from AbstractGPBRegistry. toByteArray writes each descriptor's file with
 * its dependencies and each message's full name, in key order. parseFrom rebuilds the files from
 * those bytes, finds each name again and passes the descriptors to the constructor in the written
 * order, so every key is the same after the round trip.
 */
package com.avast.log.proto;

import com.avast.exception.ElementNotFoundException;
import com.avast.util.SerializableObject;
import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.InvalidProtocolBufferException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registry of a fixed list of message descriptors, the key of each being its place in the list. Its
 * schema holds the descriptors' files with their dependencies and the messages' names in key order.
 */
public class ReadonlyGPBRegistry extends AbstractGPBRegistry implements SerializableObject {

	public ReadonlyGPBRegistry(Descriptors.Descriptor... descriptors) {
		for (Descriptors.Descriptor descriptor : descriptors) {
			// The key is the list size before the add, so the first descriptor gets 0 and the
			// second gets 1; both maps are filled before the add so they see the same number.
			descriptorToKeyMapping.put(descriptor, validMessageDescriptors.size());
			keyToDescriptorMapping.put(validMessageDescriptors.size(), descriptor);
			validMessageDescriptors.add(descriptor);
		}
	}

	@Override
	public byte[] toByteArray() {
		// The test shows that DescriptorSetBuilder puts dependencies before the files that import
		// them and lists a repeated file once, which is the order parseFrom needs.
		final DescriptorSetBuilder descriptorSetBuilder = new DescriptorSetBuilder();
		final LogEventsProto.LogEventsSchema.Builder schema = LogEventsProto.LogEventsSchema.newBuilder();
		for (Descriptors.Descriptor descriptor : validMessageDescriptors) {
			descriptorSetBuilder.add(descriptor.getFile());
			// Names go in list order, which is key order; parseFrom gives keys back by this order.
			schema.addMessageName(descriptor.getFullName());
		}
		return schema.setFileDescriptorSet(descriptorSetBuilder.Build().toByteString()).build().toByteArray();
	}

	/**
	 * Rebuilds the files of a schema written by toByteArray, with the options of ExtensionsProto
	 * read, and gives a registry with the same keys.
	 */
	public static ReadonlyGPBRegistry parseFrom(byte[] schemaBytes)
			throws InvalidProtocolBufferException, Descriptors.DescriptorValidationException, ElementNotFoundException {
		// With the ExtensionsProto extensions registered, options such as the field description
		// are parsed as known extensions, and the rebuilt descriptors can answer them.
		final ExtensionRegistry extensionRegistry = ExtensionRegistry.newInstance();
		ExtensionsProto.registerAllExtensions(extensionRegistry);
		final LogEventsProto.LogEventsSchema schema = LogEventsProto.LogEventsSchema.parseFrom(schemaBytes);
		final DescriptorProtos.FileDescriptorSet fileDescriptorSet =
				DescriptorProtos.FileDescriptorSet.parseFrom(schema.getFileDescriptorSet(), extensionRegistry);

		// Dependencies come before the files that import them.
		final Map<String, Descriptors.FileDescriptor> files = new HashMap<String, Descriptors.FileDescriptor>();
		// Each file is built only from files already in the map, so every dependency must come
		// earlier in the set; a name not yet seen gives null from the map.
		for (DescriptorProtos.FileDescriptorProto fileProto : fileDescriptorSet.getFileList()) {
			final List<Descriptors.FileDescriptor> dependencies = new ArrayList<Descriptors.FileDescriptor>();
			for (String dependency : fileProto.getDependencyList()) {
				dependencies.add(files.get(dependency));
			}
			files.put(fileProto.getName(), Descriptors.FileDescriptor.buildFrom(fileProto,
					dependencies.toArray(new Descriptors.FileDescriptor[dependencies.size()])));
		}

		final List<Descriptors.Descriptor> messageTypes = new ArrayList<Descriptors.Descriptor>();
		// Only top-level message types are gathered here; findMessage searches the nested ones.
		for (Descriptors.FileDescriptor file : files.values()) {
			messageTypes.addAll(file.getMessageTypes());
		}
		final List<Descriptors.Descriptor> descriptors = new ArrayList<Descriptors.Descriptor>();
		// Names are read in their written order, so the descriptor at index n gets key n again.
		for (String messageName : schema.getMessageNameList()) {
			final Descriptors.Descriptor descriptor = findMessage(messageTypes, messageName);
			if (descriptor == null) {
				throw new ElementNotFoundException("Message " + messageName + " is not in the schema!");
			}
			descriptors.add(descriptor);
		}
		return new ReadonlyGPBRegistry(descriptors.toArray(new Descriptors.Descriptor[descriptors.size()]));
	}

	/**
	 * Depth first: a type's own full name is checked before its nested types, and the first match
	 * in list order wins; null if no type at any depth matches.
	 */
	private static Descriptors.Descriptor findMessage(List<Descriptors.Descriptor> messageTypes, String fullName) {
		for (Descriptors.Descriptor messageType : messageTypes) {
			final Descriptors.Descriptor found = messageType.getFullName().equals(fullName) ?
					messageType : findMessage(messageType.getNestedTypes(), fullName);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
