/*
 * Property info for a protobuf field, named by the prefix plus the field name and keeping the
 * field descriptor.
 */
package com.avast.log;

import com.google.protobuf.Descriptors;

public class GPBLogPropertyInfo extends LogPropertyInfo {
	private final Descriptors.FieldDescriptor desc;

	public GPBLogPropertyInfo(Descriptors.FieldDescriptor desc, String description,String prefix) {
		super(prefix + desc.getName(), description);
		this.desc = desc;
	}

	public Descriptors.FieldDescriptor getDesc() {
		return desc;
	}
}
