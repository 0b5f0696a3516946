/*
 * Base for registries that map protobuf message descriptors to integer keys and back, where
 * lookups throw ElementNotFoundException instead of returning null. Subclasses fill the three
 * protected collections. The two maps must stay exact inverses of each other, or getKey and
 * getDescriptor will disagree.
 */
package com.avast.log.proto;

import com.avast.exception.ElementNotFoundException;
import com.google.protobuf.Descriptors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractGPBRegistry implements GPBRegistry {

    /**
     * Returned as-is by getAllMessageDescriptors, so callers get this same list object rather than
     * a copy.
     */
    protected List<Descriptors.Descriptor> validMessageDescriptors;
    protected Map<Descriptors.Descriptor, Integer> descriptorToKeyMapping;
    protected Map<Integer, Descriptors.Descriptor> keyToDescriptorMapping;

    protected AbstractGPBRegistry() {
        validMessageDescriptors = new ArrayList<Descriptors.Descriptor>();
        descriptorToKeyMapping = new HashMap<Descriptors.Descriptor, Integer>();
        keyToDescriptorMapping = new HashMap<Integer, Descriptors.Descriptor>();
    }

    @Override
    public int getKey(Descriptors.Descriptor descriptor) throws ElementNotFoundException {
        // The containsKey check keeps get from returning null, which would throw
        // NullPointerException when unboxed to the int return type.
        if (!descriptorToKeyMapping.containsKey(descriptor))
            throw new ElementNotFoundException("Unable to find given descriptor!");
        return descriptorToKeyMapping.get(descriptor);
    }

    @Override
    public Descriptors.Descriptor getDescriptor(int key) throws ElementNotFoundException {
        if (!keyToDescriptorMapping.containsKey(key))
            throw new ElementNotFoundException("Unable to find given index!");
        return keyToDescriptorMapping.get(key);
    }

    @Override
    public List<Descriptors.Descriptor> getAllMessageDescriptors() {
        return validMessageDescriptors;
    }
}
