package com.torlevik.dvr.hot.service;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.projection.MediaProjectionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 录屏：先 bindService 绑定 ScreenRecordService 并 setScreenService，startScreenRecord 向用户申请录屏授权，
 * 授权结果在 onActivityResult 里交给 setUpData 后开始录屏，stopScreenRecord 停止。
 * 录屏状态回调给 addRecordListener 加入的全部监听。
 */
public class ScreenUtil {

    /** 录屏状态回调 */
    public interface RecordListener {
        void onStartRecord();

        void onPauseRecord();

        void onResumeRecord();

        /** @param recordPath 录屏文件路径 */
        void onStopRecord(String recordPath);

        /** @param timeTip 已录时长 mm:ss */
        void onRecording(String timeTip);
    }

    private static ScreenRecordService sScreenService;
    private static final List<RecordListener> sRecordListener = new ArrayList<>();

    public static void setScreenService(ScreenRecordService screenService) {
        sScreenService = screenService;
    }

    public static void addRecordListener(RecordListener listener) {
        if (listener != null && !sRecordListener.contains(listener)) {
            sRecordListener.add(listener);
        }
    }

    /** 移除 addRecordListener 加入的监听，Activity 销毁时调用 */
    public static void removeRecordListener(RecordListener listener) {
        sRecordListener.remove(listener);
    }

    /** 没在录屏时弹出系统的录屏授权，结果回到 activity 的 onActivityResult(requestCode) */
    public static void startScreenRecord(Activity activity, int requestCode) {
        if (sScreenService != null && !sScreenService.isRunning()) {
            MediaProjectionManager manager = (MediaProjectionManager) activity.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
            activity.startActivityForResult(manager.createScreenCaptureIntent(), requestCode);
        }
    }

    /** 用户同意录屏后（onActivityResult）开始录屏 */
    public static void setUpData(int resultCode, Intent resultData) {
        if (sScreenService != null && !sScreenService.isRunning()) {
            sScreenService.setResultData(resultCode, resultData);
            sScreenService.startRecord();
        }
    }

    public static void stopScreenRecord(Context context) {
        if (sScreenService != null) {
            sScreenService.stopRecord();
        }
    }

    static void onStartRecord() {
        for (RecordListener listener : new ArrayList<>(sRecordListener)) {
            listener.onStartRecord();
        }
    }

    static void onRecording(String timeTip) {
        for (RecordListener listener : new ArrayList<>(sRecordListener)) {
            listener.onRecording(timeTip);
        }
    }

    static void onStopRecord(String recordPath) {
        for (RecordListener listener : new ArrayList<>(sRecordListener)) {
            listener.onStopRecord(recordPath);
        }
    }
}
