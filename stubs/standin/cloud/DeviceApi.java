/*
 * Part of the cloud stand-in (see CloudServer): the 4G devices of the app API on :9080 — the devices the cloud knows
 * (a test or run adds them with add(), as the factory would register them), binding and unbinding, the device list,
 * secondary owners, the take-over of a device that has an owner (the owner's SMS code), clearing the cloud data, the
 * device state and the live stream (/lva/getlva). Users and tokens are those of AccountApi. A code is never sent
 * anywhere: the last one sent to a phone is kept for a test or run to read (lastCode).
 * The other device areas (MapApi, MediaApi, SettingsApi, DmsApi) register their paths through route() here, so that
 * all of them work on the devices under one lock.
 */
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import standin.Call;
import standin.StandInNetwork;
import standin.cloud.AccountApi.User;

public class DeviceApi {

    private final CloudServer server;
    private final Map<String, Device> devices = new LinkedHashMap<String, Device>();
    /** The last code sent to a phone (owner's approval, new secondary owner). */
    private final Map<String, String> codes = new HashMap<String, String>();
    /** "userId:barcode" of users whose take-over of an owned device the owner's code approved. */
    private final Set<String> approved = new HashSet<String>();
    private final Random random = new Random();

    DeviceApi(CloudServer server) {
        this.server = server;
        route("/app/my_device#query", this::query);
        route("/app/my_device#queryNew", this::queryNew);
        route("/app/my_device#delData", this::delData);
        route("/app/my_device#adu", this::adu);
        route("/app/my_device#getDEVstatus", this::getDEVstatus);
        route("/app/bind_device#bind_user", this::bindUser);
        route("/app/bind_device#del_bind", this::delBind);
        route("/app/bind_device#sms", this::sms);
        route("/app/controller#checkNeedCode", this::checkNeedCode);
        route("/app/controller#smsDev", this::smsDev);
        route("/app/controller#nextStepDev", this::nextStepDev);
        route("/lva/getlva", this::liveAddress);
        route("/lva/getlva#switchVideo", this::switchVideo);
        route("/lva/getlva#setAndqueryWatermark", this::watermark);
    }

    /** Registers a device the cloud knows (not yet bound); the model gives its defaults (see Device). */
    public synchronized Device add(String barcode, String model, String imei) {
        Device device = new Device(server, this, barcode, model, imei);
        devices.put(barcode, device);
        return device;
    }

    public synchronized Device device(String barcode) {
        return barcode == null ? null : devices.get(barcode);
    }

    /** The last code "sent" to this phone and not yet used, or null. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    synchronized List<Device> all() {
        return new ArrayList<Device>(devices.values());
    }

    synchronized Device deviceByImei(String clientId) {
        for (Device device : devices.values()) {
            if (clientId != null && !clientId.isEmpty() && device.imei.endsWith(clientId)) {
                return device;
            }
        }
        return null;
    }

    /** Registers a handler of the device areas; they all run under this object's lock. */
    void route(String path, StandInNetwork.Host handler) {
        server.route(path, call -> {
            synchronized (DeviceApi.this) {
                handler.handle(call);
            }
        });
    }

    /** The signed-in user, or null after answering 3001 (token not valid). */
    User user(Call call) throws IOException {
        User user = server.accounts().userByToken(call.param("token"));
        if (user == null) {
            call.sendJson(CloudServer.reply(3001, "登录已失效，请重新登录", null));
        }
        return user;
    }

    /** The device of the request that this user may use, or null after answering why not. */
    Device device(Call call, User user) throws IOException {
        Device device = device(call.param("barcode"));
        if (device == null) {
            call.sendJson(CloudServer.reply(1001, "设备不存在", null));
        } else if (!device.usableBy(user)) {
            call.sendJson(CloudServer.reply(1001, "您没有绑定该设备", null));
        } else {
            return device;
        }
        return null;
    }

    /** The device of a signed-in user's request, or null after answering. */
    Device userDevice(Call call) throws IOException {
        User user = user(call);
        return user == null ? null : device(call, user);
    }

    /** The device of a request that carries no token, or null after answering. */
    Device anyDevice(Call call) throws IOException {
        Device device = device(call.param("barcode"));
        if (device == null) {
            call.sendJson(CloudServer.reply(1001, "设备不存在", null));
        }
        return device;
    }

    /** Answers 602 when the device is not connected; true when it is. */
    static boolean reachable(Call call, Device device) throws IOException {
        if (!device.online) {
            call.sendJson(CloudServer.reply(602, "设备不在线", null));
        }
        return device.online;
    }

    List<Device> devicesOf(User user) {
        List<Device> list = new ArrayList<Device>();
        for (Device device : devices.values()) {
            if (device.usableBy(user)) {
                list.add(device);
            }
        }
        return list;
    }

    // ---- the device list ----------------------------------------------------------------------------------------

    private void query(Call call) throws IOException {
        User user = user(call);
        if (user == null) {
            return;
        }
        JSONArray data = new JSONArray();
        boolean hasMain = false;
        for (Device device : devicesOf(user)) {
            data.add(device.bean());
            hasMain |= device.mainUser == user;
        }
        JSONObject reply = JSONObject.parseObject(CloudServer.reply(1000, "成功", data));
        reply.put("userid", String.valueOf(user.id));
        reply.put("hasMainDeviceFlag", hasMain);
        call.sendJson(reply.toJSONString());
    }

    /** Pages of the user's devices, all (onlineStatus -1) or only those online (1) or offline (0). */
    private void queryNew(Call call) throws IOException {
        User user = user(call);
        if (user == null) {
            return;
        }
        String status = call.param("onlineStatus");
        List<JSONObject> items = new ArrayList<JSONObject>();
        for (Device device : devicesOf(user)) {
            if ("1".equals(status) && !device.online || "0".equals(status) && device.online) {
                continue;
            }
            JSONObject item = device.bean();
            item.put("onlineStatus", device.online ? "1" : "0");
            items.add(item);
        }
        call.sendJson(CloudServer.reply(1000, "成功", page(items, call.param("pageNo"), call.param("pageSize"))));
    }

    /** One page of a list: data {count, totalPage, items}; pages count from 1. */
    static JSONObject page(List<JSONObject> all, String pageNo, String pageSize) {
        int size = number(pageSize, 10);
        int no = number(pageNo, 1);
        JSONObject page = new JSONObject();
        page.put("count", all.size());
        page.put("totalPage", (all.size() + size - 1) / size);
        page.put("items", new JSONArray(new ArrayList<Object>(
                all.subList(Math.min(all.size(), (no - 1) * size), Math.min(all.size(), no * size)))));
        return page;
    }

    static int number(String text, int otherwise) {
        return text != null && text.matches("\\d+") && Integer.parseInt(text) > 0 ? Integer.parseInt(text) : otherwise;
    }

    private void delData(Call call) throws IOException {
        User user = user(call);
        Device device = user == null ? null : device(call, user);
        if (device == null) {
            return;
        }
        if (device.mainUser != user) {
            call.sendJson(CloudServer.reply(1001, "只有主车主可以清除云端数据", null));
            return;
        }
        device.clearData();
        call.sendJson(CloudServer.reply(1000, "清除成功", null));
    }

    private void getDEVstatus(Call call) throws IOException {
        Device device = userDevice(call);
        if (device == null || !reachable(call, device)) {
            return;
        }
        JSONObject status = new JSONObject();
        status.put("channel", device.video && device.channels > 0 ? String.valueOf(device.channels) : "null");
        status.put("accOff", !device.accOn);
        status.put("isSleep", device.sleep);
        call.sendJson(CloudServer.reply(1000, "成功", status.toJSONString()));
    }

    // ---- binding ------------------------------------------------------------------------------------------------

    /** Whether binding needs the owner's code: the device has another main owner. */
    private void checkNeedCode(Call call) throws IOException {
        User user = user(call);
        if (user == null) {
            return;
        }
        Device device = device(call.param("barcode"));
        if (device == null) {
            call.sendJson(CloudServer.reply(1001, "设备不存在", null));
            return;
        }
        JSONObject data = new JSONObject();
        data.put("isNeedCode", device.mainUser != null && device.mainUser != user);
        call.sendJson(CloudServer.reply(1000, "成功", data));
    }

    /** Sends a code to the phone of the device's main owner. */
    private void smsDev(Call call) throws IOException {
        User user = user(call);
        if (user == null) {
            return;
        }
        Device device = device(call.param("barcode"));
        if (device == null || device.mainUser == null) {
            call.sendJson(CloudServer.reply(1001, device == null ? "设备不存在" : "该设备未被绑定，无需验证码",
                    null));
        } else if (device.mainUser.phone == null) {
            call.sendJson(CloudServer.reply(1001, "车主未绑定手机号", null));
        } else {
            sendCode(device.mainUser.phone);
            call.sendJson(CloudServer.reply(1000, "验证码已发送至车主手机", null));
        }
    }

    /** The owner's code approves this user's binding of the device. */
    private void nextStepDev(Call call) throws IOException {
        User user = user(call);
        if (user == null) {
            return;
        }
        Device device = device(call.param("barcode"));
        if (device == null || device.mainUser == null) {
            call.sendJson(CloudServer.reply(1001, device == null ? "设备不存在" : "该设备未被绑定", null));
        } else if (!checkCode(device.mainUser.phone, call.param("sms_code"))) {
            call.sendJson(CloudServer.reply(1001, "验证码错误", null));
        } else {
            approved.add(user.id + ":" + device.barcode);
            call.sendJson(CloudServer.reply(1000, "验证成功", null));
        }
    }

    /** Binds the device to the user as main owner, with the car; an owned device only after nextStepDev. */
    private void bindUser(Call call) throws IOException {
        User user = user(call);
        if (user == null) {
            return;
        }
        Device device = device(call.param("barcode"));
        if (device == null) {
            call.sendJson(CloudServer.reply(1001, "设备不存在，请确认条码", null));
        } else if (device.mainUser == user) {
            call.sendJson(CloudServer.reply(1002, "您已绑定该设备", null));
        } else if (device.mainUser != null && !approved.remove(user.id + ":" + device.barcode)) {
            call.sendJson(CloudServer.reply(1003, "该设备已被绑定，请先获取车主验证码", null));
        } else {
            device.mainUser = user;
            device.deputies.remove(user);
            String name = call.param("user_name");
            device.mainUserName = name != null && !name.isEmpty() && !name.equals("null") ? name
                    : user.name != null ? user.name : user.nickname;
            device.carLicense = call.param("car_license") == null ? "" : call.param("car_license");
            device.carModel = call.param("car_model") == null ? "" : call.param("car_model");
            device.bindDate = System.currentTimeMillis();
            call.sendJson(CloudServer.reply(1000, "绑定成功", null));
        }
    }

    /**
     * isMaster true: the user gives up the device (the main owner unbinds it for all, a secondary owner leaves);
     * false: the main owner removes the secondary owner with this phone.
     */
    private void delBind(Call call) throws IOException {
        User user = user(call);
        Device device = user == null ? null : device(call, user);
        if (device == null) {
            return;
        }
        if ("false".equals(call.param("isMaster"))) {
            User deputy = null;
            for (User each : device.deputies.keySet()) {
                if (each.phone != null && each.phone.equals(call.param("phone"))) {
                    deputy = each;
                }
            }
            if (device.mainUser != user) {
                call.sendJson(CloudServer.reply(1001, "只有主车主可以删除副车主", null));
            } else if (deputy == null) {
                call.sendJson(CloudServer.reply(1001, "该副车主不存在", null));
            } else {
                device.deputies.remove(deputy);
                call.sendJson(CloudServer.reply(1000, "删除成功", null));
            }
        } else if (device.mainUser == user) {
            device.mainUser = null;
            device.mainUserName = null;
            device.deputies.clear();
            device.bindDate = 0;
            call.sendJson(CloudServer.reply(1000, "解绑成功", null));
        } else {
            device.deputies.remove(user);
            call.sendJson(CloudServer.reply(1000, "解绑成功", null));
        }
    }

    /** Sends a code to the phone of a secondary owner to be added. */
    private void sms(Call call) throws IOException {
        User user = user(call);
        if (user == null) {
            return;
        }
        String phone = call.param("phone");
        if (phone == null || phone.isEmpty()) {
            call.sendJson(CloudServer.reply(1001, "请输入手机号", null));
            return;
        }
        sendCode(phone);
        call.sendJson(CloudServer.reply(1000, "验证码已发送", null));
    }

    /** The main owner adds the user of this phone (a new account if it has none) as secondary owner, by its code. */
    private void adu(Call call) throws IOException {
        User user = user(call);
        Device device = user == null ? null : device(call, user);
        if (device == null) {
            return;
        }
        String phone = call.param("phone");
        User deputy = phone == null ? null : server.accounts().user(phone);
        if (device.mainUser != user) {
            call.sendJson(CloudServer.reply(1001, "只有主车主可以添加副车主", null));
        } else if (phone == null || phone.equals(user.phone)) {
            call.sendJson(CloudServer.reply(1002, "不能添加自己为副车主", null));
        } else if (deputy != null && device.deputies.containsKey(deputy)) {
            call.sendJson(CloudServer.reply(1002, "该手机号已是副车主", null));
        } else if (!checkCode(phone, call.param("sms_code"))) {
            call.sendJson(CloudServer.reply(1001, "验证码错误", null));
        } else {
            if (deputy == null) {
                deputy = server.accounts().addUser(null, null, phone, null);
                deputy.nickname = phone;
                deputy.name = call.param("user_name");
                deputy.sex = "女".equals(call.param("sex")) || "1".equals(call.param("sex")) ? 1 : 0;
                deputy.birthday = call.param("birthday");
                deputy.address = call.param("address");
                deputy.province = number(call.param("live_province"), 0);
                deputy.city = number(call.param("live_city"), 0);
            }
            device.deputies.put(deputy, call.param("user_name"));
            call.sendJson(CloudServer.reply(1000, "添加成功", null));
        }
    }

    private void sendCode(String phone) {
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
    }

    /** Takes the code: true when it is the one sent to this phone. */
    private boolean checkCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    // ---- live view ----------------------------------------------------------------------------------------------

    /** The address of the device's live stream (it shows the current channel). */
    private void liveAddress(Call call) throws IOException {
        Device device = userDevice(call);
        if (device == null || !reachable(call, device)) {
            return;
        }
        if (!device.video || device.channels == 0) {
            call.sendJson(CloudServer.reply(1001, "该设备不支持直播", null));
            return;
        }
        // one stream per device; switchVideo changes which camera it carries
        call.sendJson(CloudServer.reply(1000, "成功", "rtmp://203.0.113.10:10085/live/" + device.barcode));
    }

    private void switchVideo(Call call) throws IOException {
        Device device = userDevice(call);
        if (device == null || !reachable(call, device)) {
            return;
        }
        int aisle = number(call.param("aisle"), 1);
        // the GT5 streams its own screen on aisle 1, then its cameras
        if (aisle > device.channels + (device.model.startsWith("GT5") ? 1 : 0)) {
            call.sendJson(CloudServer.reply(1001, "该设备没有此通道", null));
            return;
        }
        device.liveChannel = aisle;
        call.sendJson(CloudServer.reply(1000, "切换成功", null));
    }

    /** type 0 queries the live watermark, type 1 sets it (status 1 on, 0 off); data {status}. */
    private void watermark(Call call) throws IOException {
        Device device = userDevice(call);
        if (device == null) {
            return;
        }
        if ("1".equals(call.param("type"))) {
            if (!reachable(call, device)) {
                return;
            }
            device.watermark = "1".equals(call.param("status")) ? 1 : 0;
        }
        JSONObject status = new JSONObject();
        status.put("status", device.watermark);
        JSONObject reply = JSONObject.parseObject(CloudServer.reply(1000, "成功", status.toJSONString()));
        reply.put("retCode", "1000");
        call.sendJson(reply.toJSONString());
    }
}
