/*
 * Stand-in for the app's cloud server (the app API on :9080, images on :8080, SIM cards and orders on :8086, the
 * warranty portal on :8081, driver-monitoring alarms on :8000, the launch ad on :80), reached through the stand-in
 * network at the fixed addresses the code names. It commands devices, signs users in and bills them, so it is a plain
 * stand-in: it keeps in memory what the app sends and what a run or test sets, and answers from that.
 * Each group of endpoints registers its paths here (route), by path or by path and j_action.
 */
package standin.cloud;

import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import standin.Call;
import standin.StandInNetwork;
import standin.push.AliyunPush;

public class CloudServer implements StandInNetwork.Host {

    /** The addresses under which the code reaches the same cloud API. */
    static final String[] HOSTS = {"203.0.113.10", "203.0.113.14", "203.0.113.1", "203.0.113.20",
            "api.example", "tsp.example", "tsp.vendor.example"};
    static final int[] PORTS = {80, 8000, 8080, 8081, 8086, 9080};
    /** The address at which the stand-in serves the files it keeps (pictures, APKs, firmware). */
    public static final String FILE_HOST = "http://203.0.113.10:8080";

    private static CloudServer instance;

    /** The titles and texts of the device events pushed to the owner, by type (see Device.report). */
    private static final String[] ALARM_TITLES = {"抓拍视频", "停车提醒", "熄火提醒", "电子围栏报警", "低电压报警",
            "断电报警", "SD卡异常", "抓拍照片"};
    private static final String[] ALARM_TEXTS = {"设备已抓拍视频", "车辆已停车", "车辆已熄火", "车辆已驶出电子围栏",
            "车辆电瓶电压过低", "设备已断电", "设备存储卡异常", "设备已抓拍照片"};
    private final AtomicInteger pushIds = new AtomicInteger();

    private final Map<String, StandInNetwork.Host> routes = new ConcurrentHashMap<String, StandInNetwork.Host>();
    /** Files served by path, on any of the cloud's addresses. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();
    private final AccountApi accounts;
    private final CommunityApi community;
    private final HelpPages helpPages;
    private final DeviceApi devices;
    private final SettingsApi settings;
    private final CardApi cards;
    private final WarrantyApi warranties;

    private String adLink;
    private String adPicture;
    private int appVersion;
    private String appPath;
    private String appMd5;

    /** Starts the cloud stand-in once per JVM on the stand-in network. */
    public static synchronized CloudServer get() {
        if (instance == null) {
            instance = new CloudServer();
            StandInNetwork network = StandInNetwork.get();
            for (String host : HOSTS) {
                for (int port : PORTS) {
                    // 203.0.113.1:80 is a dashcam's address (the file screens switch the recorder to it)
                    if (!(host + ":" + port).equals("203.0.113.1:80")) {
                        network.register(host + ":" + port, instance);
                    }
                }
            }
        }
        return instance;
    }

    private CloudServer() {
        accounts = new AccountApi(this);
        community = new CommunityApi(this);
        helpPages = new HelpPages(this);
        devices = new DeviceApi(this);
        new MapApi(this);
        new MediaApi(this);
        settings = new SettingsApi(this);
        new DmsApi(this);
        cards = new CardApi(this);
        warranties = new WarrantyApi(this);
        route("/wks-web-portal/ad/getEtcAd", new StandInNetwork.Host() {
            @Override
            public void handle(Call call) throws IOException {
                JSONObject reply = new JSONObject();
                if (adPicture != null) {
                    JSONObject model = new JSONObject();
                    model.put("adLinkurl", adLink);
                    model.put("adThumbPic1", adPicture);
                    reply.put("model", model);
                }
                call.sendJson(reply.toJSONString());
            }
        });
        route("/app/requpgrade#appUpgrade", new StandInNetwork.Host() {
            @Override
            public void handle(Call call) throws IOException {
                String ver = call.param("ver");
                if (appPath != null && ver != null && appVersion > Integer.parseInt(ver)) {
                    JSONObject data = new JSONObject();
                    data.put("filepath", FILE_HOST + appPath);
                    data.put("encryptvalue", appMd5);
                    call.sendJson(reply(1000, "", data));
                } else {
                    call.sendJson(reply(1001, "已是最新版本", null));
                }
            }
        });
    }

    /** Users, codes and tokens (sign-in, profile). */
    public AccountApi accounts() {
        return accounts;
    }

    /** Shared posts, likes and comments. */
    public CommunityApi community() {
        return community;
    }

    /** Version notes and e-manuals of the help pages. */
    public HelpPages helpPages() {
        return helpPages;
    }

    /** The 4G devices: add one, drive it, read back what the app had it do. */
    public DeviceApi devices() {
        return devices;
    }

    /** Device settings and the dashcam firmware offered (publishFirmware). */
    public SettingsApi settings() {
        return settings;
    }

    /** SIM cards and orders: setPaid, and paid(orderSn) as the payment provider's notice. */
    public CardApi cards() {
        return cards;
    }

    /** Electronic warranty cards. */
    public WarrantyApi warranties() {
        return warranties;
    }

    /**
     * Registers the handler of a path ("/app/x"), of one j_action of it ("/app/x#action"), or of the paths below one
     * ("/x/y/*": "/x/y/{id}").
     */
    public void route(String path, StandInNetwork.Host handler) {
        routes.put(path, handler);
    }

    /** Keeps a file that the cloud serves at this path. */
    public void putFile(String path, byte[] data) {
        files.put(path, data);
    }

    public byte[] file(String path) {
        return files.get(path);
    }

    /**
     * Pushes a device event to its main owner through the push service: title and text by type, extras id, type,
     * barcode, time, location, phone (the owner's), latitude, longitude.
     */
    void pushAlarm(Device device, int type) {
        Map<String, String> extras = new LinkedHashMap<String, String>();
        extras.put("id", String.valueOf(pushIds.incrementAndGet()));
        extras.put("type", String.valueOf(type));
        extras.put("barcode", device.barcode);
        extras.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        extras.put("location", device.address());
        extras.put("phone", device.mainUser.phone);
        extras.put("latitude", device.position == null ? "0" : device.position.getString("latitude"));
        extras.put("longitude", device.position == null ? "0" : device.position.getString("longitude"));
        AliyunPush.get().push(device.mainUser.account, ALARM_TITLES[type], device.barcode + ALARM_TEXTS[type], extras);
    }

    /** The launch ad: its link and its picture, served at the given path. */
    public void setLaunchAd(String link, String picturePath, byte[] picture) {
        adLink = link;
        adPicture = picturePath;
        putFile(picturePath, picture);
    }

    /** Publishes an app version: the APK is served and offered to older versions with its MD5 (32 hex digits). */
    public void publishApp(int versionCode, String fileName, byte[] apk) {
        appVersion = versionCode;
        appPath = "/app/apk/" + fileName;
        appMd5 = String.format("%32s", md5(apk)).replace(' ', '0');
        putFile(appPath, apk);
    }

    @Override
    public void handle(Call call) throws IOException {
        StandInNetwork.Host handler = routes.get(call.path + "#" + call.param("j_action"));
        if (handler == null) {
            handler = routes.get(call.path);
        }
        // A path with parameters in it ("/x/y/{id}") is registered as "/x/y/*".
        for (String prefix = call.path; handler == null && prefix.lastIndexOf('/') > 0; ) {
            prefix = prefix.substring(0, prefix.lastIndexOf('/'));
            handler = routes.get(prefix + "/*");
        }
        if (handler != null) {
            handler.handle(call);
        } else if (files.containsKey(call.path)) {
            call.send(200, "application/octet-stream", files.get(call.path));
        } else {
            call.notFound();
        }
    }

    /** The app API's reply envelope: code (1000 = success), msg, data. */
    public static String reply(int code, String msg, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("code", code);
        reply.put("msg", msg);
        if (data != null) {
            reply.put("data", data);
        }
        return reply.toJSONString();
    }

    /** The MD5 in the form the app computes it: lower-case hex without leading zeros. */
    public static String md5(byte[] data) {
        try {
            return new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)).toString(16);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
