/*
 * Defines three protobuf lite messages for the account login call: a request carrying user name
 * and password, a result carrying status, token, defaultPw and backUrl, and a response that wraps
 * a result under field 4 beside its status, code and description. Each message does not change
 * once built. Its nested Builder owns one mutable instance, fills it through setters or by reading
 * tagged fields from a CodedInputStream, and hands it over once in buildPartial. parseFrom feeds
 * bytes through the builder's tag loop and then buildParsed, which rejects a response missing its
 * required head. Serialization writes only fields whose has-flag is set, after getSerializedSize
 * has cached the encoded length.
 */
package com.lorroza.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Messages of the fleet platform's account login.
 *
 * Written in the protobuf 2.x lite style of RunningData. Field numbers are the *_FIELD_NUMBER
 * constants. The response head (status, code, description) is required; every other field
 * is optional. Repeated fields are written unpacked.
 */
public final class Login {
    /**
     * Private and never called here, so Login only groups the message classes.
     */
    private Login() {}

    /**
     * Request of /api/login/account.
     */
    public static final class api_login_request extends GeneratedMessageLite {
        /**
         * Used by Builder.create and clear, so each builder starts from a fresh instance whose
         * fields hold their initializer values.
         */
        private api_login_request() {
            initFields();
        }
        /**
         * Used only by the static block to create the default instance, which then calls
         * initFields itself.
         */
        private api_login_request(boolean noInit) {}

        /**
         * Shared instance with no has-flag set; mergeFrom compares against it by identity to skip
         * merging a message known to carry nothing.
         */
        private static final api_login_request defaultInstance;
        public static api_login_request getDefaultInstance() {
            return defaultInstance;
        }
        public api_login_request getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Field 1 travels with wire type 2 (length-delimited), so its tag byte is (1 << 3) | 2 =
         * 10, the value the parsing switch matches.
         */
        public static final int USER_NAME_FIELD_NUMBER = 1;
        /**
         * The has-flag, not the string value, decides whether the field is written and merged;
         * while it is false the getter returns the initializer value.
         */
        private boolean hasUserName;
        private String userName_ = "";
        public boolean hasUserName() {
            return hasUserName;
        }
        public String getUserName() {
            return userName_;
        }

        /**
         * Same layout as userName: field 2 reads and writes with tag byte (2 << 3) | 2 = 18.
         */
        public static final int PASSWORD_FIELD_NUMBER = 2;
        private boolean hasPassword;
        private String password_ = "";
        public boolean hasPassword() {
            return hasPassword;
        }
        public String getPassword() {
            return password_;
        }

        /**
         * Empty because both fields are Strings whose defaults come from their initializers; there
         * is no nested message default to install.
         */
        private void initFields() {}
        /**
         * No field is required, so a request always passes the checks in build and buildParsed.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Fills the size cache before writing; only fields whose has-flag is set are emitted, in
         * field-number order, so a request with no field set writes zero bytes.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (hasUserName) output.writeString(1, userName_);
            if (hasPassword) output.writeString(2, password_);
        }

        /**
         * -1 marks an uncomputed size, because 0 is a valid size for a message with nothing set.
         * Nothing in this class resets it, so it relies on the message not changing after the
         * first call.
         */
        private int memoizedSerializedSize = -1;
        /**
         * Each string field costs one tag byte, a varint length and the UTF-8 bytes; with userName
         * "alice" and password "pw" the size is (1+1+5) + (1+1+2) = 11, stored for later calls.
         */
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (hasUserName) size += CodedOutputStream.computeStringSize(1, userName_);
            if (hasPassword) size += CodedOutputStream.computeStringSize(2, password_);
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Runs the bytes through the inherited mergeFrom(byte[]), which drives the tag loop below,
         * then buildParsed; malformed input surfaces as InvalidProtocolBufferException.
         */
        public static api_login_request parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * Copies every set field of prototype into a fresh builder; the prototype itself is left
         * unchanged.
         */
        public static Builder newBuilder(api_login_request prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Owns a single mutable result; setters write straight into it, and buildPartial hands it
         * over and drops the reference so the built message cannot be changed through this builder
         * again.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<api_login_request, Builder> {
            private api_login_request result;

            private Builder() {}
            /**
             * The only way to obtain a builder; pairs it with a new empty message to mutate.
             */
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new api_login_request();
                return builder;
            }
            protected api_login_request internalGetResult() {
                return result;
            }
            /**
             * Swaps in a new empty message instead of resetting fields, and only while the builder
             * has not been built.
             */
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new api_login_request();
                return this;
            }
            /**
             * Copies the set fields into a second builder; each then owns its own result, and the
             * shared String values cannot change.
             */
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public api_login_request getDefaultInstanceForType() {
                return api_login_request.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            /**
             * Once result is null the initialization check is skipped and buildPartial throws the
             * already-built error instead.
             */
            public api_login_request build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            /**
             * Called only from parseFrom, on a builder that has just merged input; a failed
             * required-field check is reported as InvalidProtocolBufferException, so callers of
             * parseFrom catch one exception type.
             */
            private api_login_request buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            /**
             * Skips the required-field check. After the handover result is null, so any further
             * build, clear or setter call on this builder fails.
             */
            public api_login_request buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                api_login_request returnMe = result;
                result = null;
                return returnMe;
            }

            /**
             * The identity check skips the default instance outright; otherwise each set field
             * overwrites the builder's value, so other wins wherever both are set.
             */
            public Builder mergeFrom(api_login_request other) {
                if (other == api_login_request.getDefaultInstance()) return this;
                if (other.hasUserName()) setUserName(other.getUserName());
                if (other.hasPassword()) setPassword(other.getPassword());
                return this;
            }
            /**
             * Reads tags until readTag returns 0 at the end of the input. A repeated field number
             * overwrites the earlier value, so the last occurrence wins.
             */
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10:
                            setUserName(input.readString());
                            break;
                        case 18:
                            setPassword(input.readString());
                            break;
                        default:
                            // Unknown tags are skipped by parseUnknownField; a false return, given
                            // for an end-group tag, stops the loop.
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            /**
             * Null is rejected up front, so a set has-flag never pairs with a null value that
             * writeTo and getSerializedSize would pass to the stream.
             */
            public Builder setUserName(String value) {
                if (value == null) throw new NullPointerException();
                result.hasUserName = true;
                result.userName_ = value;
                return this;
            }

            public Builder setPassword(String value) {
                if (value == null) throw new NullPointerException();
                result.hasPassword = true;
                result.password_ = value;
                return this;
            }
        }

        static {
            // Built once at class load; nothing in this class sets any of its has-flags.
            defaultInstance = new api_login_request(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Outcome of a login; token goes into the header of every later request.
     */
    public static final class login_result extends GeneratedMessageLite {
        /**
         * Same lifecycle as api_login_request: builders start from this constructor, and every
         * field starts at its initializer value.
         */
        private login_result() {
            initFields();
        }
        private login_result(boolean noInit) {}

        /**
         * Shared empty result; api_login_response installs it as the initial value of its data
         * field, and mergeData tests against it by identity.
         */
        private static final login_result defaultInstance;
        public static login_result getDefaultInstance() {
            return defaultInstance;
        }
        public login_result getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * A status inside the nested result, independent of the status field in the response head.
         */
        public static final int STATUS_FIELD_NUMBER = 1;
        private boolean hasStatus;
        private String status_ = "";
        public boolean hasStatus() {
            return hasStatus;
        }
        public String getStatus() {
            return status_;
        }

        /**
         * Field 2, tag 18. The token is read as an opaque string; nothing here checks its format.
         */
        public static final int TOKEN_FIELD_NUMBER = 2;
        private boolean hasToken;
        private String token_ = "";
        public boolean hasToken() {
            return hasToken;
        }
        public String getToken() {
            return token_;
        }

        /**
         * Field 3, tag (3 << 3) | 2 = 26.
         */
        public static final int DEFAULT_PW_FIELD_NUMBER = 3;
        private boolean hasDefaultPw;
        private String defaultPw_ = "";
        public boolean hasDefaultPw() {
            return hasDefaultPw;
        }
        public String getDefaultPw() {
            return defaultPw_;
        }

        /**
         * Field 4, tag (4 << 3) | 2 = 34; the response's data field uses the same number, but in a
         * separate message, so the two never clash.
         */
        public static final int BACK_URL_FIELD_NUMBER = 4;
        private boolean hasBackUrl;
        private String backUrl_ = "";
        public boolean hasBackUrl() {
            return hasBackUrl;
        }
        public String getBackUrl() {
            return backUrl_;
        }

        private void initFields() {}
        /**
         * Every field is optional, so a result is always initialized; this is what lets the
         * response's check on its data pass.
         */
        public final boolean isInitialized() {
            return true;
        }

        /**
         * Writes the four strings in field order, each only when its has-flag is set.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (hasStatus) output.writeString(1, status_);
            if (hasToken) output.writeString(2, token_);
            if (hasDefaultPw) output.writeString(3, defaultPw_);
            if (hasBackUrl) output.writeString(4, backUrl_);
        }

        /**
         * Besides serving writeTo, this cached size supplies the length prefix when the result is
         * nested in a response through computeMessageSize and writeMessage.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Example: status "ok" and a 32-character token give (1+1+2) + (1+1+32) = 38; unset
            // fields add nothing.
            if (hasStatus) size += CodedOutputStream.computeStringSize(1, status_);
            if (hasToken) size += CodedOutputStream.computeStringSize(2, token_);
            if (hasDefaultPw) size += CodedOutputStream.computeStringSize(3, defaultPw_);
            if (hasBackUrl) size += CodedOutputStream.computeStringSize(4, backUrl_);
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a standalone result; inside a response the nested bytes are read through
         * readMessage instead.
         */
        public static login_result parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(login_result prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Mirrors the request builder; the response's parser and mergeData also fill results
         * through its mergeFrom and buildPartial.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<login_result, Builder> {
            private login_result result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new login_result();
                return builder;
            }
            protected login_result internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new login_result();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public login_result getDefaultInstanceForType() {
                return login_result.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public login_result build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private login_result buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            /**
             * Called directly by the response parser and by mergeData, which need no
             * required-field check because a result has none.
             */
            public login_result buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                login_result returnMe = result;
                result = null;
                return returnMe;
            }

            /**
             * Fields set in other replace those here; fields unset in other keep their current
             * values, which is how mergeData combines two results.
             */
            public Builder mergeFrom(login_result other) {
                if (other == login_result.getDefaultInstance()) return this;
                if (other.hasStatus()) setStatus(other.getStatus());
                if (other.hasToken()) setToken(other.getToken());
                if (other.hasDefaultPw()) setDefaultPw(other.getDefaultPw());
                if (other.hasBackUrl()) setBackUrl(other.getBackUrl());
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Tags 10, 18, 26 and 34 are fields 1 to 4 with wire type 2. When reached through
                // readMessage, readTag returns 0 at the end of the nested length, which ends the
                // loop.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10:
                            setStatus(input.readString());
                            break;
                        case 18:
                            setToken(input.readString());
                            break;
                        case 26:
                            setDefaultPw(input.readString());
                            break;
                        case 34:
                            setBackUrl(input.readString());
                            break;
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            /**
             * Each setter rejects null and marks the field present; it works only while the
             * builder still holds its result.
             */
            public Builder setStatus(String value) {
                if (value == null) throw new NullPointerException();
                result.hasStatus = true;
                result.status_ = value;
                return this;
            }

            public Builder setToken(String value) {
                if (value == null) throw new NullPointerException();
                result.hasToken = true;
                result.token_ = value;
                return this;
            }

            public Builder setDefaultPw(String value) {
                if (value == null) throw new NullPointerException();
                result.hasDefaultPw = true;
                result.defaultPw_ = value;
                return this;
            }

            public Builder setBackUrl(String value) {
                if (value == null) throw new NullPointerException();
                result.hasBackUrl = true;
                result.backUrl_ = value;
                return this;
            }
        }

        static {
            // Same one-time default as the other messages, with no field marked present.
            defaultInstance = new login_result(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Response of /api/login/account.
     */
    public static final class api_login_response extends GeneratedMessageLite {
        /**
         * initFields here replaces the null data_ with the shared empty result, so getData never
         * returns null even before data is set.
         */
        private api_login_response() {
            initFields();
        }
        private api_login_response(boolean noInit) {}

        private static final api_login_response defaultInstance;
        public static api_login_response getDefaultInstance() {
            return defaultInstance;
        }
        public api_login_response getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Status, code and description form the required head; isInitialized fails until all three
         * are set.
         */
        public static final int STATUS_FIELD_NUMBER = 1;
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

        /**
         * Field 4 holds a nested login_result, written length-delimited with tag 34.
         */
        public static final int DATA_FIELD_NUMBER = 4;
        private boolean hasData;
        /**
         * Starts null from the field initializer and becomes login_result's default in initFields;
         * hasData, not the reference, tells whether data was received.
         */
        private login_result data_;
        public boolean hasData() {
            return hasData;
        }
        public login_result getData() {
            return data_;
        }

        /**
         * Runs from the no-arg constructor and from the static block; the reference loads
         * login_result and creates its default first.
         */
        private void initFields() {
            data_ = login_result.getDefaultInstance();
        }
        /**
         * Example: a payload with status and code but no description fails here, and parseFrom
         * then throws InvalidProtocolBufferException. Data is optional, but when present it must
         * itself be initialized.
         */
        public final boolean isInitialized() {
            if (!hasStatus) return false;
            if (!hasCode) return false;
            if (!hasDescription) return false;
            if (hasData && !data_.isInitialized()) return false;
            return true;
        }

        /**
         * The size pass caches lengths first; writeMessage then emits tag 34, the nested result's
         * size as a varint, and its fields.
         */
        public void writeTo(CodedOutputStream output) throws IOException {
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
            // computeMessageSize counts the tag byte, the length varint and the nested size: a
            // 38-byte result adds 1 + 1 + 38 = 40.
            if (hasData) size += CodedOutputStream.computeMessageSize(4, data_);
            memoizedSerializedSize = size;
            return size;
        }

        public static api_login_response parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(api_login_response prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        /**
         * Unlike the other two builders, this one can hold a message that fails its required-field
         * check.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<api_login_response, Builder> {
            private api_login_response result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new api_login_response();
                return builder;
            }
            protected api_login_response internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new api_login_response();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public api_login_response getDefaultInstanceForType() {
                return api_login_response.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            /**
             * Building before status, code and description are all set throws
             * UninitializedMessageException; buildPartial alone would return the incomplete
             * message.
             */
            public api_login_response build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            /**
             * Turns a missing head field in parsed input into InvalidProtocolBufferException.
             */
            private api_login_response buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public api_login_response buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                api_login_response returnMe = result;
                result = null;
                return returnMe;
            }

            /**
             * Data goes through mergeData rather than being replaced, so a field set in the
             * existing data survives unless other's data sets it too.
             */
            public Builder mergeFrom(api_login_response other) {
                if (other == api_login_response.getDefaultInstance()) return this;
                if (other.hasStatus()) setStatus(other.getStatus());
                if (other.hasCode()) setCode(other.getCode());
                if (other.hasDescription()) setDescription(other.getDescription());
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
                        case 34: {
                            // Repeated occurrences of field 4 merge: the current data seeds a
                            // sub-builder, readMessage reads the nested bytes within their length
                            // limit into it, and buildPartial yields the combined result. Example:
                            // a token in the first occurrence and a backUrl in the second produce
                            // one result holding both.
                            login_result.Builder subBuilder = login_result.newBuilder();
                            if (result.hasData) subBuilder.mergeFrom(result.data_);
                            input.readMessage(subBuilder, extensionRegistry);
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

            /**
             * Replaces data outright; the given instance is stored by reference, not copied.
             */
            public Builder setData(login_result value) {
                if (value == null) throw new NullPointerException();
                result.hasData = true;
                result.data_ = value;
                return this;
            }
            /**
             * If data already holds a non-default result, it is copied into a builder and value's
             * set fields are laid over it; otherwise value is stored as is. Example: existing
             * token t1 with backUrl b, merged with a value holding token t2, gives token t2 and
             * backUrl b.
             */
            public Builder mergeData(login_result value) {
                if (result.hasData && result.data_ != login_result.getDefaultInstance()) {
                    value = login_result.newBuilder(result.data_).mergeFrom(value).buildPartial();
                }
                return setData(value);
            }
        }

        static {
            // initFields here takes login_result's default instance, so that class is initialized
            // before this default exists.
            defaultInstance = new api_login_response(true);
            defaultInstance.initFields();
        }
    }
}
