/*
 * Holds protobuf-lite message classes for a remote device operation, the response that wraps one,
 * a device user record and a list of map_item entries, each with its own Builder. Every parseFrom
 * starts from a fresh Builder. Builder.mergeFrom(CodedInputStream) reads wire tags into setters,
 * and buildParsed then rejects a result that lacks required fields. Serializing goes the other
 * way: writeTo first calls getSerializedSize, which caches its total in memoizedSerializedSize,
 * then writes each present field in field-number order. A singular field counts as present only
 * once its setter has run and raised the matching has-flag, even if the value equals the default.
 */
package com.lorroza.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.lorroza.pb.Common.map_item;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Only a namespace for the nested message types; the private constructor means it is never
 * instantiated.
 */
public final class RunningData {

	/**
	 * Nothing is registered because none of the messages below declare extensions, so any registry
	 * passed in stays unchanged.
	 */
	public static void registerAllExtensions(ExtensionRegistryLite registry){
	}
	/**
	 * Empty on purpose: each nested class calls it from its static block, which makes the JVM load
	 * RunningData before the default instance's fields are filled.
	 */
	public static void internalForceInit() {}
	private RunningData(){}
	
	/**
	 * Response to a device operation. status, code and description are required by isInitialized,
	 * while data is an optional nested remote_device_operation that must itself be complete when
	 * present.
	 */
	public static final class remote_device_operation_response extends GeneratedMessageLite{
		private remote_device_operation_response(){
			initFields();
		}
		/**
		 * Used only for the shared default instance. It skips initFields so the static block can
		 * run internalForceInit before filling the fields.
		 */
		private remote_device_operation_response(boolean noInit){}
		private static final remote_device_operation_response defaultInstance;
		static {
			// The order matters: first build the bare default, then force the outer class to load,
			// then run initFields. initFields reaches
			// remote_device_operation.getDefaultInstance(), which triggers that class's own static
			// setup.
			defaultInstance = new remote_device_operation_response(true);
			RunningData.internalForceInit();
			defaultInstance.initFields();
		}
		
		public static remote_device_operation_response getDefaultInstance(){
			return defaultInstance;
		}
		
		public remote_device_operation_response getDefaultInstanceForType(){
			return defaultInstance;
		}
		
		/**
		 * Field number 1 is written with wire type 2 (length-delimited), so its tag byte on the
		 * wire is (1 << 3) | 2 = 0x0a, the value matched in Builder.mergeFrom.
		 */
		public static final int STATUS_FIELD_NUMBER = 1;
		/**
		 * Presence is tracked apart from the value, so status set to "" still counts as present
		 * and is written, while an unset status reads back as "" too.
		 */
		private boolean hasStatus;
		private String status_ = "";
		public boolean hasStatus(){
			return hasStatus;
		}
		public String getStatus(){
			return status_;
		}
		
		public static final int CODE_FIELD_NUMBER = 2;
		private boolean hasCode;
		private String code_ = "";
		public boolean hasCode(){
			return hasCode;
		}
		public String getCode(){
			return code_;
		}
		
		public static final int DESCRIPTION_FIELD_NUMBER = 3;
		private boolean hasDescription;
		private String description_ = "";
		public boolean hasDescription(){
			return hasDescription;
		}
		public String getDescription(){
			return description_;
		}
		
		public static final int DATA_FIELD_NUMBER = 4;
		private boolean hasData;
		/**
		 * Starts null, but initFields runs in the normal constructor and in the static block, so
		 * every instance seen outside holds at least the default remote_device_operation.
		 */
		private remote_device_operation data_;
		public boolean hasData(){
			return hasData;
		}
		public remote_device_operation getData(){
			return data_;
		}
		/**
		 * Gives data_ the nested default instance so getData never returns null, even when hasData
		 * is false.
		 */
		private void initFields(){
			data_ = remote_device_operation.getDefaultInstance();
		}
		/**
		 * All three string fields must be set. data is only checked when present, and then its own
		 * deviceId requirement applies through remote_device_operation.isInitialized.
		 */
		public final boolean isInitialized(){
			if(!hasStatus) return false;
			if(!hasCode) return false;
			if(!hasDescription) return false;
			if(hasData()){
				if(!getData().isInitialized()) return false;
			}
			return true;
		}
		
		/**
		 * getSerializedSize is called first so the total, including the nested message's size, is
		 * cached before any byte is written. Fields go out in number order and only when their
		 * has-flag is true.
		 */
		public void writeTo(CodedOutputStream output) throws IOException{
			getSerializedSize();
			if (hasStatus()) {
				output.writeString(1, getStatus());
			}
			if (hasCode()) {
				output.writeString(2, getCode());
			}
			if (hasDescription()) {
				output.writeString(3, getDescription());
			}
			if (hasData()) {
				output.writeMessage(4, getData());
			}
		}
		/**
		 * -1 means "not yet computed". Any real size is zero or more, so the sentinel can never
		 * collide with a valid result.
		 */
		private int memoizedSerializedSize = -1;
		/**
		 * The sum is built from each present field's tag, length prefix and payload. Example:
		 * status "OK" adds 1 + 1 + 2 = 4 and code "200" adds 1 + 1 + 3 = 5. An empty description
		 * that was set still adds 2. Once stored, the value is returned as is, so it is only
		 * correct while the message is no longer changed.
		 */
		public int getSerializedSize(){
			int size = memoizedSerializedSize;
			if(size != -1) return size;
			
			size = 0;
			if (hasStatus()) {
				size += CodedOutputStream.computeStringSize(1, getStatus());
			}
			if (hasCode()) {
				size += CodedOutputStream.computeStringSize(2, getCode());
			}
			if (hasDescription()) {
				size += CodedOutputStream.computeStringSize(3, getDescription());
			}
			if (hasData()) {
				size += CodedOutputStream.computeMessageSize(4, getData());
			}
			memoizedSerializedSize = size;
			return size;
		}
		
		/**
		 * Every parseFrom overload merges the input into a new Builder and finishes with
		 * buildParsed. Input missing status, code or description therefore fails with
		 * InvalidProtocolBufferException rather than returning a partial message.
		 */
		public static remote_device_operation_response parseFrom(ByteString data) throws InvalidProtocolBufferException{
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static remote_device_operation_response parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}
		public static remote_device_operation_response parseFrom(byte[] data) throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data).buildParsed();
		}
		public static remote_device_operation_response parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
			throws InvalidProtocolBufferException {
			return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		}
		public static remote_device_operation_response parseFrom(InputStream input) throws IOException{
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static remote_device_operation_response parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}
		/**
		 * Reads one length-prefixed message. When mergeDelimitedFrom reports that the stream had
		 * already ended, null is returned instead of an empty message, so callers looping over a
		 * stream must check for null.
		 */
		public static remote_device_operation_response parseDelimitedFrom(InputStream input) throws IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}
		public static remote_device_operation_response parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
			Builder builder = newBuilder();
			if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
				return builder.buildParsed();
			} else {
				return null;
			}
		}
		public static remote_device_operation_response parseFrom(CodedInputStream input) throws IOException {
			return newBuilder().mergeFrom(input).buildParsed();
		}
		public static remote_device_operation_response parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			throws IOException {
			return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		}
		
		/**
		 * Each call returns an independent Builder with its own fresh result object.
		 */
		public static Builder newBuilder(){
			return Builder.create();
		}
		public Builder newBuilderForType() {
			return newBuilder();
		}
		/**
		 * Copies the prototype's present fields into a new Builder. Unset fields stay unset, and
		 * data is merged rather than shared through mergeData.
		 */
		public static Builder newBuilder(remote_device_operation_response prototype) {
			return newBuilder().mergeFrom(prototype);
		}
		public Builder toBuilder() { return newBuilder(this); }

	    
		/**
		 * Wraps one mutable result object that the setters write straight into. After buildPartial
		 * hands that object out, result becomes null and further mutation or a second build
		 * throws.
		 */
		public static final class Builder extends GeneratedMessageLite.Builder<remote_device_operation_response, Builder>{
			private remote_device_operation_response result;

			private Builder(){}
			
			/**
			 * The only way to obtain a Builder. It pairs a new Builder with a new, fully
			 * initialised message so that result is never null before build.
			 */
			private static Builder create() {
				Builder builder = new Builder();
				builder.result = new remote_device_operation_response();
				return builder;
			}
			protected remote_device_operation_response internalGetResult() {
				return result;
			}
			
			
			/**
			 * Swaps in a fresh message rather than resetting fields one by one, which also drops
			 * the has-flags and the cached size.
			 */
			public Builder clear() {
				if (result == null) {
					throw new IllegalStateException("Cannot call clear() after build().");
				}
				result = new remote_device_operation_response();
				return this;
			}
			/**
			 * Copies through mergeFrom, so the clone gets its own result. Nested data and string
			 * values are still shared by reference because they are immutable once built.
			 */
			public Builder clone() {
				return create().mergeFrom(result);
			}
			public remote_device_operation_response getDefaultInstanceForType() {
				return remote_device_operation_response.getDefaultInstance();
			}
			public boolean isInitialized() {
				return result.isInitialized();
			}
			
			/**
			 * The null check lets buildPartial report "already built" instead of isInitialized
			 * failing on a null result. A missing required field raises an
			 * UninitializedMessageException.
			 */
			public remote_device_operation_response build() {
				if (result != null && !isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return buildPartial();
			}
			/**
			 * Parse-only variant: the same required-field check, but converted to
			 * InvalidProtocolBufferException so parseFrom callers see one checked exception type.
			 * It is only reached from a fresh Builder, so result is not null here.
			 */
			private remote_device_operation_response buildParsed()
				throws InvalidProtocolBufferException {
				if (!isInitialized()) {
					throw newUninitializedMessageException(
						result).asInvalidProtocolBufferException();
				}
				return buildPartial();
			}
			/**
			 * Hands over the very object the setters wrote into and forgets it. The returned
			 * message is not copied, which is why the builder must not touch it afterwards.
			 */
			public remote_device_operation_response buildPartial() {
				if (result == null) {
					throw new IllegalStateException(
						"build() has already been called on this Builder.");
				}
				remote_device_operation_response returnMe = result;
				result = null;
				return returnMe;
			}
			
			
			/** merge **/
			public Builder mergeFrom(remote_device_operation_response other) {
				// Merging the shared default instance is a no-op and returns early. Otherwise
				// present scalar fields from other overwrite this builder's values, absent ones
				// are left alone, and data is combined field by field through mergeData.
				if (other == remote_device_operation_response.getDefaultInstance()) return this;
				if (other.hasStatus()) {
					setStatus(other.getStatus());
				}
				if (other.hasCode()) {
					setCode(other.getCode());
				}
				if (other.hasDescription()) {
					setDescription(other.getDescription());
				}
				if (other.hasData()) {
					mergeData(other.getData());
				}
				return this;
			}
			/**
			 * Loops over tagged fields until end of input or an end-group tag. A field repeated in
			 * the stream simply calls its setter again, so the last occurrence of a string field
			 * wins.
			 */
			public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
				throws IOException {
				while (true) {
					// readTag yields 0 once the input is exhausted, which case 0 turns into a
					// normal return.
					int tag = input.readTag();
					switch (tag) {
						case 0:
							return this;
						default: {
							// Unrecognised tags are skipped by the base class so newer senders
							// with extra fields still parse. A false return marks an end-group tag
							// and ends this message.
							if (!parseUnknownField(input, extensionRegistry, tag)) {
								return this;
							}
							break;
						}
						// 0x0a, 0x12 and 0x1a are fields 1, 2 and 3 with wire type 2. For example
						// field 3 gives (3 << 3) | 2 = 26 = 0x1a.
						case 0x0a: {
							setStatus(input.readString());
							break;
						}
						case 0x12: {
							setCode(input.readString());
							break;
						}
						case 0x1a: {
							setDescription(input.readString());
							break;
						}
						case 0x22: {
							// Tag 0x22 is (4 << 3) | 2 = 34. An earlier copy of data is merged
							// into the sub-builder first, so several data records in one stream
							// combine instead of the last one replacing the rest.
							remote_device_operation.Builder subBuilder = remote_device_operation.newBuilder();
							if(hasData()){
								subBuilder.mergeFrom(getData());
							}
							input.readMessage(subBuilder, extensionRegistry);
							// buildPartial is used because the nested message's required fields
							// are checked later, when the outer isInitialized walks into data.
							setData(subBuilder.buildPartial());
							break;
						}
					}
				}
			}
			
			
			
			/** status **/
			public boolean hasStatus(){
				return result.hasStatus();
			}
			public String getStatus(){
				return result.getStatus();
			}
			/**
			 * Rejects null before touching result, so a failed call leaves both the value and the
			 * has-flag unchanged.
			 */
			public Builder setStatus(String val){
				if (val == null) throw new NullPointerException();
				result.hasStatus = true;
				result.status_ = val;
				return this;
			}
			public Builder clearStatus(){
				result.hasStatus = false;
				// Resets to whatever the default instance holds, which is "" here, so getStatus
				// after clearing matches a never-set field.
				result.status_ = remote_device_operation_response.getDefaultInstance().getStatus();
				return this;
			}
			
			/** code **/
			public boolean hasCode(){
				return result.hasCode();
			}
			public String getCode(){
				return result.getCode();
			}
			public Builder setCode(String val){
				if (val == null) throw new NullPointerException();
				result.hasCode = true;
				result.code_ = val;
				return this;
			}
			public Builder clearCode(){
				result.hasCode = false;
				result.code_ = remote_device_operation_response.getDefaultInstance().getCode();
				return this;
			}
			
			/** description **/
			public boolean hasDescription(){
				return result.hasDescription();
			}
			public String getDescription(){
				return result.getDescription();
			}
			public Builder setDescription(String val){
				if (val == null) throw new NullPointerException();
				result.hasDescription = true;
				result.description_ = val;
				return this;
			}
			public Builder clearDescription(){
				result.hasDescription = false;
				result.description_ = remote_device_operation_response.getDefaultInstance().getDescription();
				return this;
			}
			
			/** data **/
			public boolean hasData(){
				return result.hasData();
			}
			public remote_device_operation getData(){
				return result.getData();
			}
			/**
			 * Replaces any existing nested message outright, unlike mergeData.
			 */
			public Builder setData(remote_device_operation val){
				if (val == null) throw new NullPointerException();
				result.hasData = true;
				result.data_ = val;
				return this;
			}
			/**
			 * Calls build on the given builder, so it throws if that builder lacks deviceId and
			 * leaves that builder unusable afterwards.
			 */
			public Builder setData(remote_device_operation.Builder builder){
				result.hasData = true;
				result.data_ = builder.build();
				return this;
			}
			public Builder mergeData(remote_device_operation other){
				// Only merges when a real, non-default value is already present. In every other
				// case other is stored directly, which avoids building a copy for the first
				// assignment.
				if(result.hasData() && result.data_ != remote_device_operation.getDefaultInstance()){
					// Goes through a new Builder seeded from the current data, so the message
					// currently stored in data_ is never changed in place.
					result.data_ =
						remote_device_operation.newBuilder(result.data_).mergeFrom(other).buildPartial();
				}else{
					result.data_ = other;
				}
				result.hasData = true;
				return this;
			}
			public Builder clearData(){
				result.hasData = false;
				// Points back at the shared nested default, keeping getData non-null after
				// clearing.
				result.data_ = remote_device_operation.getDefaultInstance();
				return this;
			}
			
		}
	} //remote_device_operation_response
	
	
	/**
	 * Wrapper around a repeated list of map_item values stored under field number 1, with no
	 * singular fields and so no has-flags.
	 */
	public static final class map_items extends GeneratedMessageLite{
		private map_items(){
			initFields();
		}
		private map_items(boolean noInit){}
		
		private static final map_items defaultInstance;
		static{
			defaultInstance = new map_items(true);
			RunningData.internalForceInit();
			defaultInstance.initFields();
		}
		public static map_items getDefaultInstance(){
			return defaultInstance;
		}
		
		public map_items getDefaultInstanceForType(){
			return defaultInstance;
		}
		
		public static final int ITEMS_FIELD_NUMBER = 1;
		/**
		 * Starts as the shared immutable empty list. The Builder swaps in an ArrayList on the
		 * first add, so an untouched instance never allocates a list.
		 */
		private List<map_item> items_ = Collections.emptyList();
		public List<map_item> getItemsList(){
			return items_;
		}
		public int getItemsCount(){ return items_.size(); }
		public map_item getItems(int index){ return items_.get(index); }
		
		private void initFields() {
		  }

		  /**
		   * Has no fields of its own to require, so it is complete exactly when every contained
		   * item is. An empty list passes.
		   */
		  public final boolean isInitialized() {
		    for (map_item element : getItemsList()) {
		      if (!element.isInitialized()) return false;
		    }
		    return true;
		  }

		  /**
		   * Each element is written as its own field-1 record in list order, each with its own tag
		   * and length prefix.
		   */
		  public void writeTo(CodedOutputStream output) throws IOException {
		    getSerializedSize();
		    for (map_item element : getItemsList()) {
		      output.writeMessage(1, element);
		    }
		  }

		  private int memoizedSerializedSize = -1;
		  /**
		   * Each item costs one tag byte, a length varint and its own size. Example: two items of
		   * 6 bytes each give 2 × (1 + 1 + 6) = 16.
		   */
		  public int getSerializedSize() {
		    int size = memoizedSerializedSize;
		    if (size != -1) return size;

		    size = 0;
		    for (map_item element : getItemsList()) {
		      size += CodedOutputStream.computeMessageSize(1, element);
		    }
		    memoizedSerializedSize = size;
		    return size;
		  }

		  public static map_items parseFrom(ByteString data)
		      throws InvalidProtocolBufferException {
		    return newBuilder().mergeFrom(data).buildParsed();
		  }
		  public static map_items parseFrom(ByteString data,
		      ExtensionRegistryLite extensionRegistry)
		      throws InvalidProtocolBufferException {
		    return newBuilder().mergeFrom(data, extensionRegistry)
		             .buildParsed();
		  }
		  public static map_items parseFrom(byte[] data)
		      throws InvalidProtocolBufferException {
		    return newBuilder().mergeFrom(data).buildParsed();
		  }
		  public static map_items parseFrom(byte[] data,
		      ExtensionRegistryLite extensionRegistry)
		      throws InvalidProtocolBufferException {
		    return newBuilder().mergeFrom(data, extensionRegistry)
		             .buildParsed();
		  }
		  public static map_items parseFrom(InputStream input)
		      throws IOException {
		    return newBuilder().mergeFrom(input).buildParsed();
		  }
		  public static map_items parseFrom(InputStream input,
		      ExtensionRegistryLite extensionRegistry)
		      throws IOException {
		    return newBuilder().mergeFrom(input, extensionRegistry)
		             .buildParsed();
		  }
		  public static map_items parseDelimitedFrom(InputStream input)
		      throws IOException {
		    Builder builder = newBuilder();
		    if (builder.mergeDelimitedFrom(input)) {
		      return builder.buildParsed();
		    } else {
		      return null;
		    }
		  }
		  public static map_items parseDelimitedFrom(
		      InputStream input,
		      ExtensionRegistryLite extensionRegistry)
		      throws IOException {
		    Builder builder = newBuilder();
		    if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
		      return builder.buildParsed();
		    } else {
		      return null;
		    }
		  }
		  public static map_items parseFrom(CodedInputStream input)
		      throws IOException {
		    return newBuilder().mergeFrom(input).buildParsed();
		  }
		  public static map_items parseFrom(
		      CodedInputStream input,
		      ExtensionRegistryLite extensionRegistry)
		      throws IOException {
		    return newBuilder().mergeFrom(input, extensionRegistry)
		             .buildParsed();
		  }

		  public static Builder newBuilder() { return Builder.create(); }
		  public Builder newBuilderForType() { return newBuilder(); }
		  public static Builder newBuilder(map_items prototype) {
		    return newBuilder().mergeFrom(prototype);
		  }
		  public Builder toBuilder() { return newBuilder(this); }

		  /**
		   * The same build-once lifecycle as the response Builder. This variant also has to freeze
		   * the list when it hands the message over.
		   */
		  public static final class Builder extends
		      GeneratedMessageLite.Builder<map_items, Builder> {
		    private map_items result;

		    private Builder() {}

		    private static Builder create() {
		      Builder builder = new Builder();
		      builder.result = new map_items();
		      return builder;
		    }

		    protected map_items internalGetResult() {
		      return result;
		    }

		    public Builder clear() {
		      if (result == null) {
		        throw new IllegalStateException(
		          "Cannot call clear() after build().");
		      }
		      result = new map_items();
		      return this;
		    }

		    public Builder clone() {
		      return create().mergeFrom(result);
		    }

		    public map_items getDefaultInstanceForType() {
		      return map_items.getDefaultInstance();
		    }

		    public boolean isInitialized() {
		      return result.isInitialized();
		    }
		    public map_items build() {
		      if (result != null && !isInitialized()) {
		        throw newUninitializedMessageException(result);
		      }
		      return buildPartial();
		    }

		    private map_items buildParsed()
		        throws InvalidProtocolBufferException {
		      if (!isInitialized()) {
		        throw newUninitializedMessageException(
		          result).asInvalidProtocolBufferException();
		      }
		      return buildPartial();
		    }

		    public map_items buildPartial() {
		      if (result == null) {
		        throw new IllegalStateException(
		          "build() has already been called on this Builder.");
		      }
		      // Collections.emptyList() returns the EMPTY_LIST singleton, so this identity test
		      // detects a list that was never touched. Only a list built by the Builder gets the
		      // unmodifiable wrapper, which stops callers from altering a finished message through
		      // getItemsList.
		      if (result.items_ != java.util.Collections.EMPTY_LIST) {
		        result.items_ =
		          java.util.Collections.unmodifiableList(result.items_);
		      }
		      map_items returnMe = result;
		      result = null;
		      return returnMe;
		    }

		    public Builder mergeFrom(map_items other) {
		      if (other == map_items.getDefaultInstance()) return this;
		      // Appends other's items after the current ones rather than replacing them, keeping
		      // both orders. The empty-list check swaps the immutable starting list for a growable
		      // one before addAll.
		      if (!other.items_.isEmpty()) {
		        if (result.items_.isEmpty()) {
		          result.items_ = new java.util.ArrayList<map_item>();
		        }
		        result.items_.addAll(other.items_);
		      }
		      return this;
		    }

		    public Builder mergeFrom(
		        CodedInputStream input,
		        ExtensionRegistryLite extensionRegistry)
		        throws IOException {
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
		          // Tag 10 is field 1 with wire type 2, (1 << 3) | 2. Each occurrence becomes one
		          // more item, so the list keeps the order of the stream.
		          case 10: {
		            map_item.Builder subBuilder = map_item.newBuilder();
		            input.readMessage(subBuilder, extensionRegistry);
		            addItems(subBuilder.buildPartial());
		            break;
		          }
		        }
		      }
		    }


		    // repeated map_item items = 1;
		    public java.util.List<map_item> getItemsList() {
		      // A read-only view over the live list: it reflects later add calls but cannot be
		      // used to change the list, so changes must go through setItems and addItems.
		      return java.util.Collections.unmodifiableList(result.items_);
		    }
		    public int getItemsCount() {
		      return result.getItemsCount();
		    }
		    public map_item getItems(int index) {
		      return result.getItems(index);
		    }
		    /**
		     * Replaces an existing position only. The index must already hold an item, so this
		     * cannot grow the list.
		     */
		    public Builder setItems(int index, map_item value) {
		      if (value == null) {
		        throw new NullPointerException();
		      }
		      result.items_.set(index, value);
		      return this;
		    }
		    public Builder setItems(int index, map_item.Builder builderForValue) {
		      // Calls build on the given item builder, so an incomplete item throws here rather
		      // than at message build.
		      result.items_.set(index, builderForValue.build());
		      return this;
		    }
		    /**
		     * Null is rejected before the list is replaced, so a failed call leaves the list as it
		     * was.
		     */
		    public Builder addItems(map_item value) {
		      if (value == null) {
		        throw new NullPointerException();
		      }
		      // The list may still be the immutable empty list, so a growable one is swapped in
		      // before the first add.
		      if (result.items_.isEmpty()) {
		        result.items_ = new java.util.ArrayList<map_item>();
		      }
		      result.items_.add(value);
		      return this;
		    }
		    public Builder addItems(map_item.Builder builderForValue) {
		      if (result.items_.isEmpty()) {
		        result.items_ = new java.util.ArrayList<map_item>();
		      }
		      result.items_.add(builderForValue.build());
		      return this;
		    }
		    /**
		     * The base class's addAll does the copying into the growable list, after the same
		     * empty-list swap as addItems.
		     */
		    public Builder addAllItems(
		        Iterable<? extends map_item> values) {
		      if (result.items_.isEmpty()) {
		        result.items_ = new java.util.ArrayList<map_item>();
		      }
		      super.addAll(values, result.items_);
		      return this;
		    }
		    public Builder clearItems() {
		      // Goes back to the shared empty list, so the next add allocates a new ArrayList
		      // again.
		      result.items_ = java.util.Collections.emptyList();
		      return this;
		    }
		  }
	}//map_items
	
	/**
	 * Record linking a numeric device id to a user name, plus three optional strings. Only
	 * deviceId and userName are needed for isInitialized.
	 */
	public static final class monitor_device_user extends GeneratedMessageLite{
		private monitor_device_user(){
			initFields();
		}
		private monitor_device_user(boolean noInit){}
		
		private static final monitor_device_user defaultInstance;
		static{
			defaultInstance = new monitor_device_user(true);
			RunningData.internalForceInit();
			defaultInstance.initFields();
		}
		public static monitor_device_user getDefaultInstance(){
			return defaultInstance;
		}
		
		public monitor_device_user getDefaultInstanceForType(){
			return defaultInstance;
		}
		
		public static final int DEVICE_ID_FIELD_NUMBER = 1;
		private boolean hasDeviceId;
		/**
		 * 0 is the reading when unset. Because of the separate has-flag, a deviceId explicitly set
		 * to 0 still counts as present and passes isInitialized.
		 */
		private int deviceId_ = 0;
		/**
		 * DeviceId
		 */
		public boolean hasDeviceId(){
			return hasDeviceId;
		}
		public int getDeviceId(){
			return deviceId_;
		}
		
		public static final int USER_NAME_FIELD_NUMBER = 2;
		private boolean hasUserName;
		private String userName_ = "";
		/**
		 * UserName
		 */
		public boolean hasUserName(){
			return hasUserName;
		}
		public String getUserName(){
			return userName_;
		}
		
		public static final int REGISTER_ID_FIELD_NUMBER = 3;
		private boolean hasRegisterId;
		private String registerId_ = "";
		public boolean hasRegisterId(){
			return hasRegisterId;
		}
		public String getRegisterId(){
			return registerId_;
		}
		
		public static final int BEGIN_DATE_FIELD_NUMBER = 4;
		private boolean hasBeginDate;
		private String beginDate_ = "";
		public boolean hasBeginDate(){
			return hasBeginDate;
		}
		public String getBeginDate(){
			return beginDate_;
		}
		
		public static final int UPDATE_DATE_FIELD_NUMBER = 5;
		private boolean hasUpdateDate;
		private String updateDate_ = "";
		public boolean hasUpdateDate(){
			return hasUpdateDate;
		}
		public String getUpdateDate(){
			return updateDate_;
		}
		
		private void initFields() {
		  }

		  /**
		   * registerId, beginDate and updateDate are optional, so leaving them unset never makes
		   * the message incomplete.
		   */
		  public final boolean isInitialized() {
		    if (!hasDeviceId) return false;
		    if (!hasUserName) return false;
		    return true;
		  }

		  /**
		   * The int32 goes out as a plain varint. A negative id is sign-extended to ten bytes on
		   * the wire rather than four.
		   */
		  public void writeTo(CodedOutputStream output) throws IOException {
		    getSerializedSize();
		    if (hasDeviceId()) {
		      output.writeInt32(1, getDeviceId());
		    }
		    if (hasUserName()) {
		      output.writeString(2, getUserName());
		    }
		    if (hasRegisterId()) {
		      output.writeString(3, getRegisterId());
		    }
		    if (hasBeginDate()) {
			      output.writeString(4, getBeginDate());
		    }
		    if(hasUpdateDate()){
		    	output.writeString(5, getUpdateDate());
		    }
		  }

		  private int memoizedSerializedSize = -1;
		  /**
		   * Example: deviceId 300 costs 1 tag byte + 2 varint bytes = 3 and userName "abc" costs 1
		   * + 1 + 3 = 5, for 8 in total. Setting deviceId to -1 instead would cost 11 bytes for
		   * that field alone.
		   */
		  public int getSerializedSize() {
		    int size = memoizedSerializedSize;
		    if (size != -1) return size;

		    size = 0;
		    if (hasDeviceId()) {
		      size += CodedOutputStream.computeInt32Size(1, getDeviceId());
		    }
		    if (hasUserName()) {
		      size += CodedOutputStream.computeStringSize(2, getUserName());
		    }
		    if (hasRegisterId()) {
		      size += CodedOutputStream.computeStringSize(3, getRegisterId());
		    }
		    if (hasBeginDate()) {
		      size += CodedOutputStream.computeStringSize(4, getBeginDate());
		    }
		    if(hasUpdateDate()){
		    	size += CodedOutputStream.computeStringSize(5, getUpdateDate());
		    }
		    memoizedSerializedSize = size;
		    return size;
		  }

		  public static monitor_device_user parseFrom(ByteString data)
		      throws InvalidProtocolBufferException {
		    return newBuilder().mergeFrom(data).buildParsed();
		  }
		  public static monitor_device_user parseFrom(ByteString data,
		      ExtensionRegistryLite extensionRegistry)
		      throws InvalidProtocolBufferException {
		    return newBuilder().mergeFrom(data, extensionRegistry)
		             .buildParsed();
		  }
		  public static monitor_device_user parseFrom(byte[] data)
		      throws InvalidProtocolBufferException {
		    return newBuilder().mergeFrom(data).buildParsed();
		  }
		  public static monitor_device_user parseFrom(byte[] data,
		      ExtensionRegistryLite extensionRegistry)
		      throws InvalidProtocolBufferException {
		    return newBuilder().mergeFrom(data, extensionRegistry)
		             .buildParsed();
		  }
		  public static monitor_device_user parseFrom(InputStream input)
		      throws IOException {
		    return newBuilder().mergeFrom(input).buildParsed();
		  }
		  public static monitor_device_user parseFrom(InputStream input,
		      ExtensionRegistryLite extensionRegistry)
		      throws IOException {
		    return newBuilder().mergeFrom(input, extensionRegistry)
		             .buildParsed();
		  }
		  public static monitor_device_user parseDelimitedFrom(InputStream input)
		      throws IOException {
		    Builder builder = newBuilder();
		    if (builder.mergeDelimitedFrom(input)) {
		      return builder.buildParsed();
		    } else {
		      return null;
		    }
		  }
		  public static monitor_device_user parseDelimitedFrom(
		      InputStream input,
		      ExtensionRegistryLite extensionRegistry)
		      throws IOException {
		    Builder builder = newBuilder();
		    if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
		      return builder.buildParsed();
		    } else {
		      return null;
		    }
		  }
		  public static monitor_device_user parseFrom(CodedInputStream input)
		      throws IOException {
		    return newBuilder().mergeFrom(input).buildParsed();
		  }
		  public static monitor_device_user parseFrom(
		      CodedInputStream input,
		      ExtensionRegistryLite extensionRegistry)
		      throws IOException {
		    return newBuilder().mergeFrom(input, extensionRegistry)
		             .buildParsed();
		  }

		  public static Builder newBuilder() { return Builder.create(); }
		  public Builder newBuilderForType() { return newBuilder(); }
		  public static Builder newBuilder(monitor_device_user prototype) {
		    return newBuilder().mergeFrom(prototype);
		  }
		  public Builder toBuilder() { return newBuilder(this); }

		  public static final class Builder extends
		      GeneratedMessageLite.Builder<monitor_device_user, Builder> {
		    private monitor_device_user result;

		    private Builder() {}

		    private static Builder create() {
		      Builder builder = new Builder();
		      builder.result = new monitor_device_user();
		      return builder;
		    }

		    protected monitor_device_user internalGetResult() {
		      return result;
		    }

		    public Builder clear() {
		      if (result == null) {
		        throw new IllegalStateException(
		          "Cannot call clear() after build().");
		      }
		      result = new monitor_device_user();
		      return this;
		    }

		    public Builder clone() {
		      return create().mergeFrom(result);
		    }

		    public monitor_device_user getDefaultInstanceForType() {
		      return monitor_device_user.getDefaultInstance();
		    }

		    public boolean isInitialized() {
		      return result.isInitialized();
		    }
		    public monitor_device_user build() {
		      if (result != null && !isInitialized()) {
		        throw newUninitializedMessageException(result);
		      }
		      return buildPartial();
		    }

		    private monitor_device_user buildParsed()
		        throws InvalidProtocolBufferException {
		      if (!isInitialized()) {
		        throw newUninitializedMessageException(
		          result).asInvalidProtocolBufferException();
		      }
		      return buildPartial();
		    }

		    public monitor_device_user buildPartial() {
		      if (result == null) {
		        throw new IllegalStateException(
		          "build() has already been called on this Builder.");
		      }
		      monitor_device_user returnMe = result;
		      result = null;
		      return returnMe;
		    }

		    public Builder mergeFrom(monitor_device_user other) {
		      // Copies each present field across. The default instance has nothing set, so it is
		      // skipped as a no-op.
		      if (other == monitor_device_user.getDefaultInstance()) return this;
		      if (other.hasDeviceId()) {
		        setDeviceId(other.getDeviceId());
		      }
		      if (other.hasUserName()) {
		        setUserName(other.getUserName());
		      }
		      if (other.hasRegisterId()) {
		        setRegisterId(other.getRegisterId());
		      }
		      if (other.hasBeginDate()) {
			        setBeginDate(other.getBeginDate());
		      }
		      if(other.hasUpdateDate()){
		    	  setUpdateDate(other.getUpdateDate());
		      }
		      return this;
		    }

		    public Builder mergeFrom(
		        CodedInputStream input,
		        ExtensionRegistryLite extensionRegistry)
		        throws IOException {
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
		          // Tag 8 is field 1 with wire type 0, a varint int32. Tags 18, 26, 34 and 42 are
		          // fields 2 to 5 with wire type 2, for example (5 << 3) | 2 = 42.
		          case 8: {
		            setDeviceId(input.readInt32());
		            break;
		          }
		          case 18: {
		            setUserName(input.readString());
		            break;
		          }
		          case 26: {
		            setRegisterId(input.readString());
		            break;
		          }
		          case 34: {
			          setBeginDate(input.readString());
			          break;
			        }
		          case 42: {
		        	  setUpdateDate(input.readString());
		        	  break;
		          }
		        }
		      }
		    }


		    // required int32 deviceId = 1;
		    public boolean hasDeviceId() {
		      return result.hasDeviceId();
		    }
		    public int getDeviceId() {
		      return result.getDeviceId();
		    }
		    /**
		     * A primitive value cannot be null, so unlike the string setters there is nothing to
		     * reject.
		     */
		    public Builder setDeviceId(int value) {
		      result.hasDeviceId = true;
		      result.deviceId_ = value;
		      return this;
		    }
		    public Builder clearDeviceId() {
		      result.hasDeviceId = false;
		      result.deviceId_ = 0;
		      return this;
		    }

		    // required string userName = 2;
		    public boolean hasUserName() {
		      return result.hasUserName();
		    }
		    public String getUserName() {
		      return result.getUserName();
		    }
		    public Builder setUserName(String value) {
		      if (value == null) {
		        throw new NullPointerException();
		      }
		      result.hasUserName = true;
		      result.userName_ = value;
		      return this;
		    }
		    public Builder clearUserName() {
		      result.hasUserName = false;
		      // getDefaultInstance here resolves to the enclosing message's static method, so the
		      // cleared value is the default's "".
		      result.userName_ = getDefaultInstance().getUserName();
		      return this;
		    }

		    // optional string registerId = 3;
		    public boolean hasRegisterId() {
		      return result.hasRegisterId();
		    }
		    public String getRegisterId() {
		      return result.getRegisterId();
		    }
		    public Builder setRegisterId(String value) {
		      if (value == null) {
		        throw new NullPointerException();
		      }
		      result.hasRegisterId = true;
		      result.registerId_ = value;
		      return this;
		    }
		    public Builder clearRegisterId() {
		      result.hasRegisterId = false;
		      result.registerId_ = getDefaultInstance().getRegisterId();
		      return this;
		    }
		    
		    // optional string beginDate = 4;
		    public boolean hasBeginDate() {
		      return result.hasBeginDate();
		    }
		    public String getBeginDate() {
		      return result.getBeginDate();
		    }
		    public Builder setBeginDate(String value) {
		      if (value == null) {
		        throw new NullPointerException();
		      }
		      result.hasBeginDate = true;
		      result.beginDate_ = value;
		      return this;
		    }
		    public Builder clearBeginDate() {
		      result.hasBeginDate = false;
		      result.beginDate_ = getDefaultInstance().getBeginDate();
		      return this;
		    }
		    
		    public boolean hasUpdateDate(){
		    	return result.hasUpdateDate();
		    }
		    public String getUpdateDate(){
		    	return result.getUpdateDate();
		    }
		    /**
		     * Same contract as the other string setters: null throws, and any other value sets
		     * updateDate and marks it present.
		     */
		    public Builder setUpdateDate(String value) {
			      if (value == null) {
			        throw new NullPointerException();
			      }
			      result.hasUpdateDate = true;
			      result.updateDate_ = value;
			      return this;
			    }
			    public Builder clearUpdateDate() {
			      result.hasUpdateDate = false;
			      result.updateDate_ = getDefaultInstance().getUpdateDate();
			      return this;
			    }
		  }
	}//monitor_device_user
	
	/*
	 * Device Operation
	 */
	public static final class remote_device_operation extends GeneratedMessageLite{
		/**
		 * Message describing one action on one device: a required device id, an optional operation
		 * kind and value, and any number of map_item parameters.
		 */
		private remote_device_operation(){
			initFields();
		}
		/**
		 * The same two-step default-instance setup as the response class, so initFields runs only
		 * after internalForceInit has loaded the outer class.
		 */
		private remote_device_operation(boolean noInit){}
		
		private static final remote_device_operation defaultInstance;
		static{
			defaultInstance = new remote_device_operation(true);
			RunningData.internalForceInit();
			defaultInstance.initFields();
		}
		public static remote_device_operation getDefaultInstance(){
			return defaultInstance;
		}
		
		public remote_device_operation getDefaultInstanceForType(){
			return defaultInstance;
		}
		
		/**
		 * Each constant carries its declaration position and its wire number, which is always that
		 * position plus one. For example REBOOT sits at index 13 and is sent as 14.
		 */
		public static enum DeviceOperationCatalog implements Internal.EnumLite{
			VIDEO_RECORDING(0, 1),
			AUDIO_RECORDING(1, 2),
			IMAGE_TAKING(2, 3),
			IRCUT_SWITCHING(3, 4),
			ALARM_SWITCHING(4, 5),
			LIGTHTER_SWITCHING(5, 6),
			LASER_SWITCHING(6, 7),
			SWITCH_CAMERA(7, 8),
			TEXT_SENDING(8, 9),
			VIDEO_DIAL(9, 10),
			CURRENT_CAMERA(10, 11),
			MERGE_CAMERA(11, 12),
			QUERY_STATUS(12, 13),
			REBOOT(13, 14)
			;
			private final int index;
			private final int value;
			/**
			 * Returns the wire number, which writeTo and getSerializedSize use in place of the
			 * Java ordinal.
			 */
			public final int getNumber(){
				return value;
			}
			/**
			 * Maps a wire number back to a constant. Anything outside 1 to 14, such as 0 or 15,
			 * yields null rather than throwing.
			 */
			public static DeviceOperationCatalog valueOf(int value){
				switch (value) {
			    case 1: return VIDEO_RECORDING;
			    case 2: return AUDIO_RECORDING;
			    case 3: return IMAGE_TAKING;
			    case 4: return IRCUT_SWITCHING;
			    case 5: return ALARM_SWITCHING;
			    case 6: return LIGTHTER_SWITCHING;
			    case 7: return LASER_SWITCHING;
			    case 8: return SWITCH_CAMERA;
			    case 9: return TEXT_SENDING;
			    case 10: return VIDEO_DIAL;
			    case 11: return CURRENT_CAMERA;
			    case 12: return MERGE_CAMERA;
			    case 13: return QUERY_STATUS;
			    case 14: return REBOOT;
			    default: return null;
			  }
			}
			public static Internal.EnumLiteMap<DeviceOperationCatalog> internalGetValueMap(){
				return internalValueMap;
			}
			/**
			 * Gives the protobuf runtime a number-to-constant lookup, sending every number through
			 * valueOf, so unknown numbers map to null here as well.
			 */
			private static Internal.EnumLiteMap<DeviceOperationCatalog> internalValueMap =
				new Internal.EnumLiteMap<DeviceOperationCatalog>(){
					public DeviceOperationCatalog findValueByNumber(int number){
						return DeviceOperationCatalog.valueOf(number);
					}
				};
			DeviceOperationCatalog(int index, int value){
				this.index = index;
				this.value = value;
			}
		}
		
		public static final int DEVICE_ID_FIELD_NUMBER = 1;
		private boolean hasDeviceId;
		private int deviceId_ = 0;
		/**
		 * id
		 */
		public boolean hasDeviceId(){
			return hasDeviceId;
		}
		public int getDeviceId(){
			return deviceId_;
		}
		
		public static final int OPERATION_CATALOG_FIELD_NUMBER = 2;
		private boolean hasOperationCatalog;
		/**
		 * Set in initFields rather than at declaration, so it reads VIDEO_RECORDING until a real
		 * value arrives, while hasOperationCatalog stays false.
		 */
		private DeviceOperationCatalog operationCatalog_;
		/**
		 * operation
		 */
		public boolean hasOperationCatalog(){
			return hasOperationCatalog;
		}
		public DeviceOperationCatalog getOperationCatalog(){
			return operationCatalog_;
		}
		
		public static final int OPERATION_VALUE_FIELD_NUMBER = 3;
		private boolean hasOperationValue;
		/**
		 * Reads 1, not 0, when unset, and clearOperationValue restores the same 1, so callers
		 * cannot tell an unset value from an explicit 1 without hasOperationValue.
		 */
		private int operationValue_ = 1;
		public boolean hasOperationValue(){
			return hasOperationValue;
		}
		public int getOperationValue(){
			return operationValue_;
		}
		
		public static final int PARAMS_FIELD_NUMBER = 4;
		/**
		 * Starts as the shared empty list; the Builder supplies a growable list and freezes it at
		 * build time, the same scheme as map_items.items_.
		 */
		private List<map_item> params_ = Collections.emptyList();
		public List<map_item> getParamsList(){
			return params_;
		}
		public int getParamsCount(){
			return params_.size();
		}
		public map_item getParams(int index){
			return params_.get(index);
		}
		
		/**
		 * Runs in the normal constructor and for the default instance, so getOperationCatalog
		 * never returns null.
		 */
		private void initFields(){
			operationCatalog_ = DeviceOperationCatalog.VIDEO_RECORDING;
		}
		
		/**
		 * Only deviceId is required. Every parameter must also be complete, while the catalog and
		 * value may be absent.
		 */
		public final boolean isInitialized(){
			if (!hasDeviceId) return false;
		    for (map_item element : getParamsList()) {
		      if (!element.isInitialized()) return false;
		    }
		    return true;
		}
		
		public void writeTo(CodedOutputStream output) throws IOException {
		    getSerializedSize();
		    if (hasDeviceId()) {
		      output.writeInt32(1, getDeviceId());
		    }
		    if (hasOperationCatalog()) {
		      // The enum is written by its wire number from getNumber, not by its ordinal.
		      output.writeEnum(2, getOperationCatalog().getNumber());
		    }
		    if (hasOperationValue()) {
		      output.writeInt32(3, getOperationValue());
		    }
		    for (map_item element : getParamsList()) {
		      output.writeMessage(4, element);
		    }
		  }

		  private int memoizedSerializedSize = -1;
		  /**
		   * Example: deviceId 5 costs 2, REBOOT (wire number 14) costs 2 and operationValue 1
		   * costs 2, giving 6 bytes. Each parameter then adds its tag, its length varint and its
		   * own size.
		   */
		  public int getSerializedSize() {
		    int size = memoizedSerializedSize;
		    if (size != -1) return size;

		    size = 0;
		    if (hasDeviceId()) {
		      size += CodedOutputStream.computeInt32Size(1, getDeviceId());
		    }
		    if (hasOperationCatalog()) {
		      size += CodedOutputStream.computeEnumSize(2, getOperationCatalog().getNumber());
		    }
		    if (hasOperationValue()) {
		      size += CodedOutputStream.computeInt32Size(3, getOperationValue());
		    }
		    for (map_item element : getParamsList()) {
		      size += CodedOutputStream.computeMessageSize(4, element);
		    }
		    memoizedSerializedSize = size;
		    return size;
		  }

		  public static remote_device_operation parseFrom(ByteString data) throws InvalidProtocolBufferException{
			  return newBuilder().mergeFrom(data).buildParsed();
		  }
		  public static remote_device_operation parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
			  throws InvalidProtocolBufferException{
			  return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		  }
		  public static remote_device_operation parseFrom(byte[] data) throws InvalidProtocolBufferException{
			  return newBuilder().mergeFrom(data).buildParsed();
		  }
		  public static remote_device_operation parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
			  throws InvalidProtocolBufferException{
			  return newBuilder().mergeFrom(data, extensionRegistry).buildParsed();
		  }
		  public static remote_device_operation parseFrom(InputStream input) throws IOException{
			  return newBuilder().mergeFrom(input).buildParsed();
		  }
		  public static remote_device_operation parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
			  throws IOException{
			  return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		  }
		  public static remote_device_operation parseDelimitedFrom(InputStream input) throws IOException{
			  Builder builder = newBuilder();
			  if(builder.mergeDelimitedFrom(input)){
				  return builder.buildParsed();
			  }else{
				  return null;
			  }
		  }
		  /**
		   * Returns null when the stream had already ended before a length prefix, and otherwise
		   * applies the deviceId check through buildParsed.
		   */
		  public static remote_device_operation parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
			  throws IOException{
			  Builder builder = newBuilder();
			  if(builder.mergeDelimitedFrom(input, extensionRegistry)){
				  return builder.buildParsed();
			  }
			  return null;
		  }
		  public static remote_device_operation parseFrom(CodedInputStream input) throws IOException{
			  return newBuilder().mergeFrom(input).buildParsed();
		  }
		  public static remote_device_operation parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
			  throws IOException{
			  return newBuilder().mergeFrom(input, extensionRegistry).buildParsed();
		  }
		  
		  public static Builder newBuilder() { return Builder.create(); }
		  public Builder newBuilderForType() { return newBuilder(); }
		  public static Builder newBuilder(remote_device_operation prototype) {
		    return newBuilder().mergeFrom(prototype);
		  }
		  public Builder toBuilder() { return newBuilder(this); }

		  public static final class Builder extends
		      GeneratedMessageLite.Builder<remote_device_operation, Builder> {
		    private remote_device_operation result;

		    private Builder() {}

		    private static Builder create() {
		      Builder builder = new Builder();
		      builder.result = new remote_device_operation();
		      return builder;
		    }

		    protected remote_device_operation internalGetResult() {
		      return result;
		    }

		    public Builder clear() {
		      if (result == null) {
		        throw new IllegalStateException(
		          "Cannot call clear() after build().");
		      }
		      result = new remote_device_operation();
		      return this;
		    }

		    public Builder clone() {
		      return create().mergeFrom(result);
		    }

		    public remote_device_operation getDefaultInstanceForType() {
		      return remote_device_operation.getDefaultInstance();
		    }

		    public boolean isInitialized() {
		      return result.isInitialized();
		    }
		    public remote_device_operation build() {
		      if (result != null && !isInitialized()) {
		        throw newUninitializedMessageException(result);
		      }
		      return buildPartial();
		    }

		    private remote_device_operation buildParsed() throws InvalidProtocolBufferException {
		      if (!isInitialized()) {
		        throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
		      }
		      return buildPartial();
		    }

		    public remote_device_operation buildPartial() {
		      if (result == null) {
		        throw new IllegalStateException(
		          "build() has already been called on this Builder.");
		      }
		      // The identity check against the EMPTY_LIST singleton leaves an untouched list alone
		      // and wraps a filled one, so a built message's params cannot be changed through
		      // getParamsList.
		      if (result.params_ != java.util.Collections.EMPTY_LIST) {
		        result.params_ =
		          java.util.Collections.unmodifiableList(result.params_);
		      }
		      remote_device_operation returnMe = result;
		      result = null;
		      return returnMe;
		    }

		    public Builder mergeFrom(remote_device_operation other) {
		      // Scalars present in other overwrite the current ones, while params from other are
		      // appended after the current parameters.
		      if (other == remote_device_operation.getDefaultInstance()) return this;
		      if (other.hasDeviceId()) {
		        setDeviceId(other.getDeviceId());
		      }
		      if (other.hasOperationCatalog()) {
		        setOperationCatalog(other.getOperationCatalog());
		      }
		      if (other.hasOperationValue()) {
		        setOperationValue(other.getOperationValue());
		      }
		      if (!other.params_.isEmpty()) {
		        if (result.params_.isEmpty()) {
		          result.params_ = new java.util.ArrayList<map_item>();
		        }
		        result.params_.addAll(other.params_);
		      }
		      return this;
		    }

		    public Builder mergeFrom(
		        CodedInputStream input,
		        ExtensionRegistryLite extensionRegistry)
		        throws IOException {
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
		          case 8: {
		            setDeviceId(input.readInt32());
		            break;
		          }
		          case 16: {
		            // An enum number this build does not know makes valueOf return null. The value
		            // is then dropped and operationCatalog stays unset rather than failing the
		            // parse.
		            int rawValue = input.readEnum();
			        DeviceOperationCatalog value = DeviceOperationCatalog.valueOf(rawValue);
			        if (value != null) {
			          setOperationCatalog(value);
			        }
			        break;
		          }
		          case 24: {
		            setOperationValue(input.readInt32());
		            break;
		          }
		          // Tag 34 is (4 << 3) | 2, field 4 length-delimited. Each record is parsed as its
		          // own map_item and appended in stream order.
		          case 34: {
		            map_item.Builder subBuilder = map_item.newBuilder();
		            input.readMessage(subBuilder, extensionRegistry);
		            addParams(subBuilder.buildPartial());
		            break;
		          }
		        }
		      }
		    }


		    // required int32 deviceId = 1;
		    public boolean hasDeviceId() {
		      return result.hasDeviceId();
		    }
		    public int getDeviceId() {
		      return result.getDeviceId();
		    }
		    public Builder setDeviceId(int value) {
		      result.hasDeviceId = true;
		      result.deviceId_ = value;
		      return this;
		    }
		    public Builder clearDeviceId() {
		      result.hasDeviceId = false;
		      result.deviceId_ = 0;
		      return this;
		    }

		    // optional DeviceOperationCatalog operationCatalog = 2;
		    public boolean hasOperationCatalog() {
		      return result.hasOperationCatalog();
		    }
		    public DeviceOperationCatalog getOperationCatalog() {
		      return result.getOperationCatalog();
		    }
		    public Builder setOperationCatalog(DeviceOperationCatalog value) {
		      if (value == null) {
		        throw new NullPointerException();
		      }
		      result.hasOperationCatalog = true;
		      result.operationCatalog_ = value;
		      return this;
		    }
		    public Builder clearOperationCatalog() {
		      result.hasOperationCatalog = false;
		      // Restores the same VIDEO_RECORDING that initFields sets, so a cleared catalog reads
		      // like a never-set one.
		      result.operationCatalog_ = DeviceOperationCatalog.VIDEO_RECORDING;
		      return this;
		    }

		    // optional int32 operationValue = 3;
		    public boolean hasOperationValue() {
		      return result.hasOperationValue();
		    }
		    public int getOperationValue() {
		      return result.getOperationValue();
		    }
		    public Builder setOperationValue(int value) {
		      result.hasOperationValue = true;
		      result.operationValue_ = value;
		      return this;
		    }
		    public Builder clearOperationValue() {
		      result.hasOperationValue = false;
		      // Restores the declared default of 1 rather than 0, in line with the field's
		      // initialiser.
		      result.operationValue_ = 1;
		      return this;
		    }

		    // repeated map_item params = 4;
		    public java.util.List<map_item> getParamsList() {
		      // A read-only view over the live parameter list; changes go through setParams and
		      // addParams.
		      return java.util.Collections.unmodifiableList(result.params_);
		    }
		    public int getParamsCount() {
		      return result.getParamsCount();
		    }
		    public map_item getParams(int index) {
		      return result.getParams(index);
		    }
		    /**
		     * Only replaces an index that already exists and rejects null first, so it cannot grow
		     * the list.
		     */
		    public Builder setParams(int index, map_item value) {
		      if (value == null) {
		        throw new NullPointerException();
		      }
		      result.params_.set(index, value);
		      return this;
		    }
		    public Builder setParams(int index, map_item.Builder builderForValue) {
		      result.params_.set(index, builderForValue.build());
		      return this;
		    }
		    public Builder addParams(map_item value) {
		      if (value == null) {
		        throw new NullPointerException();
		      }
		      // The starting list may be the immutable shared empty list, so it is replaced before
		      // the first append.
		      if (result.params_.isEmpty()) {
		        result.params_ = new java.util.ArrayList<map_item>();
		      }
		      result.params_.add(value);
		      return this;
		    }
		    public Builder addParams(map_item.Builder builderForValue) {
		      if (result.params_.isEmpty()) {
		        result.params_ = new java.util.ArrayList<map_item>();
		      }
		      result.params_.add(builderForValue.build());
		      return this;
		    }
		    public Builder addAllParams(
		        Iterable<? extends map_item> values) {
		      if (result.params_.isEmpty()) {
		        result.params_ = new java.util.ArrayList<map_item>();
		      }
		      // Delegates the copying into the growable list to the base class helper, after the
		      // same empty-list swap as addParams.
		      super.addAll(values, result.params_);
		      return this;
		    }
		    public Builder clearParams() {
		      // Returns to the shared empty list, so buildPartial's identity check will again skip
		      // wrapping it.
		      result.params_ = java.util.Collections.emptyList();
		      return this;
		    }
		  }
	}//remote_device_operation
}
