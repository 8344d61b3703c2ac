/*
 * Part of the cloud stand-in (see CloudServer): the settings endpoints of the app API on :9080 — the owner's details,
 * cars and upload settings of the bound devices, the settings sent to a device, reboot and log upload, the GT5
 * recording commands and screen taps, and the dashcam firmware a test or run publishes (publishFirmware), offered
 * to older versions of that model (code 1000 with version, path and MD5; 4000 when there is nothing newer).
 * Whatever goes to a device needs it online (602 otherwise).
 */
package standin.cloud;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import standin.Call;
import standin.cloud.AccountApi.User;

public class SettingsApi {

    private final CloudServer server;
    private final DeviceApi devices;
    /** Published firmware: model, hwver (null: any), version, path, md5. */
    private final List<JSONObject> firmware = new ArrayList<JSONObject>();

    SettingsApi(CloudServer server) {
        this.server = server;
        devices = server.devices();
        devices.route("/app/setting#query", this::query);
        devices.route("/app/setting#save", this::save);
        devices.route("/app/terminalsettingsend", this::sendToDevice);
        devices.route("/app/setting#rebootDeviceAndSubmitLog", this::rebootOrLog);
        devices.route("/app/setting#setDeviceCommons", this::deviceCommand);
        devices.route("/app/setting#sendUserOperation", this::screenOperation);
        devices.route("/app/requpgrade", this::firmwareUpgrade);
        devices.route("/app/requpgrade#getLastestVerByHwAndModel", this::latestFirmware);
    }

    /** Publishes a firmware version for a model (and hardware version, or any when null); the file is served. */
    public synchronized void publishFirmware(String model, String hwver, String version, String fileName, byte[] file) {
        String path = "/firmware/" + model + "/" + version + "/" + fileName;
        server.putFile(path, file);
        JSONObject entry = new JSONObject();
        entry.put("model", model);
        entry.put("hwver", hwver);
        entry.put("version", version);
        entry.put("path", CloudServer.FILE_HOST + path);
        entry.put("md5", String.format("%032x", new BigInteger(1, md5(file))));
        firmware.add(entry);
    }

    /** data {user: the owner's details, settingUtils: [{car, device, setting}] for each device of the user}. */
    private void query(Call call) throws IOException {
        User user = devices.user(call);
        if (user == null) {
            return;
        }
        JSONObject owner = new JSONObject();
        owner.put("sex", user.sex);
        // the app shows these as they come: what the owner never gave is empty text
        owner.put("birthday", text(user.birthday, ""));
        owner.put("email", text(user.email, ""));
        owner.put("address", text(user.address, ""));
        owner.put("liveProvince", user.province);
        owner.put("liveCity", user.city);
        List<JSONObject> settingUtils = new ArrayList<JSONObject>();
        for (Device device : devices.devicesOf(user)) {
            JSONObject car = new JSONObject();
            car.put("id", device.id);
            car.put("carLicense", device.carLicense);
            car.put("carModel", device.carModel);
            JSONObject setting = new JSONObject();
            setting.put("id", device.id);
            setting.put("uploadImageInterval", device.uploadImageInterval);
            setting.put("uploadLocationInterval", device.uploadLocationInterval);
            setting.put("chokePhoto", device.chokePhoto);
            JSONObject entry = new JSONObject();
            entry.put("car", car);
            entry.put("device", device.bean());
            entry.put("setting", setting);
            settingUtils.add(entry);
        }
        JSONObject data = new JSONObject();
        data.put("user", owner);
        data.put("settingUtils", settingUtils);
        call.sendJson(CloudServer.reply(1000, "成功", data));
    }

    /** Saves the upload settings, the car (carlicense, carmodel) and the owner's details. */
    private void save(Call call) throws IOException {
        User user = devices.user(call);
        Device device = user == null ? null : devices.device(call, user);
        if (device == null) {
            return;
        }
        uploadSettings(call, device);
        device.carLicense = text(call.param("carlicense"), device.carLicense);
        device.carModel = text(call.param("carmodel"), device.carModel);
        user.address = text(call.param("address"), user.address);
        user.email = text(call.param("email"), user.email);
        user.birthday = text(call.param("birthday"), user.birthday);
        user.sex = "1".equals(call.param("sex")) ? 1 : 0;
        user.province = DeviceApi.number(call.param("live_province"), user.province);
        user.city = DeviceApi.number(call.param("live_city"), user.city);
        call.sendJson(CloudServer.reply(1000, "提交成功", null));
    }

    /** Sends the upload settings (ii, li, chokePhoto) to the device: resultCode "1000", or "602" when it is offline. */
    private void sendToDevice(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device == null) {
            return;
        }
        JSONObject reply = new JSONObject();
        if (device.online) {
            uploadSettings(call, device);
        }
        reply.put("resultCode", device.online ? "1000" : "602");
        reply.put("msg", device.online ? "发送成功" : "设备不在线");
        call.sendJson(reply.toJSONString());
    }

    private static void uploadSettings(Call call, Device device) {
        device.uploadImageInterval = DeviceApi.number(call.param("ii"), 0);
        device.uploadLocationInterval = DeviceApi.number(call.param("li"), 0);
        device.chokePhoto = "1".equals(call.param("chokePhoto")) ? 1 : 0;
    }

    /** type 0: the device reboots; 1: it uploads its log, kept under /static/log. */
    private void rebootOrLog(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device == null || !DeviceApi.reachable(call, device)) {
            return;
        }
        if ("1".equals(call.param("type"))) {
            long now = System.currentTimeMillis();
            String path = "/log/" + device.barcode + "/" + Device.time(now, "yyyyMMddHHmmss") + ".txt";
            String log = Device.time(now) + " " + device.model + " " + device.barcode + " acc=" + (device.accOn ? "on" : "off")
                    + " sleep=" + device.sleep + " card=" + device.card.size() + " files, reboots=" + device.reboots + "\n";
            server.putFile("/static" + path, log.getBytes("UTF-8"));
            device.logs.add(path);
            call.sendJson(CloudServer.reply(1000, "日志已上传", null));
        } else {
            // The restart is instant here and leaves the device's online flag untouched. A real
            // dashcam drops off the cloud while it restarts.
            device.reboots++;
            device.sleep = false;
            call.sendJson(CloudServer.reply(1000, "设备正在重启", null));
        }
    }

    /**
     * GT5 commands (commandName DEV_CHEZHIXIANG_COMMAND_SET): 0x911 record sound, 0x913 rear camera, 0x915 time-lapse
     * (content true/false), 0x917 time-lapse hours, 0x919 voltage, 0x91B G-sensor (1..3), 0x91D unmount and 0x91F
     * format the SD card, 0x921 factory settings, 0x923 status only, 0x925 join the hotspot "name;password".
     * data is the text of the device's state after the command.
     */
    private void deviceCommand(Call call) throws IOException {
        Device device = devices.anyDevice(call);
        if (device == null || !DeviceApi.reachable(call, device)) {
            return;
        }
        String content = call.param("content");
        switch (String.valueOf(call.param("command"))) {
            case "0x911":
                device.recordSound = Boolean.parseBoolean(content);
                break;
            case "0x913":
                device.backCameraSwitch = Boolean.parseBoolean(content);
                break;
            case "0x915":
                device.timelapseRecord = Boolean.parseBoolean(content);
                break;
            case "0x917":
                device.timelapseDuration = DeviceApi.number(content, device.timelapseDuration);
                break;
            case "0x919":
                device.timelapseVoltage = DeviceApi.number(content, device.timelapseVoltage);
                break;
            case "0x91B":
                device.sensorSensitivity = DeviceApi.number(content, device.sensorSensitivity);
                break;
            case "0x91D":
                device.hasDvrCard = false;
                break;
            case "0x91F":
                device.card.clear();
                device.locked.clear();
                break;
            case "0x921":
                device.recordSound = true;
                device.backCameraSwitch = true;
                device.timelapseRecord = false;
                device.timelapseDuration = 1;
                device.timelapseVoltage = 1;
                device.sensorSensitivity = 2;
                break;
            case "0x923":
                break;
            case "0x925":
                device.hotspot = content;
                break;
            default:
                call.sendJson(CloudServer.reply(1001, "不支持的指令", null));
                return;
        }
        JSONObject state = new JSONObject();
        state.put("recordSound", device.recordSound);
        state.put("hasBcakCamera", device.channels > 1);
        state.put("backCameraSwitch", device.backCameraSwitch);
        state.put("timelapseRecord", device.timelapseRecord);
        state.put("timelapseDuration", device.timelapseDuration);
        state.put("timelapseVoltage", device.timelapseVoltage);
        state.put("sensorSensitivity", device.sensorSensitivity);
        state.put("hasDvrCard", device.hasDvrCard);
        state.put("accOff", !device.accOn);
        call.sendJson(CloudServer.reply(1000, "成功", state.toJSONString()));
    }

    /** A tap or swipe on the GT5's screen (action, duration, startX, startY, endX, endY). */
    private void screenOperation(Call call) throws IOException {
        Device device = devices.anyDevice(call);
        if (device == null || !DeviceApi.reachable(call, device)) {
            return;
        }
        device.operations.add(call.param("action") + "," + call.param("duration") + "," + call.param("startX") + ","
                + call.param("startY") + "," + call.param("endX") + "," + call.param("endY"));
        call.sendJson(CloudServer.reply(1000, "成功", null));
    }

    /** model, hwver and sysver ("model_version") of a dashcam: the newest firmware when newer than sysver's. */
    private void firmwareUpgrade(Call call) throws IOException {
        String model = String.valueOf(call.param("model"));
        String sysver = String.valueOf(call.param("sysver"));
        String current = sysver.startsWith(model + "_") ? sysver.substring(model.length() + 1) : sysver;
        JSONObject newest = newest(model, call.param("hwver"));
        // versions are published as "model_version" (e.g. XH007_V1.4), the device reports its own without the model
        String offered = newest == null ? null : newest.getString("version");
        if (offered != null && offered.startsWith(model + "_")) {
            offered = offered.substring(model.length() + 1);
        }
        if (newest != null && compare(offered, current) > 0) {
            call.sendJson(CloudServer.reply(1000, "发现新版本", firmware(newest)));
        } else {
            call.sendJson(CloudServer.reply(4000, "已是最新版本", null));
        }
    }

    private void latestFirmware(Call call) throws IOException {
        JSONObject newest = newest(String.valueOf(call.param("model")), call.param("hwver"));
        if (newest != null) {
            call.sendJson(CloudServer.reply(1000, "成功", firmware(newest)));
        } else {
            call.sendJson(CloudServer.reply(4000, "没有固件", null));
        }
    }

    private synchronized JSONObject newest(String model, String hwver) {
        JSONObject newest = null;
        for (JSONObject entry : firmware) {
            boolean fits = entry.getString("hwver") == null || entry.getString("hwver").equals(hwver);
            if (entry.getString("model").equals(model) && fits && (newest == null || compare(entry.getString("version"), newest.getString("version")) > 0)) {
                newest = entry;
            }
        }
        return newest;
    }

    private static JSONObject firmware(JSONObject entry) {
        JSONObject data = new JSONObject();
        data.put("version", entry.getString("version"));
        data.put("path", entry.getString("path"));
        data.put("md5", entry.getString("md5"));
        return data;
    }

    /** Compares versions by their numbers in turn ("V1.10" is newer than "V1.9"), then as text. */
    static int compare(String a, String b) {
        String[] x = a.replaceAll("^\\D+", "").split("\\D+");
        String[] y = b.replaceAll("^\\D+", "").split("\\D+");
        for (int i = 0; i < Math.min(x.length, y.length); i++) {
            if (x[i].matches("\\d+") && y[i].matches("\\d+") && Long.parseLong(x[i]) != Long.parseLong(y[i])) {
                return Long.compare(Long.parseLong(x[i]), Long.parseLong(y[i]));
            }
        }
        return x.length != y.length ? x.length - y.length : a.compareTo(b);
    }

    private static String text(String sent, String otherwise) {
        return sent == null || sent.isEmpty() || sent.equals("null") ? otherwise : sent;
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
