/*
 * Decodes each web-platform response, which is a base64 string of a protobuf, and sends it to the
 * callback interface that fits the request catalog. The bytes are parsed once as common_response
 * to read the status and code. Only when both equal success, ignoring case, are the same bytes
 * parsed again as the catalog's own response type. The wrapped callback is cast to the
 * sub-interface for that catalog, so callers must pass an object that implements it. A non-success
 * reply, a null result and any thrown exception all become onFailed with a common_response.
 */
package com.lorroza.library.platform;

import android.util.Base64;
import android.util.Log;

import com.lorroza.library.platform.PlatformConstant.PlatformCode;
import com.lorroza.library.platform.PlatformConstant.PlatformInterfaceCatalog;
import com.lorroza.library.platform.PlatformConstant.PlatformStatus;
import com.lorroza.pb.Common;
import com.lorroza.pb.DevMgr;
import com.lorroza.pb.Gpsservice;
import com.lorroza.pb.Login;
import com.lorroza.pb.OrgMgr;
import com.lorroza.pb.RunningData;
import com.lorroza.pb.UsrMgr;
import com.lorroza.pb.Webplatform;

public class PlatformResultCallback implements PlatformUtils.PlatformCallback {
    public static final String TAG = "PlatformResultCallback";

    /**
     * Held as the base interface and cast per catalog. A mismatched implementation throws
     * ClassCastException, which the catch below turns into onFailed.
     */
    PlatformUtils.InterfaceCallback callback;

    public PlatformResultCallback(PlatformUtils.InterfaceCallback cb) {
        callback = cb;
    }

    @Override
    public void onResult(int catalog, String base64String) {
        try {
            if (base64String != null) {
                byte[] data = Base64.decode(base64String, Base64.NO_WRAP);
                Common.common_response baseResp = Common.common_response.parseFrom(data);
                // With no callback, a decoded response is dropped without any notification.
                if (callback != null) {
                    if (baseResp.getStatus().equalsIgnoreCase(PlatformStatus.SUCCESS) && baseResp.getCode().equalsIgnoreCase(PlatformCode.SUCCESS)) {
                        // Catalogs with no case here fall through the switch, and no callback is
                        // called.
                        switch (catalog) {
                            case PlatformInterfaceCatalog.LoginAccount: // login
                                Login.api_login_response nd = Login.api_login_response.parseFrom(data);
                                // The token is stored before the login callback runs, so it is
                                // already in place when that callback reads it.
                                PlatformConstant.PlatformToken = nd.getData().getToken();
                                PlatformUtils.LoginCallback lcb = (PlatformUtils.LoginCallback)callback;
                                lcb.onSuccessLogin(nd.getData());
                                break;
                            case PlatformInterfaceCatalog.UserDetail: // user detail
                                UsrMgr.api_usr_002_response ud = UsrMgr.api_usr_002_response.parseFrom(data);
                                PlatformUtils.UserDetailCallback udcb = (PlatformUtils.UserDetailCallback)callback;
                                udcb.onSuccessUserDetail(ud.getData());
                                break;
                            case PlatformInterfaceCatalog.UserOrg: // user orgs
                            {
                                Log.d(TAG, "begin handle org result");
                                OrgMgr.api_org_004_response orgRes = OrgMgr.api_org_004_response.parseFrom(data);
                                PlatformUtils.OrgCallback ocb = (PlatformUtils.OrgCallback)callback;
                                ocb.onSuccessOrg(orgRes.getData());
                                break;
                            }
                            case PlatformInterfaceCatalog.UserDevice: // user devices
                                Log.d(TAG, "begin handle device result");
                                DevMgr.api_dev_001_response devRes = DevMgr.api_dev_001_response.parseFrom(data);
                                PlatformUtils.DeviceCallback dcb = (PlatformUtils.DeviceCallback)callback;
                                dcb.onSuccessDevice(devRes.getData());
                                break;
                            case PlatformInterfaceCatalog.RegisterPTT: // ptt register
                            {
                                Log.d(TAG, "begin handle ptt register result");
                                Webplatform.api_grp_014_response regResult = Webplatform.api_grp_014_response.parseFrom(data);
                                PlatformUtils.RegisterPTTCallBack rcb = (PlatformUtils.RegisterPTTCallBack)callback;
                                rcb.onSuccessRegisterPTT(regResult.getData());
                                break;

                            }
                            case PlatformInterfaceCatalog.RefreshEvent: // ptt event refresh
                            {
                                Webplatform.api_pttevent_list_response eventResult = Webplatform.api_pttevent_list_response.parseFrom(data);
                                PlatformUtils.RefreshEventCallBack ecb = (PlatformUtils.RefreshEventCallBack)callback;
                                ecb.onSuccessEvent(eventResult.getData());
                                break;
                            }
                            case PlatformInterfaceCatalog.RemoteOperation: // remote device operation
                            {
                                RunningData.remote_device_operation_response remote_devices_operation = RunningData.remote_device_operation_response.parseFrom(data);
                                // Image, video, audio and text operations count as successful only
                                // when the operation value is 1. Switching the camera succeeds
                                // without that check. Any other operation catalog calls nothing.
                                if(remote_devices_operation.getData().getOperationCatalog() == RunningData.remote_device_operation.DeviceOperationCatalog.IMAGE_TAKING){

                                    handleDeviceRemoteOperationResult(catalog, remote_devices_operation, true);
                                }
                                else if(remote_devices_operation.getData().getOperationCatalog() == RunningData.remote_device_operation.DeviceOperationCatalog.VIDEO_RECORDING ){

                                    handleDeviceRemoteOperationResult(catalog, remote_devices_operation, true);
                                }
                                else if(remote_devices_operation.getData().getOperationCatalog() == RunningData.remote_device_operation.DeviceOperationCatalog.AUDIO_RECORDING){

                                    handleDeviceRemoteOperationResult(catalog, remote_devices_operation, true);
                                }
                                else if(remote_devices_operation.getData().getOperationCatalog() == RunningData.remote_device_operation.DeviceOperationCatalog.SWITCH_CAMERA){

                                    handleDeviceRemoteOperationResult(catalog, remote_devices_operation, false);
                                }
                                else if(remote_devices_operation.getData().getOperationCatalog() == RunningData.remote_device_operation.DeviceOperationCatalog.TEXT_SENDING){

                                    handleDeviceRemoteOperationResult(catalog, remote_devices_operation, true);
                                }
                                break;
                            }
                            case PlatformInterfaceCatalog.LocationPlayback: // location playback
                            {
                                Log.d(TAG, "begin handle playback result");
                                Gpsservice.gps_list_response gpsResult = Gpsservice.gps_list_response.parseFrom(data);
                                PlatformUtils.LocationPlayBackCallback lbcb = (PlatformUtils.LocationPlayBackCallback)callback;
                                lbcb.onSuccessLocation(gpsResult.getData());
                                break;

                            }
                            // CreateGroup and DissolveGroup share one handler. The catalog passed
                            // on tells the caller which request succeeded.
                            case PlatformInterfaceCatalog.CreateGroup:
                            // No specific response type is parsed here, and the common response
                            // already read is passed on.
                            case PlatformInterfaceCatalog.DissolveGroup:
                                // only the common response is passed on
                                PlatformUtils.CommonCallback cb = (PlatformUtils.CommonCallback)callback;
                                cb.onSuccess(catalog,baseResp);
                            break;

                            case PlatformInterfaceCatalog.DeviceChannels: // device channels
                            {
                                DevMgr.api_device_channels_response channelsResult = DevMgr.api_device_channels_response.parseFrom(data);
                                // The local variable shadows the field, so the cast has to read
                                // this.callback.
                                PlatformUtils.DeviceChannelsCallback callback = (PlatformUtils.DeviceChannelsCallback)this.callback;
                                callback.onSuccessChannels(channelsResult.getDataList());
                                break;
                            }
                        }
                    } else {
                        // A reply whose status is success but whose code is not still counts as a
                        // failure, and the parsed common response is passed on as it is.
                        callback.onFailed(catalog, baseResp);
                    }
                }

            } else {
                // A null result string is reported as a failure with code "17" and the
                // RESULT_IS_NULL description.
                Common.common_response baseResp = PlatformUtils.constructErrorResponse("17", PlatformConstant.RESULT_IS_NULL);
                callback.onFailed(catalog, baseResp);
            }
        } catch (Exception e) {
            // Catches decode errors, protobuf parse errors, failed casts and exceptions thrown by
            // the success callbacks themselves. Each is reported as onFailed for the same catalog
            // with code "17". For a RefreshEvent request, this sends an exception from event
            // handling to onFailedEvent, which registers again.
            Log.d(TAG, e.toString());
            if (callback != null) {
                Common.common_response baseResp = PlatformUtils.constructErrorResponse("17", e.toString());
                callback.onFailed(catalog, baseResp);
            }
        }
    }

    /**
     * Builds a common response from the operation response's status, code and description. When
     * the check is on, an operation value of 1 goes to onSuccess, and any other value, such as 0,
     * goes to onFailed. When it is off, the result always goes to onSuccess. The success path
     * needs the callback to implement CommonCallback.
     */
    private void handleDeviceRemoteOperationResult(int catalog, RunningData.remote_device_operation_response remote_devices_operation, boolean needCheckOperationValue ){

        if(needCheckOperationValue){

            // check the value
            if(remote_devices_operation.getData().getOperationValue() == 1){

                // success remote camera operation
                PlatformUtils.CommonCallback cb = (PlatformUtils.CommonCallback)callback;
                cb.onSuccess(catalog, PlatformUtils.constructCommonResponse(remote_devices_operation.getStatus(), remote_devices_operation.getCode(), remote_devices_operation.getDescription()));
            }
            else{

                // failed to remote the camera operation
                callback.onFailed(catalog, PlatformUtils.constructCommonResponse(remote_devices_operation.getStatus(), remote_devices_operation.getCode(), remote_devices_operation.getDescription()));
            }
        }
        else{

            PlatformUtils.CommonCallback cb = (PlatformUtils.CommonCallback)callback;
            cb.onSuccess(catalog, PlatformUtils.constructCommonResponse(remote_devices_operation.getStatus(), remote_devices_operation.getCode(), remote_devices_operation.getDescription()));
        }
    }
}
