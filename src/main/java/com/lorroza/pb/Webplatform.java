/*
 * Defines the talk service's wire messages: group records and members, a group with its members,
 * the register and event-poll requests, and the envelopes that carry a registration result or an
 * event list. Each message is immutable once built and is filled through its own single-use
 * Builder. Nesting runs from api_grp_014_response to ptt_register_result to group_info and
 * group_item, and from api_pttevent_list_response to ptt_event_list to ptt_event_message to
 * group_info. Writing walks down the tree through writeTo, which primes cached sizes first.
 * Parsing walks down through each builder's tag switch and checks required fields once, at the
 * outermost buildParsed. Static default instances stand in for unset nested messages, so getters
 * never return null.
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
 * Messages of the fleet platform's talk (PTT) service: groups, their members and the events
 * a registered client polls.
 *
 * Written in the protobuf 2.x lite style of RunningData. Field numbers are the *_FIELD_NUMBER
 * constants. The response head (status, code, description) is required; every other field
 * is optional. Repeated fields are written unpacked.
 */
public final class Webplatform {
    /**
     * Never instantiated; the outer class only groups the nested message types.
     */
    private Webplatform() {}

    /**
     * One talk group. groupType "T" is a two-party talk, groupStatus "B" a group being built.
     */
    public static final class group_info extends GeneratedMessageLite {
        /**
         * Used by Builder.create and clear; initFields is empty here because all fields have
         * inline initializers.
         */
        private group_info() {
            initFields();
        }
        /**
         * Skips initFields; only the static block uses it, then calls initFields itself.
         */
        private group_info(boolean noInit) {}

        /**
         * Has every has* flag false and writes zero bytes; it is what getDetail() and getGroup()
         * of the enclosing types return while their group is unset.
         */
        private static final group_info defaultInstance;
        public static group_info getDefaultInstance() {
            return defaultInstance;
        }
        public group_info getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int GROUP_ID_FIELD_NUMBER = 1;
        private boolean hasGroupId;
        /**
         * groupId travels as text here and in group_item, m_group_id and ptt_event_message alike;
         * the builder checks only for null, never for format.
         */
        private String groupId_ = "";
        public boolean hasGroupId() {
            return hasGroupId;
        }
        public String getGroupId() {
            return groupId_;
        }

        public static final int GROUP_NAME_FIELD_NUMBER = 2;
        private boolean hasGroupName;
        private String groupName_ = "";
        public boolean hasGroupName() {
            return hasGroupName;
        }
        public String getGroupName() {
            return groupName_;
        }

        public static final int GROUP_TYPE_FIELD_NUMBER = 3;
        private boolean hasGroupType;
        /**
         * Stored exactly as given; neither the setter nor the parser restricts the value, so any
         * string, including "", is accepted and counts as present.
         */
        private String groupType_ = "";
        public boolean hasGroupType() {
            return hasGroupType;
        }
        public String getGroupType() {
            return groupType_;
        }

        public static final int GROUP_STATUS_FIELD_NUMBER = 4;
        private boolean hasGroupStatus;
        private String groupStatus_ = "";
        public boolean hasGroupStatus() {
            return hasGroupStatus;
        }
        public String getGroupStatus() {
            return groupStatus_;
        }

        public static final int ORG_ID_FIELD_NUMBER = 5;
        private boolean hasOrgId;
        /**
         * Reads as 0 when unset; hasOrgId is the only way to tell an absent org from org id 0.
         */
        private int orgId_ = 0;
        public boolean hasOrgId() {
            return hasOrgId;
        }
        public int getOrgId() {
            return orgId_;
        }

        public static final int ORG_NAME_FIELD_NUMBER = 6;
        private boolean hasOrgName;
        private String orgName_ = "";
        public boolean hasOrgName() {
            return hasOrgName;
        }
        public String getOrgName() {
            return orgName_;
        }

        private void initFields() {}
        /**
         * Always true: group_info has no required fields, so the checks in group_detail,
         * ptt_register_result and ptt_event_message never fail because of a group.
         */
        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache before writing; the six fields follow in field-number order,
            // each only if its flag is set.
            getSerializedSize();
            if (hasGroupId) output.writeString(1, groupId_);
            if (hasGroupName) output.writeString(2, groupName_);
            if (hasGroupType) output.writeString(3, groupType_);
            if (hasGroupStatus) output.writeString(4, groupStatus_);
            if (hasOrgId) output.writeInt32(5, orgId_);
            if (hasOrgName) output.writeString(6, orgName_);
        }

        /**
         * -1 means not yet computed; the cached value is returned from then on and never
         * invalidated.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // groupId "g1" costs 1 tag byte + 1 length byte + 2 bytes = 4.
            if (hasGroupId) size += CodedOutputStream.computeStringSize(1, groupId_);
            if (hasGroupName) size += CodedOutputStream.computeStringSize(2, groupName_);
            if (hasGroupType) size += CodedOutputStream.computeStringSize(3, groupType_);
            if (hasGroupStatus) size += CodedOutputStream.computeStringSize(4, groupStatus_);
            // orgId 5 costs 2 bytes (tag 40 and the value); orgId 128 costs 3, because a varint
            // needs a second byte from 128 up.
            if (hasOrgId) size += CodedOutputStream.computeInt32Size(5, orgId_);
            if (hasOrgName) size += CodedOutputStream.computeStringSize(6, orgName_);
            memoizedSerializedSize = size;
            return size;
        }

        public static group_info parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Parses and seals in one call; since nothing is required, only malformed bytes make
            // it throw.
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(group_info prototype) {
            // Starts a fresh builder and copies the prototype's present fields, leaving the
            // prototype untouched.
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<group_info, Builder> {
            /**
             * The group being filled; set to null by buildPartial, which makes the builder
             * unusable afterwards.
             */
            private group_info result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new group_info();
                return builder;
            }
            protected group_info internalGetResult() {
                return result;
            }
            public Builder clear() {
                // Refuses to clear after build, where there is no longer a message to replace.
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new group_info();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public group_info getDefaultInstanceForType() {
                return group_info.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public group_info build() {
                // The null guard routes a second build() to buildPartial's IllegalStateException.
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private group_info buildParsed() throws InvalidProtocolBufferException {
                // The parse-path variant: a failed check surfaces as
                // InvalidProtocolBufferException, though for group_info it never fails.
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public group_info buildPartial() {
                // A second build or buildPartial lands here because result was nulled by the
                // first.
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                group_info returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(group_info other) {
                // Merging the default instance changes nothing, so it returns before touching any
                // field.
                if (other == group_info.getDefaultInstance()) return this;
                // Only present fields overwrite, so merging a group_info that has just groupStatus
                // set changes the status and keeps the rest of the builder's group.
                if (other.hasGroupId()) setGroupId(other.getGroupId());
                if (other.hasGroupName()) setGroupName(other.getGroupName());
                if (other.hasGroupType()) setGroupType(other.getGroupType());
                if (other.hasGroupStatus()) setGroupStatus(other.getGroupStatus());
                if (other.hasOrgId()) setOrgId(other.getOrgId());
                if (other.hasOrgName()) setOrgName(other.getOrgName());
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    // readTag yields 0 at the end of input, or at the end of the length limit when
                    // this group is read as a nested message.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10:
                            setGroupId(input.readString());
                            break;
                        case 18:
                            setGroupName(input.readString());
                            break;
                        case 26:
                            setGroupType(input.readString());
                            break;
                        // 34 is field 4 with wire type 2; the tag alone doesn't say string or
                        // message, so each switch decodes by its own fields, and here it is the
                        // groupStatus string.
                        case 34:
                            setGroupStatus(input.readString());
                            break;
                        // 40 is field 5 with wire type 0 (varint), decoded as an int32.
                        case 40:
                            setOrgId(input.readInt32());
                            break;
                        case 50:
                            setOrgName(input.readString());
                            break;
                        default:
                            // Unmatched tags are skipped by the library; a false result, as for an
                            // end-group tag, ends parsing early.
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            public Builder setGroupId(String value) {
                // Rejects null before touching the flag, so hasGroupId never reports a value that
                // wasn't stored.
                if (value == null) throw new NullPointerException();
                result.hasGroupId = true;
                result.groupId_ = value;
                return this;
            }

            public Builder setGroupName(String value) {
                if (value == null) throw new NullPointerException();
                result.hasGroupName = true;
                result.groupName_ = value;
                return this;
            }

            public Builder setGroupType(String value) {
                if (value == null) throw new NullPointerException();
                result.hasGroupType = true;
                result.groupType_ = value;
                return this;
            }

            public Builder setGroupStatus(String value) {
                if (value == null) throw new NullPointerException();
                result.hasGroupStatus = true;
                result.groupStatus_ = value;
                return this;
            }

            /**
             * No null check is needed for an int; 0 and negative ids are stored and marked
             * present.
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
        }

        static {
            // The default instance is created once at class load and shared by every enclosing
            // type that lacks a group.
            defaultInstance = new group_info(true);
            defaultInstance.initFields();
        }
    }

    /**
     * One member of a talk group. itemCatalog 0 is a user, 1 a device.
     */
    public static final class group_item extends GeneratedMessageLite {
        /**
         * Used by Builder.create and clear to start an empty member.
         */
        private group_item() {
            initFields();
        }
        private group_item(boolean noInit) {}

        private static final group_item defaultInstance;
        public static group_item getDefaultInstance() {
            return defaultInstance;
        }
        public group_item getDefaultInstanceForType() {
            return defaultInstance;
        }

        /**
         * Like every int field in this message, relId_ reads as 0 when absent, and 0 is also a
         * value a sender can set, so check hasRelId first.
         */
        public static final int REL_ID_FIELD_NUMBER = 1;
        private boolean hasRelId;
        private int relId_ = 0;
        public boolean hasRelId() {
            return hasRelId;
        }
        public int getRelId() {
            return relId_;
        }

        public static final int GROUP_ID_FIELD_NUMBER = 2;
        private boolean hasGroupId;
        private String groupId_ = "";
        public boolean hasGroupId() {
            return hasGroupId;
        }
        public String getGroupId() {
            return groupId_;
        }

        public static final int ITEM_CATALOG_FIELD_NUMBER = 3;
        private boolean hasItemCatalog;
        /**
         * Stored as given: the builder accepts any int, not only the two values the class comment
         * names.
         */
        private int itemCatalog_ = 0;
        public boolean hasItemCatalog() {
            return hasItemCatalog;
        }
        public int getItemCatalog() {
            return itemCatalog_;
        }

        public static final int DEVICE_ID_FIELD_NUMBER = 4;
        private boolean hasDeviceId;
        private int deviceId_ = 0;
        public boolean hasDeviceId() {
            return hasDeviceId;
        }
        public int getDeviceId() {
            return deviceId_;
        }

        public static final int DEVICE_NAME_FIELD_NUMBER = 5;
        private boolean hasDeviceName;
        private String deviceName_ = "";
        public boolean hasDeviceName() {
            return hasDeviceName;
        }
        public String getDeviceName() {
            return deviceName_;
        }

        public static final int ORG_ID_FIELD_NUMBER = 6;
        private boolean hasOrgId;
        private int orgId_ = 0;
        public boolean hasOrgId() {
            return hasOrgId;
        }
        public int getOrgId() {
            return orgId_;
        }

        public static final int ORG_NAME_FIELD_NUMBER = 7;
        private boolean hasOrgName;
        private String orgName_ = "";
        public boolean hasOrgName() {
            return hasOrgName;
        }
        public String getOrgName() {
            return orgName_;
        }

        public static final int PTT_STATUS_FIELD_NUMBER = 8;
        private boolean hasPttStatus;
        /**
         * An int status with no range check; absent reads as 0, just as a sender's explicit 0
         * does.
         */
        private int pttStatus_ = 0;
        public boolean hasPttStatus() {
            return hasPttStatus;
        }
        public int getPttStatus() {
            return pttStatus_;
        }

        private void initFields() {}
        /**
         * Always true: group_item has no required fields, so the containers that list members
         * never fail their checks on account of them.
         */
        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            // relId is field 1 and numeric here, unlike groupId, which is field 1 in group_info;
            // writes follow field numbers 1 to 8.
            if (hasRelId) output.writeInt32(1, relId_);
            if (hasGroupId) output.writeString(2, groupId_);
            if (hasItemCatalog) output.writeInt32(3, itemCatalog_);
            if (hasDeviceId) output.writeInt32(4, deviceId_);
            if (hasDeviceName) output.writeString(5, deviceName_);
            if (hasOrgId) output.writeInt32(6, orgId_);
            if (hasOrgName) output.writeString(7, orgName_);
            if (hasPttStatus) output.writeInt32(8, pttStatus_);
        }

        /**
         * Cache for the summed size; -1 until the first computation.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // relId -1 costs 11 bytes, a tag byte plus ten varint bytes, because negative int32
            // values are sign-extended to 64 bits.
            if (hasRelId) size += CodedOutputStream.computeInt32Size(1, relId_);
            if (hasGroupId) size += CodedOutputStream.computeStringSize(2, groupId_);
            if (hasItemCatalog) size += CodedOutputStream.computeInt32Size(3, itemCatalog_);
            if (hasDeviceId) size += CodedOutputStream.computeInt32Size(4, deviceId_);
            if (hasDeviceName) size += CodedOutputStream.computeStringSize(5, deviceName_);
            if (hasOrgId) size += CodedOutputStream.computeInt32Size(6, orgId_);
            if (hasOrgName) size += CodedOutputStream.computeStringSize(7, orgName_);
            // pttStatus 1 costs 2 bytes: tag 64 and the value.
            if (hasPttStatus) size += CodedOutputStream.computeInt32Size(8, pttStatus_);
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses a standalone member; inside group_detail and ptt_register_result, members are
         * read through readMessage instead.
         */
        public static group_item parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(group_item prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<group_item, Builder> {
            private group_item result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new group_item();
                return builder;
            }
            protected group_item internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new group_item();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public group_item getDefaultInstanceForType() {
                return group_item.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public group_item build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private group_item buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public group_item buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                group_item returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(group_item other) {
                // The default-instance identity check makes merging an empty member free.
                if (other == group_item.getDefaultInstance()) return this;
                if (other.hasRelId()) setRelId(other.getRelId());
                if (other.hasGroupId()) setGroupId(other.getGroupId());
                if (other.hasItemCatalog()) setItemCatalog(other.getItemCatalog());
                if (other.hasDeviceId()) setDeviceId(other.getDeviceId());
                if (other.hasDeviceName()) setDeviceName(other.getDeviceName());
                if (other.hasOrgId()) setOrgId(other.getOrgId());
                if (other.hasOrgName()) setOrgName(other.getOrgName());
                // Present fields overwrite one by one, so a member update that carries only
                // pttStatus changes the status and keeps the identity fields.
                if (other.hasPttStatus()) setPttStatus(other.getPttStatus());
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // 8 is field 1 with wire type 0; bytes of a group_info, whose field 1 is
                        // tag 10, would send that field to the default branch here.
                        case 8:
                            setRelId(input.readInt32());
                            break;
                        // 18 is field 2 with wire type 2, read as the member's groupId string.
                        case 18:
                            setGroupId(input.readString());
                            break;
                        case 24:
                            setItemCatalog(input.readInt32());
                            break;
                        case 32:
                            setDeviceId(input.readInt32());
                            break;
                        case 42:
                            setDeviceName(input.readString());
                            break;
                        case 48:
                            setOrgId(input.readInt32());
                            break;
                        case 58:
                            setOrgName(input.readString());
                            break;
                        // 64 is field 8 with wire type 0 (varint).
                        case 64:
                            setPttStatus(input.readInt32());
                            break;
                        default:
                            // Unmatched tags are skipped, so a sender adding new member fields
                            // doesn't break this reader.
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            /**
             * Marks relId present even when the value is 0.
             */
            public Builder setRelId(int value) {
                result.hasRelId = true;
                result.relId_ = value;
                return this;
            }

            public Builder setGroupId(String value) {
                if (value == null) throw new NullPointerException();
                result.hasGroupId = true;
                result.groupId_ = value;
                return this;
            }

            public Builder setItemCatalog(int value) {
                result.hasItemCatalog = true;
                result.itemCatalog_ = value;
                return this;
            }

            public Builder setDeviceId(int value) {
                result.hasDeviceId = true;
                result.deviceId_ = value;
                return this;
            }

            /**
             * Null is rejected before any state changes, so the builder is left as it was.
             */
            public Builder setDeviceName(String value) {
                if (value == null) throw new NullPointerException();
                result.hasDeviceName = true;
                result.deviceName_ = value;
                return this;
            }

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

            public Builder setPttStatus(int value) {
                result.hasPttStatus = true;
                result.pttStatus_ = value;
                return this;
            }
        }

        static {
            // Built with the no-init constructor and initialized after, once, at class load.
            defaultInstance = new group_item(true);
            defaultInstance.initFields();
        }
    }

    /**
     * A talk group with its members; also the request of /api/running/create_running_group.
     */
    public static final class group_detail extends GeneratedMessageLite {
        /**
         * initFields points detail_ at group_info's default instance, so getDetail() is never
         * null.
         */
        private group_detail() {
            initFields();
        }
        private group_detail(boolean noInit) {}

        private static final group_detail defaultInstance;
        public static group_detail getDefaultInstance() {
            return defaultInstance;
        }
        public group_detail getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int DETAIL_FIELD_NUMBER = 1;
        private boolean hasDetail;
        /**
         * Never null; hasDetail distinguishes a real group from the shared empty default.
         */
        private group_info detail_;
        public boolean hasDetail() {
            return hasDetail;
        }
        public group_info getDetail() {
            return detail_;
        }

        public static final int ITEMS_FIELD_NUMBER = 2;
        /**
         * Starts as the shared immutable empty list; the builder swaps in an ArrayList on the
         * first addItems and buildPartial seals it unmodifiable.
         */
        private List<group_item> items_ = Collections.emptyList();
        public List<group_item> getItemsList() {
            return items_;
        }
        public int getItemsCount() {
            return items_.size();
        }
        public group_item getItems(int index) {
            return items_.get(index);
        }

        private void initFields() {
            // Runs in both constructors' paths: from the normal constructor, and from the static
            // block for the default instance.
            detail_ = group_info.getDefaultInstance();
        }
        public final boolean isInitialized() {
            // Checks the detail only when present, then every member; both nested types always
            // pass, so this is true for any content.
            if (hasDetail && !detail_.isInitialized()) return false;
            for (group_item element : items_) {
                if (!element.isInitialized()) return false;
            }
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Priming matters here: computeMessageSize caches the detail's and each item's size,
            // and writeMessage reads those sizes for the length prefixes.
            getSerializedSize();
            if (hasDetail) output.writeMessage(1, detail_);
            // Members are written in list order, each as its own tag-18 entry rather than one
            // combined block.
            for (group_item element : items_) output.writeMessage(2, element);
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (hasDetail) size += CodedOutputStream.computeMessageSize(1, detail_);
            // Two members of 4 bytes each cost 2 × (1 + 1 + 4) = 12 bytes.
            for (group_item element : items_) size += CodedOutputStream.computeMessageSize(2, element);
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Since nothing is required, any well-formed bytes parse, including empty input, which
         * yields no detail and no members.
         */
        public static group_detail parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(group_detail prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<group_detail, Builder> {
            private group_detail result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new group_detail();
                return builder;
            }
            protected group_detail internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new group_detail();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public group_detail getDefaultInstanceForType() {
                return group_detail.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public group_detail build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private group_detail buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public group_detail buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                // Seals the member list only if a member was added; an untouched list stays the
                // shared empty list.
                if (result.items_ != Collections.EMPTY_LIST) {
                    result.items_ = Collections.unmodifiableList(result.items_);
                }
                group_detail returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(group_detail other) {
                if (other == group_detail.getDefaultInstance()) return this;
                // The detail merges field by field into an existing one through mergeDetail rather
                // than replacing it.
                if (other.hasDetail()) mergeDetail(other.getDetail());
                // Members append without de-duplication, so a member listed on both sides appears
                // twice.
                for (group_item element : other.items_) addItems(element);
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // 10 is field 1, length-delimited. If a detail was already read, the
                        // sub-builder starts from it, so a repeated detail merges into the first.
                        case 10: {
                            group_info.Builder subBuilder = group_info.newBuilder();
                            if (result.hasDetail) subBuilder.mergeFrom(result.detail_);
                            input.readMessage(subBuilder, extensionRegistry);
                            setDetail(subBuilder.buildPartial());
                            break;
                        }
                        // 18 is field 2, length-delimited; each occurrence is a new member parsed
                        // by a fresh builder, never merged with earlier ones.
                        case 18: {
                            group_item.Builder subBuilder = group_item.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial skips the initialization check, which the outer
                            // buildParsed performs over the whole tree.
                            addItems(subBuilder.buildPartial());
                            break;
                        }
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            /**
             * Replaces any stored detail outright; use mergeDetail to combine.
             */
            public Builder setDetail(group_info value) {
                if (value == null) throw new NullPointerException();
                result.hasDetail = true;
                result.detail_ = value;
                return this;
            }
            public Builder mergeDetail(group_info value) {
                // Merges only when a real detail is stored: a stored detail with groupName "a"
                // plus a value with orgId 5 gives both fields. Otherwise the value is stored as it
                // is.
                if (result.hasDetail && result.detail_ != group_info.getDefaultInstance()) {
                    value = group_info.newBuilder(result.detail_).mergeFrom(value).buildPartial();
                }
                return setDetail(value);
            }

            /**
             * Null is checked before the list swap, so a rejected call leaves the shared empty
             * list in place.
             */
            public Builder addItems(group_item value) {
                if (value == null) throw new NullPointerException();
                if (result.items_.isEmpty()) {
                    result.items_ = new ArrayList<group_item>();
                }
                result.items_.add(value);
                return this;
            }
        }

        static {
            // Default instance with no detail flag and no members, created once at class load.
            defaultInstance = new group_detail(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Request argument naming one talk group.
     */
    public static final class m_group_id extends GeneratedMessageLite {
        /**
         * Used by Builder.create and clear to start an empty request.
         */
        private m_group_id() {
            initFields();
        }
        private m_group_id(boolean noInit) {}

        private static final m_group_id defaultInstance;
        public static m_group_id getDefaultInstance() {
            return defaultInstance;
        }
        public m_group_id getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int GROUP_ID_FIELD_NUMBER = 1;
        private boolean hasGroupId;
        /**
         * The single field; when unset, getGroupId returns "" and hasGroupId returns false.
         */
        private String groupId_ = "";
        public boolean hasGroupId() {
            return hasGroupId;
        }
        public String getGroupId() {
            return groupId_;
        }

        private void initFields() {}
        /**
         * Always true, so a request without a group id still builds and serializes, as an empty
         * message.
         */
        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Caches the size first; at most one field follows.
            getSerializedSize();
            if (hasGroupId) output.writeString(1, groupId_);
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // groupId "42" gives 1 + 1 + 2 = 4 bytes, and an unset id gives 0.
            if (hasGroupId) size += CodedOutputStream.computeStringSize(1, groupId_);
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Empty input parses to a message with hasGroupId false rather than an error, since
         * nothing is required.
         */
        public static m_group_id parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(m_group_id prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<m_group_id, Builder> {
            private m_group_id result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new m_group_id();
                return builder;
            }
            protected m_group_id internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new m_group_id();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public m_group_id getDefaultInstanceForType() {
                return m_group_id.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public m_group_id build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private m_group_id buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public m_group_id buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                m_group_id returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(m_group_id other) {
                // Merging the default instance is skipped by identity; otherwise a present id
                // overwrites.
                if (other == m_group_id.getDefaultInstance()) return this;
                if (other.hasGroupId()) setGroupId(other.getGroupId());
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // 10 is field 1, length-delimited; if the id occurs twice, the last one is
                        // kept.
                        case 10:
                            setGroupId(input.readString());
                            break;
                        default:
                            // Any other tag is skipped by the library; a false result ends
                            // parsing.
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            public Builder setGroupId(String value) {
                // Null is refused before the flag is set.
                if (value == null) throw new NullPointerException();
                result.hasGroupId = true;
                result.groupId_ = value;
                return this;
            }
        }

        static {
            // Created once at class load with no id set.
            defaultInstance = new m_group_id(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Request of /api/running/refresh_ptt_event.
     */
    public static final class api_grp_015_request extends GeneratedMessageLite {
        /**
         * Used by Builder.create and clear to start an empty poll request.
         */
        private api_grp_015_request() {
            initFields();
        }
        private api_grp_015_request(boolean noInit) {}

        private static final api_grp_015_request defaultInstance;
        public static api_grp_015_request getDefaultInstance() {
            return defaultInstance;
        }
        public api_grp_015_request getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int USER_NAME_FIELD_NUMBER = 1;
        private boolean hasUserName;
        /**
         * Absent reads as "", so hasUserName is needed to tell an unset name from an empty one.
         */
        private String userName_ = "";
        public boolean hasUserName() {
            return hasUserName;
        }
        public String getUserName() {
            return userName_;
        }

        public static final int REGISTER_ID_FIELD_NUMBER = 2;
        private boolean hasRegisterId;
        /**
         * Carries a register id as opaque text; no format or length check is made.
         */
        private String registerId_ = "";
        public boolean hasRegisterId() {
            return hasRegisterId;
        }
        public String getRegisterId() {
            return registerId_;
        }

        private void initFields() {}
        public final boolean isInitialized() {
            // Always true, so a request missing either field still builds, and the missing field
            // is simply left out of the bytes.
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Caches the size, then writes userName before registerId.
            getSerializedSize();
            if (hasUserName) output.writeString(1, userName_);
            if (hasRegisterId) output.writeString(2, registerId_);
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (hasUserName) size += CodedOutputStream.computeStringSize(1, userName_);
            // userName "bob" and registerId "r1" give (1 + 1 + 3) + (1 + 1 + 2) = 9 bytes.
            if (hasRegisterId) size += CodedOutputStream.computeStringSize(2, registerId_);
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Only malformed bytes make this throw, since no field is required.
         */
        public static api_grp_015_request parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(api_grp_015_request prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<api_grp_015_request, Builder> {
            private api_grp_015_request result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new api_grp_015_request();
                return builder;
            }
            protected api_grp_015_request internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new api_grp_015_request();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public api_grp_015_request getDefaultInstanceForType() {
                return api_grp_015_request.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public api_grp_015_request build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private api_grp_015_request buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public api_grp_015_request buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                api_grp_015_request returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(api_grp_015_request other) {
                // Identity check against the default instance; then present fields overwrite one
                // by one.
                if (other == api_grp_015_request.getDefaultInstance()) return this;
                if (other.hasUserName()) setUserName(other.getUserName());
                if (other.hasRegisterId()) setRegisterId(other.getRegisterId());
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // 10 is field 1 (userName), length-delimited.
                        case 10:
                            setUserName(input.readString());
                            break;
                        // 18 is field 2 (registerId), length-delimited.
                        case 18:
                            setRegisterId(input.readString());
                            break;
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            public Builder setUserName(String value) {
                // Null is refused before state changes.
                if (value == null) throw new NullPointerException();
                result.hasUserName = true;
                result.userName_ = value;
                return this;
            }

            public Builder setRegisterId(String value) {
                if (value == null) throw new NullPointerException();
                result.hasRegisterId = true;
                result.registerId_ = value;
                return this;
            }
        }

        static {
            // Created once at class load with neither field set.
            defaultInstance = new api_grp_015_request(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Outcome of a talk registration: the register id for event polls, the user's groups and
     * their members.
     */
    public static final class ptt_register_result extends GeneratedMessageLite {
        /**
         * Used by Builder.create and clear; both lists start as the shared empty list.
         */
        private ptt_register_result() {
            initFields();
        }
        private ptt_register_result(boolean noInit) {}

        private static final ptt_register_result defaultInstance;
        public static ptt_register_result getDefaultInstance() {
            return defaultInstance;
        }
        public ptt_register_result getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int REGISTER_ID_FIELD_NUMBER = 1;
        private boolean hasRegisterId;
        /**
         * The id handed back by registration; reads as "" when unset.
         */
        private String registerId_ = "";
        public boolean hasRegisterId() {
            return hasRegisterId;
        }
        public String getRegisterId() {
            return registerId_;
        }

        public static final int LIST_FIELD_NUMBER = 2;
        /**
         * Groups in wire order; addList replaces the shared empty list on the first add, and
         * buildPartial seals the list.
         */
        private List<group_info> list_ = Collections.emptyList();
        public List<group_info> getListList() {
            return list_;
        }
        public int getListCount() {
            return list_.size();
        }
        public group_info getList(int index) {
            return list_.get(index);
        }

        public static final int ITEMS_FIELD_NUMBER = 3;
        /**
         * Members of all the groups in one flat list: each group_item carries its own groupId
         * field rather than being nested under a group_info.
         */
        private List<group_item> items_ = Collections.emptyList();
        public List<group_item> getItemsList() {
            return items_;
        }
        public int getItemsCount() {
            return items_.size();
        }
        public group_item getItems(int index) {
            return items_.get(index);
        }

        private void initFields() {}
        public final boolean isInitialized() {
            // Checks every group and then every member; both nested types always pass, so this is
            // true for any content.
            for (group_info element : list_) {
                if (!element.isInitialized()) return false;
            }
            for (group_item element : items_) {
                if (!element.isInitialized()) return false;
            }
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Primes sizes for every nested group and member, which writeMessage needs for their
            // length prefixes.
            getSerializedSize();
            if (hasRegisterId) output.writeString(1, registerId_);
            // All groups come first, then all members, regardless of the order in which the
            // builder added them across the two lists.
            for (group_info element : list_) output.writeMessage(2, element);
            for (group_item element : items_) output.writeMessage(3, element);
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (hasRegisterId) size += CodedOutputStream.computeStringSize(1, registerId_);
            // Three groups of 10 bytes each add 3 × (1 + 1 + 10) = 36 bytes.
            for (group_info element : list_) size += CodedOutputStream.computeMessageSize(2, element);
            for (group_item element : items_) size += CodedOutputStream.computeMessageSize(3, element);
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Parses and seals the message; nested as the data of api_grp_014_response, it is read
         * through readMessage instead.
         */
        public static ptt_register_result parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(ptt_register_result prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ptt_register_result, Builder> {
            private ptt_register_result result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new ptt_register_result();
                return builder;
            }
            protected ptt_register_result internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new ptt_register_result();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public ptt_register_result getDefaultInstanceForType() {
                return ptt_register_result.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public ptt_register_result build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private ptt_register_result buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public ptt_register_result buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                // Each list is sealed independently, so one can stay the shared empty list while
                // the other is wrapped.
                if (result.list_ != Collections.EMPTY_LIST) {
                    result.list_ = Collections.unmodifiableList(result.list_);
                }
                if (result.items_ != Collections.EMPTY_LIST) {
                    result.items_ = Collections.unmodifiableList(result.items_);
                }
                ptt_register_result returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(ptt_register_result other) {
                // Identity shortcut for the default instance.
                if (other == ptt_register_result.getDefaultInstance()) return this;
                if (other.hasRegisterId()) setRegisterId(other.getRegisterId());
                // Both lists append to the builder's entries, so merging two results concatenates
                // their groups and their members.
                for (group_info element : other.list_) addList(element);
                for (group_item element : other.items_) addItems(element);
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // 10 is field 1 (registerId), length-delimited; a second occurrence
                        // overwrites the first.
                        case 10:
                            setRegisterId(input.readString());
                            break;
                        // 18 is field 2: each group is parsed into its own fresh builder and
                        // appended, never merged with an earlier group.
                        case 18: {
                            group_info.Builder subBuilder = group_info.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addList(subBuilder.buildPartial());
                            break;
                        }
                        // 26 is field 3: each member is parsed and appended the same way.
                        case 26: {
                            group_item.Builder subBuilder = group_item.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addItems(subBuilder.buildPartial());
                            break;
                        }
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            public Builder setRegisterId(String value) {
                if (value == null) throw new NullPointerException();
                result.hasRegisterId = true;
                result.registerId_ = value;
                return this;
            }

            /**
             * Null is refused before the first-add swap, keeping the shared empty list intact on
             * failure.
             */
            public Builder addList(group_info value) {
                if (value == null) throw new NullPointerException();
                if (result.list_.isEmpty()) {
                    result.list_ = new ArrayList<group_info>();
                }
                result.list_.add(value);
                return this;
            }

            /**
             * Same first-add swap as addList, applied to the member list.
             */
            public Builder addItems(group_item value) {
                if (value == null) throw new NullPointerException();
                if (result.items_.isEmpty()) {
                    result.items_ = new ArrayList<group_item>();
                }
                result.items_.add(value);
                return this;
            }
        }

        static {
            // Created once at class load, with no register id and two empty lists.
            defaultInstance = new ptt_register_result(true);
            defaultInstance.initFields();
        }
    }

    /**
     * One pushed event, e.g. action "device_online", "new_gps" or "groupcreated".
     */
    public static final class ptt_event_message extends GeneratedMessageLite {
        /**
         * initFields points group_ at group_info's default instance, so getGroup() is never null.
         */
        private ptt_event_message() {
            initFields();
        }
        private ptt_event_message(boolean noInit) {}

        private static final ptt_event_message defaultInstance;
        public static ptt_event_message getDefaultInstance() {
            return defaultInstance;
        }
        public ptt_event_message getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int ACTION_FIELD_NUMBER = 1;
        private boolean hasAction;
        /**
         * Stored as any string; the type itself doesn't restrict action names, so handling of
         * unknown actions is up to the reader.
         */
        private String action_ = "";
        public boolean hasAction() {
            return hasAction;
        }
        public String getAction() {
            return action_;
        }

        public static final int DEVICE_ID_FIELD_NUMBER = 2;
        private boolean hasDeviceId;
        /**
         * Reads as 0 when absent; hasDeviceId separates events without a device from device 0.
         */
        private int deviceId_ = 0;
        public boolean hasDeviceId() {
            return hasDeviceId;
        }
        public int getDeviceId() {
            return deviceId_;
        }

        public static final int GROUP_ID_FIELD_NUMBER = 3;
        private boolean hasGroupId;
        private String groupId_ = "";
        public boolean hasGroupId() {
            return hasGroupId;
        }
        public String getGroupId() {
            return groupId_;
        }

        public static final int EXTEND_DATA_FIELD_NUMBER = 4;
        private boolean hasExtendData;
        /**
         * Free-form text stored and sent as is; no structure is imposed on it here.
         */
        private String extendData_ = "";
        public boolean hasExtendData() {
            return hasExtendData;
        }
        public String getExtendData() {
            return extendData_;
        }

        public static final int GROUP_FIELD_NUMBER = 5;
        private boolean hasGroup;
        /**
         * Never null; hasGroup tells a carried group from the shared empty default.
         */
        private group_info group_;
        public boolean hasGroup() {
            return hasGroup;
        }
        public group_info getGroup() {
            return group_;
        }

        private void initFields() {
            // Runs for both the normal and the default instance, the latter from the static block.
            group_ = group_info.getDefaultInstance();
        }
        public final boolean isInitialized() {
            // The group is checked only if present, and group_info always passes.
            if (hasGroup && !group_.isInitialized()) return false;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Caches sizes, including the nested group's, before writing any field.
            getSerializedSize();
            if (hasAction) output.writeString(1, action_);
            if (hasDeviceId) output.writeInt32(2, deviceId_);
            if (hasGroupId) output.writeString(3, groupId_);
            if (hasExtendData) output.writeString(4, extendData_);
            // The group is last: field 5, written with a length prefix taken from its cached size.
            if (hasGroup) output.writeMessage(5, group_);
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (hasAction) size += CodedOutputStream.computeStringSize(1, action_);
            if (hasDeviceId) size += CodedOutputStream.computeInt32Size(2, deviceId_);
            if (hasGroupId) size += CodedOutputStream.computeStringSize(3, groupId_);
            if (hasExtendData) size += CodedOutputStream.computeStringSize(4, extendData_);
            // action "new_gps" alone costs 1 + 1 + 7 = 9 bytes; a nested 6-byte group adds 1 + 1 +
            // 6 = 8.
            if (hasGroup) size += CodedOutputStream.computeMessageSize(5, group_);
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * A standalone parse; inside ptt_event_list, events are read through readMessage instead.
         */
        public static ptt_event_message parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(ptt_event_message prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ptt_event_message, Builder> {
            private ptt_event_message result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new ptt_event_message();
                return builder;
            }
            protected ptt_event_message internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new ptt_event_message();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public ptt_event_message getDefaultInstanceForType() {
                return ptt_event_message.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public ptt_event_message build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private ptt_event_message buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public ptt_event_message buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                ptt_event_message returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(ptt_event_message other) {
                // Returns at once for the default instance, otherwise copies the present fields.
                if (other == ptt_event_message.getDefaultInstance()) return this;
                if (other.hasAction()) setAction(other.getAction());
                if (other.hasDeviceId()) setDeviceId(other.getDeviceId());
                if (other.hasGroupId()) setGroupId(other.getGroupId());
                if (other.hasExtendData()) setExtendData(other.getExtendData());
                // A carried group merges into any group already set rather than replacing it.
                if (other.hasGroup()) mergeGroup(other.getGroup());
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
                            setAction(input.readString());
                            break;
                        // 16 is field 2 with wire type 0 (varint), the device id.
                        case 16:
                            setDeviceId(input.readInt32());
                            break;
                        case 26:
                            setGroupId(input.readString());
                            break;
                        // 34 here is the extendData string, whereas in the response types 34 is
                        // the nested data message; each switch decodes by its own fields.
                        case 34:
                            setExtendData(input.readString());
                            break;
                        // 42 is field 5, length-delimited. If a group was already read, the
                        // sub-builder starts from it, so a repeated group merges field by field.
                        case 42: {
                            group_info.Builder subBuilder = group_info.newBuilder();
                            if (result.hasGroup) subBuilder.mergeFrom(result.group_);
                            input.readMessage(subBuilder, extensionRegistry);
                            setGroup(subBuilder.buildPartial());
                            break;
                        }
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            public Builder setAction(String value) {
                if (value == null) throw new NullPointerException();
                result.hasAction = true;
                result.action_ = value;
                return this;
            }

            public Builder setDeviceId(int value) {
                result.hasDeviceId = true;
                result.deviceId_ = value;
                return this;
            }

            public Builder setGroupId(String value) {
                if (value == null) throw new NullPointerException();
                result.hasGroupId = true;
                result.groupId_ = value;
                return this;
            }

            public Builder setExtendData(String value) {
                if (value == null) throw new NullPointerException();
                result.hasExtendData = true;
                result.extendData_ = value;
                return this;
            }

            /**
             * Replaces any stored group wholesale, unlike mergeGroup.
             */
            public Builder setGroup(group_info value) {
                if (value == null) throw new NullPointerException();
                result.hasGroup = true;
                result.group_ = value;
                return this;
            }
            public Builder mergeGroup(group_info value) {
                // Merges only when a real group is stored: a stored groupId "g1" plus a value with
                // groupStatus "B" yields a group with both. Otherwise the value is stored as it
                // is.
                if (result.hasGroup && result.group_ != group_info.getDefaultInstance()) {
                    value = group_info.newBuilder(result.group_).mergeFrom(value).buildPartial();
                }
                return setGroup(value);
            }
        }

        static {
            // Created once at class load; group_ is set to group_info's default by initFields.
            defaultInstance = new ptt_event_message(true);
            defaultInstance.initFields();
        }
    }

    /**
     * The events of one poll, in order.
     */
    public static final class ptt_event_list extends GeneratedMessageLite {
        /**
         * Used by Builder.create and clear to start an empty list.
         */
        private ptt_event_list() {
            initFields();
        }
        private ptt_event_list(boolean noInit) {}

        private static final ptt_event_list defaultInstance;
        public static ptt_event_list getDefaultInstance() {
            return defaultInstance;
        }
        public ptt_event_list getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int EVENTS_FIELD_NUMBER = 1;
        /**
         * Events in wire order; shared empty list until the first addEvents, sealed unmodifiable
         * by buildPartial.
         */
        private List<ptt_event_message> events_ = Collections.emptyList();
        public List<ptt_event_message> getEventsList() {
            return events_;
        }
        public int getEventsCount() {
            return events_.size();
        }
        public ptt_event_message getEvents(int index) {
            return events_.get(index);
        }

        private void initFields() {}
        public final boolean isInitialized() {
            // Checks each event, which in turn checks its group; every check passes, so this is
            // always true.
            for (ptt_event_message element : events_) {
                if (!element.isInitialized()) return false;
            }
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Primes each event's cached size, which writeMessage reads for its length prefix.
            getSerializedSize();
            // Events are written in list order and parsing appends them in stream order, so a
            // round trip keeps their sequence.
            for (ptt_event_message element : events_) output.writeMessage(1, element);
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // No events cost 0 bytes; one 200-byte event costs 1 + 2 + 200 = 203, because the
            // length 200 needs two varint bytes.
            for (ptt_event_message element : events_) size += CodedOutputStream.computeMessageSize(1, element);
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * An empty byte array is a valid list with no events.
         */
        public static ptt_event_list parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(ptt_event_list prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<ptt_event_list, Builder> {
            private ptt_event_list result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new ptt_event_list();
                return builder;
            }
            protected ptt_event_list internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new ptt_event_list();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public ptt_event_list getDefaultInstanceForType() {
                return ptt_event_list.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public ptt_event_list build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private ptt_event_list buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public ptt_event_list buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                // Seals the list only if an event was added; otherwise the shared empty list
                // stays.
                if (result.events_ != Collections.EMPTY_LIST) {
                    result.events_ = Collections.unmodifiableList(result.events_);
                }
                ptt_event_list returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(ptt_event_list other) {
                if (other == ptt_event_list.getDefaultInstance()) return this;
                // Events append after the builder's own, so merging two polls concatenates them in
                // order.
                for (ptt_event_message element : other.events_) addEvents(element);
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // 10 is field 1: each event is parsed into a fresh builder and appended,
                        // never merged with the previous one.
                        case 10: {
                            ptt_event_message.Builder subBuilder = ptt_event_message.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial skips the check; the outer buildParsed checks the tree
                            // once at the end.
                            addEvents(subBuilder.buildPartial());
                            break;
                        }
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            /**
             * Null is refused before the first-add swap.
             */
            public Builder addEvents(ptt_event_message value) {
                if (value == null) throw new NullPointerException();
                if (result.events_.isEmpty()) {
                    result.events_ = new ArrayList<ptt_event_message>();
                }
                result.events_.add(value);
                return this;
            }
        }

        static {
            // Created once at class load with an empty event list.
            defaultInstance = new ptt_event_list(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Response of /api/running/register_ptt_service.
     */
    public static final class api_grp_014_response extends GeneratedMessageLite {
        /**
         * initFields points data_ at ptt_register_result's default instance.
         */
        private api_grp_014_response() {
            initFields();
        }
        private api_grp_014_response(boolean noInit) {}

        private static final api_grp_014_response defaultInstance;
        public static api_grp_014_response getDefaultInstance() {
            return defaultInstance;
        }
        public api_grp_014_response getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int STATUS_FIELD_NUMBER = 1;
        private boolean hasStatus;
        /**
         * Required head field: isInitialized fails until it is set, even to "".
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
         * Never null; check hasData before treating getData() as a real registration result.
         */
        private ptt_register_result data_;
        public boolean hasData() {
            return hasData;
        }
        public ptt_register_result getData() {
            return data_;
        }

        private void initFields() {
            // Loads ptt_register_result's class and stores its default instance.
            data_ = ptt_register_result.getDefaultInstance();
        }
        public final boolean isInitialized() {
            // status, code and description must all be present; a registration response lacking
            // any of them fails parseFrom with InvalidProtocolBufferException.
            if (!hasStatus) return false;
            if (!hasCode) return false;
            if (!hasDescription) return false;
            // The nested result is checked only when present, and its own check always passes.
            if (hasData && !data_.isInitialized()) return false;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Caches sizes throughout the nested result first, which writeMessage needs for every
            // length prefix down the tree.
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
            // A 300-byte registration result adds 1 + 2 + 300 = 303 bytes.
            if (hasData) size += CodedOutputStream.computeMessageSize(4, data_);
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Rejects both malformed bytes and responses missing a head field.
         */
        public static api_grp_014_response parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(api_grp_014_response prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<api_grp_014_response, Builder> {
            private api_grp_014_response result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new api_grp_014_response();
                return builder;
            }
            protected api_grp_014_response internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new api_grp_014_response();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public api_grp_014_response getDefaultInstanceForType() {
                return api_grp_014_response.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public api_grp_014_response build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private api_grp_014_response buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public api_grp_014_response buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                api_grp_014_response returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(api_grp_014_response other) {
                // Head strings overwrite; data merges through mergeData.
                if (other == api_grp_014_response.getDefaultInstance()) return this;
                if (other.hasStatus()) setStatus(other.getStatus());
                if (other.hasCode()) setCode(other.getCode());
                if (other.hasDescription()) setDescription(other.getDescription());
                // A present data merges into any stored data, appending its groups and members.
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
                        // 34 is field 4, length-delimited: the nested registration result.
                        case 34: {
                            ptt_register_result.Builder subBuilder = ptt_register_result.newBuilder();
                            // Starting from the stored data makes a second occurrence append its
                            // groups and members, because ptt_register_result's mergeFrom appends
                            // lists.
                            if (result.hasData) subBuilder.mergeFrom(result.data_);
                            input.readMessage(subBuilder, extensionRegistry);
                            // The nested result is sealed without a check; the outer check follows
                            // in buildParsed.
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
             * Replaces any stored result outright.
             */
            public Builder setData(ptt_register_result value) {
                if (value == null) throw new NullPointerException();
                result.hasData = true;
                result.data_ = value;
                return this;
            }
            public Builder mergeData(ptt_register_result value) {
                // Merges only with real stored data: a stored result holding 2 groups merged with
                // one holding 1 gives 3 groups, the stored ones first, and a present registerId in
                // the value wins. Otherwise the value is stored as it is.
                if (result.hasData && result.data_ != ptt_register_result.getDefaultInstance()) {
                    value = ptt_register_result.newBuilder(result.data_).mergeFrom(value).buildPartial();
                }
                return setData(value);
            }
        }

        static {
            // Created once at class load; it fails isInitialized because its head fields are
            // unset.
            defaultInstance = new api_grp_014_response(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Response of /api/running/refresh_ptt_event.
     */
    public static final class api_pttevent_list_response extends GeneratedMessageLite {
        /**
         * initFields points data_ at ptt_event_list's default instance.
         */
        private api_pttevent_list_response() {
            initFields();
        }
        private api_pttevent_list_response(boolean noInit) {}

        private static final api_pttevent_list_response defaultInstance;
        public static api_pttevent_list_response getDefaultInstance() {
            return defaultInstance;
        }
        public api_pttevent_list_response getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int STATUS_FIELD_NUMBER = 1;
        private boolean hasStatus;
        /**
         * Required head field; the three head strings are checked together by isInitialized.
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
         * Never null; an unset data reads as an empty event list, so hasData separates "no data"
         * from "no events".
         */
        private ptt_event_list data_;
        public boolean hasData() {
            return hasData;
        }
        public ptt_event_list getData() {
            return data_;
        }

        private void initFields() {
            // Loads ptt_event_list's class and stores its default instance.
            data_ = ptt_event_list.getDefaultInstance();
        }
        public final boolean isInitialized() {
            // A poll response missing status, code or description fails parseFrom, even when it
            // carries events.
            if (!hasStatus) return false;
            if (!hasCode) return false;
            if (!hasDescription) return false;
            if (hasData && !data_.isInitialized()) return false;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Caches sizes down through the list and each event before writing.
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
            // An event list of 203 bytes adds 1 + 2 + 203 = 206 bytes.
            if (hasData) size += CodedOutputStream.computeMessageSize(4, data_);
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Throws InvalidProtocolBufferException for malformed bytes or a missing head field.
         */
        public static api_pttevent_list_response parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(api_pttevent_list_response prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<api_pttevent_list_response, Builder> {
            private api_pttevent_list_response result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new api_pttevent_list_response();
                return builder;
            }
            protected api_pttevent_list_response internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new api_pttevent_list_response();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public api_pttevent_list_response getDefaultInstanceForType() {
                return api_pttevent_list_response.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public api_pttevent_list_response build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private api_pttevent_list_response buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public api_pttevent_list_response buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                api_pttevent_list_response returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(api_pttevent_list_response other) {
                // The default-instance identity check skips the merge; otherwise head strings
                // overwrite and data merges.
                if (other == api_pttevent_list_response.getDefaultInstance()) return this;
                if (other.hasStatus()) setStatus(other.getStatus());
                if (other.hasCode()) setCode(other.getCode());
                if (other.hasDescription()) setDescription(other.getDescription());
                // Present data merges, so events from both sides are kept in order.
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
                        // 34 is field 4: the nested event list. Starting from stored data means
                        // events of a second occurrence are appended after the first.
                        case 34: {
                            ptt_event_list.Builder subBuilder = ptt_event_list.newBuilder();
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
             * Replaces any stored list outright, dropping its events.
             */
            public Builder setData(ptt_event_list value) {
                if (value == null) throw new NullPointerException();
                result.hasData = true;
                result.data_ = value;
                return this;
            }
            public Builder mergeData(ptt_event_list value) {
                // Merges only with real stored data: a stored list of 2 events merged with one of
                // 3 gives 5, the stored ones first. Otherwise the value is stored as it is.
                if (result.hasData && result.data_ != ptt_event_list.getDefaultInstance()) {
                    value = ptt_event_list.newBuilder(result.data_).mergeFrom(value).buildPartial();
                }
                return setData(value);
            }
        }

        static {
            // Created once at class load; like the other response defaults, it fails isInitialized
            // because no head field is set.
            defaultInstance = new api_pttevent_list_response(true);
            defaultInstance.initFields();
        }
    }
}
