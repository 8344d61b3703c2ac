/*
 * Runs the platform startup sequence as a chain of asynchronous callbacks. It fetches the user
 * detail first, then requests the user's devices and orgs. Once user, org and device results have
 * all arrived, it registers for PTT. After registration it polls for events in an endless loop:
 * each successful poll dispatches its events and polls again. Results are stored in the static
 * maps and fields of PlatformConstant, where the rest of the library reads them.
 */
package com.lorroza.library.platform;

import android.util.Log;

import com.lorroza.library.platform.PlatformConstant.PlatformCode;
import com.lorroza.library.platform.PlatformConstant.PlatformInterfaceCatalog;
import com.lorroza.pb.Common;
import com.lorroza.pb.DevMgr;
import com.lorroza.pb.OrgMgr;
import com.lorroza.pb.UsrMgr;
import com.lorroza.pb.Webplatform;

import elvivik.ssvcamera;

public class PlatformInitializer implements
        PlatformUtils.UserDetailCallback,
        PlatformUtils.OrgCallback,
        PlatformUtils.DeviceCallback,
        PlatformUtils.RegisterPTTCallBack,
        PlatformUtils.RefreshEventCallBack {
    private static final String TAG = "PlatformInitializer";


    // these fields are used for registerPTT
    private boolean bUserDetail = false;
    private boolean bOrg = false;
    private boolean bDevice = false;
    private boolean bPttRegister = false;

    /**
     * Clearing the flags on start makes a restart wait for fresh user, org and device results
     * before it registers again.
     */
    private void resetFlag() {
        bUserDetail = false;
        bOrg = false;
        bDevice = false;
        bPttRegister = false;
    }

    public void start() {
        resetFlag();
        PlatformUtils.getCurrentUserDetail(this);
    }

    /**
     * Both the org callback and the device callback call this, so whichever result arrives second
     * starts registration. For example, if the org result arrives first, bDevice is still false
     * and nothing happens; when the devices arrive, all three flags are true and registerPTT runs.
     */
    public void startPttRegister() {
        if (bUserDetail && bOrg && bDevice) {
            PlatformUtils.registerPTT(this);
        }
    }

    @Override
    public void onFailed(int catalog, Common.common_response response) {
        // Failures of the event refresh go to onFailedEvent so polling retries instead of
        // stopping.
        if (catalog == PlatformInterfaceCatalog.RefreshEvent)  // handle event error
        {
            onFailedEvent(response);
        } else {
            Log.d(TAG, "Response Error: status=" + response.getStatus() + ",code=" + response.getCode() + ", description=" + response.getDescription());
        }
    }

    @Override
    public void onSuccessUserDetail(UsrMgr.user_detail userDetail) {
        PlatformConstant.SSV_CURRENT_USER_DETAIL = userDetail;

        bUserDetail = true;
        PlatformUtils.getUserDevices(this);
        PlatformUtils.getUserOrg(this);
        // need to initialize the ssv camera now since we have the platform user info
        initPTT();
    }

    @Override
    public void onSuccessOrg(OrgMgr.org_list orgList) {
        Log.d(TAG, "Get user org success, count=" + orgList.getOrgsCount());

        for (int i = 0; i < orgList.getOrgsCount(); i++) {
            OrgMgr.org_detail o = orgList.getOrgs(i);
            // Entries are keyed by org id, so a repeated id overwrites the earlier entry.
            PlatformConstant.SSV_PLATFORM_ORGS.put(o.getOrgId(), o);
        }

        bOrg = true;
        startPttRegister();
    }

    @Override
    public void onSuccessDevice(DevMgr.device_list deviceList) {
        Log.d(TAG, "Get user device success, count=" + deviceList.getDevicesCount());
        for (int i = 0; i < deviceList.getDevicesCount(); i++) {
            DevMgr.device_detail d = deviceList.getDevices(i);
            // Entries are keyed by device id, so a repeated id overwrites the earlier entry.
            PlatformConstant.SSV_PLATFORM_DEVICES.put(d.getDeviceId(), d);
        }

        bDevice = true;
        // broadcast device  data change
        PlatformDataObserver.broadCastDeviceDataChange();
        startPttRegister();
    }

    @Override
    public void onSuccessRegisterPTT(Webplatform.ptt_register_result result) {
        Log.d(TAG, "Register PTT Success begin");

        if (result != null) {
            // The first pass stores each group as a group_detail with no items, and the second
            // pass appends items. Each item's group id must already be a key in the map, or get
            // returns null and toBuilder throws. A re-registration replaces the listed groups with
            // item-free details before their items are added again.
            for (int i = 0; i < result.getListCount(); i++) {
                Webplatform.group_info groupInfo = result.getList(i);
                Webplatform.group_detail detailInfo = Webplatform.group_detail.newBuilder().setDetail(groupInfo).build();
                PlatformConstant.SSV_PLATFORM_GROUPS.put(groupInfo.getGroupId(), detailInfo);
            }

            for (int i = 0; i < result.getItemsCount(); i++) {
                Webplatform.group_item groupItem = result.getItems(i);
                // add this item to the group detail
                Webplatform.group_detail groupDetail = PlatformConstant.SSV_PLATFORM_GROUPS.get(groupItem.getGroupId());
                Webplatform.group_detail.Builder builder = groupDetail.toBuilder();
                builder.addItems(groupItem);
                PlatformConstant.SSV_PLATFORM_GROUPS.put(groupItem.getGroupId(), builder.build());
            }

        }
        Log.d(TAG, "Register PTT success");

        // set current register id
        bPttRegister = true;
        if (result != null) {
            // The register id is updated only when a result is present, so a null result keeps the
            // previous id.
            PlatformConstant.SSV_CURRENT_PPT_REGISTER_ID = result.getRegisterId();
        }

        // now start to get the event
        PlatformUtils.refreshEvent(this);

    }

    @Override
    public void onSuccessEvent(Webplatform.ptt_event_list events) {

        // Events are handled one at a time in list order, each through a new handler.
        for (int i = 0; i < events.getEventsCount(); i++) {
            Webplatform.ptt_event_message m = events.getEvents(i);
            PlatformEventHandler handler = new PlatformEventHandler(m);
            handler.handleEvent();
        }

        // start to refresh event again
        PlatformUtils.refreshEvent(this);
    }

    @Override
    public void onFailedEvent(Common.common_response response) {
        // A no-event reply while registered is treated as an empty poll, and polling continues.
        // Any other code, or a failure before registration has finished, clears the flag and
        // registers again. A successful registration then restarts polling.
        if (bPttRegister && PlatformCode.ERR_NO_EVENT_RETURNED.equalsIgnoreCase(response.getCode())) {
            PlatformUtils.refreshEvent(this);
        } else {
            bPttRegister = false;
            PlatformUtils.registerPTT(this);
        }
    }

    /**
     * Configures the ssvcamera library with the platform address and uses the current user's
     * device id as the PTT service id.
     */
    private void initPTT()
    {
        ssvcamera.setDebugServerName("192.168.1.50");
        ssvcamera.setPlatformName(PlatformConstant.PlatformAddress);
        ssvcamera.setPTTServiceId(PlatformUtils.getCurrentUserDetail().getDevId());
    }
}
