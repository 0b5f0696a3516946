/*
 * Tests ReadonlyGPBRegistry: keys follow constructor order and survive toByteArray and parseFrom,
 * together with a custom field option that GPBLogEventFactory shows as a property description.
 * Unknown keys, descriptors and schema names raise ElementNotFoundException, and
 * DescriptorSetBuilder puts dependencies first, lists a repeated file once and leaves out excluded
 * files.
 */
package com.avast.log.proto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.avast.exception.ElementNotFoundException;
import com.avast.log.LogPropertyInfo;
import com.avast.log.proto.DummyLogEventProto.DummyLogEvent;
import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FileDescriptorProto;
import com.google.protobuf.Descriptors;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ReadonlyGPBRegistryTest {

	/**
	 * A file importing Extensions.proto with one field described by its option.
	 */
	private static Descriptors.FileDescriptor describedFile() throws Exception {
		// The description extension on this field's options is what parseFrom must read back with
		// the ExtensionsProto extensions registered.
		final FieldDescriptorProto sender = FieldDescriptorProto.newBuilder().setName("sender").setNumber(1)
				.setLabel(FieldDescriptorProto.Label.LABEL_OPTIONAL).setType(FieldDescriptorProto.Type.TYPE_STRING)
				.setOptions(DescriptorProtos.FieldOptions.newBuilder().setExtension(ExtensionsProto.description, "Who sent it"))
				.build();
		// buildFrom resolves each import by name against the given array, so the dependency name
		// must equal the name of ExtensionsProto's file.
		return Descriptors.FileDescriptor.buildFrom(FileDescriptorProto.newBuilder().setName("sent.proto")
				.setPackage("test").addDependency("Extensions.proto")
				.addMessageType(DescriptorProto.newBuilder().setName("Sent").addField(sender)).build(),
				new Descriptors.FileDescriptor[] {ExtensionsProto.getDescriptor()});
	}

	/**
	 * Name and description are joined, so one list compares both.
	 */
	private static List<String> names(List<? extends LogPropertyInfo> infos) {
		final List<String> names = new ArrayList<>();
		for (LogPropertyInfo info : infos) {
			names.add(info.getName() + ": " + info.getDescription());
		}
		return names;
	}

	@Test
	public void schemaReadsBackWithKeysFieldsAndDescriptions() throws Exception {
		final Descriptors.Descriptor sent = describedFile().getMessageTypes().get(0);
		final ReadonlyGPBRegistry registry = new ReadonlyGPBRegistry(DummyLogEvent.getDescriptor(), sent);
		// sent is the second argument, so its key is 1.
		assertEquals(1, registry.getKey(sent));

		final ReadonlyGPBRegistry parsed = ReadonlyGPBRegistry.parseFrom(registry.toByteArray());
		// parseFrom builds new descriptor objects, so the test compares their protos and not the
		// objects.
		assertEquals(DummyLogEvent.getDescriptor().toProto(), parsed.getDescriptor(0).toProto());
		assertEquals("test.Sent", parsed.getDescriptor(1).getFullName());
		assertEquals(1, parsed.getKey(parsed.getDescriptor(1)));

		final GPBLogEventFactory factory = new GPBLogEventFactory();
		factory.setRegistry(parsed);
		// Fields of both messages appear under their plain names, with an empty description where
		// the field has no option; timestamp comes from the factory with its own description.
		assertEquals(List.of("BOOLEAN: ", "BYTE_STRING: ", "DOUBLE: ", "ENUM: ", "FLOAT: ", "INT: ", "LONG: ",
				"MESSAGE: ", "STRING: ", "sender: Who sent it", "timestamp: Timestamp of the occurence of the event."),
				names(factory.getPropertyInfoList()));

		// DescriptorProto nests itself: its fields are listed once.
		factory.setRegistry(new ReadonlyGPBRegistry(DescriptorProto.getDescriptor()));
		final List<String> nested = names(factory.getPropertyInfoList());
		// Nested fields are named with underscores here; the self-nesting nested_type is not
		// opened.
		assertTrue(nested.contains("field_name: "));
		assertFalse(nested.contains("nested_type_name: "));
	}

	@Test
	public void unknownKeysAndDescriptorsAreNotFound() throws Exception {
		final ReadonlyGPBRegistry registry = new ReadonlyGPBRegistry(DummyLogEvent.getDescriptor());
		try {
			// Only key 0 exists in a one-descriptor registry.
			registry.getDescriptor(1);
			fail();
		} catch (ElementNotFoundException expected) {
		}
		try {
			registry.getKey(FieldDescriptorProto.getDescriptor());
			fail();
		} catch (ElementNotFoundException expected) {
		}
		// A name added to a valid schema that no file defines makes parseFrom fail when it looks
		// the name up.
		final byte[] unknownMessage = LogEventsProto.LogEventsSchema.parseFrom(registry.toByteArray()).toBuilder()
				.addMessageName("test.Missing").build().toByteArray();
		try {
			ReadonlyGPBRegistry.parseFrom(unknownMessage);
			fail();
		} catch (ElementNotFoundException expected) {
		}
	}

	@Test
	public void descriptorSetHoldsDependenciesFirstWithoutExclusions() throws Exception {
		final Descriptors.FileDescriptor file = describedFile();
		final List<String> all = new ArrayList<>();
		// The file is added twice but listed once, after descriptor.proto and Extensions.proto,
		// which it needs.
		for (FileDescriptorProto proto : new DescriptorSetBuilder().add(file).add(file).Build().getFileList()) {
			all.add(proto.getName());
		}
		assertEquals(List.of("google/protobuf/descriptor.proto", "Extensions.proto", "sent.proto"), all);

		final List<String> excluded = new ArrayList<>();
		// Excluding Extensions.proto also leaves out descriptor.proto, which here only it brings
		// in.
		for (FileDescriptorProto proto : new DescriptorSetBuilder().addExclusion(ExtensionsProto.getDescriptor())
				.add(file).Build().getFileList()) {
			excluded.add(proto.getName());
		}
		assertEquals(List.of("sent.proto"), excluded);
	}
}
