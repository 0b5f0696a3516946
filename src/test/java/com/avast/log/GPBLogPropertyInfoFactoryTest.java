/*
 * Checks that GPBLogPropertyInfoFactory lists a message's fields under a prefix with dotted names,
 * lists a message field's sub-fields right after it, reads values back through getField, and stops
 * expanding a type that contains itself.
 */
package com.avast.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.protobuf.DescriptorProtos.DescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldDescriptorProto;
import com.google.protobuf.DescriptorProtos.FieldOptions;
import com.google.protobuf.Descriptors.EnumValueDescriptor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class GPBLogPropertyInfoFactoryTest {

	@Test
	public void listsNestedFieldsDepthFirstAndReadsThem() {
		// name is FieldDescriptorProto's first field, so it is listed first under the prefix.
		final List<GPBLogPropertyInfo> infos = GPBLogPropertyInfoFactory.getProperties(FieldDescriptorProto.getDescriptor(), "msg");
		final Map<String, GPBLogPropertyInfo> byName = new HashMap<>();
		for (GPBLogPropertyInfo info : infos) {
			byName.put(info.getName(), info);
		}
		assertEquals("msg.name", infos.get(0).getName());
		final int options = infos.indexOf(byName.get("msg.options"));
		// Depth first: the field right after options is its first sub-field, ctype, before the
		// next top-level field.
		assertEquals("msg.options.ctype", infos.get(options + 1).getName());

		final FieldOptions fieldOptions = FieldOptions.newBuilder().setPacked(true).build();
		final FieldDescriptorProto message = FieldDescriptorProto.newBuilder().setName("f")
				.setType(FieldDescriptorProto.Type.TYPE_BYTES).setOptions(fieldOptions).build();
		assertEquals("f", GPBLogPropertyInfoFactory.getField(message, byName.get("msg.name")));
		// An enum field comes back as its EnumValueDescriptor, so the test reads its name.
		assertEquals("TYPE_BYTES", ((EnumValueDescriptor) GPBLogPropertyInfoFactory.getField(message, byName.get("msg.type"))).getName());
		assertEquals(fieldOptions, GPBLogPropertyInfoFactory.getField(message, byName.get("msg.options")));
		// A dotted name reads through the options sub-message down to its packed flag.
		assertEquals(true, GPBLogPropertyInfoFactory.getField(message, byName.get("msg.options.packed")));

		// DescriptorProto nests itself: the nested field is listed without its sub-fields.
		final List<String> names = new ArrayList<>();
		for (GPBLogPropertyInfo info : GPBLogPropertyInfoFactory.getProperties(DescriptorProto.getDescriptor(), "msg")) {
			names.add(info.getName());
		}
		assertTrue(names.contains("msg.nested_type"));
		assertTrue(names.contains("msg.field.name"));
		// The self-nesting field nested_type is listed but not opened, while field, a message of
		// another type, is opened.
		assertFalse(names.contains("msg.nested_type.name"));
	}
}
