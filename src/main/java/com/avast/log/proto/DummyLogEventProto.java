/*
 * Holds a log event of nine optional fields (an int, a long, a double, a float, a boolean, three
 * text fields and one byte string) and converts it to and from the protocol buffers binary format.
 * Values are gathered in a mutable Builder, by its setters or by its stream parser, and
 * buildPartial copies them into an immutable DummyLogEvent; every parseFrom variant runs
 * newBuilder, mergeFrom and buildParsed in that order. Message and builder each keep a bit mask of
 * the fields that were explicitly set, and only those fields are sized and written. The outer
 * static initializer builds the descriptor and field accessor table that getDescriptor and the
 * library's reflection-based code read, while the message's own static block fills in the default
 * instance's values.
 */
package com.avast.log.proto;

/**
 * Outer holder with a private constructor, so it is never instantiated; it only groups the
 * message, its builder, the read interface and the shared descriptor state.
 */
public final class DummyLogEventProto {
  private DummyLogEventProto() {}
  /**
   * The body is empty, so no extensions are added to the given registry.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistry registry) {
  }
  /**
   * The message holds each text field as an Object that is either a String or a ByteString,
   * converting between the two on demand; sizes and the initialization result are cached in fields
   * that start at -1.
   */
  public static final class DummyLogEvent extends
      com.google.protobuf.GeneratedMessage
      implements com.avast.log.proto.DummyLogEventProto.DummyLogEventOrBuilder {
    
    /**
     * Used by Builder.buildPartial, which then assigns every value and the has-bit mask directly
     * into the new instance.
     */
    private DummyLogEvent(Builder builder) {
      super(builder);
    }
    /**
     * Skips the builder-based super call and leaves the fields at Java defaults (text fields
     * null); it is used only for defaultInstance, whose values the static block at the end of this
     * class fills in.
     */
    private DummyLogEvent(boolean noInit) {}
    
    /**
     * Shared empty instance; Builder.mergeFrom compares against it by identity to skip merging it.
     */
    private final static DummyLogEvent defaultInstance = new DummyLogEvent(true);
    public static DummyLogEvent getDefaultInstance() {
      return defaultInstance;
    }
    public DummyLogEvent getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    public static final com.google.protobuf.Descriptors.Descriptor
        getDescriptor() {
      return com.avast.log.proto.DummyLogEventProto.internal_static_com_avast_spiller_proto_TestLogEvent_descriptor;
    }
    
    @java.lang.Override
    protected com.google.protobuf.GeneratedMessage.FieldAccessorTable
        internalGetFieldAccessorTable() {
      return com.avast.log.proto.DummyLogEventProto.internal_static_com_avast_spiller_proto_TestLogEvent_fieldAccessorTable;
    }
    
    /**
     * Has-bit mask: bit 0 (0x1) marks INT through bit 8 (0x100) for MESSAGE, following field
     * numbers 1 to 9. For example 0x21 means only INT and STRING were set.
     */
    private int bitField0_;
    // optional int32 INT = 1;
    public static final int INT_FIELD_NUMBER = 1;
    private int iNT_;
    public boolean hasINT() {
      // True only when the field was set, either by a setter or while parsing; the getter still
      // returns 0 when it is false.
      return ((bitField0_ & 0x00000001) == 0x00000001);
    }
    public int getINT() {
      return iNT_;
    }
    
    // optional int64 LONG = 2;
    public static final int LONG_FIELD_NUMBER = 2;
    private long lONG_;
    public boolean hasLONG() {
      return ((bitField0_ & 0x00000002) == 0x00000002);
    }
    public long getLONG() {
      return lONG_;
    }
    
    // optional double DOUBLE = 3;
    public static final int DOUBLE_FIELD_NUMBER = 3;
    private double dOUBLE_;
    public boolean hasDOUBLE() {
      return ((bitField0_ & 0x00000004) == 0x00000004);
    }
    public double getDOUBLE() {
      return dOUBLE_;
    }
    
    // optional float FLOAT = 4;
    public static final int FLOAT_FIELD_NUMBER = 4;
    private float fLOAT_;
    public boolean hasFLOAT() {
      return ((bitField0_ & 0x00000008) == 0x00000008);
    }
    public float getFLOAT() {
      return fLOAT_;
    }
    
    // optional bool BOOLEAN = 5;
    public static final int BOOLEAN_FIELD_NUMBER = 5;
    private boolean bOOLEAN_;
    public boolean hasBOOLEAN() {
      return ((bitField0_ & 0x00000010) == 0x00000010);
    }
    public boolean getBOOLEAN() {
      return bOOLEAN_;
    }
    
    // optional string STRING = 6;
    public static final int STRING_FIELD_NUMBER = 6;
    /**
     * Holds either a String or a ByteString; parsing stores raw bytes here and the getters swap in
     * the other form on first use.
     */
    private java.lang.Object sTRING_;
    public boolean hasSTRING() {
      return ((bitField0_ & 0x00000020) == 0x00000020);
    }
    /**
     * Returns the String directly when already decoded; otherwise decodes the stored UTF-8 bytes.
     */
    public String getSTRING() {
      java.lang.Object ref = sTRING_;
      if (ref instanceof String) {
    	  return (String) ref;
      } else {
    	  com.google.protobuf.ByteString bs = 
               (com.google.protobuf.ByteString) ref;
    	  String s = bs.toStringUtf8();
    	  // The decoded String replaces the bytes only when the bytes are valid UTF-8, so a
    	  // malformed value is decoded again on every call and its original bytes stay available
    	  // for writing.
    	  if (com.google.protobuf.Internal.isValidUtf8(bs)) {
            sTRING_ = s;
    	  }
    	  return s;
      }
    }
    /**
     * Gives the encoded form used by writeTo and getSerializedSize; a String is encoded once and
     * the ByteString is kept in its place, so later calls reuse it.
     */
    private com.google.protobuf.ByteString getSTRINGBytes() {
      java.lang.Object ref = sTRING_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        sTRING_ = b;
        return b;
      } else {
    	  return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional string ENUM = 7;
    public static final int ENUM_FIELD_NUMBER = 7;
    private java.lang.Object eNUM_;
    public boolean hasENUM() {
      return ((bitField0_ & 0x00000040) == 0x00000040);
    }
    /**
     * Same lazy String-or-ByteString conversion as getSTRING, applied to the ENUM text field.
     */
    public String getENUM() {
      java.lang.Object ref = eNUM_;
      if (ref instanceof String) {
    	  return (String) ref;
      } else {
    	  com.google.protobuf.ByteString bs = 
               (com.google.protobuf.ByteString) ref;
    	  String s = bs.toStringUtf8();
    	  if (com.google.protobuf.Internal.isValidUtf8(bs)) {
            eNUM_ = s;
    	  }
    	  return s;
      }
    }
    /**
     * Same encode-and-keep behavior as getSTRINGBytes, for the ENUM field.
     */
    private com.google.protobuf.ByteString getENUMBytes() {
      java.lang.Object ref = eNUM_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        eNUM_ = b;
        return b;
      } else {
    	  return (com.google.protobuf.ByteString) ref;
      }
    }
    
    // optional bytes BYTE_STRING = 8;
    public static final int BYTE_STRING_FIELD_NUMBER = 8;
    private com.google.protobuf.ByteString bYTESTRING_;
    public boolean hasBYTESTRING() {
      return ((bitField0_ & 0x00000080) == 0x00000080);
    }
    public com.google.protobuf.ByteString getBYTESTRING() {
      return bYTESTRING_;
    }
    
    // optional string MESSAGE = 9;
    public static final int MESSAGE_FIELD_NUMBER = 9;
    private java.lang.Object mESSAGE_;
    public boolean hasMESSAGE() {
      return ((bitField0_ & 0x00000100) == 0x00000100);
    }
    /**
     * Same lazy String-or-ByteString conversion as getSTRING, applied to the MESSAGE text field.
     */
    public String getMESSAGE() {
      java.lang.Object ref = mESSAGE_;
      if (ref instanceof String) {
    	  return (String) ref;
      } else {
    	  com.google.protobuf.ByteString bs = 
               (com.google.protobuf.ByteString) ref;
    	  String s = bs.toStringUtf8();
    	  if (com.google.protobuf.Internal.isValidUtf8(bs)) {
            mESSAGE_ = s;
    	  }
    	  return s;
      }
    }
    /**
     * Same encode-and-keep behavior as getSTRINGBytes, for the MESSAGE field.
     */
    private com.google.protobuf.ByteString getMESSAGEBytes() {
      java.lang.Object ref = mESSAGE_;
      if (ref instanceof String) {
        com.google.protobuf.ByteString b = 
            com.google.protobuf.ByteString.copyFromUtf8((String) ref);
        mESSAGE_ = b;
        return b;
      } else {
    	  return (com.google.protobuf.ByteString) ref;
      }
    }
    
    /**
     * Sets the default values; called only from the static block for defaultInstance, so that its
     * getters return empty text and ByteString.EMPTY rather than null.
     */
    private void initFields() {
      iNT_ = 0;
      lONG_ = 0L;
      dOUBLE_ = 0D;
      fLOAT_ = 0F;
      bOOLEAN_ = false;
      sTRING_ = "";
      eNUM_ = "";
      bYTESTRING_ = com.google.protobuf.ByteString.EMPTY;
      mESSAGE_ = "";
    }
    /**
     * Cached result: -1 means not yet computed, 1 means initialized.
     */
    private byte memoizedIsInitialized = -1;
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      // The only value ever stored is 1, so this returns true on every call after the first; with
      // no required fields there is nothing else to check.
      if (isInitialized != -1) return isInitialized == 1;
      
      memoizedIsInitialized = 1;
      return true;
    }
    
    /**
     * Writes each set field in field-number order, then any unknown fields kept from parsing, so
     * those survive a parse and rewrite.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Called first so the total is memoized and, through the *Bytes helpers, the text fields are
      // already held as ByteString when the writes below ask for them.
      getSerializedSize();
      // Each field is written only when its has-bit is set; a field holding its default value but
      // never set is left out of the output.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        output.writeInt32(1, iNT_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        output.writeInt64(2, lONG_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        output.writeDouble(3, dOUBLE_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        output.writeFloat(4, fLOAT_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        output.writeBool(5, bOOLEAN_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        // Text fields go out as length-delimited bytes; getSTRINGBytes avoids re-encoding a String
        // already converted during sizing.
        output.writeBytes(6, getSTRINGBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        output.writeBytes(7, getENUMBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        output.writeBytes(8, bYTESTRING_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        output.writeBytes(9, getMESSAGEBytes());
      }
      // Unknown fields follow the known ones.
      getUnknownFields().writeTo(output);
    }
    
    /**
     * Cached byte count of the encoded message; -1 means not computed. Caching holds because a
     * built message's field values are not reassigned after buildPartial.
     */
    private int memoizedSerializedSize = -1;
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      // Returns the cached total on every call after the first.
      if (size != -1) return size;
    
      size = 0;
      // Each set field adds its tag plus its value size, as computed by CodedOutputStream; unset
      // fields add nothing, so an empty message with no unknown fields sizes to 0.
      if (((bitField0_ & 0x00000001) == 0x00000001)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt32Size(1, iNT_);
      }
      if (((bitField0_ & 0x00000002) == 0x00000002)) {
        size += com.google.protobuf.CodedOutputStream
          .computeInt64Size(2, lONG_);
      }
      if (((bitField0_ & 0x00000004) == 0x00000004)) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(3, dOUBLE_);
      }
      if (((bitField0_ & 0x00000008) == 0x00000008)) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(4, fLOAT_);
      }
      if (((bitField0_ & 0x00000010) == 0x00000010)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(5, bOOLEAN_);
      }
      if (((bitField0_ & 0x00000020) == 0x00000020)) {
        // Calling getSTRINGBytes here converts a String value to bytes and keeps them, which
        // writeTo then reuses.
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(6, getSTRINGBytes());
      }
      if (((bitField0_ & 0x00000040) == 0x00000040)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(7, getENUMBytes());
      }
      if (((bitField0_ & 0x00000080) == 0x00000080)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(8, bYTESTRING_);
      }
      if (((bitField0_ & 0x00000100) == 0x00000100)) {
        size += com.google.protobuf.CodedOutputStream
          .computeBytesSize(9, getMESSAGEBytes());
      }
      // The unknown fields kept from parsing are counted too, matching what writeTo emits.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }
    
    private static final long serialVersionUID = 0L;
    @java.lang.Override
    protected java.lang.Object writeReplace()
        throws java.io.ObjectStreamException {
      // Delegates Java serialization's object replacement to the protobuf superclass.
      return super.writeReplace();
    }
    
    public static com.avast.log.proto.DummyLogEventProto.DummyLogEvent parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      // Every parseFrom follows the same path: a fresh builder, mergeFrom to read the fields, then
      // buildParsed, which reports failures as InvalidProtocolBufferException.
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.avast.log.proto.DummyLogEventProto.DummyLogEvent parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.avast.log.proto.DummyLogEventProto.DummyLogEvent parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.avast.log.proto.DummyLogEventProto.DummyLogEvent parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.avast.log.proto.DummyLogEventProto.DummyLogEvent parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.avast.log.proto.DummyLogEventProto.DummyLogEvent parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads one length-prefixed message, so several messages can be read one after another from a
     * single stream.
     */
    public static com.avast.log.proto.DummyLogEventProto.DummyLogEvent parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      com.avast.log.proto.DummyLogEventProto.DummyLogEvent.Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        // Reached when mergeDelimitedFrom reports that no message was read, as at the end of the
        // stream; callers must check for null instead of catching an exception.
        return null;
      }
    }
    public static com.avast.log.proto.DummyLogEventProto.DummyLogEvent parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      com.avast.log.proto.DummyLogEventProto.DummyLogEvent.Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.avast.log.proto.DummyLogEventProto.DummyLogEvent parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.avast.log.proto.DummyLogEventProto.DummyLogEvent parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * All builders start from create(), so their fields begin at the defaults declared in Builder.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields set in the prototype; the rest stay at their defaults and unset.
     */
    public static Builder newBuilder(com.avast.log.proto.DummyLogEventProto.DummyLogEvent prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Gives an editable copy of this message; changes to the builder never affect this instance.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Library hook for builders nested under a parent builder; the parent is passed to the
     * superclass.
     */
    @java.lang.Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart holding the same nine values and its own has-bit mask; setters set a
     * bit, clear methods reset the value and the bit, and each change calls onChanged so the
     * library can notify a parent builder.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessage.Builder<Builder>
       implements com.avast.log.proto.DummyLogEventProto.DummyLogEventOrBuilder {
      public static final com.google.protobuf.Descriptors.Descriptor
          getDescriptor() {
        return com.avast.log.proto.DummyLogEventProto.internal_static_com_avast_spiller_proto_TestLogEvent_descriptor;
      }
      
      protected FieldAccessorTable internalGetFieldAccessorTable() {
        return com.avast.log.proto.DummyLogEventProto.internal_static_com_avast_spiller_proto_TestLogEvent_fieldAccessorTable;
      }
      
      /**
       * Private, so builders are made through create() and the newBuilder methods.
       */
      private Builder() {
        maybeForceBuilderInitialization();
      }
      
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      private void maybeForceBuilderInitialization() {
        if (com.google.protobuf.GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      /**
       * Single entry point used by newBuilder and clone.
       */
      private static Builder create() {
        return new Builder();
      }
      
      /**
       * Resets every field to its default and drops its has-bit, so the next build yields a
       * message with nothing set; the superclass clear runs first.
       */
      public Builder clear() {
        super.clear();
        iNT_ = 0;
        bitField0_ = (bitField0_ & ~0x00000001);
        lONG_ = 0L;
        bitField0_ = (bitField0_ & ~0x00000002);
        dOUBLE_ = 0D;
        bitField0_ = (bitField0_ & ~0x00000004);
        fLOAT_ = 0F;
        bitField0_ = (bitField0_ & ~0x00000008);
        bOOLEAN_ = false;
        bitField0_ = (bitField0_ & ~0x00000010);
        sTRING_ = "";
        bitField0_ = (bitField0_ & ~0x00000020);
        eNUM_ = "";
        bitField0_ = (bitField0_ & ~0x00000040);
        bYTESTRING_ = com.google.protobuf.ByteString.EMPTY;
        bitField0_ = (bitField0_ & ~0x00000080);
        mESSAGE_ = "";
        bitField0_ = (bitField0_ & ~0x00000100);
        return this;
      }
      
      /**
       * Snapshots this builder with buildPartial and merges it into a new builder, so the copy has
       * the same set fields and bits and shares no mutable state.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }
      
      public com.google.protobuf.Descriptors.Descriptor
          getDescriptorForType() {
        return com.avast.log.proto.DummyLogEventProto.DummyLogEvent.getDescriptor();
      }
      
      public com.avast.log.proto.DummyLogEventProto.DummyLogEvent getDefaultInstanceForType() {
        return com.avast.log.proto.DummyLogEventProto.DummyLogEvent.getDefaultInstance();
      }
      
      /**
       * Public build; because isInitialized is always true here, the uninitialized branch is never
       * taken.
       */
      public com.avast.log.proto.DummyLogEventProto.DummyLogEvent build() {
        com.avast.log.proto.DummyLogEventProto.DummyLogEvent result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }
      
      /**
       * Used by the parse methods so a failed initialization check surfaces as
       * InvalidProtocolBufferException, the exception parse callers already expect.
       */
      private com.avast.log.proto.DummyLogEventProto.DummyLogEvent buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        com.avast.log.proto.DummyLogEventProto.DummyLogEvent result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }
      
      /**
       * Copies every value into the new message whether set or not, but only the has-bits found in
       * this builder, so a field cleared or never set reads as absent with its default.
       */
      public com.avast.log.proto.DummyLogEventProto.DummyLogEvent buildPartial() {
        com.avast.log.proto.DummyLogEventProto.DummyLogEvent result = new com.avast.log.proto.DummyLogEventProto.DummyLogEvent(this);
        // Bits are copied one by one from a snapshot; for example a builder mask of 0x21 gives a
        // result mask of 0x21, and any bits above 0x100 are dropped.
        int from_bitField0_ = bitField0_;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        result.iNT_ = iNT_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        result.lONG_ = lONG_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.dOUBLE_ = dOUBLE_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.fLOAT_ = fLOAT_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.bOOLEAN_ = bOOLEAN_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        // The String or ByteString object is shared with the result; both types are immutable, so
        // later builder changes only reassign the builder's own field.
        result.sTRING_ = sTRING_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.eNUM_ = eNUM_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.bYTESTRING_ = bYTESTRING_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.mESSAGE_ = mESSAGE_;
        // The mask is assigned once after all values, so the finished message has a consistent set
        // of has-bits.
        result.bitField0_ = to_bitField0_;
        // Tells the superclass that a message has been built from this builder.
        onBuilt();
        return result;
      }
      
      /**
       * Uses the typed field-by-field merge when given this message type; any other message goes
       * to the superclass merge.
       */
      public Builder mergeFrom(com.google.protobuf.Message other) {
        if (other instanceof com.avast.log.proto.DummyLogEventProto.DummyLogEvent) {
          return mergeFrom((com.avast.log.proto.DummyLogEventProto.DummyLogEvent)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }
      
      public Builder mergeFrom(com.avast.log.proto.DummyLogEventProto.DummyLogEvent other) {
        // Identity check: merging the shared default instance has nothing to copy, so it returns
        // at once.
        if (other == com.avast.log.proto.DummyLogEventProto.DummyLogEvent.getDefaultInstance()) return this;
        // Only fields set in other overwrite this builder; fields other lacks keep their current
        // values and bits.
        if (other.hasINT()) {
          setINT(other.getINT());
        }
        if (other.hasLONG()) {
          setLONG(other.getLONG());
        }
        if (other.hasDOUBLE()) {
          setDOUBLE(other.getDOUBLE());
        }
        if (other.hasFLOAT()) {
          setFLOAT(other.getFLOAT());
        }
        if (other.hasBOOLEAN()) {
          setBOOLEAN(other.getBOOLEAN());
        }
        if (other.hasSTRING()) {
        	// Goes through getSTRING and the public setter, so the value is copied as a decoded
        	// String.
        	setSTRING(other.getSTRING());
        }
        if (other.hasENUM()) {
        	setENUM(other.getENUM());
        }
        if (other.hasBYTESTRING()) {
          setBYTESTRING(other.getBYTESTRING());
        }
        if (other.hasMESSAGE()) {
          setMESSAGE(other.getMESSAGE());
        }
        // Unknown fields from other are merged in as well, so they are kept through the merge.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }
      
      /**
       * No field is required, so the builder is always ready to build.
       */
      public final boolean isInitialized() {
        return true;
      }
      
      /**
       * Reads fields until the input ends; a field seen twice keeps its last value. Each tag is
       * the field number shifted left three bits plus the wire type, as the protocol buffers
       * format defines.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        // Starts from the unknown fields already held, so repeated merges add to them instead of
        // replacing them.
        com.google.protobuf.UnknownFieldSet.Builder unknownFields =
          com.google.protobuf.UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // readTag returns 0 at end of input; the collected unknown fields are stored before
            // returning.
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            // Any tag not matched below is kept as an unknown field; parseUnknownField returns
            // false on an end-group tag, which also ends this message.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            // Tag 8 is field 1 with wire type 0 (varint): 1 shifted left 3 is 8, plus 0.
            case 8: {
              bitField0_ |= 0x00000001;
              iNT_ = input.readInt32();
              break;
            }
            case 16: {
              bitField0_ |= 0x00000002;
              lONG_ = input.readInt64();
              break;
            }
            // Tag 25 is field 3 with wire type 1 (fixed 64-bit): 3 shifted left 3 is 24, plus 1.
            case 25: {
              bitField0_ |= 0x00000004;
              dOUBLE_ = input.readDouble();
              break;
            }
            // Tag 37 is field 4 with wire type 5 (fixed 32-bit): 32 plus 5.
            case 37: {
              bitField0_ |= 0x00000008;
              fLOAT_ = input.readFloat();
              break;
            }
            case 40: {
              bitField0_ |= 0x00000010;
              bOOLEAN_ = input.readBool();
              break;
            }
            // Tag 50 is field 6 with wire type 2 (length-delimited): 48 plus 2.
            case 50: {
              bitField0_ |= 0x00000020;
              // Stored as raw bytes; getSTRING decodes them only when first asked.
              sTRING_ = input.readBytes();
              break;
            }
            case 58: {
              bitField0_ |= 0x00000040;
              eNUM_ = input.readBytes();
              break;
            }
            // Tag 66 is field 8, length-delimited; the bytes are kept as-is since the field is a
            // byte string.
            case 66: {
              bitField0_ |= 0x00000080;
              bYTESTRING_ = input.readBytes();
              break;
            }
            case 74: {
              bitField0_ |= 0x00000100;
              mESSAGE_ = input.readBytes();
              break;
            }
          }
        }
      }
      
      /**
       * Builder's own has-bit mask, using the same bit per field as the message; buildPartial
       * copies it across.
       */
      private int bitField0_;
      
      // optional int32 INT = 1;
      private int iNT_;
      public boolean hasINT() {
        return ((bitField0_ & 0x00000001) == 0x00000001);
      }
      public int getINT() {
        return iNT_;
      }
      /**
       * Marks INT as set even when the value is 0, so it is then written out.
       */
      public Builder setINT(int value) {
        bitField0_ |= 0x00000001;
        iNT_ = value;
        onChanged();
        return this;
      }
      /**
       * Clearing resets both the bit and the value, so a later build omits the field.
       */
      public Builder clearINT() {
        bitField0_ = (bitField0_ & ~0x00000001);
        iNT_ = 0;
        onChanged();
        return this;
      }
      
      // optional int64 LONG = 2;
      private long lONG_;
      public boolean hasLONG() {
        return ((bitField0_ & 0x00000002) == 0x00000002);
      }
      public long getLONG() {
        return lONG_;
      }
      public Builder setLONG(long value) {
        bitField0_ |= 0x00000002;
        lONG_ = value;
        onChanged();
        return this;
      }
      public Builder clearLONG() {
        bitField0_ = (bitField0_ & ~0x00000002);
        lONG_ = 0L;
        onChanged();
        return this;
      }
      
      // optional double DOUBLE = 3;
      private double dOUBLE_;
      public boolean hasDOUBLE() {
        return ((bitField0_ & 0x00000004) == 0x00000004);
      }
      public double getDOUBLE() {
        return dOUBLE_;
      }
      public Builder setDOUBLE(double value) {
        bitField0_ |= 0x00000004;
        dOUBLE_ = value;
        onChanged();
        return this;
      }
      public Builder clearDOUBLE() {
        bitField0_ = (bitField0_ & ~0x00000004);
        dOUBLE_ = 0D;
        onChanged();
        return this;
      }
      
      // optional float FLOAT = 4;
      private float fLOAT_;
      public boolean hasFLOAT() {
        return ((bitField0_ & 0x00000008) == 0x00000008);
      }
      public float getFLOAT() {
        return fLOAT_;
      }
      public Builder setFLOAT(float value) {
        bitField0_ |= 0x00000008;
        fLOAT_ = value;
        onChanged();
        return this;
      }
      public Builder clearFLOAT() {
        bitField0_ = (bitField0_ & ~0x00000008);
        fLOAT_ = 0F;
        onChanged();
        return this;
      }
      
      // optional bool BOOLEAN = 5;
      private boolean bOOLEAN_;
      public boolean hasBOOLEAN() {
        return ((bitField0_ & 0x00000010) == 0x00000010);
      }
      public boolean getBOOLEAN() {
        return bOOLEAN_;
      }
      public Builder setBOOLEAN(boolean value) {
        bitField0_ |= 0x00000010;
        bOOLEAN_ = value;
        onChanged();
        return this;
      }
      public Builder clearBOOLEAN() {
        bitField0_ = (bitField0_ & ~0x00000010);
        bOOLEAN_ = false;
        onChanged();
        return this;
      }
      
      // optional string STRING = 6;
      private java.lang.Object sTRING_ = "";
      public boolean hasSTRING() {
        return ((bitField0_ & 0x00000020) == 0x00000020);
      }
      /**
       * Unlike the message getter, the decoded String always replaces the stored bytes here.
       */
      public String getSTRING() {
        java.lang.Object ref = sTRING_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          sTRING_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Null is rejected before anything changes, so a failed call leaves the has-bit and value as
       * they were.
       */
      public Builder setSTRING(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000020;
        sTRING_ = value;
        onChanged();
        return this;
      }
      public Builder clearSTRING() {
        bitField0_ = (bitField0_ & ~0x00000020);
        // Takes the default from the default instance, which the message's static block sets to an
        // empty string.
        sTRING_ = getDefaultInstance().getSTRING();
        onChanged();
        return this;
      }
      /**
       * Package-private variant that stores raw bytes without a null check or a decode, and
       * returns nothing instead of the builder.
       */
      void setSTRING(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000020;
        sTRING_ = value;
        onChanged();
      }
      
      // optional string ENUM = 7;
      private java.lang.Object eNUM_ = "";
      public boolean hasENUM() {
        return ((bitField0_ & 0x00000040) == 0x00000040);
      }
      public String getENUM() {
        java.lang.Object ref = eNUM_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          eNUM_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Same null check and has-bit handling as setSTRING, for the ENUM field.
       */
      public Builder setENUM(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000040;
        eNUM_ = value;
        onChanged();
        return this;
      }
      public Builder clearENUM() {
        bitField0_ = (bitField0_ & ~0x00000040);
        eNUM_ = getDefaultInstance().getENUM();
        onChanged();
        return this;
      }
      void setENUM(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000040;
        eNUM_ = value;
        onChanged();
      }
      
      // optional bytes BYTE_STRING = 8;
      private com.google.protobuf.ByteString bYTESTRING_ = com.google.protobuf.ByteString.EMPTY;
      public boolean hasBYTESTRING() {
        return ((bitField0_ & 0x00000080) == 0x00000080);
      }
      public com.google.protobuf.ByteString getBYTESTRING() {
        return bYTESTRING_;
      }
      /**
       * Null is rejected before the bit is set; use clearBYTESTRING to drop the value.
       */
      public Builder setBYTESTRING(com.google.protobuf.ByteString value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000080;
        bYTESTRING_ = value;
        onChanged();
        return this;
      }
      public Builder clearBYTESTRING() {
        bitField0_ = (bitField0_ & ~0x00000080);
        // Restores ByteString.EMPTY, the default instance's value.
        bYTESTRING_ = getDefaultInstance().getBYTESTRING();
        onChanged();
        return this;
      }
      
      // optional string MESSAGE = 9;
      private java.lang.Object mESSAGE_ = "";
      public boolean hasMESSAGE() {
        return ((bitField0_ & 0x00000100) == 0x00000100);
      }
      /**
       * Same decode-and-keep behavior as getSTRING in this builder, for the MESSAGE field.
       */
      public String getMESSAGE() {
        java.lang.Object ref = mESSAGE_;
        if (!(ref instanceof String)) {
          String s = ((com.google.protobuf.ByteString) ref).toStringUtf8();
          mESSAGE_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setMESSAGE(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0_ |= 0x00000100;
        mESSAGE_ = value;
        onChanged();
        return this;
      }
      public Builder clearMESSAGE() {
        bitField0_ = (bitField0_ & ~0x00000100);
        mESSAGE_ = getDefaultInstance().getMESSAGE();
        onChanged();
        return this;
      }
      /**
       * Raw-bytes setter for MESSAGE, like the one for STRING.
       */
      void setMESSAGE(com.google.protobuf.ByteString value) {
        bitField0_ |= 0x00000100;
        mESSAGE_ = value;
        onChanged();
      }
    }
    
    static {
      // Runs after defaultInstance is assigned above, because Java runs static initializers in
      // textual order.
      defaultInstance.initFields();
    }
  }
  
  /**
   * Read-only view shared by the message and its builder, so callers can read fields and has-flags
   * from either.
   */
  public interface DummyLogEventOrBuilder
      extends com.google.protobuf.MessageOrBuilder {
    
    // optional int32 INT = 1;
    boolean hasINT();
    int getINT();
    
    // optional int64 LONG = 2;
    boolean hasLONG();
    long getLONG();
    
    // optional double DOUBLE = 3;
    boolean hasDOUBLE();
    double getDOUBLE();
    
    // optional float FLOAT = 4;
    boolean hasFLOAT();
    float getFLOAT();
    
    // optional bool BOOLEAN = 5;
    boolean hasBOOLEAN();
    boolean getBOOLEAN();
    
    // optional string STRING = 6;
    boolean hasSTRING();
    String getSTRING();
    
    // optional string ENUM = 7;
    boolean hasENUM();
    String getENUM();
    
    // optional bytes BYTE_STRING = 8;
    boolean hasBYTESTRING();
    com.google.protobuf.ByteString getBYTESTRING();
    
    // optional string MESSAGE = 9;
    boolean hasMESSAGE();
    String getMESSAGE();
  }
  
  /**
   * Set once by the assigner in the static block below and read by both getDescriptor methods and
   * the builder.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_com_avast_spiller_proto_TestLogEvent_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_com_avast_spiller_proto_TestLogEvent_fieldAccessorTable;
  
  /**
   * Returns the file-level descriptor assigned during class initialization.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized schema for this message type, passed unchanged to the library below.
    java.lang.String[] descriptorData = {
      "\n\027TestLogEventProto.proto\022\027com.avast.spil" +
      "ler.proto\"\235\001\n\014TestLogEvent\022\013\n\003INT\030\001 \001(\005\022" +
      "\f\n\004LONG\030\002 \001(\003\022\016\n\006DOUBLE\030\003 \001(\001\022\r\n\005FLOAT\030\004" +
      " \001(\002\022\017\n\007BOOLEAN\030\005 \001(\010\022\016\n\006STRING\030\006 \001(\t\022\014\n" +
      "\004ENUM\030\007 \001(\t\022\023\n\013BYTE_STRING\030\010 \001(\014\022\017\n\007MESS" +
      "AGE\030\t \001(\t"
    };
    // Callback the library runs once the schema is parsed; it fills the static descriptor fields.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          // Stored first because the next line reads it back through getDescriptor.
          descriptor = root;
          // Takes the first message type in the schema as this class's descriptor.
          internal_static_com_avast_spiller_proto_TestLogEvent_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The name list follows field order and matches the accessor suffixes, such as
          // hasBYTESTRING and getBYTESTRING, which the library's reflection looks up by name.
          internal_static_com_avast_spiller_proto_TestLogEvent_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_com_avast_spiller_proto_TestLogEvent_descriptor,
              new java.lang.String[] { "INT", "LONG", "DOUBLE", "FLOAT", "BOOLEAN", "STRING", "ENUM", "BYTESTRING", "MESSAGE", },
              com.avast.log.proto.DummyLogEventProto.DummyLogEvent.class,
              com.avast.log.proto.DummyLogEventProto.DummyLogEvent.Builder.class);
          // Returns null because this schema has no extensions to register.
          return null;
        }
      };
    // The empty array means the schema depends on no other descriptor files.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }
}
