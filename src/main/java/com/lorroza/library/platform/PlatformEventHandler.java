/*
 * Applies one push event from the web platform to the shared static state in PlatformConstant and
 * tells listeners through PlatformDataObserver. handleEvent compares the event's action with the
 * catalog names, ignoring case. Device online and offline events store the status, then broadcast
 * a general data change and the online flag. A new-location event decodes a base64 protobuf
 * payload into the location cache. A join-group event only matters when it is the current user's
 * device, and most other actions are just logged.
 */
package com.lorroza.library.platform;

import android.util.Base64;
import android.util.Log;

import com.google.protobuf.InvalidProtocolBufferException;
import com.lorroza.library.platform.PlatformConstant.PlatformEventCatalog;
import com.lorroza.pb.Gpsservice;
import com.lorroza.pb.Webplatform;

public class PlatformEventHandler {
    private static final String TAG = "PlatformEventHandler";

    /**
     * One handler is built per event message, and handleEvent reads only the message stored here.
     */
    public PlatformEventHandler(Webplatform.ptt_event_message event) {
        mEvent = event;
    }

    private Webplatform.ptt_event_message mEvent;

    public void handleEvent() {
        // The first catalog name that matches wins, so the order of the branches decides which
        // handling an action gets.
        if (PlatformEventCatalog.DeviceOnline.equalsIgnoreCase(mEvent.getAction())) {
            // The cache is updated before the broadcasts so listeners that read PlatformConstant
            // see the new status.
            PlatformConstant.setDeviceOnlineStatus(mEvent.getDeviceId(),true);
            PlatformDataObserver.broadCastDeviceDataChange();
            PlatformDataObserver.broadCastDeviceOnline(mEvent.getDeviceId(), true);
        } else if (PlatformEventCatalog.DeviceOffline.equalsIgnoreCase(mEvent.getAction())) {
            PlatformConstant.setDeviceOnlineStatus(mEvent.getDeviceId(),false);
            PlatformDataObserver.broadCastDeviceDataChange();
            PlatformDataObserver.broadCastDeviceOnline(mEvent.getDeviceId(), false);
        } else if (PlatformEventCatalog.DeviceNewLocation.equalsIgnoreCase(mEvent.getAction())) {
            handleNewLocation();
        } else if (PlatformEventCatalog.PTTOnline.equalsIgnoreCase(mEvent.getAction())) {
            Log.d(TAG, "PTT Online:" + mEvent.getDeviceId());
        } else if (PlatformEventCatalog.PTTOffline.equalsIgnoreCase(mEvent.getAction())) {
            Log.d(TAG, "PTT Offline:" + mEvent.getDeviceId());
        } else if (PlatformEventCatalog.GroupCreated.equalsIgnoreCase(mEvent.getAction())) {
            Log.d(TAG, "PTT GroupCreated:" + mEvent.getGroupId());
            handleGroupCreated(mEvent.getGroupId(), mEvent.getGroup());
        } else if (PlatformEventCatalog.GroupDestroyed.equalsIgnoreCase(mEvent.getAction())) {
            Log.d(TAG, "PTT GroupDestroyed:" + mEvent.getGroupId());
        } else if (PlatformEventCatalog.DeviceIntoGroup.equalsIgnoreCase(mEvent.getAction())) {
            Log.d(TAG, "Device " + mEvent.getDeviceId() + " into  Group:" + mEvent.getGroupId());
            handleDeviceIntoGroupEvent(mEvent.getDeviceId(), mEvent.getGroupId());
        } else {
            // Unknown actions change no state and notify nobody.
            Log.d(TAG, "Unhandled event:" + mEvent.getAction());
        }

    }

    /**
     * The extend data carries a gps_detail protobuf as base64 without line breaks. A null or empty
     * payload clears the cached location and broadcasts null. If the protobuf fails to parse, the
     * error is only logged, and neither the cache nor any listener is touched, not even the
     * data-change broadcast.
     */
    private void handleNewLocation() {
        try {
            String str = mEvent.getExtendData();
            if (str != null && str.length() != 0){
                // Malformed base64 raises IllegalArgumentException, which is not caught here and
                // reaches whoever called handleEvent.
                byte[] data = Base64.decode(str, Base64.NO_WRAP);
                Gpsservice.gps_detail loc = Gpsservice.gps_detail.parseFrom(data);
                // store the loc in the internal cache
                PlatformConstant.setDeviceLocation(mEvent.getDeviceId(), loc);
                // broadcast the new location of the device
                PlatformDataObserver.broadCastDeviceLocation(mEvent.getDeviceId(), loc);

            }else {
                // set device location to null if the extend data is empty
                PlatformConstant.setDeviceLocation(mEvent.getDeviceId(), null);
                PlatformDataObserver.broadCastDeviceLocation(mEvent.getDeviceId(), null);
            }

            // Runs after both the store path and the clear path, so either one produces a general
            // data-change broadcast.
            PlatformDataObserver.broadCastDeviceDataChange();

        } catch (InvalidProtocolBufferException e) {
            Log.d(TAG, "gps handle exception:" + e.getMessage());
        }
    }

    /**
     * Events about other devices joining a group are ignored, and only the current user's device
     * updates the current group id.
     */
    private void handleDeviceIntoGroupEvent(int id, String groupId) {
        // if current user is into the group
        if (id == PlatformUtils.getCurrentUserDetail().getDevId()) {
            PlatformConstant.SSV_CURRENT_GROUP_ID = groupId;
        }
    }

    private void handleGroupCreated(String id, Webplatform.group_info groupInfo) {
        Log.d(TAG, "in handleGroupCreated:" + id);

    }

}
