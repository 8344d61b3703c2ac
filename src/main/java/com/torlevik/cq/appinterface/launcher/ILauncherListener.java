/*
 * Callback receiving a tag when launching finishes, saying whether signing is done.
 */
package com.torlevik.cq.appinterface.launcher;

public interface ILauncherListener {
	/**
	 * 根据LauncherActivity是否 onLauncherFinish(OnLauncherFinishTag tag)并判断是否已经签约。
	 */
	void onLauncherFinish(OnLauncherFinishTag tag);
}
