/*
 * Holds two immutable wire messages for the user service: a user record, and a response that wraps
 * one behind a status head. Each message is filled through its own single-use Builder, which owns
 * a mutable instance until build hands it out. Writing goes through writeTo, which first primes
 * the cached size from getSerializedSize. Reading goes from parseFrom through the library's
 * byte-array merge into the tag switch of mergeFrom(CodedInputStream, …), then to buildParsed,
 * which rejects a response missing a head field. A static default instance with nothing set stands
 * in for an absent nested user and lets merges of "nothing" return at once.
 */
package com.lorroza.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Messages of the fleet platform's user service.
 *
 * Written in the protobuf 2.x lite style of RunningData. Field numbers are the *_FIELD_NUMBER
 * constants. The response head (status, code, description) is required; every other field
 * is optional. Repeated fields are written unpacked.
 */
public final class UsrMgr {
    /**
     * Never instantiated; the outer class only groups the nested message types.
     */
    private UsrMgr() {}

    /**
     * One platform user. devId is the user's own talk device, devices the ids of the devices
     * the user may see.
     */
    public static final class user_detail extends GeneratedMessageLite {
        /**
         * Used by Builder.create and Builder.clear to start an empty message; initFields does
         * nothing here because every field has an inline initializer.
         */
        private user_detail() {
            initFields();
        }
        /**
         * Skips initFields; only the static block uses it, and that block calls initFields itself
         * once the instance exists.
         */
        private user_detail(boolean noInit) {}

        /**
         * Every has* flag is false and devices_ is the shared empty list, so this instance
         * serializes to zero bytes, and mergeFrom(user_detail) recognises it by identity as having
         * nothing to merge.
         */
        private static final user_detail defaultInstance;
        public static user_detail getDefaultInstance() {
            return defaultInstance;
        }
        public user_detail getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int USER_NAME_FIELD_NUMBER = 1;
        /**
         * Presence is tracked here rather than by comparing with "": a user name explicitly set to
         * "" is still present and is written, costing 2 bytes (tag plus a zero length).
         */
        private boolean hasUserName;
        private String userName_ = "";
        public boolean hasUserName() {
            return hasUserName;
        }
        public String getUserName() {
            return userName_;
        }

        public static final int FULL_NAME_FIELD_NUMBER = 2;
        private boolean hasFullName;
        private String fullName_ = "";
        public boolean hasFullName() {
            return hasFullName;
        }
        public String getFullName() {
            return fullName_;
        }

        public static final int MOBILE_FIELD_NUMBER = 3;
        private boolean hasMobile;
        private String mobile_ = "";
        public boolean hasMobile() {
            return hasMobile;
        }
        public String getMobile() {
            return mobile_;
        }

        public static final int ORG_ID_FIELD_NUMBER = 4;
        private boolean hasOrgId;
        /**
         * getOrgId returns 0 when the field is absent, so callers must check hasOrgId to tell a
         * missing org from org 0; the same holds for devId_.
         */
        private int orgId_ = 0;
        public boolean hasOrgId() {
            return hasOrgId;
        }
        public int getOrgId() {
            return orgId_;
        }

        public static final int ORG_NAME_FIELD_NUMBER = 5;
        private boolean hasOrgName;
        private String orgName_ = "";
        public boolean hasOrgName() {
            return hasOrgName;
        }
        public String getOrgName() {
            return orgName_;
        }

        public static final int DEV_ID_FIELD_NUMBER = 6;
        private boolean hasDevId;
        private int devId_ = 0;
        public boolean hasDevId() {
            return hasDevId;
        }
        public int getDevId() {
            return devId_;
        }

        public static final int DEVICES_FIELD_NUMBER = 7;
        /**
         * Starts as the shared immutable empty list; addDevices swaps in an ArrayList on the first
         * add, and buildPartial wraps that list unmodifiable, so a built message's list can't be
         * changed through getDevicesList.
         */
        private List<Integer> devices_ = Collections.emptyList();
        public List<Integer> getDevicesList() {
            return devices_;
        }
        public int getDevicesCount() {
            return devices_.size();
        }
        public int getDevices(int index) {
            // Unboxes the stored Integer; an index outside 0 to getDevicesCount() - 1 throws
            // IndexOutOfBoundsException.
            return devices_.get(index);
        }

        private void initFields() {}
        /**
         * Always true because user_detail has no required fields; the response type consults this
         * only when its data field is set.
         */
        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Called for its side effect of filling memoizedSerializedSize; the writes below
            // follow field numbers 1 to 7, the same order the size sum uses.
            getSerializedSize();
            if (hasUserName) output.writeString(1, userName_);
            if (hasFullName) output.writeString(2, fullName_);
            if (hasMobile) output.writeString(3, mobile_);
            if (hasOrgId) output.writeInt32(4, orgId_);
            if (hasOrgName) output.writeString(5, orgName_);
            if (hasDevId) output.writeInt32(6, devId_);
            // Each device id becomes its own tag-56 varint entry, so three ids produce three
            // tag/value pairs rather than one length-prefixed block.
            for (int element : devices_) output.writeInt32(7, element);
        }

        /**
         * -1 means not yet computed, since a real size is never negative. The cache is never
         * cleared, which holds once built because a built message can no longer be reached by its
         * builder's setters.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // A string costs tag bytes, a length varint and its UTF-8 bytes: userName "abc" gives
            // 1 + 1 + 3 = 5.
            if (hasUserName) size += CodedOutputStream.computeStringSize(1, userName_);
            if (hasFullName) size += CodedOutputStream.computeStringSize(2, fullName_);
            if (hasMobile) size += CodedOutputStream.computeStringSize(3, mobile_);
            // An int32 is written as a varint: orgId 300 needs 2 bytes plus 1 tag byte, 3 in all,
            // while a negative value is sign-extended to 10 varint bytes, 11 in all.
            if (hasOrgId) size += CodedOutputStream.computeInt32Size(4, orgId_);
            if (hasOrgName) size += CodedOutputStream.computeStringSize(5, orgName_);
            if (hasDevId) size += CodedOutputStream.computeInt32Size(6, devId_);
            // One tag plus one varint per element: devices [1, 200] give (1 + 1) + (1 + 2) = 5
            // bytes.
            for (int element : devices_) size += CodedOutputStream.computeInt32Size(7, element);
            memoizedSerializedSize = size;
            return size;
        }

        public static user_detail parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // The byte-array mergeFrom inherited from the library's builder drives the tag loop
            // below, and buildParsed then seals the message; empty input yields a message with
            // nothing set.
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(user_detail prototype) {
            // Copies every present field of prototype into a fresh builder; devices are appended
            // into a new list, so the copy's list is independent of the prototype's.
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<user_detail, Builder> {
            /**
             * The message being filled; null once buildPartial has handed it out, after which
             * build and clear throw IllegalStateException and the setters throw
             * NullPointerException.
             */
            private user_detail result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new user_detail();
                return builder;
            }
            protected user_detail internalGetResult() {
                return result;
            }
            public Builder clear() {
                // Once built there is nothing left to clear, so misuse is reported instead of
                // silently starting a new message.
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                // Replaces rather than resets the message, dropping every has* flag and the
                // devices list in one step.
                result = new user_detail();
                return this;
            }
            public Builder clone() {
                // Copies the current field values into a new builder; the two can then be built
                // independently.
                return create().mergeFrom(result);
            }
            public user_detail getDefaultInstanceForType() {
                return user_detail.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public user_detail build() {
                // The null check lets a second build() fall through to buildPartial and its
                // IllegalStateException instead of failing inside isInitialized; for user_detail
                // the check itself never fails.
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            /**
             * Used only on the parse path, where the builder is fresh and result is never null; it
             * turns a missing-field error into the checked InvalidProtocolBufferException that
             * parseFrom declares.
             */
            private user_detail buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public user_detail buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                // Identity test against the shared empty list: a message with no devices keeps
                // that list, while one with devices gets an unmodifiable view over the builder's
                // ArrayList.
                if (result.devices_ != Collections.EMPTY_LIST) {
                    result.devices_ = Collections.unmodifiableList(result.devices_);
                }
                user_detail returnMe = result;
                // Dropping the reference hands sole ownership to the caller, so later builder
                // calls can't mutate the returned message.
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(user_detail other) {
                // Identity shortcut: merging the default instance adds nothing, so the
                // field-by-field copy is skipped.
                if (other == user_detail.getDefaultInstance()) return this;
                // Only fields present in other overwrite; absent ones keep the builder's values,
                // and the setters' null checks can't trip because getters never return null.
                if (other.hasUserName()) setUserName(other.getUserName());
                if (other.hasFullName()) setFullName(other.getFullName());
                if (other.hasMobile()) setMobile(other.getMobile());
                if (other.hasOrgId()) setOrgId(other.getOrgId());
                if (other.hasOrgName()) setOrgName(other.getOrgName());
                if (other.hasDevId()) setDevId(other.getDevId());
                // Repeated values append: a builder holding [1, 2] merged with other's [3] becomes
                // [1, 2, 3], and duplicates are kept.
                for (int element : other.devices_) addDevices(element);
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    // A tag packs field number and wire type as (field << 3) | type; readTag
                    // returns 0 at the end of input, which ends the loop.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // 10 is field 1 with wire type 2 (length-delimited); when a singular field
                        // occurs twice, the later value overwrites the earlier one.
                        case 10:
                            setUserName(input.readString());
                            break;
                        case 18:
                            setFullName(input.readString());
                            break;
                        case 26:
                            setMobile(input.readString());
                            break;
                        // 32 is field 4 with wire type 0 (varint).
                        case 32:
                            setOrgId(input.readInt32());
                            break;
                        case 42:
                            setOrgName(input.readString());
                            break;
                        case 48:
                            setDevId(input.readInt32());
                            break;
                        // 56 is field 7 as a varint; each occurrence appends one device, in stream
                        // order.
                        case 56:
                            addDevices(input.readInt32());
                            break;
                        default:
                            // Any other tag, including a known field number with a different wire
                            // type, goes to the library; a false result, as for an end-group tag,
                            // stops the loop here.
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            public Builder setUserName(String value) {
                // Null is rejected before any state changes, so a failed call leaves the builder
                // as it was.
                if (value == null) throw new NullPointerException();
                result.hasUserName = true;
                result.userName_ = value;
                return this;
            }

            public Builder setFullName(String value) {
                if (value == null) throw new NullPointerException();
                result.hasFullName = true;
                result.fullName_ = value;
                return this;
            }

            public Builder setMobile(String value) {
                if (value == null) throw new NullPointerException();
                result.hasMobile = true;
                result.mobile_ = value;
                return this;
            }

            /**
             * Any int is accepted, including 0 and negatives; setting 0 still marks orgId present
             * and writes it.
             */
            public Builder setOrgId(int value) {
                result.hasOrgId = true;
                result.orgId_ = value;
                return this;
            }

            public Builder setOrgName(String value) {
                if (value == null) throw new NullPointerException();
                result.hasOrgName = true;
                result.orgName_ = value;
                return this;
            }

            public Builder setDevId(int value) {
                result.hasDevId = true;
                result.devId_ = value;
                return this;
            }

            public Builder addDevices(int value) {
                // The shared empty list rejects add, so it is swapped for an ArrayList before the
                // first element; after that the list is non-empty and is kept.
                if (result.devices_.isEmpty()) {
                    result.devices_ = new ArrayList<Integer>();
                }
                result.devices_.add(value);
                return this;
            }
        }

        static {
            // Built with the no-init constructor and initialized afterwards, so the static final
            // field is assigned exactly once while the class loads.
            defaultInstance = new user_detail(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Response of /api/user/detail_by_name.
     */
    public static final class api_usr_002_response extends GeneratedMessageLite {
        /**
         * Runs initFields so data_ points at user_detail's default instance instead of null.
         */
        private api_usr_002_response() {
            initFields();
        }
        private api_usr_002_response(boolean noInit) {}

        /**
         * Holds data_ set to user_detail's default and lacks status, code and description, so this
         * instance itself fails isInitialized.
         */
        private static final api_usr_002_response defaultInstance;
        public static api_usr_002_response getDefaultInstance() {
            return defaultInstance;
        }
        public api_usr_002_response getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int STATUS_FIELD_NUMBER = 1;
        private boolean hasStatus;
        /**
         * Head field: isInitialized fails until setStatus has been called, even if it was called
         * with an empty string.
         */
        private String status_ = "";
        public boolean hasStatus() {
            return hasStatus;
        }
        public String getStatus() {
            return status_;
        }

        public static final int CODE_FIELD_NUMBER = 2;
        private boolean hasCode;
        private String code_ = "";
        public boolean hasCode() {
            return hasCode;
        }
        public String getCode() {
            return code_;
        }

        public static final int DESCRIPTION_FIELD_NUMBER = 3;
        private boolean hasDescription;
        private String description_ = "";
        public boolean hasDescription() {
            return hasDescription;
        }
        public String getDescription() {
            return description_;
        }

        public static final int DATA_FIELD_NUMBER = 4;
        private boolean hasData;
        /**
         * Never null: initFields points it at user_detail's default instance, so getData() on a
         * response without data returns an empty user; hasData tells the two cases apart.
         */
        private user_detail data_;
        public boolean hasData() {
            return hasData;
        }
        public user_detail getData() {
            return data_;
        }

        private void initFields() {
            // Needs user_detail's class to be loaded, which the call itself triggers.
            data_ = user_detail.getDefaultInstance();
        }
        public final boolean isInitialized() {
            // Head fields are checked in the order status, code, description; a parsed response
            // lacking any of them makes parseFrom throw, so bytes holding only field 4 are
            // rejected.
            if (!hasStatus) return false;
            if (!hasCode) return false;
            if (!hasDescription) return false;
            // The nested user is checked only when present, and user_detail's check always returns
            // true.
            if (hasData && !data_.isInitialized()) return false;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Computes and caches sizes first, including data_'s own size, which writeMessage
            // needs for the length prefix it writes before the nested bytes.
            getSerializedSize();
            if (hasStatus) output.writeString(1, status_);
            if (hasCode) output.writeString(2, code_);
            if (hasDescription) output.writeString(3, description_);
            if (hasData) output.writeMessage(4, data_);
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (hasStatus) size += CodedOutputStream.computeStringSize(1, status_);
            if (hasCode) size += CodedOutputStream.computeStringSize(2, code_);
            if (hasDescription) size += CodedOutputStream.computeStringSize(3, description_);
            // A nested message costs tag + length varint + its own size: a 5-byte user gives 1 + 1
            // + 5 = 7.
            if (hasData) size += CodedOutputStream.computeMessageSize(4, data_);
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Throws InvalidProtocolBufferException both for malformed bytes and for a well-formed
         * payload that is missing a head field.
         */
        public static api_usr_002_response parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(api_usr_002_response prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<api_usr_002_response, Builder> {
            private api_usr_002_response result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new api_usr_002_response();
                return builder;
            }
            protected api_usr_002_response internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new api_usr_002_response();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public api_usr_002_response getDefaultInstanceForType() {
                return api_usr_002_response.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public api_usr_002_response build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private api_usr_002_response buildParsed() throws InvalidProtocolBufferException {
                // The recursive isInitialized runs here once, over the whole parsed tree, after
                // every nested message has been read.
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public api_usr_002_response buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                api_usr_002_response returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(api_usr_002_response other) {
                if (other == api_usr_002_response.getDefaultInstance()) return this;
                if (other.hasStatus()) setStatus(other.getStatus());
                if (other.hasCode()) setCode(other.getCode());
                if (other.hasDescription()) setDescription(other.getDescription());
                // data is merged field by field into any data already set instead of replacing it;
                // head strings simply overwrite.
                if (other.hasData()) mergeData(other.getData());
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10:
                            setStatus(input.readString());
                            break;
                        case 18:
                            setCode(input.readString());
                            break;
                        case 26:
                            setDescription(input.readString());
                            break;
                        // 34 is field 4, length-delimited. If data has already arrived, the
                        // sub-builder starts from it, so a second occurrence merges into the first
                        // instead of replacing it.
                        case 34: {
                            user_detail.Builder subBuilder = user_detail.newBuilder();
                            if (result.hasData) subBuilder.mergeFrom(result.data_);
                            // readMessage reads the length prefix and lets subBuilder consume
                            // exactly that many bytes.
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial skips the initialization check; the outer buildParsed
                            // checks the whole tree at the end.
                            setData(subBuilder.buildPartial());
                            break;
                        }
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            public Builder setStatus(String value) {
                if (value == null) throw new NullPointerException();
                result.hasStatus = true;
                result.status_ = value;
                return this;
            }

            public Builder setCode(String value) {
                if (value == null) throw new NullPointerException();
                result.hasCode = true;
                result.code_ = value;
                return this;
            }

            public Builder setDescription(String value) {
                if (value == null) throw new NullPointerException();
                result.hasDescription = true;
                result.description_ = value;
                return this;
            }

            public Builder setData(user_detail value) {
                if (value == null) throw new NullPointerException();
                result.hasData = true;
                result.data_ = value;
                return this;
            }
            public Builder mergeData(user_detail value) {
                // Merges only when real data is already stored; if data is unset or is the shared
                // default, value is stored as it is. With a stored userName "a", merging a value
                // with mobile "1" yields both fields, and if value also sets userName "b", "b"
                // wins.
                if (result.hasData && result.data_ != user_detail.getDefaultInstance()) {
                    value = user_detail.newBuilder(result.data_).mergeFrom(value).buildPartial();
                }
                return setData(value);
            }
        }

        static {
            // Static initialization also loads user_detail, whose default instance initFields
            // stores in data_.
            defaultInstance = new api_usr_002_response(true);
            defaultInstance.initFields();
        }
    }
}
