/*
 * Collects file descriptors and all the files they import into one FileDescriptorSet, leaving out
 * excluded files. add recurses into a file's dependencies before appending the file itself, so
 * each file comes after the files it imports. Exclusions only take effect if they are added before
 * the files that reach them.
 */
package com.avast.log.proto;

import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;

import java.util.HashSet;
import java.util.Set;

public class DescriptorSetBuilder {
    private Set<Descriptors.FileDescriptor> registered = new HashSet<Descriptors.FileDescriptor>();
    DescriptorProtos.FileDescriptorSet.Builder fileDescriptorSetBuilder;

    private Set<Descriptors.FileDescriptor> exclusions = new HashSet<Descriptors.FileDescriptor>();

    public DescriptorSetBuilder() {
        fileDescriptorSetBuilder = DescriptorProtos.FileDescriptorSet.newBuilder();
    }

    public DescriptorSetBuilder addExclusion(Descriptors.FileDescriptor fileDescriptor) {
        this.exclusions.add(fileDescriptor);
        return this;
    }

    public DescriptorSetBuilder add(Descriptors.FileDescriptor fileDescriptor) {
        // An excluded file is not walked, so its own imports are added only if another path
        // reaches them.
        if (exclusions.contains(fileDescriptor))
            return this;

        // A file reached through several import paths is added once. Marking it before recursing
        // would also end the walk on a cycle.
        if (registered.contains(fileDescriptor)) {
            return this;
        }
        registered.add(fileDescriptor);
        for (Descriptors.FileDescriptor fileDescr : fileDescriptor.getDependencies()) {
            add(fileDescr);
        }
        fileDescriptorSetBuilder.addFile(fileDescriptor.toProto());
        return this;
    }

    public DescriptorProtos.FileDescriptorSet Build() {
        return fileDescriptorSetBuilder.build();
    }
}
