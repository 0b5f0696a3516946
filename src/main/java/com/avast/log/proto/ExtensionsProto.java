/*
 * Defines two custom protobuf options: a boolean on MessageOptions and a string on FieldOptions. A
 * static initializer builds the file descriptor from embedded serialized data that depends on
 * descriptor.proto. It then binds both extension objects to that descriptor's extensions by
 * position. For options to expose these values when parsed, registerAllExtensions must first be
 * called on the ExtensionRegistry used for parsing.
 */
package com.avast.log.proto;

import com.google.protobuf.DescriptorProtos;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessage;

/**
 * <pre>
 * Custom extensions
 * </pre>
 */
public  final class ExtensionsProto {
  /**
   * Not instantiable; only static members are used.
   */
  private ExtensionsProto() {}
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
    // Both extensions are already bound by the static initializer when this runs, so registration
    // can happen any time after the class loads.
    registry.add(logEventMessage);
    registry.add(description);
  }

  /**
   * <code>extend .google.protobuf.MessageOptions { ... }</code>
   */
  public static final
    com.google.protobuf.GeneratedMessage.GeneratedExtension<
        com.google.protobuf.DescriptorProtos.MessageOptions,
        java.lang.Boolean> logEventMessage = com.google.protobuf.GeneratedMessage
            .newFileScopedGeneratedExtension(
        java.lang.Boolean.class,
        null);
  /**
   * Tag number of the message-level option within MessageOptions.
   */
  public static final int LOGEVENTMESSAGE_FIELD_NUMBER = 55001;
  /**
   * <pre>
   * Provide description for field extraction
   * </pre>
   *
   * <code>extend .google.protobuf.FieldOptions { ... }</code>
   */
  public static final
    com.google.protobuf.GeneratedMessage.GeneratedExtension<
        com.google.protobuf.DescriptorProtos.FieldOptions,
        java.lang.String> description = com.google.protobuf.GeneratedMessage
            .newFileScopedGeneratedExtension(
        java.lang.String.class,
        null);
  /**
   * Tag number of the field-level option within FieldOptions.
   */
  public static final int DESCRIPTION_FIELD_NUMBER = 55002;

  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized descriptor data split into string pieces. It is parsed as raw bytes, so it must
    // stay byte-exact.
    java.lang.String[] descriptorData = {
      "\n\020Extensions.proto\022\023com.avast.log.proto\032 " +
      "google/protobuf/descriptor.proto::\n\017logEv" +
      "entMessage\022\037.google.protobuf.MessageOpti" +
      "ons\030\331\255\003 \001(\010:4\n\013description\022\035.google.prot" +
      "obuf.FieldOptions\030\332\255\003 \001(\tB&\n\023com.avast.l" +
      "og.protoB\017ExtensionsProto"
    };
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
        new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
          public com.google.protobuf.ExtensionRegistry assignDescriptors(
              com.google.protobuf.Descriptors.FileDescriptor root) {
            descriptor = root;
            // Extensions are bound by their index in the descriptor: 0 is logEventMessage and 1 is
            // description. Reordering them in the descriptor would swap the bindings.
            logEventMessage.internalInit(descriptor.getExtensions().get(0));
            description.internalInit(descriptor.getExtensions().get(1));
            // Returning null means the descriptor's own options need no extension registry to be
            // re-parsed.
            return null;
          }
        };
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
          com.google.protobuf.DescriptorProtos.getDescriptor(),
        }, assigner);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
