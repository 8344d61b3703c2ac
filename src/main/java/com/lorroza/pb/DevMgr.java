/*
 * Defines six protobuf 2.x lite messages for the device service, built like those in Common:
 * immutable messages filled by nested Builders. api_dev_001_response nests a device_list as field
 * 4, which holds repeated device_detail, and api_device_channels_response holds repeated
 * device_channel as field 4. parseFrom fills a Builder from the tag stream and fails unless
 * status, code and description are present. Nested messages are parsed by their own Builders and
 * attached with buildPartial. Element checks always pass, since none of the nested types has a
 * required field. Requests such as m_device_id are built with setters and written with writeTo.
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
 * Messages of the fleet platform's device service: the devices a user may see and the video
 * channels of one device.
 *
 * Written in the protobuf 2.x lite style of RunningData. Field numbers are the *_FIELD_NUMBER
 * constants. The response head (status, code, description) is required; every other field
 * is optional. Repeated fields are written unpacked.
 */
public final class DevMgr {
    /**
     * Private constructor; DevMgr only groups the message types.
     */
    private DevMgr() {}

    /**
     * Request argument naming one device.
     */
    public static final class m_device_id extends GeneratedMessageLite {
        /**
         * Fresh empty message for a new Builder, with no device id set.
         */
        private m_device_id() {
            initFields();
        }
        /**
         * Used only by the static block to make the shared default instance.
         */
        private m_device_id(boolean noInit) {}

        /**
         * Shared empty instance with no id set, so its getDeviceId reads 0.
         */
        private static final m_device_id defaultInstance;
        public static m_device_id getDefaultInstance() {
            return defaultInstance;
        }
        public m_device_id getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int DEVICE_ID_FIELD_NUMBER = 1;
        /**
         * Tells an id explicitly set to 0 apart from no id at all; only a set id is written.
         */
        private boolean hasDeviceId;
        private int deviceId_ = 0;
        public boolean hasDeviceId() {
            return hasDeviceId;
        }
        public int getDeviceId() {
            return deviceId_;
        }

        private void initFields() {}
        /**
         * With no required field, an m_device_id without an id still builds and serializes to
         * nothing.
         */
        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            // int32 is written as a varint, so id 300 takes a 1-byte tag plus 2 value bytes, 3 in
            // all. A negative id is sign-extended and takes 10 value bytes.
            if (hasDeviceId) output.writeInt32(1, deviceId_);
        }

        /**
         * -1 until first computed; the value stays valid because a built message is never changed.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (hasDeviceId) size += CodedOutputStream.computeInt32Size(1, deviceId_);
            memoizedSerializedSize = size;
            return size;
        }

        public static m_device_id parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Only malformed bytes make this throw, since buildParsed has no required field to
            // check.
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(m_device_id prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<m_device_id, Builder> {
            /**
             * Holds the message being filled; it is null after build or buildPartial.
             */
            private m_device_id result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new m_device_id();
                return builder;
            }
            protected m_device_id internalGetResult() {
                return result;
            }
            /**
             * Throws once the message has been handed out, since there is nothing left to clear.
             */
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new m_device_id();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public m_device_id getDefaultInstanceForType() {
                return m_device_id.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public m_device_id build() {
                // The null check lets buildPartial report that the builder was reused, rather than
                // a missing field.
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private m_device_id buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public m_device_id buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                // The builder gives up its message here, and a second build throws
                // IllegalStateException.
                m_device_id returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(m_device_id other) {
                // The shared default instance has nothing set, so it is skipped by identity.
                if (other == m_device_id.getDefaultInstance()) return this;
                if (other.hasDeviceId()) setDeviceId(other.getDeviceId());
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    // Reads tags until readTag returns 0 at the end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // 8 is field 1 × 8 plus wire type 0 (varint).
                        case 8:
                            setDeviceId(input.readInt32());
                            break;
                        default:
                            // Other tags are skipped. false comes back only for an end-group tag,
                            // which ends this message.
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            /**
             * An int cannot be null, so there is no check; any value, 0 and negatives included,
             * marks the field as set.
             */
            public Builder setDeviceId(int value) {
                result.hasDeviceId = true;
                result.deviceId_ = value;
                return this;
            }
        }

        static {
            // Built once per class load through the no-init constructor.
            defaultInstance = new m_device_id(true);
            defaultInstance.initFields();
        }
    }

    /**
     * One device as the platform lists it. status is PlatformConstant.StatusCode, deviceCatalog
     * PlatformConstant.DeviceCatalog; posLat and posLng are decimal degrees as text, lastGpstime
     * is in milliseconds.
     */
    public static final class device_detail extends GeneratedMessageLite {
        /**
         * Fresh message for a new Builder; all thirteen fields start unset.
         */
        private device_detail() {
            initFields();
        }
        /**
         * Used only for the shared default instance.
         */
        private device_detail(boolean noInit) {}

        private static final device_detail defaultInstance;
        public static device_detail getDefaultInstance() {
            return defaultInstance;
        }
        public device_detail getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int DEVICE_ID_FIELD_NUMBER = 1;
        /**
         * Each has* flag records whether the field was set or parsed; otherwise the getter returns
         * the default 0, 0L or "".
         */
        private boolean hasDeviceId;
        private int deviceId_ = 0;
        public boolean hasDeviceId() {
            return hasDeviceId;
        }
        public int getDeviceId() {
            return deviceId_;
        }

        public static final int DEVICE_NAME_FIELD_NUMBER = 2;
        private boolean hasDeviceName;
        private String deviceName_ = "";
        public boolean hasDeviceName() {
            return hasDeviceName;
        }
        public String getDeviceName() {
            return deviceName_;
        }

        public static final int DEVICE_CATALOG_FIELD_NUMBER = 3;
        private boolean hasDeviceCatalog;
        private int deviceCatalog_ = 0;
        public boolean hasDeviceCatalog() {
            return hasDeviceCatalog;
        }
        public int getDeviceCatalog() {
            return deviceCatalog_;
        }

        public static final int ORG_ID_FIELD_NUMBER = 4;
        private boolean hasOrgId;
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

        public static final int GROUP_ID_FIELD_NUMBER = 6;
        private boolean hasGroupId;
        private String groupId_ = "";
        public boolean hasGroupId() {
            return hasGroupId;
        }
        public String getGroupId() {
            return groupId_;
        }

        public static final int GROUP_NAME_FIELD_NUMBER = 7;
        private boolean hasGroupName;
        private String groupName_ = "";
        public boolean hasGroupName() {
            return hasGroupName;
        }
        public String getGroupName() {
            return groupName_;
        }

        public static final int STATUS_FIELD_NUMBER = 8;
        private boolean hasStatus;
        private int status_ = 0;
        public boolean hasStatus() {
            return hasStatus;
        }
        public int getStatus() {
            return status_;
        }

        public static final int DEV_ONLINE_FIELD_NUMBER = 9;
        private boolean hasDevOnline;
        /**
         * devOnline is a plain int32 that this code gives no meaning beyond its number.
         */
        private int devOnline_ = 0;
        public boolean hasDevOnline() {
            return hasDevOnline;
        }
        public int getDevOnline() {
            return devOnline_;
        }

        public static final int POS_LAT_FIELD_NUMBER = 10;
        private boolean hasPosLat;
        /**
         * Latitude stays as the text received; nothing here parses or range-checks it, and the
         * same holds for posLng.
         */
        private String posLat_ = "";
        public boolean hasPosLat() {
            return hasPosLat;
        }
        public String getPosLat() {
            return posLat_;
        }

        public static final int POS_LNG_FIELD_NUMBER = 11;
        private boolean hasPosLng;
        private String posLng_ = "";
        public boolean hasPosLng() {
            return hasPosLng;
        }
        public String getPosLng() {
            return posLng_;
        }

        public static final int LAST_GPSTIME_FIELD_NUMBER = 12;
        private boolean hasLastGpstime;
        /**
         * int64, so millisecond counts beyond the int range fit.
         */
        private long lastGpstime_ = 0L;
        public boolean hasLastGpstime() {
            return hasLastGpstime;
        }
        public long getLastGpstime() {
            return lastGpstime_;
        }

        public static final int LAST_GPSTIMESTR_FIELD_NUMBER = 13;
        private boolean hasLastGpstimestr;
        /**
         * Carried as a separate string next to lastGpstime; the two are never compared here.
         */
        private String lastGpstimestr_ = "";
        public boolean hasLastGpstimestr() {
            return hasLastGpstimestr;
        }
        public String getLastGpstimestr() {
            return lastGpstimestr_;
        }

        private void initFields() {}
        /**
         * Every field is optional, so any subset of them, even none, builds and parses.
         */
        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            // Fields are written in field-number order and only when set, so an unset field costs
            // no bytes.
            if (hasDeviceId) output.writeInt32(1, deviceId_);
            if (hasDeviceName) output.writeString(2, deviceName_);
            if (hasDeviceCatalog) output.writeInt32(3, deviceCatalog_);
            if (hasOrgId) output.writeInt32(4, orgId_);
            if (hasOrgName) output.writeString(5, orgName_);
            if (hasGroupId) output.writeString(6, groupId_);
            if (hasGroupName) output.writeString(7, groupName_);
            if (hasStatus) output.writeInt32(8, status_);
            if (hasDevOnline) output.writeInt32(9, devOnline_);
            if (hasPosLat) output.writeString(10, posLat_);
            if (hasPosLng) output.writeString(11, posLng_);
            if (hasLastGpstime) output.writeInt64(12, lastGpstime_);
            if (hasLastGpstimestr) output.writeString(13, lastGpstimestr_);
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // deviceId 300 costs 1 + 2 = 3 bytes, and deviceName "A1" costs 1 + 1 + 2 = 4.
            if (hasDeviceId) size += CodedOutputStream.computeInt32Size(1, deviceId_);
            if (hasDeviceName) size += CodedOutputStream.computeStringSize(2, deviceName_);
            if (hasDeviceCatalog) size += CodedOutputStream.computeInt32Size(3, deviceCatalog_);
            if (hasOrgId) size += CodedOutputStream.computeInt32Size(4, orgId_);
            if (hasOrgName) size += CodedOutputStream.computeStringSize(5, orgName_);
            if (hasGroupId) size += CodedOutputStream.computeStringSize(6, groupId_);
            if (hasGroupName) size += CodedOutputStream.computeStringSize(7, groupName_);
            if (hasStatus) size += CodedOutputStream.computeInt32Size(8, status_);
            if (hasDevOnline) size += CodedOutputStream.computeInt32Size(9, devOnline_);
            if (hasPosLat) size += CodedOutputStream.computeStringSize(10, posLat_);
            if (hasPosLng) size += CodedOutputStream.computeStringSize(11, posLng_);
            // A lastGpstime of 2^40 ms needs 41 bits, which is 6 varint bytes, or 7 with the tag.
            if (hasLastGpstime) size += CodedOutputStream.computeInt64Size(12, lastGpstime_);
            if (hasLastGpstimestr) size += CodedOutputStream.computeStringSize(13, lastGpstimestr_);
            // Cached for writeTo and for the length prefix a device_list writes before each
            // device.
            memoizedSerializedSize = size;
            return size;
        }

        public static device_detail parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Fails only on malformed input, since no field is required.
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(device_detail prototype) {
            // Copies only the fields set in prototype into the new builder.
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<device_detail, Builder> {
            /**
             * The device_detail being filled; it is null after build or buildPartial.
             */
            private device_detail result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new device_detail();
                return builder;
            }
            protected device_detail internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                // A new empty message replaces the old one, so every field is unset again.
                result = new device_detail();
                return this;
            }
            public Builder clone() {
                // Copies the fields set so far into a new, independent builder.
                return create().mergeFrom(result);
            }
            public device_detail getDefaultInstanceForType() {
                return device_detail.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public device_detail build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private device_detail buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public device_detail buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                // After this the builder holds no message; build, buildPartial and clear then
                // throw IllegalStateException.
                device_detail returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(device_detail other) {
                // Merging the shared empty instance would change nothing, so it is skipped by
                // identity.
                if (other == device_detail.getDefaultInstance()) return this;
                // Fields set in other overwrite this builder's values, and unset ones leave them
                // as they are.
                if (other.hasDeviceId()) setDeviceId(other.getDeviceId());
                if (other.hasDeviceName()) setDeviceName(other.getDeviceName());
                if (other.hasDeviceCatalog()) setDeviceCatalog(other.getDeviceCatalog());
                if (other.hasOrgId()) setOrgId(other.getOrgId());
                if (other.hasOrgName()) setOrgName(other.getOrgName());
                if (other.hasGroupId()) setGroupId(other.getGroupId());
                if (other.hasGroupName()) setGroupName(other.getGroupName());
                if (other.hasStatus()) setStatus(other.getStatus());
                if (other.hasDevOnline()) setDevOnline(other.getDevOnline());
                if (other.hasPosLat()) setPosLat(other.getPosLat());
                if (other.hasPosLng()) setPosLng(other.getPosLng());
                if (other.hasLastGpstime()) setLastGpstime(other.getLastGpstime());
                if (other.hasLastGpstimestr()) setLastGpstimestr(other.getLastGpstimestr());
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    // Loops until readTag returns 0 at the end of input.
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Varint fields use wire type 0: 8 is field 1, 24 field 3, 32 field 4, 64
                        // field 8, 72 field 9 and 96 field 12.
                        case 8:
                            setDeviceId(input.readInt32());
                            break;
                        // Length-delimited fields use wire type 2: 18 is field 2, 42 field 5, 50
                        // field 6, 58 field 7, 82 field 10, 90 field 11 and 106 field 13.
                        case 18:
                            setDeviceName(input.readString());
                            break;
                        case 24:
                            setDeviceCatalog(input.readInt32());
                            break;
                        case 32:
                            setOrgId(input.readInt32());
                            break;
                        case 42:
                            setOrgName(input.readString());
                            break;
                        case 50:
                            setGroupId(input.readString());
                            break;
                        case 58:
                            setGroupName(input.readString());
                            break;
                        case 64:
                            setStatus(input.readInt32());
                            break;
                        case 72:
                            setDevOnline(input.readInt32());
                            break;
                        case 82:
                            setPosLat(input.readString());
                            break;
                        case 90:
                            setPosLng(input.readString());
                            break;
                        case 96:
                            // readInt64 keeps the full 64-bit range of the time value.
                            setLastGpstime(input.readInt64());
                            break;
                        case 106:
                            setLastGpstimestr(input.readString());
                            break;
                        default:
                            // Any other field number is skipped without error, and parsing
                            // continues with the next tag.
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            /**
             * The int and long setters have no null check and take any value, including 0 and
             * negatives.
             */
            public Builder setDeviceId(int value) {
                result.hasDeviceId = true;
                result.deviceId_ = value;
                return this;
            }

            public Builder setDeviceName(String value) {
                // The string setters refuse null; "" is accepted and marks the field as set.
                if (value == null) throw new NullPointerException();
                result.hasDeviceName = true;
                result.deviceName_ = value;
                return this;
            }

            public Builder setDeviceCatalog(int value) {
                result.hasDeviceCatalog = true;
                result.deviceCatalog_ = value;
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

            public Builder setGroupId(String value) {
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

            public Builder setStatus(int value) {
                result.hasStatus = true;
                result.status_ = value;
                return this;
            }

            public Builder setDevOnline(int value) {
                result.hasDevOnline = true;
                result.devOnline_ = value;
                return this;
            }

            public Builder setPosLat(String value) {
                if (value == null) throw new NullPointerException();
                result.hasPosLat = true;
                result.posLat_ = value;
                return this;
            }

            public Builder setPosLng(String value) {
                if (value == null) throw new NullPointerException();
                result.hasPosLng = true;
                result.posLng_ = value;
                return this;
            }

            public Builder setLastGpstime(long value) {
                result.hasLastGpstime = true;
                result.lastGpstime_ = value;
                return this;
            }

            public Builder setLastGpstimestr(String value) {
                if (value == null) throw new NullPointerException();
                result.hasLastGpstimestr = true;
                result.lastGpstimestr_ = value;
                return this;
            }
        }

        static {
            // Shared empty device_detail, made once when the class loads.
            defaultInstance = new device_detail(true);
            defaultInstance.initFields();
        }
    }

    /**
     * The devices of a user.
     */
    public static final class device_list extends GeneratedMessageLite {
        /**
         * Fresh message whose list is the shared empty list.
         */
        private device_list() {
            initFields();
        }
        private device_list(boolean noInit) {}

        private static final device_list defaultInstance;
        public static device_list getDefaultInstance() {
            return defaultInstance;
        }
        public device_list getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int DEVICES_FIELD_NUMBER = 1;
        /**
         * Starts as the shared immutable empty list; the Builder swaps in an ArrayList on the
         * first add.
         */
        private List<device_detail> devices_ = Collections.emptyList();
        public List<device_detail> getDevicesList() {
            // After build this list is unmodifiable, or it is the shared empty list when nothing
            // was added.
            return devices_;
        }
        public int getDevicesCount() {
            return devices_.size();
        }
        public device_detail getDevices(int index) {
            // Throws IndexOutOfBoundsException for an index below 0 or not below
            // getDevicesCount().
            return devices_.get(index);
        }

        private void initFields() {}
        public final boolean isInitialized() {
            // A device_detail always reports true, so this loop never returns false.
            for (device_detail element : devices_) {
                if (!element.isInitialized()) return false;
            }
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            // Each device is written as its own field 1 entry: the tag, the length, then the
            // device's bytes.
            for (device_detail element : devices_) output.writeMessage(1, element);
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // computeMessageSize adds the tag and length prefix to the element's own size. A
            // device holding only deviceId 300 (3 bytes) adds 1 + 1 + 3 = 5 bytes.
            for (device_detail element : devices_) size += CodedOutputStream.computeMessageSize(1, element);
            memoizedSerializedSize = size;
            return size;
        }

        public static device_list parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Returns a list in input order; it fails only on malformed bytes.
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(device_list prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<device_list, Builder> {
            /**
             * The device_list being filled; it is null after build or buildPartial.
             */
            private device_list result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new device_list();
                return builder;
            }
            protected device_list internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                // The new message's list is the shared empty list again.
                result = new device_list();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public device_list getDefaultInstanceForType() {
                return device_list.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public device_list build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private device_list buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public device_list buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                // Wraps the list so the built message cannot be changed through getDevicesList;
                // the shared empty list already refuses changes and is left as it is.
                if (result.devices_ != Collections.EMPTY_LIST) {
                    result.devices_ = Collections.unmodifiableList(result.devices_);
                }
                device_list returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(device_list other) {
                if (other == device_list.getDefaultInstance()) return this;
                // Appends every device of other after those already here; duplicates are kept.
                for (device_detail element : other.devices_) addDevices(element);
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // 10 is field 1, length-delimited; each occurrence adds one device.
                        case 10: {
                            device_detail.Builder subBuilder = device_detail.newBuilder();
                            // The sub-builder reads only within this entry's length, then the
                            // device is appended through buildPartial.
                            input.readMessage(subBuilder, extensionRegistry);
                            addDevices(subBuilder.buildPartial());
                            break;
                        }
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            public Builder addDevices(device_detail value) {
                if (value == null) throw new NullPointerException();
                // Replaces the shared immutable empty list before the first add. An empty
                // ArrayList is replaced too, which only swaps one empty list for another.
                if (result.devices_.isEmpty()) {
                    result.devices_ = new ArrayList<device_detail>();
                }
                // The built list keeps the order in which devices were added or parsed.
                result.devices_.add(value);
                return this;
            }
        }

        static {
            // Shared empty device_list; api_dev_001_response uses it as its data until a list is
            // set.
            defaultInstance = new device_list(true);
            defaultInstance.initFields();
        }
    }

    /**
     * One video channel of a device. Callers only pass the list on, so it carries no field.
     */
    public static final class device_channel extends GeneratedMessageLite {
        /**
         * Fresh empty channel for a new Builder.
         */
        private device_channel() {
            initFields();
        }
        private device_channel(boolean noInit) {}

        private static final device_channel defaultInstance;
        public static device_channel getDefaultInstance() {
            return defaultInstance;
        }
        public device_channel getDefaultInstanceForType() {
            return defaultInstance;
        }

        private void initFields() {}
        /**
         * Without fields there is nothing to require, so a channel is always initialized.
         */
        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // With no fields nothing is written; the size call, which always gives 0, is kept as
            // in the other messages.
            getSerializedSize();
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Always 0, so each channel inside a response costs only its tag and a zero length
            // byte.
            memoizedSerializedSize = size;
            return size;
        }

        public static device_channel parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Any content in the bytes is skipped as unknown, so any well-formed input parses to
            // an empty channel.
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(device_channel prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<device_channel, Builder> {
            /**
             * The device_channel being built; it is null after build or buildPartial.
             */
            private device_channel result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new device_channel();
                return builder;
            }
            protected device_channel internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new device_channel();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public device_channel getDefaultInstanceForType() {
                return device_channel.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public device_channel build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private device_channel buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public device_channel buildPartial() {
                // Still guards reuse: a second build throws even though the message has no
                // content.
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                device_channel returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(device_channel other) {
                // Both paths return this, because there is nothing to merge.
                if (other == device_channel.getDefaultInstance()) return this;
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        // Every tag is unknown here, so parseUnknownField skips each one until the
                        // end of input.
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }
        }

        static {
            // Shared empty channel, made once when the class loads.
            defaultInstance = new device_channel(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Response of /api/running/get_user_devices.
     */
    public static final class api_dev_001_response extends GeneratedMessageLite {
        /**
         * The constructor runs initFields, so data_ already holds the shared empty device_list.
         */
        private api_dev_001_response() {
            initFields();
        }
        private api_dev_001_response(boolean noInit) {}

        private static final api_dev_001_response defaultInstance;
        public static api_dev_001_response getDefaultInstance() {
            return defaultInstance;
        }
        public api_dev_001_response getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int STATUS_FIELD_NUMBER = 1;
        /**
         * Fields 1 to 3 match common_response tag for tag, so the same bytes parse as either
         * message.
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

        public static final int DATA_FIELD_NUMBER = 4;
        private boolean hasData;
        /**
         * Never null, because initFields sets the shared empty device_list; getData therefore
         * works even when hasData is false.
         */
        private device_list data_;
        public boolean hasData() {
            return hasData;
        }
        public device_list getData() {
            return data_;
        }

        /**
         * Runs for the Builder's messages and for the default instance, through the static block,
         * before any getter can run.
         */
        private void initFields() {
            data_ = device_list.getDefaultInstance();
        }
        public final boolean isInitialized() {
            if (!hasStatus) return false;
            if (!hasCode) return false;
            if (!hasDescription) return false;
            // The list is checked only when present, and an absent list is valid.
            if (hasData && !data_.isInitialized()) return false;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (hasStatus) output.writeString(1, status_);
            if (hasCode) output.writeString(2, code_);
            if (hasDescription) output.writeString(3, description_);
            // writeMessage writes tag 34, then the list's size, then its bytes.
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
            // If the list holds one 5-byte device entry, data_ is 5 bytes, so field 4 adds 1 + 1 +
            // 5 = 7.
            if (hasData) size += CodedOutputStream.computeMessageSize(4, data_);
            memoizedSerializedSize = size;
            return size;
        }

        public static api_dev_001_response parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Fails with InvalidProtocolBufferException when status, code or description is
            // missing.
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(api_dev_001_response prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<api_dev_001_response, Builder> {
            private api_dev_001_response result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new api_dev_001_response();
                return builder;
            }
            protected api_dev_001_response internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                // Resets data_ to the shared empty list through the constructor's initFields.
                result = new api_dev_001_response();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public api_dev_001_response getDefaultInstanceForType() {
                return api_dev_001_response.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public api_dev_001_response build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private api_dev_001_response buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public api_dev_001_response buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                api_dev_001_response returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(api_dev_001_response other) {
                if (other == api_dev_001_response.getDefaultInstance()) return this;
                if (other.hasStatus()) setStatus(other.getStatus());
                if (other.hasCode()) setCode(other.getCode());
                if (other.hasDescription()) setDescription(other.getDescription());
                // Goes through mergeData, so the devices of other are added to any present list
                // rather than replacing it.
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
                        // 34 is field 4 × 8 plus wire type 2.
                        case 34: {
                            device_list.Builder subBuilder = device_list.newBuilder();
                            // If field 4 appears twice, the second entry is read into a copy of
                            // the first, so the devices of both end up in one list, as protobuf
                            // does for embedded messages.
                            if (result.hasData) subBuilder.mergeFrom(result.data_);
                            input.readMessage(subBuilder, extensionRegistry);
                            // buildPartial skips the required check, which device_list never
                            // needs.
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

            public Builder setData(device_list value) {
                // Null is refused, and the given list replaces any list already present.
                if (value == null) throw new NullPointerException();
                result.hasData = true;
                result.data_ = value;
                return this;
            }
            public Builder mergeData(device_list value) {
                // With no list yet, or only the shared empty one, value is used as it is.
                // Otherwise a copy of the current list gets value's devices appended, so 2 devices
                // merged with 3 give 5.
                if (result.hasData && result.data_ != device_list.getDefaultInstance()) {
                    value = device_list.newBuilder(result.data_).mergeFrom(value).buildPartial();
                }
                return setData(value);
            }
        }

        static {
            // Shared empty response; all head fields are unset and data is the empty device_list.
            defaultInstance = new api_dev_001_response(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Response of /api/device/channel_list.
     */
    public static final class api_device_channels_response extends GeneratedMessageLite {
        /**
         * Fresh message whose channel list is the shared empty list.
         */
        private api_device_channels_response() {
            initFields();
        }
        private api_device_channels_response(boolean noInit) {}

        private static final api_device_channels_response defaultInstance;
        public static api_device_channels_response getDefaultInstance() {
            return defaultInstance;
        }
        public api_device_channels_response getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int STATUS_FIELD_NUMBER = 1;
        /**
         * Fields 1 to 3 mirror common_response, so its head can be read from the same bytes.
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

        public static final int DATA_FIELD_NUMBER = 4;
        /**
         * Repeated field 4, written unpacked with one tag per channel; it starts as the shared
         * empty list.
         */
        private List<device_channel> data_ = Collections.emptyList();
        public List<device_channel> getDataList() {
            return data_;
        }
        public int getDataCount() {
            return data_.size();
        }
        public device_channel getData(int index) {
            // Throws IndexOutOfBoundsException outside 0 to getDataCount() - 1.
            return data_.get(index);
        }

        private void initFields() {}
        public final boolean isInitialized() {
            if (!hasStatus) return false;
            if (!hasCode) return false;
            if (!hasDescription) return false;
            // A device_channel is always initialized, so only the three head fields decide the
            // result.
            for (device_channel element : data_) {
                if (!element.isInitialized()) return false;
            }
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (hasStatus) output.writeString(1, status_);
            if (hasCode) output.writeString(2, code_);
            if (hasDescription) output.writeString(3, description_);
            // Each channel is written as tag 34 followed by length 0.
            for (device_channel element : data_) output.writeMessage(4, element);
        }

        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (hasStatus) size += CodedOutputStream.computeStringSize(1, status_);
            if (hasCode) size += CodedOutputStream.computeStringSize(2, code_);
            if (hasDescription) size += CodedOutputStream.computeStringSize(3, description_);
            // Each empty channel adds 1 + 1 = 2 bytes, so three channels add 6.
            for (device_channel element : data_) size += CodedOutputStream.computeMessageSize(4, element);
            memoizedSerializedSize = size;
            return size;
        }

        public static api_device_channels_response parseFrom(byte[] data) throws InvalidProtocolBufferException {
            // Requires status, code and description; the number of channels may be 0.
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(api_device_channels_response prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<api_device_channels_response, Builder> {
            /**
             * The response being filled; it is null after build or buildPartial.
             */
            private api_device_channels_response result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new api_device_channels_response();
                return builder;
            }
            protected api_device_channels_response internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new api_device_channels_response();
                return this;
            }
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public api_device_channels_response getDefaultInstanceForType() {
                return api_device_channels_response.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            public api_device_channels_response build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private api_device_channels_response buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            public api_device_channels_response buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                // Unmodifiable after build, unless it is still the shared empty list.
                if (result.data_ != Collections.EMPTY_LIST) {
                    result.data_ = Collections.unmodifiableList(result.data_);
                }
                api_device_channels_response returnMe = result;
                result = null;
                return returnMe;
            }

            public Builder mergeFrom(api_device_channels_response other) {
                if (other == api_device_channels_response.getDefaultInstance()) return this;
                if (other.hasStatus()) setStatus(other.getStatus());
                if (other.hasCode()) setCode(other.getCode());
                if (other.hasDescription()) setDescription(other.getDescription());
                // Appends the channels of other after the current ones, keeping duplicates.
                for (device_channel element : other.data_) addData(element);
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
                        // Each occurrence of tag 34 adds one channel, unlike api_dev_001_response,
                        // where repeated occurrences merge into one list.
                        case 34: {
                            device_channel.Builder subBuilder = device_channel.newBuilder();
                            input.readMessage(subBuilder, extensionRegistry);
                            addData(subBuilder.buildPartial());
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

            public Builder addData(device_channel value) {
                if (value == null) throw new NullPointerException();
                // The first add replaces the shared immutable empty list with an ArrayList.
                if (result.data_.isEmpty()) {
                    result.data_ = new ArrayList<device_channel>();
                }
                result.data_.add(value);
                return this;
            }
        }

        static {
            // Shared empty response, made once when the class loads.
            defaultInstance = new api_device_channels_response(true);
            defaultInstance.initFields();
        }
    }
}
