/*
 * Reuses the parent's Wi-Fi connect flow and only changes where it navigates once connected.
 */
package com.torlevik.cq;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.torlevik.dvr.hot.act.ConnectWifiActivity;
import com.torlevik.dvr.hot.act.RecordDeviceActivity;
import com.torlevik.dvr.hot.act.xh006.XhRecordDeviceActivity;

/**
 * 连接T90流媒体后视镜的WiFi热点：连接过程同ConnectWifiActivity(读取设备菜单参数、保存为当前设备)，
 * 连上后进入的是CqRecordDeviceActivity而不是记录仪界面。
 */
public class CqConnectWifhotActivity extends ConnectWifiActivity {

    public static Intent createIntent(Context context) {
        return new Intent(context, CqConnectWifhotActivity.class);
    }

    @Override
    public void startActivity(Intent intent) {
        // Implicit intents have no component, so they pass through unchanged.
        ComponentName target = intent.getComponent();
        if (target != null && (RecordDeviceActivity.class.getName().equals(target.getClassName())
                || XhRecordDeviceActivity.class.getName().equals(target.getClassName()))) {
            // Replaces the whole intent, so any extras or flags the parent put on the recorder
            // intent are dropped.
            intent = new Intent(this, CqRecordDeviceActivity.class);
        }
        super.startActivity(intent);
    }
}
