/*
 * Stand-in for the fleet platform server (the one com.lorroza.library.platform talks to): reached through the stand-in
 * network at the address a test or run registers it under (the user types the host in BusinessLoginAct, port 8003).
 * It commands vehicles, so it is a plain stand-in: it keeps users, organisations, devices, their positions, running
 * groups and pending events in memory, and answers the app's /api/... calls from them with the same protobuf messages,
 * Base64 in and out. Every call must carry the sign the app builds, sn = md5(token + "+" + appid + "+" + ts + "+" + body)
 * in 32 hex digits, and every call but the login a token the login gave out (stop() ends them all). Moving a device or setting it online/offline queues the
 * events that the app's refresh_ptt_event long poll picks up; the remote operations received are kept for reading back.
 */
package standin.fleet;

import com.google.protobuf.MessageLite;
import com.lorroza.pb.Common;
import com.lorroza.pb.DevMgr;
import com.lorroza.pb.GPSPointInfo;
import com.lorroza.pb.Gpsservice;
import com.lorroza.pb.Login;
import com.lorroza.pb.OrgMgr;
import com.lorroza.pb.RunningData;
import com.lorroza.pb.UsrMgr;
import com.lorroza.pb.Webplatform;

import java.io.IOException;
import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Call;
import standin.StandInNetwork;
import standin.cloud.CloudServer;

public class FleetServer implements StandInNetwork.Host {

    /**
     * How long refresh_ptt_event waits for an event before answering ERR_NO_EVENT_RETURNED. Short, because the app
     * posts all its platform calls on one thread, where they wait behind the poll.
     */
    static final long POLL_MILLIS = 1000;

    private static class User {
        String password;
        String fullName;
        String mobile;
        int orgId;
        /** The user's own PTT id (user_detail.devId). */
        int devId;
    }

    private static class Org {
        String name;
        int parentId;
    }

    /** One register_ptt_service: the events waiting for its next refresh. */
    private static class Registration {
        String userName;
        /** The refresh_ptt_event calls received for it. */
        volatile int polls;
        final LinkedList<Webplatform.ptt_event_message> events = new LinkedList<Webplatform.ptt_event_message>();
    }

    private final Map<String, User> users = new ConcurrentHashMap<String, User>();
    private final Map<Integer, Org> orgs = new ConcurrentHashMap<Integer, Org>();
    private final Map<Integer, DevMgr.device_detail> devices = new ConcurrentHashMap<Integer, DevMgr.device_detail>();
    private final Map<Integer, Integer> channels = new ConcurrentHashMap<Integer, Integer>();
    private final Map<Integer, List<GPSPointInfo.ssvGPSPoint>> tracks = new ConcurrentHashMap<Integer, List<GPSPointInfo.ssvGPSPoint>>();
    /** token -> user name */
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    private final Map<String, Registration> registrations = new ConcurrentHashMap<String, Registration>();
    private final Map<String, Webplatform.group_detail> groups = new ConcurrentHashMap<String, Webplatform.group_detail>();
    private final List<RunningData.remote_device_operation> operations = new CopyOnWriteArrayList<RunningData.remote_device_operation>();
    private final AtomicInteger serial = new AtomicInteger();
    private volatile boolean stopped;

    /** Starts a fleet server on the stand-in network at "host:port" (e.g. "fleet.example:8003"). */
    public static FleetServer start(String hostAndPort) {
        FleetServer server = new FleetServer();
        StandInNetwork.get().register(hostAndPort, server);
        return server;
    }

    /**
     * Ends every session, as when the server drops its log-ins: a refresh_ptt_event waiting for events answers at
     * once, and every call from then on is refused as not logged in.
     */
    public void stop() {
        stopped = true;
        for (Registration registration : registrations.values()) {
            synchronized (registration) {
                registration.notifyAll();
            }
        }
    }

    /** An organisation; parentId 0 for a top one. A user sees the devices of his organisation and those below it. */
    public void addOrg(int orgId, String name, int parentId) {
        Org org = new Org();
        org.name = name;
        org.parentId = parentId;
        orgs.put(orgId, org);
    }

    public void addUser(String userName, String password, String fullName, String mobile, int orgId, int pttId) {
        User user = new User();
        user.password = password;
        user.fullName = fullName;
        user.mobile = mobile;
        user.orgId = orgId;
        user.devId = pttId;
        users.put(userName, user);
    }

    /** A vehicle of the organisation, offline and not yet located, with one video channel. */
    public void addDevice(int deviceId, String name, int orgId) {
        devices.put(deviceId, DevMgr.device_detail.newBuilder().setDeviceId(deviceId).setDeviceName(name)
                .setDeviceCatalog(1).setOrgId(orgId).setOrgName(orgs.get(orgId).name).setStatus(0).setDevOnline(0).build());
        channels.put(deviceId, 1);
    }

    public void setChannelCount(int deviceId, int count) {
        channels.put(deviceId, count);
    }

    /** The device comes online or goes offline: device_online / device_offline for the users who see it. */
    public void setOnline(int deviceId, boolean online) {
        DevMgr.device_detail device = devices.get(deviceId);
        devices.put(deviceId, device.toBuilder().setStatus(online ? 1 : 0).setDevOnline(online ? 1 : 0).build());
        publish(device.getOrgId(), Webplatform.ptt_event_message.newBuilder()
                .setAction(online ? "device_online" : "device_offline").setDeviceId(deviceId).build());
    }

    /** A GPS fix of the device now (speed in km/h, bearing in degrees). */
    public void moveDevice(int deviceId, double lat, double lng, float speed, float bearing, String address) {
        moveDevice(deviceId, System.currentTimeMillis(), lat, lng, speed, bearing, address);
    }

    /** A GPS fix of the device at the given time: kept for playback, and sent as new_gps to the users who see it. */
    public void moveDevice(int deviceId, long time, double lat, double lng, float speed, float bearing, String address) {
        String dt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(time));
        DevMgr.device_detail device = devices.get(deviceId);
        devices.put(deviceId, device.toBuilder().setPosLat(String.valueOf(lat)).setPosLng(String.valueOf(lng))
                .setLastGpstime(time).setLastGpstimestr(dt).build());
        List<GPSPointInfo.ssvGPSPoint> track = tracks.get(deviceId);
        if (track == null) {
            track = new CopyOnWriteArrayList<GPSPointInfo.ssvGPSPoint>();
            tracks.put(deviceId, track);
        }
        track.add(GPSPointInfo.ssvGPSPoint.newBuilder().setLat(lat).setLng(lng).setDir(bearing)
                .setDeviceid(String.valueOf(deviceId)).setSpeed(speed).setCspeed(String.valueOf(speed)).setDt(dt)
                .setPlace(address == null ? "" : address).build());
        Gpsservice.gps_detail gps = Gpsservice.gps_detail.newBuilder().setLat(String.valueOf(lat))
                .setLng(String.valueOf(lng)).setSpeed(String.valueOf(speed)).setBearing(String.valueOf(bearing))
                .setGpsTime(dt).setAddress(address == null ? "" : address).build();
        publish(device.getOrgId(), Webplatform.ptt_event_message.newBuilder().setAction("new_gps").setDeviceId(deviceId)
                .setExtendData(Base64.getEncoder().encodeToString(gps.toByteArray())).build());
    }

    /** The remote operations received (photo, video, audio, camera switch, text...), in order. */
    public List<RunningData.remote_device_operation> getOperations() {
        return new ArrayList<RunningData.remote_device_operation>(operations);
    }

    /** How many refresh_ptt_event calls the user's registrations have received. */
    public int getPolls(String userName) {
        int polls = 0;
        for (Registration registration : registrations.values()) {
            if (registration.userName.equals(userName)) {
                polls += registration.polls;
            }
        }
        return polls;
    }

    /** The running (intercom) groups that exist now. */
    public Collection<Webplatform.group_detail> getGroups() {
        return new ArrayList<Webplatform.group_detail>(groups.values());
    }

    @Override
    public void handle(Call call) throws IOException {
        String token = text(call.header("token"));
        String body = call.bodyText();
        String sign = md5((token + "+" + text(call.header("appid")) + "+" + text(call.header("ts")) + "+" + body)
                .getBytes("UTF-8"));
        MessageLite answer;
        if (!sign.equals(call.header("sn"))) {
            answer = failure("401", "ERR_ILLEGAL_TOKEN", "签名错误");
        } else if ("/api/login/account".equals(call.path) && !stopped) {
            answer = login(Login.api_login_request.parseFrom(Base64.getDecoder().decode(body)));
        } else if (stopped || !tokens.containsKey(token)) {
            answer = failure("401", "ERR_TOKEN_NOT_EXISTS", "登录已失效，请重新登录");
        } else {
            answer = answer(call.path, Base64.getDecoder().decode(body));
            if (answer == null) {
                call.notFound();
                return;
            }
        }
        call.send(200, "text/plain", Base64.getEncoder().encode(answer.toByteArray()));
    }

    private MessageLite answer(String path, byte[] data) throws IOException {
        switch (path) {
            case "/api/user/detail_by_name":
                return userDetail(Common.m_user_name.parseFrom(data).getUserName());
            case "/api/running/get_org_list":
                return orgList(OrgMgr.m_org_id.parseFrom(data).getOrgId());
            case "/api/running/get_user_devices":
                return userDevices(Common.m_user_name.parseFrom(data).getUserName());
            case "/api/running/register_ptt_service":
                return registerPtt(UsrMgr.user_detail.parseFrom(data).getUserName());
            case "/api/running/refresh_ptt_event":
                return refreshEvent(Webplatform.api_grp_015_request.parseFrom(data).getRegisterId());
            case "/api/running/device_remote_operation":
                return remoteOperation(RunningData.remote_device_operation.parseFrom(data));
            case "/api/gps/playback":
                return playback(Gpsservice.gps_list_condition.parseFrom(data));
            case "/api/running/create_running_group":
                return createGroup(Webplatform.group_detail.parseFrom(data));
            case "/api/running/dissolve":
                return dissolve(Webplatform.m_group_id.parseFrom(data).getGroupId());
            case "/api/device/channel_list":
                return channelList(DevMgr.m_device_id.parseFrom(data).getDeviceId());
            default:
                return null;
        }
    }

    private MessageLite login(Login.api_login_request request) {
        User user = users.get(request.getUserName());
        if (user == null || !user.password.equals(request.getPassword())) {
            return failure("400", "ERR_USR_LOGIN_FAILED", "用户名或密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, request.getUserName());
        return Login.api_login_response.newBuilder().setStatus("200").setCode("00").setDescription("登录成功")
                .setData(Login.login_result.newBuilder().setStatus("00").setToken(token).build()).build();
    }

    private MessageLite userDetail(String userName) {
        User user = users.get(userName);
        if (user == null) {
            return failure("400", "ERR_USR_NOT_EXISTS", "用户不存在");
        }
        UsrMgr.user_detail.Builder detail = UsrMgr.user_detail.newBuilder().setUserName(userName)
                .setFullName(user.fullName).setMobile(user.mobile).setOrgId(user.orgId)
                .setOrgName(orgs.get(user.orgId).name).setDevId(user.devId);
        for (DevMgr.device_detail device : devicesOf(user)) {
            detail.addDevices(device.getDeviceId());
        }
        return UsrMgr.api_usr_002_response.newBuilder().setStatus("200").setCode("00").setDescription("")
                .setData(detail.build()).build();
    }

    private MessageLite orgList(int orgId) {
        if (!orgs.containsKey(orgId)) {
            return failure("400", "ERR_ORG_NOT_EXISTS", "组织不存在");
        }
        OrgMgr.org_list.Builder list = OrgMgr.org_list.newBuilder();
        for (int id : orgsUnder(orgId)) {
            list.addOrgs(OrgMgr.org_detail.newBuilder().setOrgId(id).build());
        }
        return OrgMgr.api_org_004_response.newBuilder().setStatus("200").setCode("00").setDescription("")
                .setData(list.build()).build();
    }

    private MessageLite userDevices(String userName) {
        User user = users.get(userName);
        if (user == null) {
            return failure("400", "ERR_USR_NOT_EXISTS", "用户不存在");
        }
        DevMgr.device_list.Builder list = DevMgr.device_list.newBuilder();
        for (DevMgr.device_detail device : devicesOf(user)) {
            list.addDevices(device);
        }
        return DevMgr.api_dev_001_response.newBuilder().setStatus("200").setCode("00").setDescription("")
                .setData(list.build()).build();
    }

    private MessageLite registerPtt(String userName) {
        User user = users.get(userName);
        if (user == null) {
            return failure("400", "ERR_USR_NOT_EXISTS", "用户不存在");
        }
        Registration registration = new Registration();
        registration.userName = userName;
        String registerId = "R" + serial.incrementAndGet();
        registrations.put(registerId, registration);
        Webplatform.ptt_register_result.Builder result = Webplatform.ptt_register_result.newBuilder().setRegisterId(registerId);
        Set<Integer> seen = orgsUnder(user.orgId);
        for (Webplatform.group_detail group : groups.values()) {
            if (seen.contains(group.getDetail().getOrgId())) {
                result.addList(group.getDetail());
                for (Webplatform.group_item item : group.getItemsList()) {
                    result.addItems(item);
                }
            }
        }
        return Webplatform.api_grp_014_response.newBuilder().setStatus("200").setCode("00").setDescription("")
                .setData(result.build()).build();
    }

    /** The long poll: the events queued for this registration, waiting up to POLL_MILLIS for the first. */
    private MessageLite refreshEvent(String registerId) {
        Registration registration = registrations.get(registerId);
        if (registration == null) {
            return failure("400", "ERR_PTT_NOT_REGISTERED", "对讲服务未注册");
        }
        Webplatform.ptt_event_list.Builder list = Webplatform.ptt_event_list.newBuilder();
        synchronized (registration) {
            registration.polls++;
            long end = System.currentTimeMillis() + POLL_MILLIS;
            while (registration.events.isEmpty() && !stopped && System.currentTimeMillis() < end) {
                try {
                    registration.wait(end - System.currentTimeMillis());
                } catch (InterruptedException e) {
                    break;
                }
            }
            if (registration.events.isEmpty()) {
                return failure("400", "ERR_NO_EVENT_RETURNED", "没有新事件");
            }
            while (!registration.events.isEmpty()) {
                list.addEvents(registration.events.removeFirst());
            }
        }
        return Webplatform.api_pttevent_list_response.newBuilder().setStatus("200").setCode("00").setDescription("")
                .setData(list.build()).build();
    }

    /** Kept for reading back; carried out (operationValue 1 in the answer) when the device is online. */
    private MessageLite remoteOperation(RunningData.remote_device_operation operation) {
        operations.add(operation);
        DevMgr.device_detail device = devices.get(operation.getDeviceId());
        if (device == null) {
            return failure("400", "ERR_DEV_NOT_EXISTS", "设备不存在");
        }
        if (device.getStatus() != 1) {
            return failure("400", "ERR_DEV_NOT_ONLINE", "设备不在线");
        }
        return RunningData.remote_device_operation_response.newBuilder().setStatus("200").setCode("00").setDescription("")
                .setData(operation.toBuilder().setOperationValue(1).build()).build();
    }

    /** The device's fixes between the two times ("yyyy-MM-dd HH:mm:ss") inside the box, as one line. */
    private MessageLite playback(Gpsservice.gps_list_condition condition) {
        if (!devices.containsKey(condition.getDeviceId())) {
            return failure("400", "ERR_DEV_NOT_EXISTS", "设备不存在");
        }
        double minLng = Double.parseDouble(condition.getMinLng());
        double minLat = Double.parseDouble(condition.getMinLat());
        double maxLng = Double.parseDouble(condition.getMaxLng());
        double maxLat = Double.parseDouble(condition.getMaxLat());
        GPSPointInfo.ssvGPSLine.Builder line = GPSPointInfo.ssvGPSLine.newBuilder().setIndex(0);
        List<GPSPointInfo.ssvGPSPoint> track = tracks.get(condition.getDeviceId());
        if (track != null) {
            for (GPSPointInfo.ssvGPSPoint point : track) {
                if (point.getDt().compareTo(condition.getStartTime()) >= 0 && point.getDt().compareTo(condition.getEndTime()) <= 0
                        && point.getLng() >= minLng && point.getLng() <= maxLng && point.getLat() >= minLat && point.getLat() <= maxLat) {
                    line.addPoints(point.toBuilder().setIndex(line.getPointsCount()).build());
                }
            }
        }
        GPSPointInfo.ssvGPSLines.Builder lines = GPSPointInfo.ssvGPSLines.newBuilder()
                .setDeviceid(String.valueOf(condition.getDeviceId()));
        if (line.getPointsCount() > 0) {
            lines.addLinelist(line.build());
        }
        return Gpsservice.gps_list_response.newBuilder().setStatus("200").setCode("00").setDescription("")
                .setData(lines.build()).build();
    }

    /** A running group gets its id; groupcreated and a deviceintogroup for each member are queued. */
    private MessageLite createGroup(Webplatform.group_detail request) {
        String groupId = String.valueOf(serial.incrementAndGet());
        Webplatform.group_info info = request.getDetail().toBuilder().setGroupId(groupId).build();
        Webplatform.group_detail.Builder group = Webplatform.group_detail.newBuilder().setDetail(info);
        for (Webplatform.group_item item : request.getItemsList()) {
            group.addItems(item.toBuilder().setGroupId(groupId).build());
        }
        groups.put(groupId, group.build());
        publish(info.getOrgId(), Webplatform.ptt_event_message.newBuilder().setAction("groupcreated")
                .setGroupId(groupId).setGroup(info).build());
        for (Webplatform.group_item item : request.getItemsList()) {
            publish(item.getOrgId(), Webplatform.ptt_event_message.newBuilder().setAction("deviceintogroup")
                    .setDeviceId(item.getDeviceId()).setGroupId(groupId).build());
        }
        return success();
    }

    private MessageLite dissolve(String groupId) {
        Webplatform.group_detail group = groups.remove(groupId);
        if (group == null) {
            return failure("400", "ERR_GRP_NOT_EXISTS", "群组不存在");
        }
        publish(group.getDetail().getOrgId(), Webplatform.ptt_event_message.newBuilder().setAction("groupdestroyed")
                .setGroupId(groupId).setGroup(group.getDetail()).build());
        return success();
    }

    private MessageLite channelList(int deviceId) {
        if (!devices.containsKey(deviceId)) {
            return failure("400", "ERR_DEV_NOT_EXISTS", "设备不存在");
        }
        DevMgr.api_device_channels_response.Builder response = DevMgr.api_device_channels_response.newBuilder()
                .setStatus("200").setCode("00").setDescription("");
        for (int i = 0; i < channels.get(deviceId); i++) {
            response.addData(DevMgr.device_channel.getDefaultInstance());
        }
        return response.build();
    }

    /** Queues the event for every registration whose user sees the organisation. */
    private void publish(int orgId, Webplatform.ptt_event_message event) {
        for (Registration registration : registrations.values()) {
            User user = users.get(registration.userName);
            if (user != null && orgsUnder(user.orgId).contains(orgId)) {
                synchronized (registration) {
                    registration.events.add(event);
                    registration.notifyAll();
                }
            }
        }
    }

    /** The organisation and all those below it. */
    private Set<Integer> orgsUnder(int orgId) {
        Set<Integer> result = new TreeSet<Integer>();
        result.add(orgId);
        boolean grown = true;
        while (grown) {
            grown = false;
            for (Map.Entry<Integer, Org> org : orgs.entrySet()) {
                if (!result.contains(org.getKey()) && result.contains(org.getValue().parentId)) {
                    result.add(org.getKey());
                    grown = true;
                }
            }
        }
        return result;
    }

    private List<DevMgr.device_detail> devicesOf(User user) {
        Set<Integer> seen = orgsUnder(user.orgId);
        TreeMap<Integer, DevMgr.device_detail> result = new TreeMap<Integer, DevMgr.device_detail>();
        for (DevMgr.device_detail device : devices.values()) {
            if (seen.contains(device.getOrgId())) {
                result.put(device.getDeviceId(), device);
            }
        }
        return new ArrayList<DevMgr.device_detail>(result.values());
    }

    private static Common.common_response success() {
        return Common.common_response.newBuilder().setStatus("200").setCode("00").setDescription("").build();
    }

    private static Common.common_response failure(String status, String code, String description) {
        return Common.common_response.newBuilder().setStatus(status).setCode(code).setDescription(description).build();
    }

    /** 32 hex digits, leading zeros kept, as the app's StringUtils.md5String writes them. */
    private static String md5(byte[] data) {
        return String.format("%032x", new BigInteger(CloudServer.md5(data), 16));
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }
}
