package com.lorroza.pb;

/**
 * Acts only as a namespace for the nested message classes; the private constructor below stops
 * anyone from making an instance of it.
 */
public final class GPSPointInfo {

  private GPSPointInfo() {}
  /**
   * Adds nothing to the registry because none of the messages here declare extensions, so a
   * registry passed to any parse method below has nothing that can match these fields.
   */
  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  /**
   * Message with a required string in field 1, a required string in field 2 and a required
   * ssvGPSborderViewData in field 3. All three must be present, and the nested view data must
   * itself be complete down to its four points, before build() or any parseFrom returns a message.
   */
  public static final class ssvGetGPSwhere extends
      com.google.protobuf.GeneratedMessageLite {
    // Use ssvGetGPSwhere.newBuilder() to construct.
    private ssvGetGPSwhere() {
      // initFields points borderview_ at the nested type's default instance, so getBorderview()
      // never returns null even when field 3 was never set.
      initFields();
    }
    /**
     * Skips initFields; only the static block at the end of this class uses it, and that block
     * calls initFields itself right after.
     */
    private ssvGetGPSwhere(boolean noInit) {}
    
    /**
     * Shared message with no fields set, assigned once in the static block; builders compare
     * against it by identity (==) to skip merges that could change nothing.
     */
    private static final ssvGetGPSwhere defaultInstance;
    public static ssvGetGPSwhere getDefaultInstance() {
      return defaultInstance;
    }
    
    /**
     * Instance form of getDefaultInstance, so code holding any instance can reach the shared empty
     * one without naming the class.
     */
    public ssvGetGPSwhere getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    // required string did = 1;
    public static final int DID_FIELD_NUMBER = 1;
    /**
     * Presence of field 1 is tracked apart from did_, so a field explicitly set to the same value
     * as the default still counts as set; writeTo, getSerializedSize and isInitialized read only
     * this flag.
     */
    private boolean hasDid;
    private java.lang.String did_ = "";
    public boolean hasDid() { return hasDid; }
    public java.lang.String getDid() { return did_; }
    
    // required string dt = 2;
    public static final int DT_FIELD_NUMBER = 2;
    /**
     * Same flag-and-value pairing as field 1, for the string in field 2.
     */
    private boolean hasDt;
    private java.lang.String dt_ = "";
    public boolean hasDt() { return hasDt; }
    public java.lang.String getDt() { return dt_; }
    
    // required .ssvGPSborderViewData borderview = 3;
    public static final int BORDERVIEW_FIELD_NUMBER = 3;
    /**
     * When false, borderview_ still holds the default instance rather than null, so reading the
     * getter is always allowed.
     */
    private boolean hasBorderview;
    private com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData borderview_;
    public boolean hasBorderview() { return hasBorderview; }
    public com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData getBorderview() { return borderview_; }
    
    /**
     * Only the message-typed field needs set-up here; the string fields already get their starting
     * values from their declarations.
     */
    private void initFields() {
      borderview_ = com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.getDefaultInstance();
    }
    /**
     * Tests the three presence flags in order, then recurses into the view data, which in turn
     * checks its seven fields and four points; the first gap returns false. Example: did and dt
     * set but field 3 unset fails at the third test without looking further.
     */
    public final boolean isInitialized() {
      if (!hasDid) return false;
      if (!hasDt) return false;
      if (!hasBorderview) return false;
      // Presence alone is not enough, because a nested value stored from a buildPartial call can
      // still lack its own required fields.
      if (!getBorderview().isInitialized()) return false;
      return true;
    }
    
    /**
     * Writes fields in number order and leaves out any whose has-flag is false, so an unset
     * required field is simply absent from the bytes rather than reported here.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Called for its side effect: it fills the cached size of this message and, through
      // computeMessageSize, of borderview, so the length prefix that writeMessage puts before the
      // nested bytes reuses the cached value instead of recomputing it.
      getSerializedSize();
      if (hasDid()) {
        output.writeString(1, getDid());
      }
      if (hasDt()) {
        output.writeString(2, getDt());
      }
      if (hasBorderview()) {
        output.writeMessage(3, getBorderview());
      }
    }
    
    /**
     * Cached encoded length, with -1 meaning not computed yet. It is never reset, so the value
     * reflects the fields as they stood at the first call.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Adds the encoded length of each present field: a string takes one tag byte, a varint length
     * and its UTF-8 bytes, and the nested message takes one tag byte, a varint length and its own
     * size. Example: did "ab", dt "c" and a complete 95-byte view data give 4 + 3 + (1 + 1 + 95) =
     * 104 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasDid()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getDid());
      }
      if (hasDt()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getDt());
      }
      if (hasBorderview()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, getBorderview());
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Every parse entry point follows one path: a fresh builder merges the whole input, then
     * buildParsed turns a missing required field into InvalidProtocolBufferException. Fields with
     * unrecognised tags are skipped, not kept.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * The registry is handed down to nested reads, but nothing in it can match these fields since
     * no extensions are declared.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Same as the ByteString form, for a plain byte array that must hold exactly one encoded
     * message.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads the stream to its end, so it cannot pull one message out of a stream that holds
     * several; parseDelimitedFrom covers that case.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, leaving the stream at the
     * next message. Returns null when the stream is already at its end, so a loop reading
     * delimited messages can stop on null.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere.Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere.Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * Reads tags from the caller's stream until it reports end (tag 0) or its limit; the caller
     * keeps control of the stream and its position.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Each call returns an independent builder with its own fresh message, so builders are never
     * shared between callers.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies every set field of prototype into a fresh builder; nested messages and strings are
     * shared by reference, which the builder never alters in place.
     */
    public static Builder newBuilder(com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * Lets a caller derive a changed copy: the builder starts from this message's set fields and
     * this message stays untouched.
     */
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Accumulates fields directly into one private message (result). build hands that instance out
     * and nulls the field, so one builder produces at most one message, and any setter called
     * after build fails with NullPointerException on the null result.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere, Builder> {
      /**
       * The message under construction; null once build or buildPartial has run.
       */
      private com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere result;
      
      // Construct using com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere.newBuilder()
      private Builder() {}
      
      /**
       * Pairs a new builder with a new empty message; the private constructor leaves result null,
       * so every builder is obtained through here.
       */
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere();
        return builder;
      }
      
      /**
       * Hook the base builder class requires; it returns the live instance being filled, or null
       * once the builder has been used.
       */
      protected com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere internalGetResult() {
        return result;
      }
      
      /**
       * Swaps in a brand-new message instead of resetting fields one by one; refused after build
       * because the builder is spent by then.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere();
        return this;
      }
      
      /**
       * Copies this builder's set fields into a new builder through mergeFrom, so the two can
       * change independently afterwards; nested values are shared by reference.
       */
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      /**
       * Base-class code reaches this type's default instance through the builder; the builder
       * holds no copy of its own.
       */
      public com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere getDefaultInstanceForType() {
        return com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere.getDefaultInstance();
      }
      
      /**
       * Delegates to the message under construction, so the answer changes as setters run.
       */
      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * The null test lets a second build() skip validation and reach buildPartial, which then
       * reports the builder as already used (IllegalStateException) instead of failing inside
       * isInitialized.
       */
      public com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Used only by the parse methods: the same required-field check as build, but raised as
       * InvalidProtocolBufferException so bad input shows up as a parse error. It has no null
       * guard because every caller runs it on a builder fresh from newBuilder.
       */
      private com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Hands over the message without the required-field check; the parser relies on this to
       * build nested values before the enclosing check runs.
       */
      public com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Nulling result after taking it means no later call on this builder can change the
        // message that was handed out.
        com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Strings set in other overwrite the ones here; borderview is combined field by field
       * through mergeBorderview; anything other lacks keeps its current value. Example: this has
       * did "a", dt "b"; other has only dt "c"; the result holds did "a", dt "c".
       */
      public Builder mergeFrom(com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere other) {
        // The default instance has no fields set, so merging it could change nothing and the
        // identity check skips the work.
        if (other == com.lorroza.pb.GPSPointInfo.ssvGetGPSwhere.getDefaultInstance()) return this;
        if (other.hasDid()) {
          setDid(other.getDid());
        }
        if (other.hasDt()) {
          setDt(other.getDt());
        }
        if (other.hasBorderview()) {
          mergeBorderview(other.getBorderview());
        }
        return this;
      }
      
      /**
       * Reads one tag per field until the input ends. Each tag packs the field number and wire
       * type as (number << 3) | type, and only the exact expected tags are matched, so a known
       * field number sent with another wire type falls to default and is skipped.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            // readTag gives 0 at the end of input, or at the length limit of an enclosing nested
            // read, which ends this merge normally.
            case 0:
              return this;
            default: {
              // parseUnknownField skips the unrecognised field's payload; a false return means an
              // end-group tag was read, which also ends this message.
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            // Tag 10 = (1 << 3) | 2: field 1 with length-delimited encoding.
            case 10: {
              setDid(input.readString());
              break;
            }
            // Tag 18 = (2 << 3) | 2: field 2, also length-delimited.
            case 18: {
              setDt(input.readString());
              break;
            }
            // Tag 26 = (3 << 3) | 2: the nested view data. If field 3 was already read, the new
            // bytes are merged into the earlier value instead of replacing it, as the protobuf
            // format prescribes when a singular message field appears more than once.
            case 26: {
              com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.Builder subBuilder = com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.newBuilder();
              if (hasBorderview()) {
                subBuilder.mergeFrom(getBorderview());
              }
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial rather than build: a nested value missing required fields is kept for
              // now and rejected afterwards by the enclosing buildParsed, which checks borderview
              // recursively.
              setBorderview(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      // required string did = 1;
      public boolean hasDid() {
        return result.hasDid();
      }
      public java.lang.String getDid() {
        return result.getDid();
      }
      /**
       * Null is refused before anything changes; the has-flag is set even when the value equals
       * the default, so the field will still be written.
       */
      public Builder setDid(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasDid = true;
        result.did_ = value;
        return this;
      }
      /**
       * Restores the default instance's value so a cleared field reads exactly like one never set,
       * and drops the has-flag so writeTo leaves it out.
       */
      public Builder clearDid() {
        result.hasDid = false;
        result.did_ = getDefaultInstance().getDid();
        return this;
      }
      
      // required string dt = 2;
      public boolean hasDt() {
        return result.hasDt();
      }
      public java.lang.String getDt() {
        return result.getDt();
      }
      /**
       * Same rule as setDid, for field 2: null throws and the flag is always raised.
       */
      public Builder setDt(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasDt = true;
        result.dt_ = value;
        return this;
      }
      public Builder clearDt() {
        result.hasDt = false;
        result.dt_ = getDefaultInstance().getDt();
        return this;
      }
      
      // required .ssvGPSborderViewData borderview = 3;
      public boolean hasBorderview() {
        return result.hasBorderview();
      }
      public com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData getBorderview() {
        return result.getBorderview();
      }
      /**
       * Replaces any earlier value outright, unlike mergeBorderview, and rejects null.
       */
      public Builder setBorderview(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasBorderview = true;
        result.borderview_ = value;
        return this;
      }
      /**
       * Calls build() on the given builder, so it throws if that builder's message lacks required
       * fields and leaves that builder spent; a null builder fails with NullPointerException at
       * that call.
       */
      public Builder setBorderview(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.Builder builderForValue) {
        result.hasBorderview = true;
        result.borderview_ = builderForValue.build();
        return this;
      }
      /**
       * If a value other than the default instance is already present, combines the two field by
       * field with value's set fields winning; otherwise just stores value. Example: current
       * zoomlevel 3 with four points, value carrying only zoomlevel 5, gives zoomlevel 5 with the
       * four points kept.
       */
      public Builder mergeBorderview(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData value) {
        // Comparing against the default instance avoids building a copy when there is nothing yet
        // to merge into.
        if (result.hasBorderview() &&
            result.borderview_ != com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.getDefaultInstance()) {
          result.borderview_ =
            com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.newBuilder(result.borderview_).mergeFrom(value).buildPartial();
        } else {
          result.borderview_ = value;
        }
        result.hasBorderview = true;
        return this;
      }
      /**
       * Points back at the shared default so the getter keeps returning a non-null message after
       * clearing.
       */
      public Builder clearBorderview() {
        result.hasBorderview = false;
        result.borderview_ = com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.getDefaultInstance();
        return this;
      }
    }
    
    static {
      // Touches the outer class first, so GPSPointInfo is initialised before this default instance
      // exists.
      com.lorroza.pb.GPSPointInfo.internalForceInit();
      // Built with the no-init constructor and then given its fields explicitly; all has-flags
      // stay false and borderview_ ends up at ssvGPSborderViewData's own default, whose class is
      // initialised by that call if it was not already.
      defaultInstance = new ssvGetGPSwhere(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Message with a required float in field 1, four required corner points of the nested gpspoint
   * type in fields 2 to 5, and required floats in fields 6 and 7. Complete only when all seven are
   * set and each corner carries both of its coordinates.
   */
  public static final class ssvGPSborderViewData extends
      com.google.protobuf.GeneratedMessageLite {
    // Use ssvGPSborderViewData.newBuilder() to construct.
    private ssvGPSborderViewData() {
      // initFields gives all four corner fields the gpspoint default, so none of their getters
      // return null.
      initFields();
    }
    private ssvGPSborderViewData(boolean noInit) {}
    
    /**
     * Shared empty view data, used by ssvGetGPSwhere.initFields as the unset value of its field 3.
     */
    private static final ssvGPSborderViewData defaultInstance;
    public static ssvGPSborderViewData getDefaultInstance() {
      return defaultInstance;
    }
    
    public ssvGPSborderViewData getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Pair of required doubles, field 1 latitude and field 2 longitude, used for the four corners.
     * It is a different Java type from ssvGPSborderData.gpspoint even though the layout matches,
     * so a value of one cannot be passed where the other is expected.
     */
    public static final class gpspoint extends
        com.google.protobuf.GeneratedMessageLite {
      // Use gpspoint.newBuilder() to construct.
      private gpspoint() {
        initFields();
      }
      private gpspoint(boolean noInit) {}
      
      /**
       * Shared point with neither coordinate set; it is what every unset corner of the enclosing
       * message refers to.
       */
      private static final gpspoint defaultInstance;
      public static gpspoint getDefaultInstance() {
        return defaultInstance;
      }
      
      public gpspoint getDefaultInstanceForType() {
        return defaultInstance;
      }
      
      // required double latitude = 1;
      public static final int LATITUDE_FIELD_NUMBER = 1;
      /**
       * Presence flag for latitude; needed because 0.0 is both the starting value and a valid
       * coordinate.
       */
      private boolean hasLatitude;
      private double latitude_ = 0D;
      public boolean hasLatitude() { return hasLatitude; }
      public double getLatitude() { return latitude_; }
      
      // required double longitude = 2;
      public static final int LONGITUDE_FIELD_NUMBER = 2;
      private boolean hasLongitude;
      private double longitude_ = 0D;
      public boolean hasLongitude() { return hasLongitude; }
      public double getLongitude() { return longitude_; }
      
      /**
       * Empty because both fields are primitives that already start at 0.0 from their
       * declarations.
       */
      private void initFields() {
      }
      /**
       * Both coordinates are required. Example: a point with only latitude set fails here, which
       * makes the enclosing view data fail as well.
       */
      public final boolean isInitialized() {
        if (!hasLatitude) return false;
        if (!hasLongitude) return false;
        return true;
      }
      
      /**
       * Each present double goes out as a one-byte tag followed by 8 raw little-endian bytes.
       */
      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        // Fills the size cache; with no nested fields of its own, the cached value mainly serves
        // the length prefix the enclosing message writes.
        getSerializedSize();
        if (hasLatitude()) {
          output.writeDouble(1, getLatitude());
        }
        if (hasLongitude()) {
          output.writeDouble(2, getLongitude());
        }
      }
      
      private int memoizedSerializedSize = -1;
      /**
       * Each present double costs 9 bytes (1 tag byte plus 8), so a complete point is 18 bytes and
       * a point with one coordinate is 9.
       */
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;
      
        size = 0;
        if (hasLatitude()) {
          size += com.google.protobuf.CodedOutputStream
            .computeDoubleSize(1, getLatitude());
        }
        if (hasLongitude()) {
          size += com.google.protobuf.CodedOutputStream
            .computeDoubleSize(2, getLongitude());
        }
        memoizedSerializedSize = size;
        return size;
      }
      
      /**
       * Same parse path as the outer messages: merge everything, then reject a point lacking
       * either coordinate.
       */
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).buildParsed();
      }
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry)
                 .buildParsed();
      }
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).buildParsed();
      }
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry)
                 .buildParsed();
      }
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return newBuilder().mergeFrom(input).buildParsed();
      }
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                 .buildParsed();
      }
      /**
       * Returns null at end of stream, otherwise one length-prefixed point.
       */
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input)) {
          return builder.buildParsed();
        } else {
          return null;
        }
      }
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
          return builder.buildParsed();
        } else {
          return null;
        }
      }
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return newBuilder().mergeFrom(input).buildParsed();
      }
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                 .buildParsed();
      }
      
      /**
       * Each call yields a builder with its own new point.
       */
      public static Builder newBuilder() { return Builder.create(); }
      public Builder newBuilderForType() { return newBuilder(); }
      /**
       * Copies whichever coordinates prototype has set into a fresh builder.
       */
      public static Builder newBuilder(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint prototype) {
        return newBuilder().mergeFrom(prototype);
      }
      public Builder toBuilder() { return newBuilder(this); }
      
      /**
       * Same single-use builder scheme as ssvGetGPSwhere.Builder, holding one point that build
       * hands over.
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint, Builder> {
        private com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint result;
        
        // Construct using com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.newBuilder()
        private Builder() {}
        
        private static Builder create() {
          Builder builder = new Builder();
          builder.result = new com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint();
          return builder;
        }
        
        protected com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint internalGetResult() {
          return result;
        }
        
        /**
         * Starts over with a fresh point; refused once the builder has been used.
         */
        public Builder clear() {
          if (result == null) {
            throw new IllegalStateException(
              "Cannot call clear() after build().");
          }
          result = new com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint();
          return this;
        }
        
        public Builder clone() {
          return create().mergeFrom(result);
        }
        
        public com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint getDefaultInstanceForType() {
          return com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.getDefaultInstance();
        }
        
        public boolean isInitialized() {
          return result.isInitialized();
        }
        /**
         * A second call skips validation and reaches buildPartial, which throws
         * IllegalStateException.
         */
        public com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint build() {
          if (result != null && !isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return buildPartial();
        }
        
        /**
         * Turns a missing coordinate into InvalidProtocolBufferException for the parse methods.
         */
        private com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint buildParsed()
            throws com.google.protobuf.InvalidProtocolBufferException {
          if (!isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
          }
          return buildPartial();
        }
        
        /**
         * Hands the point over unchecked; the enclosing parser uses this and validates afterwards.
         */
        public com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint buildPartial() {
          if (result == null) {
            throw new IllegalStateException(
              "build() has already been called on this Builder.");
          }
          com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint returnMe = result;
          result = null;
          return returnMe;
        }
        
        /**
         * Copies only coordinates other marks as set, so a NaN or 0.0 in other still overwrites
         * the value here when its flag is raised.
         */
        public Builder mergeFrom(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint other) {
          if (other == com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.getDefaultInstance()) return this;
          if (other.hasLatitude()) {
            setLatitude(other.getLatitude());
          }
          if (other.hasLongitude()) {
            setLongitude(other.getLongitude());
          }
          return this;
        }
        
        /**
         * Reads tags until input ends; fixed-width fields use wire type 1 (64-bit).
         */
        public Builder mergeFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
          while (true) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                return this;
              default: {
                if (!parseUnknownField(input, extensionRegistry, tag)) {
                  
                  return this;
                }
                break;
              }
              // Tag 9 = (1 << 3) | 1: latitude as a 64-bit fixed value.
              case 9: {
                setLatitude(input.readDouble());
                break;
              }
              // Tag 17 = (2 << 3) | 1: longitude as a 64-bit fixed value.
              case 17: {
                setLongitude(input.readDouble());
                break;
              }
            }
          }
        }
        
        
        // required double latitude = 1;
        public boolean hasLatitude() {
          return result.hasLatitude();
        }
        public double getLatitude() {
          return result.getLatitude();
        }
        /**
         * No range check: any double, including NaN or values outside plus or minus 90, is stored
         * and marks the field present.
         */
        public Builder setLatitude(double value) {
          result.hasLatitude = true;
          result.latitude_ = value;
          return this;
        }
        /**
         * Resets to 0.0 and clears presence; hasLatitude, not the value, tells whether latitude
         * was set.
         */
        public Builder clearLatitude() {
          result.hasLatitude = false;
          result.latitude_ = 0D;
          return this;
        }
        
        // required double longitude = 2;
        public boolean hasLongitude() {
          return result.hasLongitude();
        }
        public double getLongitude() {
          return result.getLongitude();
        }
        /**
         * Any double is accepted, as for latitude.
         */
        public Builder setLongitude(double value) {
          result.hasLongitude = true;
          result.longitude_ = value;
          return this;
        }
        public Builder clearLongitude() {
          result.hasLongitude = false;
          result.longitude_ = 0D;
          return this;
        }
      }
      
      static {
        // Makes sure the outer class is initialised, then builds the empty point that initFields
        // of the enclosing message refers to.
        com.lorroza.pb.GPSPointInfo.internalForceInit();
        defaultInstance = new gpspoint(true);
        defaultInstance.initFields();
      }
    }
    
    // required float zoomlevel = 1;
    public static final int ZOOMLEVEL_FIELD_NUMBER = 1;
    /**
     * Presence flag for field 1; the float itself starts at 0.
     */
    private boolean hasZoomlevel;
    private float zoomlevel_ = 0F;
    public boolean hasZoomlevel() { return hasZoomlevel; }
    public float getZoomlevel() { return zoomlevel_; }
    
    // required .ssvGPSborderViewData.gpspoint northeastpoint = 2;
    public static final int NORTHEASTPOINT_FIELD_NUMBER = 2;
    private boolean hasNortheastpoint;
    /**
     * Set by initFields to the gpspoint default instance, so the getter never returns null.
     */
    private com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint northeastpoint_;
    public boolean hasNortheastpoint() { return hasNortheastpoint; }
    public com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint getNortheastpoint() { return northeastpoint_; }
    
    // required .ssvGPSborderViewData.gpspoint northwestpoint = 3;
    public static final int NORTHWESTPOINT_FIELD_NUMBER = 3;
    private boolean hasNorthwestpoint;
    private com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint northwestpoint_;
    public boolean hasNorthwestpoint() { return hasNorthwestpoint; }
    public com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint getNorthwestpoint() { return northwestpoint_; }
    
    // required .ssvGPSborderViewData.gpspoint southeastpoint = 4;
    public static final int SOUTHEASTPOINT_FIELD_NUMBER = 4;
    private boolean hasSoutheastpoint;
    private com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint southeastpoint_;
    public boolean hasSoutheastpoint() { return hasSoutheastpoint; }
    public com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint getSoutheastpoint() { return southeastpoint_; }
    
    // required .ssvGPSborderViewData.gpspoint southwestpoint = 5;
    public static final int SOUTHWESTPOINT_FIELD_NUMBER = 5;
    private boolean hasSouthwestpoint;
    private com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint southwestpoint_;
    public boolean hasSouthwestpoint() { return hasSouthwestpoint; }
    public com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint getSouthwestpoint() { return southwestpoint_; }
    
    // required float mappiexheigth = 6;
    public static final int MAPPIEXHEIGTH_FIELD_NUMBER = 6;
    /**
     * Presence of field 6; the name is kept as spelled in the field definition.
     */
    private boolean hasMappiexheigth;
    private float mappiexheigth_ = 0F;
    public boolean hasMappiexheigth() { return hasMappiexheigth; }
    public float getMappiexheigth() { return mappiexheigth_; }
    
    // required float mappiexwidth = 7;
    public static final int MAPPIEXWIDTH_FIELD_NUMBER = 7;
    private boolean hasMappiexwidth;
    private float mappiexwidth_ = 0F;
    public boolean hasMappiexwidth() { return hasMappiexwidth; }
    public float getMappiexwidth() { return mappiexwidth_; }
    
    /**
     * All four corners start at the shared gpspoint default, which their getters return until a
     * point is set.
     */
    private void initFields() {
      northeastpoint_ = com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.getDefaultInstance();
      northwestpoint_ = com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.getDefaultInstance();
      southeastpoint_ = com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.getDefaultInstance();
      southwestpoint_ = com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.getDefaultInstance();
    }
    /**
     * Tests the seven presence flags first, then each corner's coordinates. All must pass; the
     * order only decides which gap is found first.
     */
    public final boolean isInitialized() {
      if (!hasZoomlevel) return false;
      if (!hasNortheastpoint) return false;
      if (!hasNorthwestpoint) return false;
      if (!hasSoutheastpoint) return false;
      if (!hasSouthwestpoint) return false;
      if (!hasMappiexheigth) return false;
      if (!hasMappiexwidth) return false;
      // A corner stored from a partial build can be present yet lack a coordinate, so each point
      // is checked on its own.
      if (!getNortheastpoint().isInitialized()) return false;
      if (!getNorthwestpoint().isInitialized()) return false;
      if (!getSoutheastpoint().isInitialized()) return false;
      if (!getSouthwestpoint().isInitialized()) return false;
      return true;
    }
    
    /**
     * Fields go out in number order 1 to 7, mixing 32-bit floats with length-prefixed points.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills this message's size cache and those of the four corners before any length prefix is
      // written.
      getSerializedSize();
      if (hasZoomlevel()) {
        output.writeFloat(1, getZoomlevel());
      }
      if (hasNortheastpoint()) {
        output.writeMessage(2, getNortheastpoint());
      }
      if (hasNorthwestpoint()) {
        output.writeMessage(3, getNorthwestpoint());
      }
      if (hasSoutheastpoint()) {
        output.writeMessage(4, getSoutheastpoint());
      }
      if (hasSouthwestpoint()) {
        output.writeMessage(5, getSouthwestpoint());
      }
      if (hasMappiexheigth()) {
        output.writeFloat(6, getMappiexheigth());
      }
      if (hasMappiexwidth()) {
        output.writeFloat(7, getMappiexwidth());
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * With every field set and every corner complete: field 1 costs 5 bytes (1 tag plus 4), each
     * corner 1 tag + 1 length + 18 = 20, and fields 6 and 7 cost 5 each, giving 5 + 80 + 10 = 95
     * bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasZoomlevel()) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(1, getZoomlevel());
      }
      if (hasNortheastpoint()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getNortheastpoint());
      }
      if (hasNorthwestpoint()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(3, getNorthwestpoint());
      }
      if (hasSoutheastpoint()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, getSoutheastpoint());
      }
      if (hasSouthwestpoint()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(5, getSouthwestpoint());
      }
      if (hasMappiexheigth()) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(6, getMappiexheigth());
      }
      if (hasMappiexwidth()) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(7, getMappiexwidth());
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Merges the input and rejects a view data lacking any of its seven fields or any corner
     * coordinate.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Null at end of stream, otherwise one length-prefixed view data.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Returns an independent builder with its own fresh message.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Single-use builder for the view data; corner fields can be replaced, merged or cleared
     * independently.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData, Builder> {
      private com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData result;
      
      // Construct using com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.newBuilder()
      private Builder() {}
      
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData();
        return builder;
      }
      
      protected com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData internalGetResult() {
        return result;
      }
      
      /**
       * Discards everything set so far by swapping in a fresh message.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData();
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData getDefaultInstanceForType() {
        return com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * Fails with UninitializedMessageException unless all seven fields and all eight coordinates
       * are set.
       */
      public com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Parse-side counterpart of build, raising InvalidProtocolBufferException instead.
       */
      private com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Unchecked hand-over; ssvGetGPSwhere's parser calls this for its field 3.
       */
      public com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Floats set in other overwrite the ones here; each corner goes through its merge method, so
       * coordinates set in other replace matching ones while the others survive.
       */
      public Builder mergeFrom(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData other) {
        if (other == com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.getDefaultInstance()) return this;
        if (other.hasZoomlevel()) {
          setZoomlevel(other.getZoomlevel());
        }
        if (other.hasNortheastpoint()) {
          mergeNortheastpoint(other.getNortheastpoint());
        }
        if (other.hasNorthwestpoint()) {
          mergeNorthwestpoint(other.getNorthwestpoint());
        }
        if (other.hasSoutheastpoint()) {
          mergeSoutheastpoint(other.getSoutheastpoint());
        }
        if (other.hasSouthwestpoint()) {
          mergeSouthwestpoint(other.getSouthwestpoint());
        }
        if (other.hasMappiexheigth()) {
          setMappiexheigth(other.getMappiexheigth());
        }
        if (other.hasMappiexwidth()) {
          setMappiexwidth(other.getMappiexwidth());
        }
        return this;
      }
      
      /**
       * Fields 1, 6 and 7 arrive as 32-bit fixed values (wire type 5); fields 2 to 5 as
       * length-delimited points.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            // Tag 13 = (1 << 3) | 5: field 1 as a 32-bit float.
            case 13: {
              setZoomlevel(input.readFloat());
              break;
            }
            // Tag 18 = (2 << 3) | 2: the north-east point. As in each corner case below, a second
            // occurrence merges into the first rather than replacing it.
            case 18: {
              com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.Builder subBuilder = com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.newBuilder();
              if (hasNortheastpoint()) {
                subBuilder.mergeFrom(getNortheastpoint());
              }
              // Limits reading to the length prefix of this point, so the nested merge stops at
              // its own end (tag 0) and returns here.
              input.readMessage(subBuilder, extensionRegistry);
              // Stored unchecked; the enclosing buildParsed catches a corner with a missing
              // coordinate.
              setNortheastpoint(subBuilder.buildPartial());
              break;
            }
            // Tag 26 = (3 << 3) | 2: the north-west point.
            case 26: {
              com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.Builder subBuilder = com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.newBuilder();
              if (hasNorthwestpoint()) {
                subBuilder.mergeFrom(getNorthwestpoint());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setNorthwestpoint(subBuilder.buildPartial());
              break;
            }
            // Tag 34 = (4 << 3) | 2: the south-east point.
            case 34: {
              com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.Builder subBuilder = com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.newBuilder();
              if (hasSoutheastpoint()) {
                subBuilder.mergeFrom(getSoutheastpoint());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setSoutheastpoint(subBuilder.buildPartial());
              break;
            }
            // Tag 42 = (5 << 3) | 2: the south-west point.
            case 42: {
              com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.Builder subBuilder = com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.newBuilder();
              if (hasSouthwestpoint()) {
                subBuilder.mergeFrom(getSouthwestpoint());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setSouthwestpoint(subBuilder.buildPartial());
              break;
            }
            // Tag 53 = (6 << 3) | 5: field 6 as a 32-bit float.
            case 53: {
              setMappiexheigth(input.readFloat());
              break;
            }
            // Tag 61 = (7 << 3) | 5: field 7 as a 32-bit float.
            case 61: {
              setMappiexwidth(input.readFloat());
              break;
            }
          }
        }
      }
      
      
      // required float zoomlevel = 1;
      public boolean hasZoomlevel() {
        return result.hasZoomlevel();
      }
      public float getZoomlevel() {
        return result.getZoomlevel();
      }
      /**
       * Stores any float, including NaN or a negative; only presence is checked later.
       */
      public Builder setZoomlevel(float value) {
        result.hasZoomlevel = true;
        result.zoomlevel_ = value;
        return this;
      }
      /**
       * Resets to 0 and clears presence, so the message stops being complete until field 1 is set
       * again.
       */
      public Builder clearZoomlevel() {
        result.hasZoomlevel = false;
        result.zoomlevel_ = 0F;
        return this;
      }
      
      // required .ssvGPSborderViewData.gpspoint northeastpoint = 2;
      public boolean hasNortheastpoint() {
        return result.hasNortheastpoint();
      }
      public com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint getNortheastpoint() {
        return result.getNortheastpoint();
      }
      /**
       * Replaces the corner outright and rejects null.
       */
      public Builder setNortheastpoint(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasNortheastpoint = true;
        result.northeastpoint_ = value;
        return this;
      }
      /**
       * Calls build() on the given builder, so a point missing a coordinate throws here and that
       * builder is spent.
       */
      public Builder setNortheastpoint(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.Builder builderForValue) {
        result.hasNortheastpoint = true;
        result.northeastpoint_ = builderForValue.build();
        return this;
      }
      /**
       * Example: current corner latitude 1, longitude 2; value with only latitude 5 gives latitude
       * 5, longitude 2. If nothing or only the default is stored, value is taken as is.
       */
      public Builder mergeNortheastpoint(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint value) {
        if (result.hasNortheastpoint() &&
            result.northeastpoint_ != com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.getDefaultInstance()) {
          result.northeastpoint_ =
            com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.newBuilder(result.northeastpoint_).mergeFrom(value).buildPartial();
        } else {
          result.northeastpoint_ = value;
        }
        result.hasNortheastpoint = true;
        return this;
      }
      /**
       * Returns the corner to the shared default; the message is then incomplete until the corner
       * is set again.
       */
      public Builder clearNortheastpoint() {
        result.hasNortheastpoint = false;
        result.northeastpoint_ = com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.getDefaultInstance();
        return this;
      }
      
      // required .ssvGPSborderViewData.gpspoint northwestpoint = 3;
      public boolean hasNorthwestpoint() {
        return result.hasNorthwestpoint();
      }
      public com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint getNorthwestpoint() {
        return result.getNorthwestpoint();
      }
      public Builder setNorthwestpoint(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasNorthwestpoint = true;
        result.northwestpoint_ = value;
        return this;
      }
      public Builder setNorthwestpoint(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.Builder builderForValue) {
        result.hasNorthwestpoint = true;
        result.northwestpoint_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as mergeNortheastpoint, applied to field 3.
       */
      public Builder mergeNorthwestpoint(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint value) {
        if (result.hasNorthwestpoint() &&
            result.northwestpoint_ != com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.getDefaultInstance()) {
          result.northwestpoint_ =
            com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.newBuilder(result.northwestpoint_).mergeFrom(value).buildPartial();
        } else {
          result.northwestpoint_ = value;
        }
        result.hasNorthwestpoint = true;
        return this;
      }
      public Builder clearNorthwestpoint() {
        result.hasNorthwestpoint = false;
        result.northwestpoint_ = com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.getDefaultInstance();
        return this;
      }
      
      // required .ssvGPSborderViewData.gpspoint southeastpoint = 4;
      public boolean hasSoutheastpoint() {
        return result.hasSoutheastpoint();
      }
      public com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint getSoutheastpoint() {
        return result.getSoutheastpoint();
      }
      public Builder setSoutheastpoint(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasSoutheastpoint = true;
        result.southeastpoint_ = value;
        return this;
      }
      public Builder setSoutheastpoint(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.Builder builderForValue) {
        result.hasSoutheastpoint = true;
        result.southeastpoint_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule, applied to field 4.
       */
      public Builder mergeSoutheastpoint(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint value) {
        if (result.hasSoutheastpoint() &&
            result.southeastpoint_ != com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.getDefaultInstance()) {
          result.southeastpoint_ =
            com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.newBuilder(result.southeastpoint_).mergeFrom(value).buildPartial();
        } else {
          result.southeastpoint_ = value;
        }
        result.hasSoutheastpoint = true;
        return this;
      }
      public Builder clearSoutheastpoint() {
        result.hasSoutheastpoint = false;
        result.southeastpoint_ = com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.getDefaultInstance();
        return this;
      }
      
      // required .ssvGPSborderViewData.gpspoint southwestpoint = 5;
      public boolean hasSouthwestpoint() {
        return result.hasSouthwestpoint();
      }
      public com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint getSouthwestpoint() {
        return result.getSouthwestpoint();
      }
      public Builder setSouthwestpoint(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasSouthwestpoint = true;
        result.southwestpoint_ = value;
        return this;
      }
      public Builder setSouthwestpoint(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.Builder builderForValue) {
        result.hasSouthwestpoint = true;
        result.southwestpoint_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule, applied to field 5.
       */
      public Builder mergeSouthwestpoint(com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint value) {
        if (result.hasSouthwestpoint() &&
            result.southwestpoint_ != com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.getDefaultInstance()) {
          result.southwestpoint_ =
            com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.newBuilder(result.southwestpoint_).mergeFrom(value).buildPartial();
        } else {
          result.southwestpoint_ = value;
        }
        result.hasSouthwestpoint = true;
        return this;
      }
      public Builder clearSouthwestpoint() {
        result.hasSouthwestpoint = false;
        result.southwestpoint_ = com.lorroza.pb.GPSPointInfo.ssvGPSborderViewData.gpspoint.getDefaultInstance();
        return this;
      }
      
      // required float mappiexheigth = 6;
      public boolean hasMappiexheigth() {
        return result.hasMappiexheigth();
      }
      public float getMappiexheigth() {
        return result.getMappiexheigth();
      }
      /**
       * Stores any float for field 6 without checks.
       */
      public Builder setMappiexheigth(float value) {
        result.hasMappiexheigth = true;
        result.mappiexheigth_ = value;
        return this;
      }
      public Builder clearMappiexheigth() {
        result.hasMappiexheigth = false;
        result.mappiexheigth_ = 0F;
        return this;
      }
      
      // required float mappiexwidth = 7;
      public boolean hasMappiexwidth() {
        return result.hasMappiexwidth();
      }
      public float getMappiexwidth() {
        return result.getMappiexwidth();
      }
      /**
       * Stores any float for field 7 without checks.
       */
      public Builder setMappiexwidth(float value) {
        result.hasMappiexwidth = true;
        result.mappiexwidth_ = value;
        return this;
      }
      public Builder clearMappiexwidth() {
        result.hasMappiexwidth = false;
        result.mappiexwidth_ = 0F;
        return this;
      }
    }
    
    static {
      // Initialises the outer class first, then the shared empty view data.
      com.lorroza.pb.GPSPointInfo.internalForceInit();
      defaultInstance = new ssvGPSborderViewData(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Message with three required strings in fields 1 to 3, an optional ssvGPSborderData in field 4,
   * an optional unsigned integer whose declared default is 1 in field 5, and an optional boolean
   * in field 6. Unlike ssvGetGPSwhere, the nested message may be absent and is only checked when
   * present.
   */
  public static final class ssvplayback extends
      com.google.protobuf.GeneratedMessageLite {
    // Use ssvplayback.newBuilder() to construct.
    private ssvplayback() {
      initFields();
    }
    private ssvplayback(boolean noInit) {}
    
    /**
     * Shared empty instance; builders skip merging it by identity.
     */
    private static final ssvplayback defaultInstance;
    public static ssvplayback getDefaultInstance() {
      return defaultInstance;
    }
    
    public ssvplayback getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    // required string did = 1;
    public static final int DID_FIELD_NUMBER = 1;
    private boolean hasDid;
    /**
     * Has its own flag, like every singular field here.
     */
    private java.lang.String did_ = "";
    public boolean hasDid() { return hasDid; }
    public java.lang.String getDid() { return did_; }
    
    // required string starttime = 2;
    public static final int STARTTIME_FIELD_NUMBER = 2;
    private boolean hasStarttime;
    private java.lang.String starttime_ = "";
    public boolean hasStarttime() { return hasStarttime; }
    public java.lang.String getStarttime() { return starttime_; }
    
    // required string endtime = 3;
    public static final int ENDTIME_FIELD_NUMBER = 3;
    private boolean hasEndtime;
    private java.lang.String endtime_ = "";
    public boolean hasEndtime() { return hasEndtime; }
    public java.lang.String getEndtime() { return endtime_; }
    
    // optional .ssvGPSborderData borderview = 4;
    public static final int BORDERVIEW_FIELD_NUMBER = 4;
    private boolean hasBorderview;
    /**
     * Of type ssvGPSborderData, not the view data used by ssvGetGPSwhere; initFields sets it to
     * that type's default.
     */
    private com.lorroza.pb.GPSPointInfo.ssvGPSborderData borderview_;
    public boolean hasBorderview() { return hasBorderview; }
    public com.lorroza.pb.GPSPointInfo.ssvGPSborderData getBorderview() { return borderview_; }
    
    // optional uint32 intervals = 5 [default = 1];
    public static final int INTERVALS_FIELD_NUMBER = 5;
    private boolean hasIntervals;
    /**
     * Starts at 1, the field's declared default, so getIntervals() returns 1 when field 5 was
     * never set; hasIntervals() is the only way to tell an explicit 1 from an unset field.
     */
    private int intervals_ = 1;
    public boolean hasIntervals() { return hasIntervals; }
    public int getIntervals() { return intervals_; }
    
    // optional bool mergefixedpoint = 6 [default = false];
    public static final int MERGEFIXEDPOINT_FIELD_NUMBER = 6;
    private boolean hasMergefixedpoint;
    /**
     * Starts false, matching the declared default of field 6.
     */
    private boolean mergefixedpoint_ = false;
    public boolean hasMergefixedpoint() { return hasMergefixedpoint; }
    public boolean getMergefixedpoint() { return mergefixedpoint_; }
    
    /**
     * Only the message-typed field needs set-up; the others start from their declarations.
     */
    private void initFields() {
      borderview_ = com.lorroza.pb.GPSPointInfo.ssvGPSborderData.getDefaultInstance();
    }
    /**
     * Required checks cover fields 1 to 3 only; field 4 is checked only if present, and fields 5
     * and 6 never block a build. Example: a message with only did, starttime and endtime set
     * builds.
     */
    public final boolean isInitialized() {
      if (!hasDid) return false;
      if (!hasStarttime) return false;
      if (!hasEndtime) return false;
      // An absent field 4 is allowed, but a present one must have both corners with both
      // coordinates.
      if (hasBorderview()) {
        if (!getBorderview().isInitialized()) return false;
      }
      return true;
    }
    
    /**
     * Optional fields go out only when their has-flag is set, so an intervals value of 1 set
     * explicitly is written, while the same value left as the default is not.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size cache of this message and of field 4 before writing.
      getSerializedSize();
      if (hasDid()) {
        output.writeString(1, getDid());
      }
      if (hasStarttime()) {
        output.writeString(2, getStarttime());
      }
      if (hasEndtime()) {
        output.writeString(3, getEndtime());
      }
      if (hasBorderview()) {
        output.writeMessage(4, getBorderview());
      }
      if (hasIntervals()) {
        output.writeUInt32(5, getIntervals());
      }
      if (hasMergefixedpoint()) {
        output.writeBool(6, getMergefixedpoint());
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Field 5 is an unsigned varint: intervals 1 costs 2 bytes (tag 40 plus one value byte) and
     * 300 costs 3; a negative Java int is encoded as a large unsigned number and costs 1 + 5 = 6
     * bytes. Field 6 always costs 2 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasDid()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getDid());
      }
      if (hasStarttime()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(2, getStarttime());
      }
      if (hasEndtime()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(3, getEndtime());
      }
      if (hasBorderview()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(4, getBorderview());
      }
      if (hasIntervals()) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(5, getIntervals());
      }
      if (hasMergefixedpoint()) {
        size += com.google.protobuf.CodedOutputStream
          .computeBoolSize(6, getMergefixedpoint());
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Merges the input and rejects a message lacking any of the three required strings or with an
     * incomplete field 4.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvplayback parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvplayback parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvplayback parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvplayback parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvplayback parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvplayback parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Null at end of stream, otherwise one length-prefixed message.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvplayback parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      com.lorroza.pb.GPSPointInfo.ssvplayback.Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.lorroza.pb.GPSPointInfo.ssvplayback parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      com.lorroza.pb.GPSPointInfo.ssvplayback.Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.lorroza.pb.GPSPointInfo.ssvplayback parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvplayback parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Returns an independent builder with its own fresh message.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.lorroza.pb.GPSPointInfo.ssvplayback prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Single-use builder for ssvplayback; its clear methods for fields 5 and 6 restore the
     * declared defaults.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.lorroza.pb.GPSPointInfo.ssvplayback, Builder> {
      private com.lorroza.pb.GPSPointInfo.ssvplayback result;
      
      // Construct using com.lorroza.pb.GPSPointInfo.ssvplayback.newBuilder()
      private Builder() {}
      
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.lorroza.pb.GPSPointInfo.ssvplayback();
        return builder;
      }
      
      protected com.lorroza.pb.GPSPointInfo.ssvplayback internalGetResult() {
        return result;
      }
      
      /**
       * Fresh message, so intervals returns to 1 and mergefixedpoint to false.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new com.lorroza.pb.GPSPointInfo.ssvplayback();
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.lorroza.pb.GPSPointInfo.ssvplayback getDefaultInstanceForType() {
        return com.lorroza.pb.GPSPointInfo.ssvplayback.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * Throws only for missing fields 1 to 3 or an incomplete present field 4.
       */
      public com.lorroza.pb.GPSPointInfo.ssvplayback build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Parse-side check raising InvalidProtocolBufferException.
       */
      private com.lorroza.pb.GPSPointInfo.ssvplayback buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Unchecked hand-over of the message.
       */
      public com.lorroza.pb.GPSPointInfo.ssvplayback buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.lorroza.pb.GPSPointInfo.ssvplayback returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Both optional scalars are copied only when other marks them set, so other's implicit
       * default of 1 never overwrites an explicit value here.
       */
      public Builder mergeFrom(com.lorroza.pb.GPSPointInfo.ssvplayback other) {
        if (other == com.lorroza.pb.GPSPointInfo.ssvplayback.getDefaultInstance()) return this;
        if (other.hasDid()) {
          setDid(other.getDid());
        }
        if (other.hasStarttime()) {
          setStarttime(other.getStarttime());
        }
        if (other.hasEndtime()) {
          setEndtime(other.getEndtime());
        }
        if (other.hasBorderview()) {
          mergeBorderview(other.getBorderview());
        }
        if (other.hasIntervals()) {
          setIntervals(other.getIntervals());
        }
        if (other.hasMergefixedpoint()) {
          setMergefixedpoint(other.getMergefixedpoint());
        }
        return this;
      }
      
      /**
       * Reads tags until input ends; unknown tags are skipped.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            // Tag 10 = (1 << 3) | 2: field 1.
            case 10: {
              setDid(input.readString());
              break;
            }
            // Tag 18 = (2 << 3) | 2: field 2.
            case 18: {
              setStarttime(input.readString());
              break;
            }
            // Tag 26 = (3 << 3) | 2: field 3, a plain string here, unlike tag 26 in
            // ssvGetGPSwhere.
            case 26: {
              setEndtime(input.readString());
              break;
            }
            // Tag 34 = (4 << 3) | 2: the optional nested message; repeated occurrences merge into
            // one value.
            case 34: {
              com.lorroza.pb.GPSPointInfo.ssvGPSborderData.Builder subBuilder = com.lorroza.pb.GPSPointInfo.ssvGPSborderData.newBuilder();
              if (hasBorderview()) {
                subBuilder.mergeFrom(getBorderview());
              }
              input.readMessage(subBuilder, extensionRegistry);
              // Stored unchecked; buildParsed validates it because the flag is now set.
              setBorderview(subBuilder.buildPartial());
              break;
            }
            // Tag 40 = (5 << 3) | 0: field 5 as a varint; readUInt32 returns the raw 32 bits, so
            // values above 2147483647 come back negative.
            case 40: {
              setIntervals(input.readUInt32());
              break;
            }
            // Tag 48 = (6 << 3) | 0: a varint boolean; any non-zero value reads as true.
            case 48: {
              setMergefixedpoint(input.readBool());
              break;
            }
          }
        }
      }
      
      
      // required string did = 1;
      public boolean hasDid() {
        return result.hasDid();
      }
      public java.lang.String getDid() {
        return result.getDid();
      }
      /**
       * Rejects null and raises the flag even for a value equal to the default.
       */
      public Builder setDid(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasDid = true;
        result.did_ = value;
        return this;
      }
      /**
       * Restores the default instance's value and drops presence.
       */
      public Builder clearDid() {
        result.hasDid = false;
        result.did_ = getDefaultInstance().getDid();
        return this;
      }
      
      // required string starttime = 2;
      public boolean hasStarttime() {
        return result.hasStarttime();
      }
      public java.lang.String getStarttime() {
        return result.getStarttime();
      }
      /**
       * Same null rule as setDid, for field 2.
       */
      public Builder setStarttime(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasStarttime = true;
        result.starttime_ = value;
        return this;
      }
      public Builder clearStarttime() {
        result.hasStarttime = false;
        result.starttime_ = getDefaultInstance().getStarttime();
        return this;
      }
      
      // required string endtime = 3;
      public boolean hasEndtime() {
        return result.hasEndtime();
      }
      public java.lang.String getEndtime() {
        return result.getEndtime();
      }
      /**
       * Same null rule, for field 3.
       */
      public Builder setEndtime(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasEndtime = true;
        result.endtime_ = value;
        return this;
      }
      public Builder clearEndtime() {
        result.hasEndtime = false;
        result.endtime_ = getDefaultInstance().getEndtime();
        return this;
      }
      
      // optional .ssvGPSborderData borderview = 4;
      public boolean hasBorderview() {
        return result.hasBorderview();
      }
      public com.lorroza.pb.GPSPointInfo.ssvGPSborderData getBorderview() {
        return result.getBorderview();
      }
      /**
       * Replaces the area outright and rejects null.
       */
      public Builder setBorderview(com.lorroza.pb.GPSPointInfo.ssvGPSborderData value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasBorderview = true;
        result.borderview_ = value;
        return this;
      }
      /**
       * Builds the given builder first, so an incomplete area throws here.
       */
      public Builder setBorderview(com.lorroza.pb.GPSPointInfo.ssvGPSborderData.Builder builderForValue) {
        result.hasBorderview = true;
        result.borderview_ = builderForValue.build();
        return this;
      }
      /**
       * Combines with a stored non-default value corner by corner; otherwise stores value as is.
       */
      public Builder mergeBorderview(com.lorroza.pb.GPSPointInfo.ssvGPSborderData value) {
        if (result.hasBorderview() &&
            result.borderview_ != com.lorroza.pb.GPSPointInfo.ssvGPSborderData.getDefaultInstance()) {
          result.borderview_ =
            com.lorroza.pb.GPSPointInfo.ssvGPSborderData.newBuilder(result.borderview_).mergeFrom(value).buildPartial();
        } else {
          result.borderview_ = value;
        }
        result.hasBorderview = true;
        return this;
      }
      /**
       * Back to the shared default and unset, which isInitialized then ignores.
       */
      public Builder clearBorderview() {
        result.hasBorderview = false;
        result.borderview_ = com.lorroza.pb.GPSPointInfo.ssvGPSborderData.getDefaultInstance();
        return this;
      }
      
      // optional uint32 intervals = 5 [default = 1];
      public boolean hasIntervals() {
        return result.hasIntervals();
      }
      public int getIntervals() {
        return result.getIntervals();
      }
      /**
       * Takes a Java int for an unsigned field; there is no range check, so 0 or a negative value
       * is stored as given.
       */
      public Builder setIntervals(int value) {
        result.hasIntervals = true;
        result.intervals_ = value;
        return this;
      }
      /**
       * Resets to the declared default 1, not to 0, so getIntervals matches a never-set field.
       */
      public Builder clearIntervals() {
        result.hasIntervals = false;
        result.intervals_ = 1;
        return this;
      }
      
      // optional bool mergefixedpoint = 6 [default = false];
      public boolean hasMergefixedpoint() {
        return result.hasMergefixedpoint();
      }
      public boolean getMergefixedpoint() {
        return result.getMergefixedpoint();
      }
      /**
       * Marks field 6 present even when the value is false, so false is then written explicitly.
       */
      public Builder setMergefixedpoint(boolean value) {
        result.hasMergefixedpoint = true;
        result.mergefixedpoint_ = value;
        return this;
      }
      /**
       * Back to false and unset.
       */
      public Builder clearMergefixedpoint() {
        result.hasMergefixedpoint = false;
        result.mergefixedpoint_ = false;
        return this;
      }
    }
    
    static {
      // Initialises the outer class, then the shared empty ssvplayback.
      com.lorroza.pb.GPSPointInfo.internalForceInit();
      defaultInstance = new ssvplayback(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Message with two required corner points, north-east in field 1 and south-west in field 2, each
   * needing both coordinates. The field numbers differ from ssvGPSborderViewData, where those
   * corners are fields 2 and 5, so the two encodings are not interchangeable.
   */
  public static final class ssvGPSborderData extends
      com.google.protobuf.GeneratedMessageLite {
    // Use ssvGPSborderData.newBuilder() to construct.
    private ssvGPSborderData() {
      initFields();
    }
    private ssvGPSborderData(boolean noInit) {}
    
    /**
     * Shared empty area; ssvplayback.initFields uses it as the unset value of its field 4.
     */
    private static final ssvGPSborderData defaultInstance;
    public static ssvGPSborderData getDefaultInstance() {
      return defaultInstance;
    }
    
    public ssvGPSborderData getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    /**
     * Same two-double layout as ssvGPSborderViewData.gpspoint and the same bytes on the wire, but
     * a separate Java type used only inside ssvGPSborderData.
     */
    public static final class gpspoint extends
        com.google.protobuf.GeneratedMessageLite {
      // Use gpspoint.newBuilder() to construct.
      private gpspoint() {
        initFields();
      }
      private gpspoint(boolean noInit) {}
      
      /**
       * Shared point with neither coordinate set, referred to by the enclosing message's unset
       * corners.
       */
      private static final gpspoint defaultInstance;
      public static gpspoint getDefaultInstance() {
        return defaultInstance;
      }
      
      public gpspoint getDefaultInstanceForType() {
        return defaultInstance;
      }
      
      // required double latitude = 1;
      public static final int LATITUDE_FIELD_NUMBER = 1;
      /**
       * Presence flag; 0.0 is both the start value and a valid coordinate.
       */
      private boolean hasLatitude;
      private double latitude_ = 0D;
      public boolean hasLatitude() { return hasLatitude; }
      public double getLatitude() { return latitude_; }
      
      // required double longitude = 2;
      public static final int LONGITUDE_FIELD_NUMBER = 2;
      private boolean hasLongitude;
      private double longitude_ = 0D;
      public boolean hasLongitude() { return hasLongitude; }
      public double getLongitude() { return longitude_; }
      
      /**
       * Nothing to prepare: both fields are primitives.
       */
      private void initFields() {
      }
      /**
       * Both coordinates must be set.
       */
      public final boolean isInitialized() {
        if (!hasLatitude) return false;
        if (!hasLongitude) return false;
        return true;
      }
      
      /**
       * Two fixed 64-bit values, each behind a one-byte tag.
       */
      public void writeTo(com.google.protobuf.CodedOutputStream output)
                          throws java.io.IOException {
        // Fills the cache used by the enclosing message's length prefix.
        getSerializedSize();
        if (hasLatitude()) {
          output.writeDouble(1, getLatitude());
        }
        if (hasLongitude()) {
          output.writeDouble(2, getLongitude());
        }
      }
      
      private int memoizedSerializedSize = -1;
      /**
       * 9 bytes per present coordinate, 18 for a complete point.
       */
      public int getSerializedSize() {
        int size = memoizedSerializedSize;
        if (size != -1) return size;
      
        size = 0;
        if (hasLatitude()) {
          size += com.google.protobuf.CodedOutputStream
            .computeDoubleSize(1, getLatitude());
        }
        if (hasLongitude()) {
          size += com.google.protobuf.CodedOutputStream
            .computeDoubleSize(2, getLongitude());
        }
        memoizedSerializedSize = size;
        return size;
      }
      
      /**
       * Merges the input and rejects a point lacking either coordinate.
       */
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint parseFrom(
          com.google.protobuf.ByteString data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).buildParsed();
      }
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint parseFrom(
          com.google.protobuf.ByteString data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry)
                 .buildParsed();
      }
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint parseFrom(byte[] data)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data).buildParsed();
      }
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint parseFrom(
          byte[] data,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws com.google.protobuf.InvalidProtocolBufferException {
        return newBuilder().mergeFrom(data, extensionRegistry)
                 .buildParsed();
      }
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint parseFrom(java.io.InputStream input)
          throws java.io.IOException {
        return newBuilder().mergeFrom(input).buildParsed();
      }
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint parseFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                 .buildParsed();
      }
      /**
       * Null at end of stream, otherwise one length-prefixed point.
       */
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint parseDelimitedFrom(java.io.InputStream input)
          throws java.io.IOException {
        com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input)) {
          return builder.buildParsed();
        } else {
          return null;
        }
      }
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint parseDelimitedFrom(
          java.io.InputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.Builder builder = newBuilder();
        if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
          return builder.buildParsed();
        } else {
          return null;
        }
      }
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint parseFrom(
          com.google.protobuf.CodedInputStream input)
          throws java.io.IOException {
        return newBuilder().mergeFrom(input).buildParsed();
      }
      public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint parseFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        return newBuilder().mergeFrom(input, extensionRegistry)
                 .buildParsed();
      }
      
      /**
       * Independent builder with its own new point.
       */
      public static Builder newBuilder() { return Builder.create(); }
      public Builder newBuilderForType() { return newBuilder(); }
      public static Builder newBuilder(com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint prototype) {
        return newBuilder().mergeFrom(prototype);
      }
      public Builder toBuilder() { return newBuilder(this); }
      
      /**
       * Single-use builder for this point type.
       */
      public static final class Builder extends
          com.google.protobuf.GeneratedMessageLite.Builder<
            com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint, Builder> {
        private com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint result;
        
        // Construct using com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.newBuilder()
        private Builder() {}
        
        private static Builder create() {
          Builder builder = new Builder();
          builder.result = new com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint();
          return builder;
        }
        
        protected com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint internalGetResult() {
          return result;
        }
        
        /**
         * Fresh point; refused after build.
         */
        public Builder clear() {
          if (result == null) {
            throw new IllegalStateException(
              "Cannot call clear() after build().");
          }
          result = new com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint();
          return this;
        }
        
        public Builder clone() {
          return create().mergeFrom(result);
        }
        
        public com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint getDefaultInstanceForType() {
          return com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.getDefaultInstance();
        }
        
        public boolean isInitialized() {
          return result.isInitialized();
        }
        /**
         * A second call ends in buildPartial's IllegalStateException.
         */
        public com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint build() {
          if (result != null && !isInitialized()) {
            throw newUninitializedMessageException(result);
          }
          return buildPartial();
        }
        
        /**
         * Parse-side check for the two coordinates.
         */
        private com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint buildParsed()
            throws com.google.protobuf.InvalidProtocolBufferException {
          if (!isInitialized()) {
            throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
          }
          return buildPartial();
        }
        
        /**
         * Unchecked hand-over, used by the enclosing parser.
         */
        public com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint buildPartial() {
          if (result == null) {
            throw new IllegalStateException(
              "build() has already been called on this Builder.");
          }
          com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint returnMe = result;
          result = null;
          return returnMe;
        }
        
        /**
         * Copies only coordinates other marks as set.
         */
        public Builder mergeFrom(com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint other) {
          if (other == com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.getDefaultInstance()) return this;
          if (other.hasLatitude()) {
            setLatitude(other.getLatitude());
          }
          if (other.hasLongitude()) {
            setLongitude(other.getLongitude());
          }
          return this;
        }
        
        /**
         * Reads tags until input ends.
         */
        public Builder mergeFrom(
            com.google.protobuf.CodedInputStream input,
            com.google.protobuf.ExtensionRegistryLite extensionRegistry)
            throws java.io.IOException {
          while (true) {
            int tag = input.readTag();
            switch (tag) {
              case 0:
                return this;
              default: {
                if (!parseUnknownField(input, extensionRegistry, tag)) {
                  
                  return this;
                }
                break;
              }
              // Tag 9 = (1 << 3) | 1: latitude, 64-bit fixed.
              case 9: {
                setLatitude(input.readDouble());
                break;
              }
              // Tag 17 = (2 << 3) | 1: longitude, 64-bit fixed.
              case 17: {
                setLongitude(input.readDouble());
                break;
              }
            }
          }
        }
        
        
        // required double latitude = 1;
        public boolean hasLatitude() {
          return result.hasLatitude();
        }
        public double getLatitude() {
          return result.getLatitude();
        }
        /**
         * Any double is stored without range checks.
         */
        public Builder setLatitude(double value) {
          result.hasLatitude = true;
          result.latitude_ = value;
          return this;
        }
        /**
         * Back to 0.0 and unset.
         */
        public Builder clearLatitude() {
          result.hasLatitude = false;
          result.latitude_ = 0D;
          return this;
        }
        
        // required double longitude = 2;
        public boolean hasLongitude() {
          return result.hasLongitude();
        }
        public double getLongitude() {
          return result.getLongitude();
        }
        /**
         * Any double is stored without range checks.
         */
        public Builder setLongitude(double value) {
          result.hasLongitude = true;
          result.longitude_ = value;
          return this;
        }
        /**
         * Back to 0.0 and unset.
         */
        public Builder clearLongitude() {
          result.hasLongitude = false;
          result.longitude_ = 0D;
          return this;
        }
      }
      
      static {
        // Initialises the outer class, then the shared empty point.
        com.lorroza.pb.GPSPointInfo.internalForceInit();
        defaultInstance = new gpspoint(true);
        defaultInstance.initFields();
      }
    }
    
    // required .ssvGPSborderData.gpspoint northeastpoint = 1;
    public static final int NORTHEASTPOINT_FIELD_NUMBER = 1;
    private boolean hasNortheastpoint;
    /**
     * Set by initFields to the point default, so the getter never returns null.
     */
    private com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint northeastpoint_;
    public boolean hasNortheastpoint() { return hasNortheastpoint; }
    public com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint getNortheastpoint() { return northeastpoint_; }
    
    // required .ssvGPSborderData.gpspoint southwestpoint = 2;
    public static final int SOUTHWESTPOINT_FIELD_NUMBER = 2;
    private boolean hasSouthwestpoint;
    private com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint southwestpoint_;
    public boolean hasSouthwestpoint() { return hasSouthwestpoint; }
    public com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint getSouthwestpoint() { return southwestpoint_; }
    
    /**
     * Both corners start at the shared point default.
     */
    private void initFields() {
      northeastpoint_ = com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.getDefaultInstance();
      southwestpoint_ = com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.getDefaultInstance();
    }
    /**
     * Both corners must be present and each must have both coordinates.
     */
    public final boolean isInitialized() {
      if (!hasNortheastpoint) return false;
      if (!hasSouthwestpoint) return false;
      if (!getNortheastpoint().isInitialized()) return false;
      if (!getSouthwestpoint().isInitialized()) return false;
      return true;
    }
    
    /**
     * Writes the two corners as length-prefixed fields 1 and 2.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size caches of both corners before their length prefixes are written.
      getSerializedSize();
      if (hasNortheastpoint()) {
        output.writeMessage(1, getNortheastpoint());
      }
      if (hasSouthwestpoint()) {
        output.writeMessage(2, getSouthwestpoint());
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Two complete corners cost 2 x (1 tag + 1 length + 18) = 40 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasNortheastpoint()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(1, getNortheastpoint());
      }
      if (hasSouthwestpoint()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, getSouthwestpoint());
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Merges the input and rejects an area with a missing or incomplete corner.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Null at end of stream, otherwise one length-prefixed area.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      com.lorroza.pb.GPSPointInfo.ssvGPSborderData.Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      com.lorroza.pb.GPSPointInfo.ssvGPSborderData.Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSborderData parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Independent builder with its own fresh area.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.lorroza.pb.GPSPointInfo.ssvGPSborderData prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Single-use builder for the area.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.lorroza.pb.GPSPointInfo.ssvGPSborderData, Builder> {
      private com.lorroza.pb.GPSPointInfo.ssvGPSborderData result;
      
      // Construct using com.lorroza.pb.GPSPointInfo.ssvGPSborderData.newBuilder()
      private Builder() {}
      
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.lorroza.pb.GPSPointInfo.ssvGPSborderData();
        return builder;
      }
      
      protected com.lorroza.pb.GPSPointInfo.ssvGPSborderData internalGetResult() {
        return result;
      }
      
      /**
       * Fresh area; refused after build.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new com.lorroza.pb.GPSPointInfo.ssvGPSborderData();
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.lorroza.pb.GPSPointInfo.ssvGPSborderData getDefaultInstanceForType() {
        return com.lorroza.pb.GPSPointInfo.ssvGPSborderData.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * Throws unless both corners are present and complete.
       */
      public com.lorroza.pb.GPSPointInfo.ssvGPSborderData build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Parse-side check raising InvalidProtocolBufferException.
       */
      private com.lorroza.pb.GPSPointInfo.ssvGPSborderData buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Unchecked hand-over; ssvplayback's parser uses this for field 4.
       */
      public com.lorroza.pb.GPSPointInfo.ssvGPSborderData buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.lorroza.pb.GPSPointInfo.ssvGPSborderData returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Merges each corner that other has, so coordinates set in other replace matching ones here.
       */
      public Builder mergeFrom(com.lorroza.pb.GPSPointInfo.ssvGPSborderData other) {
        if (other == com.lorroza.pb.GPSPointInfo.ssvGPSborderData.getDefaultInstance()) return this;
        if (other.hasNortheastpoint()) {
          mergeNortheastpoint(other.getNortheastpoint());
        }
        if (other.hasSouthwestpoint()) {
          mergeSouthwestpoint(other.getSouthwestpoint());
        }
        return this;
      }
      
      /**
       * Reads tags until input ends.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            // Tag 10 = (1 << 3) | 2: the north-east point; a second occurrence merges into the
            // first.
            case 10: {
              com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.Builder subBuilder = com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.newBuilder();
              if (hasNortheastpoint()) {
                subBuilder.mergeFrom(getNortheastpoint());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setNortheastpoint(subBuilder.buildPartial());
              break;
            }
            // Tag 18 = (2 << 3) | 2: the south-west point, merged the same way.
            case 18: {
              com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.Builder subBuilder = com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.newBuilder();
              if (hasSouthwestpoint()) {
                subBuilder.mergeFrom(getSouthwestpoint());
              }
              input.readMessage(subBuilder, extensionRegistry);
              setSouthwestpoint(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      // required .ssvGPSborderData.gpspoint northeastpoint = 1;
      public boolean hasNortheastpoint() {
        return result.hasNortheastpoint();
      }
      public com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint getNortheastpoint() {
        return result.getNortheastpoint();
      }
      /**
       * Replaces the corner outright and rejects null.
       */
      public Builder setNortheastpoint(com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasNortheastpoint = true;
        result.northeastpoint_ = value;
        return this;
      }
      /**
       * Builds the given builder first, so a point missing a coordinate throws here.
       */
      public Builder setNortheastpoint(com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.Builder builderForValue) {
        result.hasNortheastpoint = true;
        result.northeastpoint_ = builderForValue.build();
        return this;
      }
      /**
       * Example: stored latitude 1, longitude 2; value with only longitude 7 gives latitude 1,
       * longitude 7. With nothing or the default stored, value is taken as is.
       */
      public Builder mergeNortheastpoint(com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint value) {
        if (result.hasNortheastpoint() &&
            result.northeastpoint_ != com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.getDefaultInstance()) {
          result.northeastpoint_ =
            com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.newBuilder(result.northeastpoint_).mergeFrom(value).buildPartial();
        } else {
          result.northeastpoint_ = value;
        }
        result.hasNortheastpoint = true;
        return this;
      }
      /**
       * Back to the shared default and unset.
       */
      public Builder clearNortheastpoint() {
        result.hasNortheastpoint = false;
        result.northeastpoint_ = com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.getDefaultInstance();
        return this;
      }
      
      // required .ssvGPSborderData.gpspoint southwestpoint = 2;
      public boolean hasSouthwestpoint() {
        return result.hasSouthwestpoint();
      }
      public com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint getSouthwestpoint() {
        return result.getSouthwestpoint();
      }
      public Builder setSouthwestpoint(com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasSouthwestpoint = true;
        result.southwestpoint_ = value;
        return this;
      }
      public Builder setSouthwestpoint(com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.Builder builderForValue) {
        result.hasSouthwestpoint = true;
        result.southwestpoint_ = builderForValue.build();
        return this;
      }
      /**
       * Same merge rule as mergeNortheastpoint, for field 2.
       */
      public Builder mergeSouthwestpoint(com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint value) {
        if (result.hasSouthwestpoint() &&
            result.southwestpoint_ != com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.getDefaultInstance()) {
          result.southwestpoint_ =
            com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.newBuilder(result.southwestpoint_).mergeFrom(value).buildPartial();
        } else {
          result.southwestpoint_ = value;
        }
        result.hasSouthwestpoint = true;
        return this;
      }
      public Builder clearSouthwestpoint() {
        result.hasSouthwestpoint = false;
        result.southwestpoint_ = com.lorroza.pb.GPSPointInfo.ssvGPSborderData.gpspoint.getDefaultInstance();
        return this;
      }
    }
    
    static {
      // Initialises the outer class, then the shared empty area.
      com.lorroza.pb.GPSPointInfo.internalForceInit();
      defaultInstance = new ssvGPSborderData(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Flat record for one point: doubles in fields 1 (lng) and 2 (lat), the reverse of the gpspoint
   * types' order, plus floats and strings. Six fields are required (1, 2, 3, 5, 6, 7) and the rest
   * are optional. It is the element type of the lists in ssvGPSPoints and ssvGPSLine.
   */
  public static final class ssvGPSPoint extends
      com.google.protobuf.GeneratedMessageLite {
    // Use ssvGPSPoint.newBuilder() to construct.
    private ssvGPSPoint() {
      initFields();
    }
    private ssvGPSPoint(boolean noInit) {}
    
    /**
     * Shared empty record; builders skip merging it by identity.
     */
    private static final ssvGPSPoint defaultInstance;
    public static ssvGPSPoint getDefaultInstance() {
      return defaultInstance;
    }
    
    public ssvGPSPoint getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    // required double lng = 1;
    public static final int LNG_FIELD_NUMBER = 1;
    private boolean hasLng;
    /**
     * Starts at 0.0; presence is tracked by hasLng.
     */
    private double lng_ = 0D;
    public boolean hasLng() { return hasLng; }
    public double getLng() { return lng_; }
    
    // required double lat = 2;
    public static final int LAT_FIELD_NUMBER = 2;
    private boolean hasLat;
    private double lat_ = 0D;
    public boolean hasLat() { return hasLat; }
    public double getLat() { return lat_; }
    
    // required float dir = 3;
    public static final int DIR_FIELD_NUMBER = 3;
    private boolean hasDir;
    private float dir_ = 0F;
    public boolean hasDir() { return hasDir; }
    public float getDir() { return dir_; }
    
    // optional string cdir = 4;
    public static final int CDIR_FIELD_NUMBER = 4;
    private boolean hasCdir;
    private java.lang.String cdir_ = "";
    public boolean hasCdir() { return hasCdir; }
    public java.lang.String getCdir() { return cdir_; }
    
    // required string deviceid = 5;
    public static final int DEVICEID_FIELD_NUMBER = 5;
    private boolean hasDeviceid;
    private java.lang.String deviceid_ = "";
    public boolean hasDeviceid() { return hasDeviceid; }
    public java.lang.String getDeviceid() { return deviceid_; }
    
    // required float speed = 6;
    public static final int SPEED_FIELD_NUMBER = 6;
    private boolean hasSpeed;
    private float speed_ = 0F;
    public boolean hasSpeed() { return hasSpeed; }
    public float getSpeed() { return speed_; }
    
    // required string dt = 7;
    public static final int DT_FIELD_NUMBER = 7;
    private boolean hasDt;
    private java.lang.String dt_ = "";
    public boolean hasDt() { return hasDt; }
    public java.lang.String getDt() { return dt_; }
    
    // optional uint32 index = 8;
    public static final int INDEX_FIELD_NUMBER = 8;
    private boolean hasIndex;
    /**
     * Optional unsigned value in field 8, stored in a Java int.
     */
    private int index_ = 0;
    public boolean hasIndex() { return hasIndex; }
    public int getIndex() { return index_; }
    
    // optional string cspeed = 9;
    public static final int CSPEED_FIELD_NUMBER = 9;
    private boolean hasCspeed;
    private java.lang.String cspeed_ = "";
    public boolean hasCspeed() { return hasCspeed; }
    public java.lang.String getCspeed() { return cspeed_; }
    
    // optional string place = 10;
    public static final int PLACE_FIELD_NUMBER = 10;
    private boolean hasPlace;
    private java.lang.String place_ = "";
    public boolean hasPlace() { return hasPlace; }
    public java.lang.String getPlace() { return place_; }
    
    // optional string carorder = 11;
    public static final int CARORDER_FIELD_NUMBER = 11;
    private boolean hasCarorder;
    private java.lang.String carorder_ = "";
    public boolean hasCarorder() { return hasCarorder; }
    public java.lang.String getCarorder() { return carorder_; }
    
    // optional string state = 12;
    public static final int STATE_FIELD_NUMBER = 12;
    private boolean hasState;
    private java.lang.String state_ = "";
    public boolean hasState() { return hasState; }
    public java.lang.String getState() { return state_; }
    
    // optional string paccur = 13;
    public static final int PACCUR_FIELD_NUMBER = 13;
    private boolean hasPaccur;
    private java.lang.String paccur_ = "";
    public boolean hasPaccur() { return hasPaccur; }
    public java.lang.String getPaccur() { return paccur_; }
    
    /**
     * Nothing to prepare: there are no message-typed fields.
     */
    private void initFields() {
    }
    /**
     * Optional fields 4 and 8 to 13 never block a build. Example: lng, lat, dir, deviceid, speed
     * and dt set with nothing else passes; leaving out dir fails.
     */
    public final boolean isInitialized() {
      if (!hasLng) return false;
      if (!hasLat) return false;
      if (!hasDir) return false;
      if (!hasDeviceid) return false;
      if (!hasSpeed) return false;
      if (!hasDt) return false;
      return true;
    }
    
    /**
     * Writes all thirteen fields in number order, each only if its flag is set.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size cache that an enclosing list entry's length prefix will reuse.
      getSerializedSize();
      if (hasLng()) {
        output.writeDouble(1, getLng());
      }
      if (hasLat()) {
        output.writeDouble(2, getLat());
      }
      if (hasDir()) {
        output.writeFloat(3, getDir());
      }
      if (hasCdir()) {
        output.writeString(4, getCdir());
      }
      if (hasDeviceid()) {
        output.writeString(5, getDeviceid());
      }
      if (hasSpeed()) {
        output.writeFloat(6, getSpeed());
      }
      if (hasDt()) {
        output.writeString(7, getDt());
      }
      if (hasIndex()) {
        output.writeUInt32(8, getIndex());
      }
      if (hasCspeed()) {
        output.writeString(9, getCspeed());
      }
      if (hasPlace()) {
        output.writeString(10, getPlace());
      }
      if (hasCarorder()) {
        output.writeString(11, getCarorder());
      }
      if (hasState()) {
        output.writeString(12, getState());
      }
      if (hasPaccur()) {
        output.writeString(13, getPaccur());
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Every field number here fits a one-byte tag; field 13's is 106. With only the six required
     * fields, deviceid "d1" and dt "t": 9 + 9 + 5 + 4 + 5 + 3 = 35 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasLng()) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(1, getLng());
      }
      if (hasLat()) {
        size += com.google.protobuf.CodedOutputStream
          .computeDoubleSize(2, getLat());
      }
      if (hasDir()) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(3, getDir());
      }
      if (hasCdir()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(4, getCdir());
      }
      if (hasDeviceid()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(5, getDeviceid());
      }
      if (hasSpeed()) {
        size += com.google.protobuf.CodedOutputStream
          .computeFloatSize(6, getSpeed());
      }
      if (hasDt()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(7, getDt());
      }
      if (hasIndex()) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(8, getIndex());
      }
      if (hasCspeed()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(9, getCspeed());
      }
      if (hasPlace()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(10, getPlace());
      }
      if (hasCarorder()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(11, getCarorder());
      }
      if (hasState()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(12, getState());
      }
      if (hasPaccur()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(13, getPaccur());
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Merges the input and rejects a record lacking any of the six required fields.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoint parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoint parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoint parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoint parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoint parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoint parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Null at end of stream, otherwise one length-prefixed record.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoint parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      com.lorroza.pb.GPSPointInfo.ssvGPSPoint.Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoint parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      com.lorroza.pb.GPSPointInfo.ssvGPSPoint.Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoint parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoint parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Independent builder with its own fresh record.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.lorroza.pb.GPSPointInfo.ssvGPSPoint prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Single-use builder for one point record.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.lorroza.pb.GPSPointInfo.ssvGPSPoint, Builder> {
      private com.lorroza.pb.GPSPointInfo.ssvGPSPoint result;
      
      // Construct using com.lorroza.pb.GPSPointInfo.ssvGPSPoint.newBuilder()
      private Builder() {}
      
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.lorroza.pb.GPSPointInfo.ssvGPSPoint();
        return builder;
      }
      
      protected com.lorroza.pb.GPSPointInfo.ssvGPSPoint internalGetResult() {
        return result;
      }
      
      /**
       * Fresh record; refused after build.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new com.lorroza.pb.GPSPointInfo.ssvGPSPoint();
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.lorroza.pb.GPSPointInfo.ssvGPSPoint getDefaultInstanceForType() {
        return com.lorroza.pb.GPSPointInfo.ssvGPSPoint.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * Throws unless all six required fields are set.
       */
      public com.lorroza.pb.GPSPointInfo.ssvGPSPoint build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Parse-side check raising InvalidProtocolBufferException.
       */
      private com.lorroza.pb.GPSPointInfo.ssvGPSPoint buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      /**
       * Unchecked hand-over; the list parsers use this for each element.
       */
      public com.lorroza.pb.GPSPointInfo.ssvGPSPoint buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        com.lorroza.pb.GPSPointInfo.ssvGPSPoint returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Copies each field other marks as set, overwriting the value here; there are no nested
       * messages to merge.
       */
      public Builder mergeFrom(com.lorroza.pb.GPSPointInfo.ssvGPSPoint other) {
        if (other == com.lorroza.pb.GPSPointInfo.ssvGPSPoint.getDefaultInstance()) return this;
        if (other.hasLng()) {
          setLng(other.getLng());
        }
        if (other.hasLat()) {
          setLat(other.getLat());
        }
        if (other.hasDir()) {
          setDir(other.getDir());
        }
        if (other.hasCdir()) {
          setCdir(other.getCdir());
        }
        if (other.hasDeviceid()) {
          setDeviceid(other.getDeviceid());
        }
        if (other.hasSpeed()) {
          setSpeed(other.getSpeed());
        }
        if (other.hasDt()) {
          setDt(other.getDt());
        }
        if (other.hasIndex()) {
          setIndex(other.getIndex());
        }
        if (other.hasCspeed()) {
          setCspeed(other.getCspeed());
        }
        if (other.hasPlace()) {
          setPlace(other.getPlace());
        }
        if (other.hasCarorder()) {
          setCarorder(other.getCarorder());
        }
        if (other.hasState()) {
          setState(other.getState());
        }
        if (other.hasPaccur()) {
          setPaccur(other.getPaccur());
        }
        return this;
      }
      
      /**
       * Reads tags until input ends; field numbers 1 to 13 map onto the tags below.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            // Tag 9 = (1 << 3) | 1: lng as a 64-bit fixed value.
            case 9: {
              setLng(input.readDouble());
              break;
            }
            // Tag 17 = (2 << 3) | 1: lat as a 64-bit fixed value.
            case 17: {
              setLat(input.readDouble());
              break;
            }
            // Tag 29 = (3 << 3) | 5: dir as a 32-bit float.
            case 29: {
              setDir(input.readFloat());
              break;
            }
            // Tag 34 = (4 << 3) | 2: field 4 string.
            case 34: {
              setCdir(input.readString());
              break;
            }
            // Tag 42 = (5 << 3) | 2: deviceid string.
            case 42: {
              setDeviceid(input.readString());
              break;
            }
            // Tag 53 = (6 << 3) | 5: speed as a 32-bit float.
            case 53: {
              setSpeed(input.readFloat());
              break;
            }
            // Tag 58 = (7 << 3) | 2: field 7 string.
            case 58: {
              setDt(input.readString());
              break;
            }
            // Tag 64 = (8 << 3) | 0: index as a varint.
            case 64: {
              setIndex(input.readUInt32());
              break;
            }
            // Tag 74 = (9 << 3) | 2: field 9 string.
            case 74: {
              setCspeed(input.readString());
              break;
            }
            // Tag 82 = (10 << 3) | 2: field 10 string.
            case 82: {
              setPlace(input.readString());
              break;
            }
            // Tag 90 = (11 << 3) | 2: field 11 string.
            case 90: {
              setCarorder(input.readString());
              break;
            }
            // Tag 98 = (12 << 3) | 2: field 12 string.
            case 98: {
              setState(input.readString());
              break;
            }
            // Tag 106 = (13 << 3) | 2: field 13 string.
            case 106: {
              setPaccur(input.readString());
              break;
            }
          }
        }
      }
      
      
      // required double lng = 1;
      public boolean hasLng() {
        return result.hasLng();
      }
      public double getLng() {
        return result.getLng();
      }
      /**
       * Stores any double without a range check and marks field 1 present.
       */
      public Builder setLng(double value) {
        result.hasLng = true;
        result.lng_ = value;
        return this;
      }
      /**
       * Back to 0.0 and unset, so the record is incomplete until lng is set again.
       */
      public Builder clearLng() {
        result.hasLng = false;
        result.lng_ = 0D;
        return this;
      }
      
      // required double lat = 2;
      public boolean hasLat() {
        return result.hasLat();
      }
      public double getLat() {
        return result.getLat();
      }
      /**
       * Stores any double without a range check and marks field 2 present.
       */
      public Builder setLat(double value) {
        result.hasLat = true;
        result.lat_ = value;
        return this;
      }
      public Builder clearLat() {
        result.hasLat = false;
        result.lat_ = 0D;
        return this;
      }
      
      // required float dir = 3;
      public boolean hasDir() {
        return result.hasDir();
      }
      public float getDir() {
        return result.getDir();
      }
      /**
       * Stores any float, including NaN, and marks field 3 present.
       */
      public Builder setDir(float value) {
        result.hasDir = true;
        result.dir_ = value;
        return this;
      }
      public Builder clearDir() {
        result.hasDir = false;
        result.dir_ = 0F;
        return this;
      }
      
      // optional string cdir = 4;
      public boolean hasCdir() {
        return result.hasCdir();
      }
      public java.lang.String getCdir() {
        return result.getCdir();
      }
      /**
       * Rejects null; an optional field still gets written once its flag is raised.
       */
      public Builder setCdir(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasCdir = true;
        result.cdir_ = value;
        return this;
      }
      /**
       * Restores the default instance's value and drops presence.
       */
      public Builder clearCdir() {
        result.hasCdir = false;
        result.cdir_ = getDefaultInstance().getCdir();
        return this;
      }
      
      // required string deviceid = 5;
      public boolean hasDeviceid() {
        return result.hasDeviceid();
      }
      public java.lang.String getDeviceid() {
        return result.getDeviceid();
      }
      /**
       * Rejects null; this is one of the six required fields.
       */
      public Builder setDeviceid(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasDeviceid = true;
        result.deviceid_ = value;
        return this;
      }
      public Builder clearDeviceid() {
        result.hasDeviceid = false;
        result.deviceid_ = getDefaultInstance().getDeviceid();
        return this;
      }
      
      // required float speed = 6;
      public boolean hasSpeed() {
        return result.hasSpeed();
      }
      public float getSpeed() {
        return result.getSpeed();
      }
      /**
       * Stores any float and marks field 6 present.
       */
      public Builder setSpeed(float value) {
        result.hasSpeed = true;
        result.speed_ = value;
        return this;
      }
      public Builder clearSpeed() {
        result.hasSpeed = false;
        result.speed_ = 0F;
        return this;
      }
      
      // required string dt = 7;
      public boolean hasDt() {
        return result.hasDt();
      }
      public java.lang.String getDt() {
        return result.getDt();
      }
      /**
       * Rejects null for field 7.
       */
      public Builder setDt(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasDt = true;
        result.dt_ = value;
        return this;
      }
      public Builder clearDt() {
        result.hasDt = false;
        result.dt_ = getDefaultInstance().getDt();
        return this;
      }
      
      // optional uint32 index = 8;
      public boolean hasIndex() {
        return result.hasIndex();
      }
      public int getIndex() {
        return result.getIndex();
      }
      /**
       * Takes a Java int for an unsigned field; a negative value is written as a 5-byte varint.
       */
      public Builder setIndex(int value) {
        result.hasIndex = true;
        result.index_ = value;
        return this;
      }
      /**
       * Back to 0 and unset.
       */
      public Builder clearIndex() {
        result.hasIndex = false;
        result.index_ = 0;
        return this;
      }
      
      // optional string cspeed = 9;
      public boolean hasCspeed() {
        return result.hasCspeed();
      }
      public java.lang.String getCspeed() {
        return result.getCspeed();
      }
      /**
       * Rejects null for field 9.
       */
      public Builder setCspeed(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasCspeed = true;
        result.cspeed_ = value;
        return this;
      }
      public Builder clearCspeed() {
        result.hasCspeed = false;
        result.cspeed_ = getDefaultInstance().getCspeed();
        return this;
      }
      
      // optional string place = 10;
      public boolean hasPlace() {
        return result.hasPlace();
      }
      public java.lang.String getPlace() {
        return result.getPlace();
      }
      /**
       * Rejects null for field 10.
       */
      public Builder setPlace(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasPlace = true;
        result.place_ = value;
        return this;
      }
      public Builder clearPlace() {
        result.hasPlace = false;
        result.place_ = getDefaultInstance().getPlace();
        return this;
      }
      
      // optional string carorder = 11;
      public boolean hasCarorder() {
        return result.hasCarorder();
      }
      public java.lang.String getCarorder() {
        return result.getCarorder();
      }
      /**
       * Rejects null for field 11.
       */
      public Builder setCarorder(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasCarorder = true;
        result.carorder_ = value;
        return this;
      }
      public Builder clearCarorder() {
        result.hasCarorder = false;
        result.carorder_ = getDefaultInstance().getCarorder();
        return this;
      }
      
      // optional string state = 12;
      public boolean hasState() {
        return result.hasState();
      }
      public java.lang.String getState() {
        return result.getState();
      }
      /**
       * Rejects null for field 12.
       */
      public Builder setState(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasState = true;
        result.state_ = value;
        return this;
      }
      public Builder clearState() {
        result.hasState = false;
        result.state_ = getDefaultInstance().getState();
        return this;
      }
      
      // optional string paccur = 13;
      public boolean hasPaccur() {
        return result.hasPaccur();
      }
      public java.lang.String getPaccur() {
        return result.getPaccur();
      }
      /**
       * Rejects null for field 13.
       */
      public Builder setPaccur(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasPaccur = true;
        result.paccur_ = value;
        return this;
      }
      public Builder clearPaccur() {
        result.hasPaccur = false;
        result.paccur_ = getDefaultInstance().getPaccur();
        return this;
      }
    }
    
    static {
      // Initialises the outer class, then the shared empty record.
      com.lorroza.pb.GPSPointInfo.internalForceInit();
      defaultInstance = new ssvGPSPoint(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Message with a required string in field 1, a list of ssvGPSPoint in field 2 that may hold any
   * number of entries including none, and an optional unsigned flag in field 3.
   */
  public static final class ssvGPSPoints extends
      com.google.protobuf.GeneratedMessageLite {
    // Use ssvGPSPoints.newBuilder() to construct.
    private ssvGPSPoints() {
      initFields();
    }
    private ssvGPSPoints(boolean noInit) {}
    
    /**
     * Shared empty instance, with the shared empty list in field 2.
     */
    private static final ssvGPSPoints defaultInstance;
    public static ssvGPSPoints getDefaultInstance() {
      return defaultInstance;
    }
    
    public ssvGPSPoints getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    // required string deviceid = 1;
    public static final int DEVICEID_FIELD_NUMBER = 1;
    private boolean hasDeviceid;
    private java.lang.String deviceid_ = "";
    public boolean hasDeviceid() { return hasDeviceid; }
    public java.lang.String getDeviceid() { return deviceid_; }
    
    // repeated .ssvGPSPoint plist = 2;
    public static final int PLIST_FIELD_NUMBER = 2;
    /**
     * Starts as the shared immutable empty list; builders swap in an ArrayList on first add, and
     * buildPartial wraps it read-only, so a built message's list cannot be changed by callers.
     */
    private java.util.List<com.lorroza.pb.GPSPointInfo.ssvGPSPoint> plist_ =
      java.util.Collections.emptyList();
    /**
     * Returns the stored list itself; after build that is the read-only wrapper or the shared
     * empty list.
     */
    public java.util.List<com.lorroza.pb.GPSPointInfo.ssvGPSPoint> getPlistList() {
      return plist_;
    }
    /**
     * Counts entries; 0 both for a list never added to and one cleared.
     */
    public int getPlistCount() { return plist_.size(); }
    /**
     * Throws IndexOutOfBoundsException for an index outside 0 to count - 1.
     */
    public com.lorroza.pb.GPSPointInfo.ssvGPSPoint getPlist(int index) {
      return plist_.get(index);
    }
    
    // optional uint32 flag = 3;
    public static final int FLAG_FIELD_NUMBER = 3;
    private boolean hasFlag;
    private int flag_ = 0;
    public boolean hasFlag() { return hasFlag; }
    public int getFlag() { return flag_; }
    
    /**
     * Nothing to prepare; the list field already starts as the shared empty list.
     */
    private void initFields() {
    }
    /**
     * An empty list passes; otherwise every point must have its six required fields, and the first
     * incomplete one fails the whole message.
     */
    public final boolean isInitialized() {
      if (!hasDeviceid) return false;
      for (com.lorroza.pb.GPSPointInfo.ssvGPSPoint element : getPlistList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }
    
    /**
     * Writes each element as its own field-2 record in list order, which is how the parser
     * rebuilds the list in the same order.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size caches of this message and of every element before their length prefixes
      // are written.
      getSerializedSize();
      if (hasDeviceid()) {
        output.writeString(1, getDeviceid());
      }
      for (com.lorroza.pb.GPSPointInfo.ssvGPSPoint element : getPlistList()) {
        output.writeMessage(2, element);
      }
      if (hasFlag()) {
        output.writeUInt32(3, getFlag());
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Each element costs 1 tag byte, a varint length and its own size. Example: deviceid "x" (3
     * bytes) and two 35-byte points (1 + 1 + 35 = 37 each) give 77 bytes; a flag under 128 adds 2.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasDeviceid()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getDeviceid());
      }
      for (com.lorroza.pb.GPSPointInfo.ssvGPSPoint element : getPlistList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, element);
      }
      if (hasFlag()) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(3, getFlag());
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Merges the input and rejects a message without deviceid or with any incomplete point.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoints parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoints parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoints parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoints parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoints parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoints parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Null at end of stream, otherwise one length-prefixed message.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoints parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      com.lorroza.pb.GPSPointInfo.ssvGPSPoints.Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoints parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      com.lorroza.pb.GPSPointInfo.ssvGPSPoints.Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoints parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSPoints parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Independent builder with its own fresh message and empty list.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.lorroza.pb.GPSPointInfo.ssvGPSPoints prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Single-use builder; the list it fills is mutable only until build wraps it.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.lorroza.pb.GPSPointInfo.ssvGPSPoints, Builder> {
      private com.lorroza.pb.GPSPointInfo.ssvGPSPoints result;
      
      // Construct using com.lorroza.pb.GPSPointInfo.ssvGPSPoints.newBuilder()
      private Builder() {}
      
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.lorroza.pb.GPSPointInfo.ssvGPSPoints();
        return builder;
      }
      
      protected com.lorroza.pb.GPSPointInfo.ssvGPSPoints internalGetResult() {
        return result;
      }
      
      /**
       * Fresh message, so the list returns to the shared empty one.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new com.lorroza.pb.GPSPointInfo.ssvGPSPoints();
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.lorroza.pb.GPSPointInfo.ssvGPSPoints getDefaultInstanceForType() {
        return com.lorroza.pb.GPSPointInfo.ssvGPSPoints.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * Throws if deviceid is unset or any point is incomplete.
       */
      public com.lorroza.pb.GPSPointInfo.ssvGPSPoints build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Parse-side check raising InvalidProtocolBufferException.
       */
      private com.lorroza.pb.GPSPointInfo.ssvGPSPoints buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public com.lorroza.pb.GPSPointInfo.ssvGPSPoints buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // Identity test against the shared empty list: a list never added to stays shared, and any
        // other list is wrapped read-only before hand-over.
        if (result.plist_ != java.util.Collections.EMPTY_LIST) {
          result.plist_ =
            java.util.Collections.unmodifiableList(result.plist_);
        }
        com.lorroza.pb.GPSPointInfo.ssvGPSPoints returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Appends other's points after the current ones instead of replacing them; deviceid and flag
       * are overwritten only when other has them set.
       */
      public Builder mergeFrom(com.lorroza.pb.GPSPointInfo.ssvGPSPoints other) {
        if (other == com.lorroza.pb.GPSPointInfo.ssvGPSPoints.getDefaultInstance()) return this;
        if (other.hasDeviceid()) {
          setDeviceid(other.getDeviceid());
        }
        if (!other.plist_.isEmpty()) {
          // The stored list may still be the shared immutable empty list, which cannot be added
          // to, so an ArrayList takes its place first.
          if (result.plist_.isEmpty()) {
            result.plist_ = new java.util.ArrayList<com.lorroza.pb.GPSPointInfo.ssvGPSPoint>();
          }
          // Elements are shared by reference with other, not copied.
          result.plist_.addAll(other.plist_);
        }
        if (other.hasFlag()) {
          setFlag(other.getFlag());
        }
        return this;
      }
      
      /**
       * Reads tags until input ends, appending one point per field-2 occurrence.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            // Tag 10 = (1 << 3) | 2: deviceid.
            case 10: {
              setDeviceid(input.readString());
              break;
            }
            // Tag 18 = (2 << 3) | 2: one list element. Each occurrence builds a fresh point and
            // appends it, so n occurrences give n elements in stream order; incomplete points are
            // kept here and rejected by the enclosing buildParsed.
            case 18: {
              com.lorroza.pb.GPSPointInfo.ssvGPSPoint.Builder subBuilder = com.lorroza.pb.GPSPointInfo.ssvGPSPoint.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addPlist(subBuilder.buildPartial());
              break;
            }
            // Tag 24 = (3 << 3) | 0: flag as a varint.
            case 24: {
              setFlag(input.readUInt32());
              break;
            }
          }
        }
      }
      
      
      // required string deviceid = 1;
      public boolean hasDeviceid() {
        return result.hasDeviceid();
      }
      public java.lang.String getDeviceid() {
        return result.getDeviceid();
      }
      /**
       * Rejects null; this is the only required field here.
       */
      public Builder setDeviceid(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasDeviceid = true;
        result.deviceid_ = value;
        return this;
      }
      public Builder clearDeviceid() {
        result.hasDeviceid = false;
        result.deviceid_ = getDefaultInstance().getDeviceid();
        return this;
      }
      
      // repeated .ssvGPSPoint plist = 2;
      public java.util.List<com.lorroza.pb.GPSPointInfo.ssvGPSPoint> getPlistList() {
        // A read-only view over the current list. A view taken while the list is still the shared
        // empty one stays empty, because the first add swaps in a new list.
        return java.util.Collections.unmodifiableList(result.plist_);
      }
      public int getPlistCount() {
        return result.getPlistCount();
      }
      public com.lorroza.pb.GPSPointInfo.ssvGPSPoint getPlist(int index) {
        return result.getPlist(index);
      }
      /**
       * Replaces an existing element. On a list never added to it throws
       * UnsupportedOperationException from the shared empty list, and an index past the end throws
       * IndexOutOfBoundsException.
       */
      public Builder setPlist(int index, com.lorroza.pb.GPSPointInfo.ssvGPSPoint value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.plist_.set(index, value);
        return this;
      }
      /**
       * Builds the given builder first, so an incomplete point throws there before the list is
       * touched.
       */
      public Builder setPlist(int index, com.lorroza.pb.GPSPointInfo.ssvGPSPoint.Builder builderForValue) {
        result.plist_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Null is rejected before the list is touched; isEmpty detects the shared empty list, which
       * cannot be appended to.
       */
      public Builder addPlist(com.lorroza.pb.GPSPointInfo.ssvGPSPoint value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.plist_.isEmpty()) {
          result.plist_ = new java.util.ArrayList<com.lorroza.pb.GPSPointInfo.ssvGPSPoint>();
        }
        result.plist_.add(value);
        return this;
      }
      /**
       * Builds the given builder before appending, so an incomplete point throws and nothing is
       * added.
       */
      public Builder addPlist(com.lorroza.pb.GPSPointInfo.ssvGPSPoint.Builder builderForValue) {
        if (result.plist_.isEmpty()) {
          result.plist_ = new java.util.ArrayList<com.lorroza.pb.GPSPointInfo.ssvGPSPoint>();
        }
        result.plist_.add(builderForValue.build());
        return this;
      }
      /**
       * Makes sure the target is a growable list, then leaves the copy to the base builder's
       * addAll helper.
       */
      public Builder addAllPlist(
          java.lang.Iterable<? extends com.lorroza.pb.GPSPointInfo.ssvGPSPoint> values) {
        if (result.plist_.isEmpty()) {
          result.plist_ = new java.util.ArrayList<com.lorroza.pb.GPSPointInfo.ssvGPSPoint>();
        }
        super.addAll(values, result.plist_);
        return this;
      }
      /**
       * Reverts to the shared empty list rather than clearing in place, so a read-only view taken
       * earlier keeps its old contents.
       */
      public Builder clearPlist() {
        result.plist_ = java.util.Collections.emptyList();
        return this;
      }
      
      // optional uint32 flag = 3;
      public boolean hasFlag() {
        return result.hasFlag();
      }
      public int getFlag() {
        return result.getFlag();
      }
      /**
       * Takes a Java int for an unsigned field and marks field 3 present.
       */
      public Builder setFlag(int value) {
        result.hasFlag = true;
        result.flag_ = value;
        return this;
      }
      /**
       * Back to 0 and unset.
       */
      public Builder clearFlag() {
        result.hasFlag = false;
        result.flag_ = 0;
        return this;
      }
    }
    
    static {
      // Initialises the outer class, then the shared empty message.
      com.lorroza.pb.GPSPointInfo.internalForceInit();
      defaultInstance = new ssvGPSPoints(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Message with a required unsigned index in field 1 and an ordered list of ssvGPSPoint in field
   * 2; it is the element type of ssvGPSLines.linelist.
   */
  public static final class ssvGPSLine extends
      com.google.protobuf.GeneratedMessageLite {
    // Use ssvGPSLine.newBuilder() to construct.
    private ssvGPSLine() {
      initFields();
    }
    private ssvGPSLine(boolean noInit) {}
    
    /**
     * Shared empty line; builders skip merging it by identity.
     */
    private static final ssvGPSLine defaultInstance;
    public static ssvGPSLine getDefaultInstance() {
      return defaultInstance;
    }
    
    public ssvGPSLine getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    // required uint32 index = 1;
    public static final int INDEX_FIELD_NUMBER = 1;
    private boolean hasIndex;
    private int index_ = 0;
    public boolean hasIndex() { return hasIndex; }
    public int getIndex() { return index_; }
    
    // repeated .ssvGPSPoint points = 2;
    public static final int POINTS_FIELD_NUMBER = 2;
    /**
     * Same empty-list scheme as ssvGPSPoints.plist_: shared until the first add, read-only after
     * build.
     */
    private java.util.List<com.lorroza.pb.GPSPointInfo.ssvGPSPoint> points_ =
      java.util.Collections.emptyList();
    /**
     * Returns the stored list; read-only once built.
     */
    public java.util.List<com.lorroza.pb.GPSPointInfo.ssvGPSPoint> getPointsList() {
      return points_;
    }
    public int getPointsCount() { return points_.size(); }
    /**
     * Throws IndexOutOfBoundsException outside 0 to count - 1.
     */
    public com.lorroza.pb.GPSPointInfo.ssvGPSPoint getPoints(int index) {
      return points_.get(index);
    }
    
    private void initFields() {
    }
    /**
     * index must be set and every point complete. An index of 0 set explicitly passes, while an
     * unset index fails even though getIndex also returns 0.
     */
    public final boolean isInitialized() {
      if (!hasIndex) return false;
      for (com.lorroza.pb.GPSPointInfo.ssvGPSPoint element : getPointsList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }
    
    /**
     * Writes the index, then each point as a separate field-2 record in list order.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills the size caches of the line and all its points.
      getSerializedSize();
      if (hasIndex()) {
        output.writeUInt32(1, getIndex());
      }
      for (com.lorroza.pb.GPSPointInfo.ssvGPSPoint element : getPointsList()) {
        output.writeMessage(2, element);
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Example: index 1 (2 bytes) and one 35-byte point (37 bytes) give 39 bytes; index 128 would
     * take 3 bytes because its varint needs two.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasIndex()) {
        size += com.google.protobuf.CodedOutputStream
          .computeUInt32Size(1, getIndex());
      }
      for (com.lorroza.pb.GPSPointInfo.ssvGPSPoint element : getPointsList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, element);
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Merges the input and rejects a line without index or with an incomplete point.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLine parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLine parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLine parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLine parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLine parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLine parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Null at end of stream, otherwise one length-prefixed line.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLine parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      com.lorroza.pb.GPSPointInfo.ssvGPSLine.Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLine parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      com.lorroza.pb.GPSPointInfo.ssvGPSLine.Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLine parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLine parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Independent builder with its own fresh line and empty list.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.lorroza.pb.GPSPointInfo.ssvGPSLine prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Single-use builder for one line.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.lorroza.pb.GPSPointInfo.ssvGPSLine, Builder> {
      private com.lorroza.pb.GPSPointInfo.ssvGPSLine result;
      
      // Construct using com.lorroza.pb.GPSPointInfo.ssvGPSLine.newBuilder()
      private Builder() {}
      
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.lorroza.pb.GPSPointInfo.ssvGPSLine();
        return builder;
      }
      
      protected com.lorroza.pb.GPSPointInfo.ssvGPSLine internalGetResult() {
        return result;
      }
      
      /**
       * Fresh line; refused after build.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new com.lorroza.pb.GPSPointInfo.ssvGPSLine();
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.lorroza.pb.GPSPointInfo.ssvGPSLine getDefaultInstanceForType() {
        return com.lorroza.pb.GPSPointInfo.ssvGPSLine.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * Throws if index is unset or any point is incomplete.
       */
      public com.lorroza.pb.GPSPointInfo.ssvGPSLine build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Parse-side check raising InvalidProtocolBufferException.
       */
      private com.lorroza.pb.GPSPointInfo.ssvGPSLine buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public com.lorroza.pb.GPSPointInfo.ssvGPSLine buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // A list never added to stays the shared empty one; any other is wrapped read-only before
        // hand-over.
        if (result.points_ != java.util.Collections.EMPTY_LIST) {
          result.points_ =
            java.util.Collections.unmodifiableList(result.points_);
        }
        com.lorroza.pb.GPSPointInfo.ssvGPSLine returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Overwrites index when other has it and appends other's points after the current ones.
       */
      public Builder mergeFrom(com.lorroza.pb.GPSPointInfo.ssvGPSLine other) {
        if (other == com.lorroza.pb.GPSPointInfo.ssvGPSLine.getDefaultInstance()) return this;
        if (other.hasIndex()) {
          setIndex(other.getIndex());
        }
        if (!other.points_.isEmpty()) {
          // Replaces the shared empty list with a growable one before appending.
          if (result.points_.isEmpty()) {
            result.points_ = new java.util.ArrayList<com.lorroza.pb.GPSPointInfo.ssvGPSPoint>();
          }
          result.points_.addAll(other.points_);
        }
        return this;
      }
      
      /**
       * Reads tags until input ends.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            // Tag 8 = (1 << 3) | 0: index as a varint.
            case 8: {
              setIndex(input.readUInt32());
              break;
            }
            // Tag 18 = (2 << 3) | 2: one point appended per occurrence, in stream order.
            case 18: {
              com.lorroza.pb.GPSPointInfo.ssvGPSPoint.Builder subBuilder = com.lorroza.pb.GPSPointInfo.ssvGPSPoint.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addPoints(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      // required uint32 index = 1;
      public boolean hasIndex() {
        return result.hasIndex();
      }
      public int getIndex() {
        return result.getIndex();
      }
      /**
       * Takes a Java int for an unsigned field; marks field 1 present even for 0.
       */
      public Builder setIndex(int value) {
        result.hasIndex = true;
        result.index_ = value;
        return this;
      }
      /**
       * Back to 0 and unset, which makes the line incomplete.
       */
      public Builder clearIndex() {
        result.hasIndex = false;
        result.index_ = 0;
        return this;
      }
      
      // repeated .ssvGPSPoint points = 2;
      public java.util.List<com.lorroza.pb.GPSPointInfo.ssvGPSPoint> getPointsList() {
        // Read-only view; one taken before the first add stays empty because that add swaps in a
        // new list.
        return java.util.Collections.unmodifiableList(result.points_);
      }
      public int getPointsCount() {
        return result.getPointsCount();
      }
      public com.lorroza.pb.GPSPointInfo.ssvGPSPoint getPoints(int index) {
        return result.getPoints(index);
      }
      /**
       * Replaces an element; fails on a list never added to or on an index past the end.
       */
      public Builder setPoints(int index, com.lorroza.pb.GPSPointInfo.ssvGPSPoint value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.points_.set(index, value);
        return this;
      }
      public Builder setPoints(int index, com.lorroza.pb.GPSPointInfo.ssvGPSPoint.Builder builderForValue) {
        result.points_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Rejects null, then replaces the shared empty list if needed before appending.
       */
      public Builder addPoints(com.lorroza.pb.GPSPointInfo.ssvGPSPoint value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.points_.isEmpty()) {
          result.points_ = new java.util.ArrayList<com.lorroza.pb.GPSPointInfo.ssvGPSPoint>();
        }
        result.points_.add(value);
        return this;
      }
      public Builder addPoints(com.lorroza.pb.GPSPointInfo.ssvGPSPoint.Builder builderForValue) {
        if (result.points_.isEmpty()) {
          result.points_ = new java.util.ArrayList<com.lorroza.pb.GPSPointInfo.ssvGPSPoint>();
        }
        result.points_.add(builderForValue.build());
        return this;
      }
      /**
       * Ensures a growable list, then leaves the copy to the base builder's addAll helper.
       */
      public Builder addAllPoints(
          java.lang.Iterable<? extends com.lorroza.pb.GPSPointInfo.ssvGPSPoint> values) {
        if (result.points_.isEmpty()) {
          result.points_ = new java.util.ArrayList<com.lorroza.pb.GPSPointInfo.ssvGPSPoint>();
        }
        super.addAll(values, result.points_);
        return this;
      }
      /**
       * Reverts to the shared empty list; views taken earlier keep their old contents.
       */
      public Builder clearPoints() {
        result.points_ = java.util.Collections.emptyList();
        return this;
      }
    }
    
    static {
      // Initialises the outer class, then the shared empty line.
      com.lorroza.pb.GPSPointInfo.internalForceInit();
      defaultInstance = new ssvGPSLine(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Top of a three-level tree: a required string in field 1 and a list of ssvGPSLine in field 2,
   * each line holding its own list of ssvGPSPoint. Validation and size computation both recurse
   * through all three levels.
   */
  public static final class ssvGPSLines extends
      com.google.protobuf.GeneratedMessageLite {
    // Use ssvGPSLines.newBuilder() to construct.
    private ssvGPSLines() {
      initFields();
    }
    private ssvGPSLines(boolean noInit) {}
    
    /**
     * Shared empty instance, with the shared empty list in field 2.
     */
    private static final ssvGPSLines defaultInstance;
    public static ssvGPSLines getDefaultInstance() {
      return defaultInstance;
    }
    
    public ssvGPSLines getDefaultInstanceForType() {
      return defaultInstance;
    }
    
    // required string deviceid = 1;
    public static final int DEVICEID_FIELD_NUMBER = 1;
    private boolean hasDeviceid;
    private java.lang.String deviceid_ = "";
    public boolean hasDeviceid() { return hasDeviceid; }
    public java.lang.String getDeviceid() { return deviceid_; }
    
    // repeated .ssvGPSLine linelist = 2;
    public static final int LINELIST_FIELD_NUMBER = 2;
    /**
     * Shared empty list until the first add, read-only after build.
     */
    private java.util.List<com.lorroza.pb.GPSPointInfo.ssvGPSLine> linelist_ =
      java.util.Collections.emptyList();
    /**
     * Returns the stored list; read-only once built.
     */
    public java.util.List<com.lorroza.pb.GPSPointInfo.ssvGPSLine> getLinelistList() {
      return linelist_;
    }
    public int getLinelistCount() { return linelist_.size(); }
    /**
     * Throws IndexOutOfBoundsException outside 0 to count - 1.
     */
    public com.lorroza.pb.GPSPointInfo.ssvGPSLine getLinelist(int index) {
      return linelist_.get(index);
    }
    
    private void initFields() {
    }
    /**
     * Recurses into each line and, within each line, each point; one incomplete point anywhere
     * makes the whole message fail to build or parse.
     */
    public final boolean isInitialized() {
      if (!hasDeviceid) return false;
      for (com.lorroza.pb.GPSPointInfo.ssvGPSLine element : getLinelistList()) {
        if (!element.isInitialized()) return false;
      }
      return true;
    }
    
    /**
     * Writes deviceid, then each line as a separate field-2 record in list order.
     */
    public void writeTo(com.google.protobuf.CodedOutputStream output)
                        throws java.io.IOException {
      // Fills size caches down through every line and point before any length prefix is written.
      getSerializedSize();
      if (hasDeviceid()) {
        output.writeString(1, getDeviceid());
      }
      for (com.lorroza.pb.GPSPointInfo.ssvGPSLine element : getLinelistList()) {
        output.writeMessage(2, element);
      }
    }
    
    private int memoizedSerializedSize = -1;
    /**
     * Example: deviceid "x" (3 bytes) and one 39-byte line (1 + 1 + 39 = 41) give 44 bytes.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;
    
      size = 0;
      if (hasDeviceid()) {
        size += com.google.protobuf.CodedOutputStream
          .computeStringSize(1, getDeviceid());
      }
      for (com.lorroza.pb.GPSPointInfo.ssvGPSLine element : getLinelistList()) {
        size += com.google.protobuf.CodedOutputStream
          .computeMessageSize(2, element);
      }
      memoizedSerializedSize = size;
      return size;
    }
    
    /**
     * Merges the input and rejects a message without deviceid or with any incomplete line or
     * point.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLines parseFrom(
        com.google.protobuf.ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLines parseFrom(
        com.google.protobuf.ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLines parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLines parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLines parseFrom(java.io.InputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLines parseFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Null at end of stream, otherwise one length-prefixed message.
     */
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLines parseDelimitedFrom(java.io.InputStream input)
        throws java.io.IOException {
      com.lorroza.pb.GPSPointInfo.ssvGPSLines.Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLines parseDelimitedFrom(
        java.io.InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      com.lorroza.pb.GPSPointInfo.ssvGPSLines.Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLines parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static com.lorroza.pb.GPSPointInfo.ssvGPSLines parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws java.io.IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    
    /**
     * Independent builder with its own fresh message and empty list.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(com.lorroza.pb.GPSPointInfo.ssvGPSLines prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }
    
    /**
     * Single-use builder for the line list.
     */
    public static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          com.lorroza.pb.GPSPointInfo.ssvGPSLines, Builder> {
      private com.lorroza.pb.GPSPointInfo.ssvGPSLines result;
      
      // Construct using com.lorroza.pb.GPSPointInfo.ssvGPSLines.newBuilder()
      private Builder() {}
      
      private static Builder create() {
        Builder builder = new Builder();
        builder.result = new com.lorroza.pb.GPSPointInfo.ssvGPSLines();
        return builder;
      }
      
      protected com.lorroza.pb.GPSPointInfo.ssvGPSLines internalGetResult() {
        return result;
      }
      
      /**
       * Fresh message; refused after build.
       */
      public Builder clear() {
        if (result == null) {
          throw new IllegalStateException(
            "Cannot call clear() after build().");
        }
        result = new com.lorroza.pb.GPSPointInfo.ssvGPSLines();
        return this;
      }
      
      public Builder clone() {
        return create().mergeFrom(result);
      }
      
      public com.lorroza.pb.GPSPointInfo.ssvGPSLines getDefaultInstanceForType() {
        return com.lorroza.pb.GPSPointInfo.ssvGPSLines.getDefaultInstance();
      }
      
      public boolean isInitialized() {
        return result.isInitialized();
      }
      /**
       * Throws if deviceid is unset or any nested line or point is incomplete.
       */
      public com.lorroza.pb.GPSPointInfo.ssvGPSLines build() {
        if (result != null && !isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return buildPartial();
      }
      
      /**
       * Parse-side check raising InvalidProtocolBufferException.
       */
      private com.lorroza.pb.GPSPointInfo.ssvGPSLines buildParsed()
          throws com.google.protobuf.InvalidProtocolBufferException {
        if (!isInitialized()) {
          throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
        }
        return buildPartial();
      }
      
      public com.lorroza.pb.GPSPointInfo.ssvGPSLines buildPartial() {
        if (result == null) {
          throw new IllegalStateException(
            "build() has already been called on this Builder.");
        }
        // A list never added to stays the shared empty one; any other is wrapped read-only before
        // hand-over.
        if (result.linelist_ != java.util.Collections.EMPTY_LIST) {
          result.linelist_ =
            java.util.Collections.unmodifiableList(result.linelist_);
        }
        com.lorroza.pb.GPSPointInfo.ssvGPSLines returnMe = result;
        result = null;
        return returnMe;
      }
      
      /**
       * Overwrites deviceid when other has it and appends other's lines after the current ones,
       * sharing them by reference.
       */
      public Builder mergeFrom(com.lorroza.pb.GPSPointInfo.ssvGPSLines other) {
        if (other == com.lorroza.pb.GPSPointInfo.ssvGPSLines.getDefaultInstance()) return this;
        if (other.hasDeviceid()) {
          setDeviceid(other.getDeviceid());
        }
        if (!other.linelist_.isEmpty()) {
          // Replaces the shared empty list with a growable one before appending.
          if (result.linelist_.isEmpty()) {
            result.linelist_ = new java.util.ArrayList<com.lorroza.pb.GPSPointInfo.ssvGPSLine>();
          }
          result.linelist_.addAll(other.linelist_);
        }
        return this;
      }
      
      /**
       * Reads tags until input ends, appending one line per field-2 occurrence.
       */
      public Builder mergeFrom(
          com.google.protobuf.CodedInputStream input,
          com.google.protobuf.ExtensionRegistryLite extensionRegistry)
          throws java.io.IOException {
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              return this;
            default: {
              if (!parseUnknownField(input, extensionRegistry, tag)) {
                
                return this;
              }
              break;
            }
            // Tag 10 = (1 << 3) | 2: deviceid.
            case 10: {
              setDeviceid(input.readString());
              break;
            }
            // Tag 18 = (2 << 3) | 2: one line appended per occurrence, built partially so its own
            // checks wait for the enclosing buildParsed.
            case 18: {
              com.lorroza.pb.GPSPointInfo.ssvGPSLine.Builder subBuilder = com.lorroza.pb.GPSPointInfo.ssvGPSLine.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              addLinelist(subBuilder.buildPartial());
              break;
            }
          }
        }
      }
      
      
      // required string deviceid = 1;
      public boolean hasDeviceid() {
        return result.hasDeviceid();
      }
      public java.lang.String getDeviceid() {
        return result.getDeviceid();
      }
      /**
       * Rejects null; this is the only required field at this level.
       */
      public Builder setDeviceid(java.lang.String value) {
        if (value == null) { throw new NullPointerException(); }
        result.hasDeviceid = true;
        result.deviceid_ = value;
        return this;
      }
      public Builder clearDeviceid() {
        result.hasDeviceid = false;
        result.deviceid_ = getDefaultInstance().getDeviceid();
        return this;
      }
      
      // repeated .ssvGPSLine linelist = 2;
      public java.util.List<com.lorroza.pb.GPSPointInfo.ssvGPSLine> getLinelistList() {
        // Read-only view; one taken before the first add stays empty because that add swaps in a
        // new list.
        return java.util.Collections.unmodifiableList(result.linelist_);
      }
      public int getLinelistCount() {
        return result.getLinelistCount();
      }
      public com.lorroza.pb.GPSPointInfo.ssvGPSLine getLinelist(int index) {
        return result.getLinelist(index);
      }
      /**
       * Replaces an element; fails on a list never added to or on an index past the end.
       */
      public Builder setLinelist(int index, com.lorroza.pb.GPSPointInfo.ssvGPSLine value) {
        if (value == null) {
          throw new NullPointerException();
        }
        result.linelist_.set(index, value);
        return this;
      }
      /**
       * Builds the given line first, so an incomplete line throws before the list changes.
       */
      public Builder setLinelist(int index, com.lorroza.pb.GPSPointInfo.ssvGPSLine.Builder builderForValue) {
        result.linelist_.set(index, builderForValue.build());
        return this;
      }
      /**
       * Rejects null, then replaces the shared empty list if needed before appending.
       */
      public Builder addLinelist(com.lorroza.pb.GPSPointInfo.ssvGPSLine value) {
        if (value == null) {
          throw new NullPointerException();
        }
        if (result.linelist_.isEmpty()) {
          result.linelist_ = new java.util.ArrayList<com.lorroza.pb.GPSPointInfo.ssvGPSLine>();
        }
        result.linelist_.add(value);
        return this;
      }
      /**
       * Builds the given line before appending, so an incomplete one throws and nothing is added.
       */
      public Builder addLinelist(com.lorroza.pb.GPSPointInfo.ssvGPSLine.Builder builderForValue) {
        if (result.linelist_.isEmpty()) {
          result.linelist_ = new java.util.ArrayList<com.lorroza.pb.GPSPointInfo.ssvGPSLine>();
        }
        result.linelist_.add(builderForValue.build());
        return this;
      }
      /**
       * Ensures a growable list, then leaves the copy to the base builder's addAll helper.
       */
      public Builder addAllLinelist(
          java.lang.Iterable<? extends com.lorroza.pb.GPSPointInfo.ssvGPSLine> values) {
        if (result.linelist_.isEmpty()) {
          result.linelist_ = new java.util.ArrayList<com.lorroza.pb.GPSPointInfo.ssvGPSLine>();
        }
        super.addAll(values, result.linelist_);
        return this;
      }
      /**
       * Reverts to the shared empty list; views taken earlier keep their old contents.
       */
      public Builder clearLinelist() {
        result.linelist_ = java.util.Collections.emptyList();
        return this;
      }
    }
    
    static {
      // Initialises the outer class, then the shared empty message.
      com.lorroza.pb.GPSPointInfo.internalForceInit();
      defaultInstance = new ssvGPSLines(true);
      defaultInstance.initFields();
    }
  }
  
  /**
   * Has no body; invoking it still forces initialisation of GPSPointInfo under the Java
   * class-initialisation rules, which is the only effect the nested static blocks get from calling
   * it.
   */
  public static void internalForceInit() {}
}
