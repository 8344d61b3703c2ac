/*
 * Receives file messages and file error messages, each with an integer code.
 */
package com.torlevik.cq.appinterface;

public interface PhoneFileListListener {

    void receiverFileMsg(int code, String msg);
    void receiverFileErrorMsg(int code, String errormsg);

}
