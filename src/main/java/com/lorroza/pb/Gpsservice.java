/*
 * Encodes and decodes three protobuf lite messages: a track query, a single position made only of
 * text values, and a track response that wraps a GPSPointInfo.ssvGPSLines payload. Each message
 * has a Builder that owns one mutable instance until build hands it out. Every setter raises a
 * has-flag, and getSerializedSize and writeTo emit only flagged fields, in ascending field order.
 * Parsing runs parseFrom, then the base mergeFrom(byte[]), then the tag loop, then buildParsed;
 * for the response, that last step rejects input that lacks status, code or description. A static
 * default instance with no flags set is the shared empty value and the shortcut in the merge
 * methods.
 */
package com.lorroza.pb;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Messages of the fleet platform's location service: a track query, its answer and one pushed
 * position.
 *
 * Written in the protobuf 2.x lite style of RunningData. Field numbers are the *_FIELD_NUMBER
 * constants. The response head (status, code, description) is required; every other field
 * is optional. Repeated fields are written unpacked.
 */
public final class Gpsservice {
    /**
     * The private constructor leaves the outer class as a namespace only; nothing here creates an
     * instance of it.
     */
    private Gpsservice() {}

    /**
     * Track query: one device, a time span and a bounding box (decimal degrees as text).
     */
    public static final class gps_list_condition extends GeneratedMessageLite {
        /**
         * Ordinary instances come only from Builder.create and clear. initFields is empty here, so
         * every field keeps its declared default ("" or 0) and its has-flag stays false.
         */
        private gps_list_condition() {
            initFields();
        }
        /**
         * Used once, by the static block, to make the default instance without running initFields;
         * the block then calls initFields itself.
         */
        private gps_list_condition(boolean noInit) {}

        /**
         * The shared empty message, assigned in the static block at the end of the class.
         * Builder.mergeFrom compares against it by identity to skip copying, which gives the same
         * result as copying because it never has a flag set.
         */
        private static final gps_list_condition defaultInstance;
        public static gps_list_condition getDefaultInstance() {
            return defaultInstance;
        }
        public gps_list_condition getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int DEVICE_ID_FIELD_NUMBER = 1;
        /**
         * The has-flags record whether a setter ran. This lets an explicit value equal to the
         * default, such as device 0 or an empty string, still be written and seen as present; the
         * getters alone cannot tell these cases apart.
         */
        private boolean hasDeviceId;
        private int deviceId_ = 0;
        public boolean hasDeviceId() {
            return hasDeviceId;
        }
        /**
         * Returns 0 when unset, so check hasDeviceId first if 0 can be a real device.
         */
        public int getDeviceId() {
            return deviceId_;
        }

        public static final int START_TIME_FIELD_NUMBER = 2;
        private boolean hasStartTime;
        /**
         * Time and coordinate fields are kept as text exactly as they were set or read. Nothing
         * here parses them, checks their format or checks that a min is below its max.
         */
        private String startTime_ = "";
        public boolean hasStartTime() {
            return hasStartTime;
        }
        public String getStartTime() {
            return startTime_;
        }

        public static final int END_TIME_FIELD_NUMBER = 3;
        private boolean hasEndTime;
        private String endTime_ = "";
        public boolean hasEndTime() {
            return hasEndTime;
        }
        public String getEndTime() {
            return endTime_;
        }

        public static final int MIN_LNG_FIELD_NUMBER = 4;
        private boolean hasMinLng;
        private String minLng_ = "";
        public boolean hasMinLng() {
            return hasMinLng;
        }
        public String getMinLng() {
            return minLng_;
        }

        public static final int MIN_LAT_FIELD_NUMBER = 5;
        private boolean hasMinLat;
        private String minLat_ = "";
        public boolean hasMinLat() {
            return hasMinLat;
        }
        public String getMinLat() {
            return minLat_;
        }

        public static final int MAX_LNG_FIELD_NUMBER = 6;
        private boolean hasMaxLng;
        private String maxLng_ = "";
        public boolean hasMaxLng() {
            return hasMaxLng;
        }
        public String getMaxLng() {
            return maxLng_;
        }

        public static final int MAX_LAT_FIELD_NUMBER = 7;
        private boolean hasMaxLat;
        private String maxLat_ = "";
        public boolean hasMaxLat() {
            return hasMaxLat;
        }
        public String getMaxLat() {
            return maxLat_;
        }

        private void initFields() {}
        /**
         * No field is required in this message, so build and buildParsed never fail on content for
         * this type.
         */
        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Computes and caches the size before writing. The return value is ignored and the
            // bytes written below do not depend on it, but later size calls then hit the cache.
            getSerializedSize();
            // Only flagged fields go out, so an unset field costs no bytes. Example: deviceId 5
            // writes tag byte 8 and then the varint 5.
            if (hasDeviceId) output.writeInt32(1, deviceId_);
            if (hasStartTime) output.writeString(2, startTime_);
            if (hasEndTime) output.writeString(3, endTime_);
            if (hasMinLng) output.writeString(4, minLng_);
            if (hasMinLat) output.writeString(5, minLat_);
            if (hasMaxLng) output.writeString(6, maxLng_);
            if (hasMaxLat) output.writeString(7, maxLat_);
        }

        /**
         * -1 marks a size not yet computed; 0 cannot serve as the marker because a message with
         * nothing set really has size 0. The size is computed once and never again, so it relies
         * on the fields not changing afterwards; buildPartial detaches the message from its
         * Builder so setters no longer reach it.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Each term is the tag plus the payload. Example: deviceId 5 adds 2 bytes, and a
            // negative deviceId adds 11, because a negative int32 is sign-extended to a 10-byte
            // varint. startTime "abc" adds 5 bytes: one tag byte, one length byte and three bytes
            // of text.
            if (hasDeviceId) size += CodedOutputStream.computeInt32Size(1, deviceId_);
            if (hasStartTime) size += CodedOutputStream.computeStringSize(2, startTime_);
            if (hasEndTime) size += CodedOutputStream.computeStringSize(3, endTime_);
            if (hasMinLng) size += CodedOutputStream.computeStringSize(4, minLng_);
            if (hasMinLat) size += CodedOutputStream.computeStringSize(5, minLat_);
            if (hasMaxLng) size += CodedOutputStream.computeStringSize(6, maxLng_);
            if (hasMaxLat) size += CodedOutputStream.computeStringSize(7, maxLat_);
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * The base Builder's mergeFrom(byte[]) feeds the bytes through the tag loop below, and
         * buildParsed then hands out the message. Truncated or malformed input surfaces as
         * InvalidProtocolBufferException.
         */
        public static gps_list_condition parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        /**
         * Copies only the fields the prototype has set, so the new Builder's message reports the
         * same has-flags.
         */
        public static Builder newBuilder(gps_list_condition prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<gps_list_condition, Builder> {
            /**
             * The message being filled. It is non-null from create until buildPartial, which hands
             * it out and sets this field to null. After that, setters fail with
             * NullPointerException, and clear, build and buildPartial fail with
             * IllegalStateException.
             */
            private gps_list_condition result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new gps_list_condition();
                return builder;
            }
            /**
             * Gives the base Builder access to the message being filled.
             */
            protected gps_list_condition internalGetResult() {
                return result;
            }
            /**
             * Swaps in a fresh empty message rather than resetting each flag. A message handed out
             * earlier by build is not affected.
             */
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new gps_list_condition();
                return this;
            }
            /**
             * Copies the set fields into a new Builder, so the two own separate messages that
             * share the same immutable strings. It reads result, so it must be called before
             * build.
             */
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public gps_list_condition getDefaultInstanceForType() {
                return gps_list_condition.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            /**
             * The null test lets a second build fall through to buildPartial, which reports the
             * misuse as IllegalStateException instead of failing inside isInitialized.
             */
            public gps_list_condition build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            /**
             * Works like build, but wraps a failure as InvalidProtocolBufferException, the checked
             * type that parseFrom declares. It has no null test because it only runs on a fresh
             * Builder just filled by parsing.
             */
            private gps_list_condition buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            /**
             * Skips the initialization check and transfers ownership: the caller gets the very
             * instance the Builder filled, and the Builder can no longer change it.
             */
            public gps_list_condition buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                gps_list_condition returnMe = result;
                result = null;
                return returnMe;
            }

            /**
             * Fields set in other overwrite the same fields here, and fields unset in other are
             * left alone.
             */
            public Builder mergeFrom(gps_list_condition other) {
                if (other == gps_list_condition.getDefaultInstance()) return this;
                if (other.hasDeviceId()) setDeviceId(other.getDeviceId());
                if (other.hasStartTime()) setStartTime(other.getStartTime());
                if (other.hasEndTime()) setEndTime(other.getEndTime());
                if (other.hasMinLng()) setMinLng(other.getMinLng());
                if (other.hasMinLat()) setMinLat(other.getMinLat());
                if (other.hasMaxLng()) setMaxLng(other.getMaxLng());
                if (other.hasMaxLat()) setMaxLat(other.getMaxLat());
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Reads tags until readTag returns 0 at the end of input. A tag is the field
                // number shifted left 3 bits plus the wire type: 8 is field 1 as a varint
                // (1<<3|0), 18 is field 2 length-delimited (2<<3|2), and so on up to 58 for field
                // 7.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 8:
                            // A field seen twice keeps the last value, because each case just
                            // calls the setter again.
                            setDeviceId(input.readInt32());
                            break;
                        case 18:
                            setStartTime(input.readString());
                            break;
                        case 26:
                            setEndTime(input.readString());
                            break;
                        case 34:
                            setMinLng(input.readString());
                            break;
                        case 42:
                            setMinLat(input.readString());
                            break;
                        case 50:
                            setMaxLng(input.readString());
                            break;
                        case 58:
                            setMaxLat(input.readString());
                            break;
                        // Any other tag goes to parseUnknownField, including a known field with an
                        // unexpected wire type, such as field 1 sent as text (tag 10), which then
                        // leaves deviceId unset. A false return, for an end-group tag, stops
                        // reading and keeps what was parsed so far.
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            /**
             * There is no range check: any int32, including 0 and negatives, is stored and marks
             * the field present.
             */
            public Builder setDeviceId(int value) {
                result.hasDeviceId = true;
                result.deviceId_ = value;
                return this;
            }

            public Builder setStartTime(String value) {
                // Null is rejected before anything changes, so the message never holds a null
                // string. Empty text is accepted and still marks the field present, writing 2
                // bytes (tag and zero length).
                if (value == null) throw new NullPointerException();
                result.hasStartTime = true;
                result.startTime_ = value;
                return this;
            }

            public Builder setEndTime(String value) {
                if (value == null) throw new NullPointerException();
                result.hasEndTime = true;
                result.endTime_ = value;
                return this;
            }

            public Builder setMinLng(String value) {
                if (value == null) throw new NullPointerException();
                result.hasMinLng = true;
                result.minLng_ = value;
                return this;
            }

            public Builder setMinLat(String value) {
                if (value == null) throw new NullPointerException();
                result.hasMinLat = true;
                result.minLat_ = value;
                return this;
            }

            public Builder setMaxLng(String value) {
                if (value == null) throw new NullPointerException();
                result.hasMaxLng = true;
                result.maxLng_ = value;
                return this;
            }

            public Builder setMaxLat(String value) {
                if (value == null) throw new NullPointerException();
                result.hasMaxLat = true;
                result.maxLat_ = value;
                return this;
            }
        }

        static {
            // Built with the non-initializing constructor and then initFields, so all has-flags
            // stay false and it serializes to zero bytes.
            defaultInstance = new gps_list_condition(true);
            defaultInstance.initFields();
        }
    }

    /**
     * One position of a device, every value as text. It travels Base64-coded in the extendData
     * of a "new_gps" event.
     */
    public static final class gps_detail extends GeneratedMessageLite {
        /**
         * Uses the same construction scheme as the query message: initFields is empty, and every
         * field starts as "" with its flag false.
         */
        private gps_detail() {
            initFields();
        }
        private gps_detail(boolean noInit) {}

        /**
         * The empty instance that mergeFrom skips by identity and the static block fills in.
         */
        private static final gps_detail defaultInstance;
        public static gps_detail getDefaultInstance() {
            return defaultInstance;
        }
        public gps_detail getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int LAT_FIELD_NUMBER = 1;
        private boolean hasLat;
        /**
         * All six values are stored as text and never parsed here, so their units and formats are
         * whatever the sender used.
         */
        private String lat_ = "";
        public boolean hasLat() {
            return hasLat;
        }
        public String getLat() {
            return lat_;
        }

        public static final int LNG_FIELD_NUMBER = 2;
        private boolean hasLng;
        private String lng_ = "";
        public boolean hasLng() {
            return hasLng;
        }
        public String getLng() {
            return lng_;
        }

        public static final int SPEED_FIELD_NUMBER = 3;
        private boolean hasSpeed;
        private String speed_ = "";
        public boolean hasSpeed() {
            return hasSpeed;
        }
        public String getSpeed() {
            return speed_;
        }

        public static final int BEARING_FIELD_NUMBER = 4;
        private boolean hasBearing;
        private String bearing_ = "";
        public boolean hasBearing() {
            return hasBearing;
        }
        public String getBearing() {
            return bearing_;
        }

        public static final int GPS_TIME_FIELD_NUMBER = 5;
        private boolean hasGpsTime;
        private String gpsTime_ = "";
        public boolean hasGpsTime() {
            return hasGpsTime;
        }
        public String getGpsTime() {
            return gpsTime_;
        }

        public static final int ADDRESS_FIELD_NUMBER = 6;
        private boolean hasAddress;
        private String address_ = "";
        public boolean hasAddress() {
            return hasAddress;
        }
        public String getAddress() {
            return address_;
        }

        private void initFields() {}
        /**
         * No field is required, so any well-formed bytes parse, even when none of the six fields
         * is present.
         */
        public final boolean isInitialized() {
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            // Fills the size cache before writing, as in the query message.
            getSerializedSize();
            // Every field here is a string, so each is written length-delimited: the tag byte, a
            // length varint, then the UTF-8 bytes.
            if (hasLat) output.writeString(1, lat_);
            if (hasLng) output.writeString(2, lng_);
            if (hasSpeed) output.writeString(3, speed_);
            if (hasBearing) output.writeString(4, bearing_);
            if (hasGpsTime) output.writeString(5, gpsTime_);
            if (hasAddress) output.writeString(6, address_);
        }

        /**
         * -1 means not yet computed, because 0 is the real size when nothing is set.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // Example: lat "1.5" adds 5 bytes (tag 10, length 3 and three bytes of text); a
            // message with every field unset totals 0.
            if (hasLat) size += CodedOutputStream.computeStringSize(1, lat_);
            if (hasLng) size += CodedOutputStream.computeStringSize(2, lng_);
            if (hasSpeed) size += CodedOutputStream.computeStringSize(3, speed_);
            if (hasBearing) size += CodedOutputStream.computeStringSize(4, bearing_);
            if (hasGpsTime) size += CodedOutputStream.computeStringSize(5, gpsTime_);
            if (hasAddress) size += CodedOutputStream.computeStringSize(6, address_);
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * The base mergeFrom(byte[]) runs the tag loop below. Because isInitialized is always
         * true, buildParsed fails only if the bytes themselves are malformed.
         */
        public static gps_detail parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(gps_detail prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<gps_detail, Builder> {
            /**
             * The message being filled, set to null by buildPartial. After that, setters fail with
             * NullPointerException and clear, build and buildPartial fail with
             * IllegalStateException.
             */
            private gps_detail result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new gps_detail();
                return builder;
            }
            protected gps_detail internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new gps_detail();
                return this;
            }
            /**
             * Copies the set fields into an independent Builder, which must happen before build.
             */
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public gps_detail getDefaultInstanceForType() {
                return gps_detail.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            /**
             * Can only fail on reuse after an earlier build, never on content, since every field
             * is optional.
             */
            public gps_detail build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            private gps_detail buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            /**
             * Hands out the filled instance itself and cuts the Builder off from it.
             */
            public gps_detail buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                gps_detail returnMe = result;
                result = null;
                return returnMe;
            }

            /**
             * Set fields in other overwrite the fields here; a field unset in other keeps its
             * current value.
             */
            public Builder mergeFrom(gps_detail other) {
                if (other == gps_detail.getDefaultInstance()) return this;
                if (other.hasLat()) setLat(other.getLat());
                if (other.hasLng()) setLng(other.getLng());
                if (other.hasSpeed()) setSpeed(other.getSpeed());
                if (other.hasBearing()) setBearing(other.getBearing());
                if (other.hasGpsTime()) setGpsTime(other.getGpsTime());
                if (other.hasAddress()) setAddress(other.getAddress());
                return this;
            }
            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                    throws IOException {
                // Tags start at 10, not 8, because field 1 is a string: 1<<3|2 = 10. Tag 50 is
                // field 6. On a repeated field, the last value wins.
                while (true) {
                    int tag = input.readTag();
                    switch (tag) {
                        case 0:
                            return this;
                        case 10:
                            setLat(input.readString());
                            break;
                        case 18:
                            setLng(input.readString());
                            break;
                        case 26:
                            setSpeed(input.readString());
                            break;
                        case 34:
                            setBearing(input.readString());
                            break;
                        case 42:
                            setGpsTime(input.readString());
                            break;
                        case 50:
                            setAddress(input.readString());
                            break;
                        // Unknown tags, or known fields with the wrong wire type, go to
                        // parseUnknownField; a false return ends the loop early with what was read
                        // so far.
                        default:
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            /**
             * Null is rejected before the flag is raised, so a failed call leaves the message
             * unchanged. Empty text counts as set.
             */
            public Builder setLat(String value) {
                if (value == null) throw new NullPointerException();
                result.hasLat = true;
                result.lat_ = value;
                return this;
            }

            public Builder setLng(String value) {
                if (value == null) throw new NullPointerException();
                result.hasLng = true;
                result.lng_ = value;
                return this;
            }

            public Builder setSpeed(String value) {
                if (value == null) throw new NullPointerException();
                result.hasSpeed = true;
                result.speed_ = value;
                return this;
            }

            public Builder setBearing(String value) {
                if (value == null) throw new NullPointerException();
                result.hasBearing = true;
                result.bearing_ = value;
                return this;
            }

            public Builder setGpsTime(String value) {
                if (value == null) throw new NullPointerException();
                result.hasGpsTime = true;
                result.gpsTime_ = value;
                return this;
            }

            public Builder setAddress(String value) {
                if (value == null) throw new NullPointerException();
                result.hasAddress = true;
                result.address_ = value;
                return this;
            }
        }

        static {
            // The default instance has every flag false, so it writes no bytes and mergeFrom
            // treats it as nothing to copy.
            defaultInstance = new gps_detail(true);
            defaultInstance.initFields();
        }
    }

    /**
     * Response of /api/gps/playback: the track as lines of points.
     */
    public static final class gps_list_response extends GeneratedMessageLite {
        /**
         * Unlike the other two messages, initFields does real work here: it points data_ at the
         * ssvGPSLines default instance, so getData returns that instead of null when no data was
         * set.
         */
        private gps_list_response() {
            initFields();
        }
        private gps_list_response(boolean noInit) {}

        /**
         * The shared empty response. It has no head set, so its own isInitialized returns false.
         */
        private static final gps_list_response defaultInstance;
        public static gps_list_response getDefaultInstance() {
            return defaultInstance;
        }
        public gps_list_response getDefaultInstanceForType() {
            return defaultInstance;
        }

        public static final int STATUS_FIELD_NUMBER = 1;
        private boolean hasStatus;
        /**
         * Status, code and description are plain text with no format checks; they matter only
         * through their has-flags in isInitialized.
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
         * A nested message. It is never null after construction, because initFields fills it and
         * setData rejects null.
         */
        private GPSPointInfo.ssvGPSLines data_;
        public boolean hasData() {
            return hasData;
        }
        public GPSPointInfo.ssvGPSLines getData() {
            return data_;
        }

        private void initFields() {
            data_ = GPSPointInfo.ssvGPSLines.getDefaultInstance();
        }
        /**
         * Status, code and description must all have been set, and empty strings count as set.
         * Data is optional, but when set it must report itself initialized. Example: bytes
         * carrying only field 4 make parseFrom throw InvalidProtocolBufferException, and build on
         * a Builder that set only status throws UninitializedMessageException.
         */
        public final boolean isInitialized() {
            if (!hasStatus) return false;
            if (!hasCode) return false;
            if (!hasDescription) return false;
            if (hasData && !data_.isInitialized()) return false;
            return true;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            getSerializedSize();
            if (hasStatus) output.writeString(1, status_);
            if (hasCode) output.writeString(2, code_);
            if (hasDescription) output.writeString(3, description_);
            // The nested message is written under tag 34 (4<<3|2), prefixed with its own
            // serialized length.
            if (hasData) output.writeMessage(4, data_);
        }

        /**
         * -1 means not yet computed. It is filled by the first getSerializedSize, which writeTo
         * always triggers.
         */
        private int memoizedSerializedSize = -1;
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            if (hasStatus) size += CodedOutputStream.computeStringSize(1, status_);
            if (hasCode) size += CodedOutputStream.computeStringSize(2, code_);
            if (hasDescription) size += CodedOutputStream.computeStringSize(3, description_);
            // computeMessageSize counts the tag, the length prefix and the nested message's own
            // size. Because writeTo calls this first, the nested size is already computed when
            // writeMessage needs its length.
            if (hasData) size += CodedOutputStream.computeMessageSize(4, data_);
            memoizedSerializedSize = size;
            return size;
        }

        /**
         * Same parse path as the other messages, but buildParsed here rejects input missing any of
         * status, code or description.
         */
        public static gps_list_response parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return newBuilder().mergeFrom(data).buildParsed();
        }
        public static Builder newBuilder() {
            return Builder.create();
        }
        public Builder newBuilderForType() {
            return newBuilder();
        }
        public static Builder newBuilder(gps_list_response prototype) {
            return newBuilder().mergeFrom(prototype);
        }
        public Builder toBuilder() {
            return newBuilder(this);
        }

        public static final class Builder extends GeneratedMessageLite.Builder<gps_list_response, Builder> {
            /**
             * The response being filled. It is null after buildPartial, and from then on every
             * setter and mergeData fails with NullPointerException.
             */
            private gps_list_response result;

            private Builder() {}
            private static Builder create() {
                Builder builder = new Builder();
                builder.result = new gps_list_response();
                return builder;
            }
            protected gps_list_response internalGetResult() {
                return result;
            }
            public Builder clear() {
                if (result == null) {
                    throw new IllegalStateException("Cannot call clear() after build().");
                }
                result = new gps_list_response();
                return this;
            }
            /**
             * Copies the head fields and merges data into a fresh Builder, so it must run before
             * build.
             */
            public Builder clone() {
                return create().mergeFrom(result);
            }
            public gps_list_response getDefaultInstanceForType() {
                return gps_list_response.getDefaultInstance();
            }
            public boolean isInitialized() {
                return result.isInitialized();
            }
            /**
             * Here build can fail on content: a missing status, code or description throws
             * UninitializedMessageException, which is unchecked.
             */
            public gps_list_response build() {
                if (result != null && !isInitialized()) {
                    throw newUninitializedMessageException(result);
                }
                return buildPartial();
            }
            /**
             * Turns a missing required field in parsed input into the checked
             * InvalidProtocolBufferException that parseFrom declares.
             */
            private gps_list_response buildParsed() throws InvalidProtocolBufferException {
                if (!isInitialized()) {
                    throw newUninitializedMessageException(result).asInvalidProtocolBufferException();
                }
                return buildPartial();
            }
            /**
             * Skips the required-field check, so it can hand out a response without its head;
             * isInitialized on that result then returns false.
             */
            public gps_list_response buildPartial() {
                if (result == null) {
                    throw new IllegalStateException("build() has already been called on this Builder.");
                }
                gps_list_response returnMe = result;
                result = null;
                return returnMe;
            }

            /**
             * Head fields overwrite the ones here, while data goes through mergeData, so nested
             * content combines instead of being replaced.
             */
            public Builder mergeFrom(gps_list_response other) {
                if (other == gps_list_response.getDefaultInstance()) return this;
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
                        // A repeated field 4 is merged into the data already read instead of
                        // replacing it. The sub-builder starts from result.data_ and reads the new
                        // bytes on top. Its buildPartial skips the nested required check, which
                        // the response's isInitialized applies later in buildParsed.
                        case 34: {
                            GPSPointInfo.ssvGPSLines.Builder subBuilder = GPSPointInfo.ssvGPSLines.newBuilder();
                            if (result.hasData) subBuilder.mergeFrom(result.data_);
                            input.readMessage(subBuilder, extensionRegistry);
                            setData(subBuilder.buildPartial());
                            break;
                        }
                        default:
                            // Unknown tags go to parseUnknownField; a false return stops the loop
                            // and keeps what was read.
                            if (!parseUnknownField(input, extensionRegistry, tag)) return this;
                            break;
                    }
                }
            }

            /**
             * Head setters reject null before touching the flag; empty text is accepted and
             * satisfies the required check.
             */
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
             * Replaces data wholesale and keeps the given instance by reference.
             */
            public Builder setData(GPSPointInfo.ssvGPSLines value) {
                if (value == null) throw new NullPointerException();
                result.hasData = true;
                result.data_ = value;
                return this;
            }
            /**
             * Merges only when real data is already present. If data is unset, or still the
             * default instance, value is stored as is. Otherwise a new ssvGPSLines is built from
             * the current data with value merged on top, and that replaces data_.
             */
            public Builder mergeData(GPSPointInfo.ssvGPSLines value) {
                if (result.hasData && result.data_ != GPSPointInfo.ssvGPSLines.getDefaultInstance()) {
                    value = GPSPointInfo.ssvGPSLines.newBuilder(result.data_).mergeFrom(value).buildPartial();
                }
                return setData(value);
            }
        }

        static {
            // Runs initFields after the non-initializing constructor, so even the default instance
            // returns a non-null getData.
            defaultInstance = new gps_list_response(true);
            defaultInstance.initFields();
        }
    }
}
