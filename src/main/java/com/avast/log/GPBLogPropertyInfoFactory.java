/*
 * Builds dotted property names for each field of a protobuf message type, recursing into
 * message-typed fields. It also reads a field's value back from a message by walking such names,
 * skipping their first segment.
 */
package com.avast.log;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.google.protobuf.MessageLite;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GPBLogPropertyInfoFactory {

    public static final String SEPARATOR = ".";

    /**
     * Holds only static methods; the constructor throws to block instances, even through
     * reflection.
     */
    private GPBLogPropertyInfoFactory() {
        throw new IllegalStateException("Constructor should not be invoked!");
    }

    public static List<GPBLogPropertyInfo> getProperties(Descriptors.Descriptor desc, String fieldPrefix) {
        // The separator is appended here, so a prefix "log" gives names like "log.id".
        return getProps(desc, fieldPrefix + SEPARATOR, new HashSet<Descriptors.Descriptor>());
    }

    /**
     * enclosing holds the message types being listed, so a field of an enclosing type is listed
     * without its sub-fields.
     */
    private static List<GPBLogPropertyInfo> getProps(Descriptors.Descriptor desc, String prefix, Set<Descriptors.Descriptor> enclosing) {
        final List<GPBLogPropertyInfo> infos = new ArrayList<>();
        // Types are removed again on return, so a type is cut off only where it would recurse into
        // itself, not where two sibling fields share it.
        enclosing.add(desc);
        for (Descriptors.FieldDescriptor fd : desc.getFields()) {
            final GPBLogPropertyInfo info = new GPBLogPropertyInfo(fd, desc.getFullName() + "." + fd.getFullName(), prefix);
            infos.add(info);
            if (fd.getType() == Descriptors.FieldDescriptor.Type.MESSAGE && !enclosing.contains(fd.getMessageType())) {
                infos.addAll(getProps(fd.getMessageType(), prefix + fd.getName() + ".", enclosing));
            }
        }
        enclosing.remove(desc);
        return infos;
    }

    /**
     * Skips names[0], the prefix, and resolves each later segment on the current message. For
     * example, "log.header.id" looks up header, descends into it because a segment follows, then
     * returns id.
     */
    public static Object getField(Message msg, GPBLogPropertyInfo propInfo) {
        final String name = propInfo.getName();
        final String[] names = name.split("\\.");
        if (names.length == 0) {
            return null;
        }

        for (int i = 1; i < names.length; i++) {
            final Descriptors.FieldDescriptor fieldDescriptor = msg.getDescriptorForType().findFieldByName(names[i]);
            final Object field = msg.getField(fieldDescriptor);
            if (field == null) {
                return null;
            }
            // Enums, repeated fields, non-message values and a message at the last segment end the
            // walk and are returned as they are.
            if (field instanceof Descriptors.EnumValueDescriptor) {
                return field;
            }
            if (field instanceof List<?>) {
                return field;
            }
            if (!(field instanceof MessageLite)) {
                return field;
            }
            if (i == names.length - 1 && field instanceof Message) {
                return field;
            }
            if (field instanceof Message && i < names.length - 1) {
                msg = (Message) field;
            }
        }
        return null;
    }

}
