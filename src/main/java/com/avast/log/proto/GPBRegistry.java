/*
 * Two-way mapping between protobuf message types and integer keys, plus all known types. Lookups
 * throw ElementNotFoundException for unknown input.
 */
package com.avast.log.proto;

import com.avast.exception.ElementNotFoundException;
import com.google.protobuf.Descriptors;

public interface GPBRegistry {

    public int getKey(Descriptors.Descriptor descriptor) throws ElementNotFoundException;

    public Descriptors.Descriptor getDescriptor(int key) throws ElementNotFoundException;
    
    public Iterable<Descriptors.Descriptor> getAllMessageDescriptors();
    
}
