/*
 * Supplies the root page and finish action that RecorderFileBrowser asks its subclasses for.
 */
package com.torlevik.cq;

import com.torlevik.cq.main.LatteDelegate;
import com.torlevik.dvr.hot.act.RecorderFileBrowser;

/**
 * T90流媒体后视镜的文件浏览：根页面为CqMainDirFragment(前后录的照片、正常、紧急录像)，
 * CQ心跳判定断开(KEY_EVENT_ACTION_FINISH_OFF)时关闭
 */
public class CqRecorderFileBrowser extends RecorderFileBrowser {

    @Override
    protected Class<? extends LatteDelegate> getRootFragmentClass() {
        // Must name the same class that createRootFragment instantiates.
        return CqMainDirFragment.class;
    }

    @Override
    protected LatteDelegate createRootFragment() {
        return new CqMainDirFragment();
    }

    @Override
    protected String getFinishAction() {
        // Broadcast action that closes this screen.
        return "KEY_EVENT_ACTION_FINISH_OFF";
    }
}
