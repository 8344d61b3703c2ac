/*
 * Builds query URLs for the recorder's Config.cgi interface and sends them. Every public factory
 * goes through set or get, which compose the action, property and value. The resulting query goes
 * to command, which adds the host from HotApplication.getRecoderIp at call time. The factories
 * only build URLs. A caller passes one to a SendRequest, sets its Handler, executes it, and reads
 * the outcome from Message.what. Vox and Lelian commands differ in property prefix and in on/off
 * casing, so each device line needs its matching helper.
 */
package com.torlevik.dvr.hot.recoderUtils;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torlevik.dvr.hot.application.HotApplication;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 记录仪命令地址：http://记录仪IP/cgi-bin/Config.cgi?action=…&property=…&value=…
 * <p>
 * 设置命令(action=set)返回文本行，第二行为"OK"表示成功，第三行可能是&lt;forbid&gt;…&lt;/forbid&gt;(设备忙)；
 * 查询命令(action=get)在"OK"之后返回 key=value 行。
 * Vox(XH/AE/CQ)系列的菜单项为 Vox.Menu.*，开关值为 on/off；乐联系列的菜单项为 Camera.Menu.*，开关值为 ON/OFF。
 */
public class CameraCommand {

    private static final String TAG = "CameraCommand";

    /**
     * Returns null when the URL is malformed. A null URL handed to SendRequest ends in its catch
     * and is reported as what -1 with a null obj.
     */
    private static URL command(String query) {
        try {
            // The host is read on every call, so a URL built before the recorder IP changes still
            // points to the old address.
            return new URL("http://" + HotApplication.getRecoderIp() + "/cgi-bin/Config.cgi?" + query);
        } catch (MalformedURLException e) {
            Log.e(TAG, "command " + e);
            return null;
        }
    }

    private static URL set(String property, String value) {
        try {
            // Only the value is URL-encoded. Property names are inserted raw, so they must not
            // contain &, = or spaces. Example: the time value with $ separators goes out with each
            // $ as %24, so "12$30" is sent as "12%2430".
            value = URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this branch is not expected.
            // If it were hit, the value would be sent unencoded.
            Log.e(TAG, "set " + e);
        }
        return command("action=set&property=" + property + "&value=" + value);
    }

    private static URL get(String property) {
        return command("action=get&property=" + property);
    }

    /**
     * Vox menu items take lower-case on and off.
     */
    private static String onOff(boolean on) {
        return on ? "on" : "off";
    }

    /**
     * Lelian menu items take upper-case ON and OFF.
     */
    private static String lelianOnOff(boolean on) {
        return on ? "ON" : "OFF";
    }

    /** 当前时间，格式 yyyy$MM$dd$HH$mm$ss */
    private static String currentTime() {
        // Locale.US keeps the digits ASCII whatever the phone's language. The $ characters are
        // literals in the pattern, and fields are zero-padded, so hour 9 and minute 5 appear as
        // $09$05. The phone's default time zone is used.
        return new SimpleDateFormat("yyyy$MM$dd$HH$mm$ss", Locale.US).format(new Date());
    }

    // ======================== 查询 ========================

    /** 读取全部菜单设置(Vox.Menu.*) */
    public static URL commandGetMenuSettingsValuesUrl() {
        // A wildcard property: the reply lists every Vox.Menu key as key=value lines after the OK
        // line.
        return get("Vox.Menu.*");
    }

    /** 读取乐联记录仪的全部菜单设置(Camera.Menu.*) */
    public static URL commandGetLelianMenuSettingsValuesUrl() {
        return get("Camera.Menu.*");
    }

    /** 读取乐联记录仪的存储卡寿命信息(Camera.Menu.CardInfo.*) */
    public static URL commandGetLelianMenuCardInfoSettingsValuesUrl() {
        // A narrower wildcard that returns only the CardInfo keys.
        return get("Camera.Menu.CardInfo.*");
    }

    /** 读取乐联记录仪的WIFI密码 */
    public static URL commandGetLelianMenuWifiPasswdUrl() {
        // Reads a network property rather than a menu item.
        return get("Net.WIFI_AP.CryptoKey");
    }

    /** 读取存储卡容量信息 */
    public static URL commandCardCapacityInfo() {
        return get("Vox.Menu.CardCapacityInfo");
    }

    // ======================== 心跳、回放、时间 ========================

    /** 回放页面的心跳 */
    public static URL commandHeartbeatUrl() {
        // Uses the same property as commandSetMenuHeartUrl; only the value tells the recorder
        // which page is active.
        return set("Vox.Menu.Heartbeat", "playback");
    }

    /** 菜单(实时)页面的心跳 */
    public static URL commandSetMenuHeartUrl() {
        return set("Vox.Menu.Heartbeat", "menu");
    }

    /** 进入回放模式 */
    public static URL commandEnterPlayback() {
        // Playback has no menu prefix and takes enter or exit as its value.
        return set("Playback", "enter");
    }

    /** 退出回放模式 */
    public static URL commandExitPlayback() {
        return set("Playback", "exit");
    }

    /** 把手机当前时间同步到记录仪 */
    public static URL commandCameraTimeSettingsUrl() {
        return set("Vox.Menu.TimeSettings", currentTime());
    }

    /** 把手机当前时间同步到乐联记录仪 */
    public static URL leliancommandCameraTimeSettingsUrl() {
        // Lelian takes the bare TimeSettings property with the same $-separated time string.
        return set("TimeSettings", currentTime());
    }

    // ======================== 连接 ========================

    /** 告诉记录仪手机已连接/断开 */
    public static URL vox_connectDevice(boolean connected) {
        // Converts the boolean through onOff, so true is sent as on.
        return set("Vox.Menu.ConnectedCzx", onOff(connected));
    }

    /** 让记录仪断开手机的WIFI连接 */
    public static URL vox_disconnectWifi(String value) {
        // The value is passed through unchanged apart from URL encoding.
        return set("Vox.Menu.DisconnectWifi", value);
    }

    /** 打开实时视频流 */
    public static URL vox_SetStreamEnable(Activity activity) {
        return set("Vox.Menu.StreamEnable", "on");
    }

    /** 打开乐联记录仪的实时视频流 */
    public static URL lelian_SetStreamEnable(Activity activity) {
        return set("Camera.Menu.StreamEnable", "ON");
    }

    // ======================== Vox 开关 ========================

    /** 录像开关(菜单项) */
    public static URL vox_setRecorderSwitch(boolean on) {
        return set("Vox.Menu.VideoSwitch", onOff(on));
    }

    /** 开始/停止录像 */
    public static URL vox_setRecorderVideoSwitch(boolean on) {
        // The Video property takes recordon or recordoff instead of on or off.
        return set("Video", on ? "recordon" : "recordoff");
    }

    /** 录音开关 */
    public static URL vox_setAudioSwitch(boolean on) {
        return set("Vox.Menu.AudioSwitch", onOff(on));
    }

    /** 按键音开关 */
    public static URL vox_setKeyToneSwitch(boolean on) {
        return set("Vox.Menu.KeyToneSwitch", onOff(on));
    }

    /** 延时录像开关 */
    public static URL vox_setDelayVideoSwitch(boolean on) {
        return set("Vox.Menu.DelayVideoSwitch", onOff(on));
    }

    /** 碰撞感应开关 */
    public static URL vox_setGsensorSwitch(boolean on) {
        return set("Vox.Menu.GSensorSwitch", onOff(on));
    }

    /** 视频输出开关 */
    public static URL vox_setTvOutPutSwitch(boolean on) {
        return set("Vox.Menu.TVOutSwitch", onOff(on));
    }

    /** 开机自动录像 */
    public static URL vox_setAutoRec(boolean on) {
        return set("Vox.Menu.AutoRec", onOff(on));
    }

    /** 时间水印 */
    public static URL vox_setTimestamp(boolean on) {
        return set("Vox.Menu.Timestamp", onOff(on));
    }

    /** 录像录音 */
    public static URL vox_setRecAudio(boolean on) {
        return set("Vox.Menu.RecAudio", onOff(on));
    }

    // ======================== Vox 选项 ========================

    /** 碰撞灵敏度 */
    public static URL vox_setGsensoSensitivity(String value) {
        // The caller supplies the exact option text the recorder expects; nothing is checked here.
        return set("Vox.Menu.GSensorSensitivity", value);
    }

    /** 碰撞灵敏度(CQ) */
    public static URL vox_setGSensorRate(String value) {
        // The CQ variant writes GSensorRate instead of GSensorSensitivity.
        return set("Vox.Menu.GSensorRate", value);
    }

    /** 视频输出格式 */
    public static URL vox_setOutPutFormat(String value) {
        return set("Vox.Menu.TVOutFormat", value);
    }

    /** 屏保(自动关屏时间/屏保模式) */
    public static URL vox_setScreensaver(String value) {
        return set("Vox.Menu.ScreensaverTrigger", value);
    }

    /** 视频质量 */
    public static URL vox_setVideoQuality(String value) {
        return set("Vox.Menu.VideoQuality", value);
    }

    /** 缩时录影 */
    public static URL vox_setTimelapserecord(String value) {
        return set("Vox.Menu.TimeLapseRecord", value);
    }

    /** 缩时录影间隔(T9系列) */
    public static URL vox_setTimelapserecordT9(String value) {
        // The T9 variant writes TimeLapseRecordLen, a property separate from TimeLapseRecord.
        return set("Vox.Menu.TimeLapseRecordLen", value);
    }

    /** 电池保护 */
    public static URL vox_setBatteryprotection(String value) {
        return set("Vox.Menu.BatteryProtection", value);
    }

    /** 车辆电瓶保护(T9系列) */
    public static URL vox_setVehicleBatteryProtection(String value) {
        return set("Vox.Menu.VehicleBatteryProtection", value);
    }

    /** 格式化存储卡 */
    public static URL vox_cardFormat(String value) {
        // Like every set command, the reply's second line is OK on success.
        return set("Vox.Menu.CardFormat", value);
    }

    /** 恢复出厂设置 */
    public static URL vox_restoreDefaults(String value) {
        return set("Vox.Menu.RestoreDefaults", value);
    }

    /** 固件上传后重启升级 */
    public static URL voxRebootUrl(String value) {
        // Sent after the firmware upload.
        return set("Vox.Menu.Reboot", value);
    }

    /** 通知记录仪开始接收升级文件(CQ) */
    public static URL voxSendUpFile(String value) {
        // Together with voxSendUpFileFail, this frames a CQ firmware transfer as start and failure
        // notices.
        return set("Vox.Menu.SendUpFile", value);
    }

    /** 通知记录仪升级文件发送失败(CQ) */
    public static URL voxSendUpFileFail(String value) {
        return set("Vox.Menu.SendUpFileFail", value);
    }

    // ======================== XH006 ========================

    /** 碰撞感应 */
    public static URL xh_setGsensorSwitch(String value) {
        // Writes the same property as vox_setGsensorSwitch but sends the caller's text unchanged
        // instead of on/off.
        return set("Vox.Menu.GSensorSwitch", value);
    }

    /** 延时录像帧率 */
    public static URL xh_setTimelapsefps(String value) {
        return set("Vox.Menu.TimeLapseRecordFPS", value);
    }

    /** 语音播报 */
    public static URL xh_setVoiceSpeak(String value) {
        // Writes AudioVolume, not a speech property, with the caller's value.
        return set("Vox.Menu.AudioVolume", value);
    }

    /** 日期水印 */
    public static URL xh_setDatelogoWaterMark(String value) {
        return set("Vox.Menu.Watermark", value);
    }

    // ======================== 乐联 ========================

    /** 录像分辨率 */
    public static URL lelian_setVideores(String value) {
        // Lelian option setters all use the Camera.Menu prefix with caller-supplied values.
        return set("Camera.Menu.VideoRes", value);
    }

    /** 循环录像时长 */
    public static URL lelian_setLoopingvideo(String value) {
        return set("Camera.Menu.LoopingVideo", value);
    }

    /** 缩时录影帧率 */
    public static URL lelian_setTimelapsefps(String value) {
        return set("Camera.Menu.Timelapse", value);
    }

    /** 缩时录影时长 */
    public static URL lelian_setTimelapsetime(String value) {
        return set("Camera.Menu.TimelapseTime", value);
    }

    /** 碰撞灵敏度 */
    public static URL lelian_setGsensor(String value) {
        return set("Camera.Menu.GSensor", value);
    }

    /** 停车监控灵敏度 */
    public static URL lelian_setPowerongsensor(String value) {
        return set("Camera.Menu.PowerOnGSensor", value);
    }

    /** 光源频率 */
    public static URL lelian_setFlicker(String value) {
        return set("Camera.Menu.Flicker", value);
    }

    /** 日期水印 */
    public static URL lelian_setDatelogostamp(String value) {
        return set("Camera.Menu.DateLogoStamp", value);
    }

    /** 提示音量(菜单项VoiceSwitch) */
    public static URL lelian_setSoundVolume(String value) {
        // Despite the method name, the property written is VoiceSwitch.
        return set("Camera.Menu.VoiceSwitch", value);
    }

    /** 录音开关 */
    public static URL lelian_setSoundrecordSwitch(boolean on) {
        // Lelian switches go through lelianOnOff, so true is sent as ON.
        return set("Camera.Menu.SoundRecord", lelianOnOff(on));
    }

    /** 声控开关(菜单项VoiceControl) */
    public static URL lelian_setVoiceSwitch(boolean on) {
        return set("Camera.Menu.VoiceControl", lelianOnOff(on));
    }

    /**
     * 在后台发送一条命令，结果发给handler：what为0表示记录仪回复OK(第二行)，否则为-1；obj为回复内容(失败时为null)
     */
    public static class SendRequest extends AsyncTask<URL, Integer, String> {

        /**
         * Without a handler, the reply is only logged.
         */
        private Handler mHandler;

        public void setmHandler(Handler handler) {
            this.mHandler = handler;
        }

        @Override
        protected String doInBackground(URL... params) {
            HttpURLConnection conn = null;
            try {
                // openConnection on a null URL throws inside the try, so it is handled like any
                // network failure.
                conn = (HttpURLConnection) params[0].openConnection();
                // Connect and read each time out after 5 s. A timeout throws, so the task returns
                // null.
                conn.setConnectTimeout(5000);
                conn.setReadTimeout(5000);
                InputStream in = conn.getInputStream();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                // Reads until end of stream, so multi-line get replies arrive whole.
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
                in.close();
                return out.toString("UTF-8");
            } catch (Exception e) {
                Log.e(TAG, "SendRequest " + params[0] + " " + e);
                return null;
            } finally {
                if (conn != null) {
                    conn.disconnect();
                }
            }
        }

        @Override
        protected void onPostExecute(String result) {
            Log.i(TAG, "SendRequest result=" + result);
            // Checked before parsing, so a task without a handler sends no message.
            if (mHandler == null) {
                return;
            }
            boolean ok = false;
            if (result != null) {
                // Splits on LF or CRLF. Example: a reply of any first line, then OK, then a forbid
                // line, gives lines[1] equal to OK, so what is 0 even though the device is busy.
                // Callers must inspect obj for forbid.
                String[] lines = result.split("\\r?\\n");
                // A one-line reply has no second line and counts as failure.
                ok = lines.length > 1 && lines[1].trim().equals("OK");
            }
            // what carries 0 or -1 and obj carries the raw text. A null result gives what -1 with
            // a null obj.
            Message msg = mHandler.obtainMessage(ok ? 0 : -1, result);
            mHandler.sendMessage(msg);
        }
    }
}
