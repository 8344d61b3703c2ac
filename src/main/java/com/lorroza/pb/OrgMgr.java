/*
 * Defines immutable wire messages for an organisation lookup: a request carrying one organisation
 * id, a single organisation record, a list of records, and a response that wraps a list with a
 * status, code and description head. Each message is filled through its Builder, which owns one
 * mutable result object and hands it over exactly once on build. Serialisation walks the set
 * fields in ascending field-number order, with sizes memoised per instance. Parsing reads tags
 * until end of input and routes each known tag to a setter or a nested builder. The response nests
 * the list, and the list nests records.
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
 * Messages of the fleet platform's organisation service.
 *
 * Written in the protobuf 2.x lite style of RunningData. Field numbers are the *_FIELD_NUMBER
 * constants. The response head (status, code, description) is required; every other field
 * is optional. Repeated fields are written unpacked.
 */
public final class OrgMgr {
    /**
     * No instances are made; the class only groups the nested message types.
     */
    private OrgMgr() {}

    /**
     * Request argument naming one organisation.
     */
    public static final class m_org_id extends GeneratedMessageLite {
        /**
         * The plain constructor runs initFields so that fields with message defaults are never
         * null; the boolean constructor skips it and is used only to build the shared default
         * instance in the static block.
         */
        private m_org_id() {
            initFields();
        }
        private m_org_id(boolean noInit) {}

        /**
         * One shared, empty instance per type, assigned once in the static block; mergeFrom
         * compares against it by identity to skip no-op merges.
         */
        private static final m_org_id defaultInstance;
        public static m_org_id getDefaultInstance() {
            return defaultInstance;
        }
        public m_org_id getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int ORG_ID_FIELD_NUMBER = 1;
        /**
         * Presence flag kept apart from the value, so an id set to 0 is still written and reported
         * by hasOrgId, while an unset id also reads back as 0 but is left off the wire.
         */
        private boolean hasOrgId;
        private int orgId_ = 0;
        public boolean hasOrgId() {
            return hasOrgId;
        }
        public int getOrgId() {
            return orgId_;
        }

        private void initFields() {}
        /**
         * No field is required, so every instance counts as initialized and build never throws for
         * missing data.
         */
        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Computing the size first fills the memo before any bytes go out; for this flat
            // message the call only primes the cache.
            getSerializedSize();
            // Field 1 as a varint: orgId 7 becomes the two bytes 0x08 0x07, while a negative id
            // takes 11 bytes because int32 is sign-extended to ten varint bytes.
            if (hasOrgId) output.writeInt32(1, orgId_);
        }

        /**
         * -1 marks "not yet computed", since a real size is never negative; the memo is never
         * reset, which relies on the instance not changing after build.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // The tag byte plus the varint, for example 1 + 1 = 2 for orgId 7 and 1 + 0 bytes is
            // impossible, as 0 still encodes as one byte, giving 2.
            if (hasOrgId) size += CodedOutputStream.computeInt32Size(1, orgId_);
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Bytes that end mid-field or carry malformed varints surface as
         * InvalidProtocolBufferException from the merge; buildParsed then hands over the result.
         */
        public static m_org_id parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * Copies only the fields the prototype has set, so an unset prototype id stays unset in
         * the new builder.
         */
        public static Builder newBuilder(m_org_id prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<m_org_id, Builder> {
            /**
             * The message under construction; it becomes null once handed out, which makes every
             * builder single-use.
             */
            private m_org_id result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new m_org_id();
                return builder;
            }
            protected m_org_id internalGetResult() {
                return result;
            }
            /**
             * Replaces the result with a fresh empty message, but only while the builder has not
             * yet been built.
             */
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new m_org_id();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public m_org_id getDefaultInstanceForType() {
                return m_org_id.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            /**
             * After a build the result is null, so the initialization check is skipped and
             * buildPartial raises the IllegalStateException instead.
             */
            public m_org_id build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            /**
             * Used by parseFrom, so a parsed message missing required fields is reported as a
             * protocol error rather than an unchecked exception.
             */
            private m_org_id buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            /**
             * Hands over the result without checking required fields and clears the reference so
             * later setters cannot mutate a message already returned.
             */
            public m_org_id buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                m_org_id returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(m_org_id other) {
                // Merging the shared empty instance changes nothing, so the field checks are
                // skipped.
                if (other == m_org_id.getDefaultInstance()) return this;
                if (other.hasOrgId()) setOrgId(other.getOrgId());
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    // readTag returns 0 at end of input, which ends the loop through case 0.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 8 is field 1 (1 << 3) with wire type 0, a varint; a repeated field 1
                        // simply overwrites, so the last value read wins.
                        case 8:
                            setOrgId(input.readInt32());
                            break;
                        default:
                            // Unknown fields are skipped and dropped; a false return from
                            // parseUnknownField stops the merge early with what was read so far.
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            /**
             * Sets both the value and its presence flag on the builder's result, so it must be
             * called before build.
             */
            public Builder setOrgId(int value) {
                result.hasOrgId = true;
                result.orgId_ = value;
                return this;
            }
        }

        static {
            // The default instance bypasses the plain constructor and then runs initFields
            // explicitly, keeping its state equal to a freshly built empty message.
            defaultInstance = new m_org_id(true);
            defaultInstance.initFields();
        }
    }

    /**
     * One organisation.
     */
    public static final class org_detail extends GeneratedMessageLite {
        /**
         * Same field layout and wire form as m_org_id, so bytes written by one parse as the other
         * with the id intact.
         */
        private org_detail() {
            initFields();
        }
        private org_detail(boolean noInit) {}

        private static final org_detail defaultInstance;
        public static org_detail getDefaultInstance() {
            return defaultInstance;
        }
        public org_detail getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int ORG_ID_FIELD_NUMBER = 1;
        private boolean hasOrgId;
        private int orgId_ = 0;
        public boolean hasOrgId() {
            return hasOrgId;
        }
        public int getOrgId() {
            return orgId_;
        }

        private void initFields() {}
        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Size is primed first for the same reason as in m_org_id; the single optional varint
            // is written only when set.
            getSerializedSize();
            if (hasOrgId) output.writeInt32(1, orgId_);
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Two bytes for any id from 0 to 127; larger positive ids add one byte per extra seven
            // bits.
            if (hasOrgId) size += CodedOutputStream.computeInt32Size(1, orgId_);
            memoizedSerializedSize = size;
            return size;
        }

        public static org_detail parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(org_detail prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<org_detail, Builder> {
            private org_detail result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new org_detail();
                return builder;
            }
            protected org_detail internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new org_detail();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public org_detail getDefaultInstanceForType() {
                return org_detail.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public org_detail build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private org_detail buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public org_detail buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                org_detail returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(org_detail other) {
                // Identity check against the shared empty instance; an equal but distinct empty
                // message still goes through the field checks.
                if (other == org_detail.getDefaultInstance()) return this;
                if (other.hasOrgId()) setOrgId(other.getOrgId());
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 8 is field 1 as a varint, matching what writeTo emits.
                        case 8:
                            setOrgId(input.readInt32());
                            break;
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            /**
             * Overwrites any earlier id; there is no clear for a single field, only clear() for
             * the whole message.
             */
            public Builder setOrgId(int value) {
                result.hasOrgId = true;
                result.orgId_ = value;
                return this;
            }
        }

        static {
            defaultInstance = new org_detail(true);
            defaultInstance.initFields();
        }
    }

    /**
     * The organisations under the one asked for.
     */
    public static final class org_list extends GeneratedMessageLite {
        private org_list() {
            initFields();
        }
        private org_list(boolean noInit) {}

        private static final org_list defaultInstance;
        public static org_list getDefaultInstance() {
            return defaultInstance;
        }
        public org_list getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int ORGS_FIELD_NUMBER = 1;
        /**
         * Starts as the shared immutable empty list; addOrgs swaps in a private ArrayList on first
         * add, so the shared list is never written to.
         */
        private List<org_detail> orgs_ = Collections.emptyList();
        /**
         * After build the list is read-only, so callers cannot change a built message through it.
         */
        public List<org_detail> getOrgsList() {
            return orgs_;
        }
        public int getOrgsCount() {
            return orgs_.size();
        }
        /**
         * Throws IndexOutOfBoundsException for an index outside 0 to getOrgsCount() - 1.
         */
        public org_detail getOrgs(int index) {
            return orgs_.get(index);
        }

        private void initFields() {}
        public final boolean isInitialized() {
            // A list is initialized only if every element is; since org_detail has no required
            // fields this is always true.
            for (org_detail element : orgs_) {
                if (!element.isInitialized()) return false;
            }
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            // Each element goes out as its own length-delimited field 1 entry, not packed, and
            // writeMessage reads the element's size for the length prefix.
            for (org_detail element : orgs_) output.writeMessage(1, element);
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Each entry costs tag, length varint and body: a record with orgId 7 is 1 + 1 + 2 = 4
            // bytes, so a list of two such records is 8.
            for (org_detail element : orgs_) size += CodedOutputStream.computeMessageSize(1, element);
            memoizedSerializedSize = size;
            return size;
        }

        public static org_list parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(org_list prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<org_list, Builder> {
            private org_list result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new org_list();
                return builder;
            }
            protected org_list internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new org_list();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public org_list getDefaultInstanceForType() {
                return org_list.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public org_list build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private org_list buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public org_list buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                // Only a list that was actually allocated is wrapped, so the empty default stays
                // shared and the built message rejects later changes.
                if (result.orgs_ != Collections.EMPTY_LIST) {
                    result.orgs_ = Collections.unmodifiableList(result.orgs_);
                }
                org_list returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(org_list other) {
                if (other == org_list.getDefaultInstance()) return this;
                // Elements are appended after any already present, so merging two lists of 2 and 3
                // records yields 5 in that order, duplicates kept.
                for (org_detail element : other.orgs_) addOrgs(element);
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Tag 10 is field 1 with wire type 2; each occurrence becomes one new
                        // record appended to the list.
                        case 10: {
                            org_detail.Builder subBuilder = org_detail.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial skips the required-field check, which cannot fail for
                            // org_detail.
                            addOrgs(subBuilder.buildPartial());
                            break;
                        }
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            public Builder addOrgs(org_detail value) {
                // Null elements are rejected before the list is touched.
                if (value == null) throw new NullPointerException();
                // An empty list here is always the shared immutable one, because an allocated list
                // never empties, so it is replaced before the first add.
                if (result.orgs_.isEmpty()) {
                    result.orgs_ = new ArrayList<org_detail>();
                }
                result.orgs_.add(value);
                return this;
            }
        }

        static {
            // Runs when org_list is first used, which happens before the response's initFields
            // reads this default.
            defaultInstance = new org_list(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Response of /api/running/get_org_list.
     */
    public static final class api_org_004_response extends GeneratedMessageLite {
        private api_org_004_response() {
            initFields();
        }
        private api_org_004_response(boolean noInit) {}

        private static final api_org_004_response defaultInstance;
        public static api_org_004_response getDefaultInstance() {
            return defaultInstance;
        }
        public api_org_004_response getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int STATUS_FIELD_NUMBER = 1;
        private boolean hasStatus;
        /**
         * Strings default to empty, and an explicitly set empty string still counts as present for
         * the required-field check.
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
         * Never null: both constructors run initFields, which points it at the empty list default
         * until setData or a parse replaces it.
         */
        private org_list data_;
        public boolean hasData() {
            return hasData;
        }
        public org_list getData() {
            return data_;
        }

        private void initFields() {
            data_ = org_list.getDefaultInstance();
        }
        public final boolean isInitialized() {
            // The three head fields must all be set, so a response lacking any of them fails build
            // and parseFrom; the body is only checked when present.
            if (!hasStatus) return false;
            if (!hasCode) return false;
            if (!hasDescription) return false;
            if (hasData && !data_.isInitialized()) return false;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            // Fields are written in field-number order, matching the order getSerializedSize
            // counts them.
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
            // A string costs tag, length varint and UTF-8 bytes: status "ok" is 1 + 1 + 2 = 4, and
            // a body holding the 8-byte two-record list adds 1 + 1 + 8 = 10.
            if (hasStatus) size += CodedOutputStream.computeStringSize(1, status_);
            if (hasCode) size += CodedOutputStream.computeStringSize(2, code_);
            if (hasDescription) size += CodedOutputStream.computeStringSize(3, description_);
            if (hasData) size += CodedOutputStream.computeMessageSize(4, data_);
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Bytes lacking status, code or description throw InvalidProtocolBufferException here
         * through buildParsed.
         */
        public static api_org_004_response parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(api_org_004_response prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<api_org_004_response, Builder> {
            private api_org_004_response result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new api_org_004_response();
                return builder;
            }
            protected api_org_004_response internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new api_org_004_response();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public api_org_004_response getDefaultInstanceForType() {
                return api_org_004_response.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public api_org_004_response build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private api_org_004_response buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public api_org_004_response buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                api_org_004_response returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(api_org_004_response other) {
                if (other == api_org_004_response.getDefaultInstance()) return this;
                if (other.hasStatus()) setStatus(other.getStatus());
                if (other.hasCode()) setCode(other.getCode());
                if (other.hasDescription()) setDescription(other.getDescription());
                // The body is merged rather than replaced, so records from both messages end up in
                // one list.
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
                        // Tags 10, 18 and 26 are fields 1, 2 and 3 with wire type 2; repeated
                        // string fields overwrite, keeping the last one.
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
                            org_list.Builder subBuilder = org_list.newBuilder();
                            // A field 4 seen more than once merges into the body already read, so
                            // two occurrences with 2 and 3 records give a body of 5 records.
                            if (result.hasData) subBuilder.mergeFrom(result.data_);
                            input.readMessage(subBuilder, extensionRegistry);
                            // The merged list replaces the old body and becomes read-only through
                            // buildPartial.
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
                // Null is rejected; an empty string is accepted and marks the field present.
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

            public Builder setData(org_list value) {
                // Replaces the whole body, unlike mergeData which appends to an existing one.
                if (value == null) throw new NullPointerException();
                result.hasData = true;
                result.data_ = value;
                return this;
            }
            public Builder mergeData(org_list value) {
                // With no body set, or only the shared empty default, the value is taken as is;
                // otherwise a body of 2 records merged with 3 becomes a new list of 5.
                if (result.hasData && result.data_ != org_list.getDefaultInstance()) {
                    value = org_list.newBuilder(result.data_).mergeFrom(value).buildPartial();
                }
                return setData(value);
            }
        }

        static {
            // The default response has no head fields set, so it is not initialized and only
            // serves as the empty prototype for identity checks.
            defaultInstance = new api_org_004_response(true);
            defaultInstance.initFields();
        }
    }
}
