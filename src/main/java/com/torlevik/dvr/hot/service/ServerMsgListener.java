/*
 * Callback contract delivering hot messages by command id and error messages by level.
 */
package com.torlevik.dvr.hot.service;

public interface ServerMsgListener {
	
	void		handlerHotMsg(int commandId, String msg);
	
	void		handlerErrorMsg(int errorLevel, String msg);

}
