/*
 * Holds three protobuf 2.x lite messages, each an immutable value class with a nested Builder. A
 * Builder creates an empty message, fills it through setters or mergeFrom, and hands it out
 * through build, buildPartial or the private buildParsed that parseFrom uses. After that the
 * Builder holds no message, and build or clear throw. Serialization goes from writeTo to
 * getSerializedSize, whose result is cached because a built message never changes. Parsing reads
 * tags until the end of input and skips every field it does not know.
 */
package com.lorroza.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Messages shared by every fleet platform service: the common response head, a user name
 * argument and the key/value item used as a parameter list.
 *
 * Written in the protobuf 2.x lite style of RunningData. Field numbers are the *_FIELD_NUMBER
 * constants. The response head (status, code, description) and both fields of map_item are
 * required; every other field is optional. Repeated fields are written unpacked.
 */
public final class Common {
    /**
     * Private constructor; the class only groups the message types.
     */
    private Common() {}

    /**
     * Status head of every platform response. status "200" with code "00" means success.
     * The specific responses repeat these fields as 1 to 3 and carry their payload as field 4,
     * which this message skips as unknown, so any response can be read as common_response first.
     */
    public static final class common_response extends GeneratedMessageLite {
        /**
         * Used by the Builder to start a fresh, empty message that it can still change.
         */
        private common_response() {
            initFields();
        }
        /**
         * Builds only the shared default instance and skips initFields; the static block calls
         * initFields afterwards.
         */
        private common_response(boolean noInit) {}

        /**
         * Shared empty message returned by getDefaultInstance; mergeFrom recognises it by identity
         * and does nothing with it.
         */
        private static final common_response defaultInstance;
        public static common_response getDefaultInstance() {
            return defaultInstance;
        }
        public common_response getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int STATUS_FIELD_NUMBER = 1;
        /**
         * Set by the Builder's setter. It tells a field sent as "" apart from one never sent,
         * since both read back as "".
         */
        private boolean hasStatus;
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

        private void initFields() {}
        /**
         * All three head fields are required: a message missing any of them fails build, and
         * parseFrom rejects it.
         */
        public final boolean isInitialized() {
            if (!hasStatus) return false;
            if (!hasCode) return false;
            if (!hasDescription) return false;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Computes and caches the size up front, as protobuf lite writers do. Each field is
            // then written only when its flag is set, so absent fields cost no bytes.
            getSerializedSize();
            if (hasStatus) output.writeString(1, status_);
            if (hasCode) output.writeString(2, code_);
            if (hasDescription) output.writeString(3, description_);
        }

        /**
         * -1 means not computed yet. The cached value is never cleared, which holds because the
         * Builder gives up the message on build.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // computeStringSize counts the tag, the length varint and the UTF-8 bytes. Status
            // "200" gives 1 + 1 + 3 = 5, code "00" gives 4 and an empty description 2, for 11
            // bytes in all.
            if (hasStatus) size += CodedOutputStream.computeStringSize(1, status_);
            if (hasCode) size += CodedOutputStream.computeStringSize(2, code_);
            if (hasDescription) size += CodedOutputStream.computeStringSize(3, description_);
            memoizedSerializedSize = size;
            return size;
        }

        public static common_response parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Malformed bytes and a missing required field both surface as
            // InvalidProtocolBufferException.
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(common_response prototype) {
            // Starts a builder holding only the fields set in prototype.
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<common_response, Builder> {
            /**
             * Message under construction; it is null once build or buildPartial has handed it out.
             */
            private common_response result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new common_response();
                return builder;
            }
            protected common_response internalGetResult() {
                return result;
            }
            /**
             * Starts over with a new empty message rather than resetting fields one by one.
             */
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new common_response();
                return this;
            }
            /**
             * Returns a new builder with the fields set so far; later changes to either builder do
             * not reach the other.
             */
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public common_response getDefaultInstanceForType() {
                return common_response.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public common_response build() {
                // Throws UninitializedMessageException when a required field is missing. The null
                // case goes on to buildPartial, which reports the reuse instead.
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private common_response buildParsed() throws InvalidProtocolBufferException {
                // Same check as build, but converted to the exception that parseFrom declares.
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public common_response buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                // Handing over the message and nulling result means it can no longer be changed
                // through this builder, which keeps the size cache valid.
                common_response returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(common_response other) {
                // Every field of the default instance is unset, so merging it would change
                // nothing.
                if (other == common_response.getDefaultInstance()) return this;
                // Only fields set in other are copied, and they overwrite values already in this
                // builder.
                if (other.hasStatus()) setStatus(other.getStatus());
                if (other.hasCode()) setCode(other.getCode());
                if (other.hasDescription()) setDescription(other.getDescription());
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    // readTag returns 0 at the end of input, which ends parsing.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // A tag is the field number × 8 plus the wire type. 10 is field 1 with
                        // wire type 2 (length-delimited), 18 is field 2 and 26 is field 3.
                        case 10:
                            setStatus(input.readString());
                            break;
                        case 18:
                            setCode(input.readString());
                            break;
                        case 26:
                            setDescription(input.readString());
                            break;
                        default:
                            // Unknown fields, such as field 4 of the specific responses, are
                            // skipped. parseUnknownField returns false only for an end-group tag,
                            // which also ends this message.
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            public Builder setStatus(String value) {
                // Null is refused, while an empty string is allowed and still marks the field as
                // set. A field that appears twice in the input keeps the later value.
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
        }

        static {
            // Created once per class load through the no-init constructor and shared by every
            // caller.
            defaultInstance = new common_response(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Request argument naming one user.
     */
    public static final class m_user_name extends GeneratedMessageLite {
        /**
         * Fresh empty message for a new Builder; the user name starts unset.
         */
        private m_user_name() {
            initFields();
        }
        private m_user_name(boolean noInit) {}

        private static final m_user_name defaultInstance;
        public static m_user_name getDefaultInstance() {
            return defaultInstance;
        }
        public m_user_name getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int USER_NAME_FIELD_NUMBER = 1;
        private boolean hasUserName;
        private String userName_ = "";
        public boolean hasUserName() {
            return hasUserName;
        }
        public String getUserName() {
            return userName_;
        }

        private void initFields() {}
        /**
         * With no required field, build and parseFrom never fail for missing data, and an empty
         * message is valid and serializes to 0 bytes.
         */
        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            // A user name "abc" is written as tag 10, length 3 and the 3 bytes, 5 bytes in all.
            if (hasUserName) output.writeString(1, userName_);
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (hasUserName) size += CodedOutputStream.computeStringSize(1, userName_);
            memoizedSerializedSize = size;
            return size;
        }

        public static m_user_name parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(m_user_name prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<m_user_name, Builder> {
            private m_user_name result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new m_user_name();
                return builder;
            }
            protected m_user_name internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new m_user_name();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public m_user_name getDefaultInstanceForType() {
                return m_user_name.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public m_user_name build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            /**
             * Never throws here, because isInitialized is always true; only malformed bytes make
             * parseFrom fail.
             */
            private m_user_name buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public m_user_name buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                m_user_name returnMe = result;
                // result is nulled here as in every builder of this file, so a second build throws
                // IllegalStateException.
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(m_user_name other) {
                if (other == m_user_name.getDefaultInstance()) return this;
                if (other.hasUserName()) setUserName(other.getUserName());
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // 10 is field 1 with wire type 2; repeated occurrences leave the last
                        // name.
                        case 10:
                            setUserName(input.readString());
                            break;
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            public Builder setUserName(String value) {
                if (value == null) throw new NullPointerException();
                result.hasUserName = true;
                result.userName_ = value;
                return this;
            }
        }

        static {
            defaultInstance = new m_user_name(true);
            defaultInstance.initFields();
        }
    }

    /**
     * One named parameter of a remote device operation, e.g. PHOTO_QUANTITY = "3".
     */
    public static final class map_item extends GeneratedMessageLite {
        private map_item() {
            initFields();
        }
        private map_item(boolean noInit) {}

        private static final map_item defaultInstance;
        public static map_item getDefaultInstance() {
            return defaultInstance;
        }
        public map_item getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int KEY_FIELD_NUMBER = 1;
        private boolean hasKey;
        private String key_ = "";
        public boolean hasKey() {
            return hasKey;
        }
        public String getKey() {
            return key_;
        }

        public static final int VALUE_FIELD_NUMBER = 2;
        private boolean hasValue;
        private String value_ = "";
        public boolean hasValue() {
            return hasValue;
        }
        public String getValue() {
            return value_;
        }

        private void initFields() {}
        /**
         * Both key and value are required, so a parameter must have its value set, even to "",
         * before build succeeds.
         */
        public final boolean isInitialized() {
            if (!hasKey) return false;
            if (!hasValue) return false;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (hasKey) output.writeString(1, key_);
            if (hasValue) output.writeString(2, value_);
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (hasKey) size += CodedOutputStream.computeStringSize(1, key_);
            // A key "k" with value "3" costs (1 + 1 + 1) + (1 + 1 + 1) = 6 bytes.
            if (hasValue) size += CodedOutputStream.computeStringSize(2, value_);
            memoizedSerializedSize = size;
            return size;
        }

        public static map_item parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(map_item prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<map_item, Builder> {
            private map_item result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new map_item();
                return builder;
            }
            protected map_item internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                // Replaces the message, so a key and value set earlier are both gone.
                result = new map_item();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public map_item getDefaultInstanceForType() {
                return map_item.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public map_item build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private map_item buildParsed() throws InvalidProtocolBufferException {
                // An item received without both fields makes parseFrom throw rather than return a
                // half-filled item.
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public map_item buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                map_item returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(map_item other) {
                if (other == map_item.getDefaultInstance()) return this;
                if (other.hasKey()) setKey(other.getKey());
                // Merging overwrites key and value only where the other item set them, so merging
                // an item that has only a value keeps this key.
                if (other.hasValue()) setValue(other.getValue());
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // 10 carries the key (field 1) and 18 the value (field 2), both
                        // length-delimited.
                        case 10:
                            setKey(input.readString());
                            break;
                        case 18:
                            setValue(input.readString());
                            break;
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            public Builder setKey(String value) {
                if (value == null) throw new NullPointerException();
                result.hasKey = true;
                result.key_ = value;
                return this;
            }

            public Builder setValue(String value) {
                if (value == null) throw new NullPointerException();
                result.hasValue = true;
                result.value_ = value;
                return this;
            }
        }

        static {
            defaultInstance = new map_item(true);
            defaultInstance.initFields();
        }
    }
}
