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
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import standin.Call;
import standin.StandInNetwork;

public class CloudServer implements StandInNetwork.Host {

    /** The addresses under which the code reaches the same cloud API. */
    static final String[] HOSTS = {"203.0.113.10", "203.0.113.14", "203.0.113.1", "203.0.113.20",
            "api.example", "tsp.example", "tsp.vendor.example"};
    static final int[] PORTS = {80, 8000, 8080, 8081, 8086, 9080};
    /** The address at which the stand-in serves the files it keeps (pictures, APKs, firmware). */
    public static final String FILE_HOST = "http://203.0.113.10:8080";

    private static CloudServer instance;

    private final Map<String, StandInNetwork.Host> routes = new ConcurrentHashMap<String, StandInNetwork.Host>();
    /** Files served by path, on any of the cloud's addresses. */
    private final Map<String, byte[]> files = new ConcurrentHashMap<String, byte[]>();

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
                    network.register(host + ":" + port, instance);
                }
            }
        }
        return instance;
    }

    private CloudServer() {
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

    /** Registers the handler of a path ("/app/x"), or of one j_action of it ("/app/x#action"). */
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

    /** The launch ad: its link and its picture, served at the given path. */
    public void setLaunchAd(String link, String picturePath, byte[] picture) {
        adLink = link;
        adPicture = picturePath;
        putFile(picturePath, picture);
    }

    /** Publishes an app version: the APK is served and offered to older versions with its MD5. */
    public void publishApp(int versionCode, String fileName, byte[] apk) {
        appVersion = versionCode;
        appPath = "/app/apk/" + fileName;
        appMd5 = md5(apk);
        putFile(appPath, apk);
    }

    @Override
    public void handle(Call call) throws IOException {
        StandInNetwork.Host handler = routes.get(call.path + "#" + call.param("j_action"));
        if (handler == null) {
            handler = routes.get(call.path);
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

    public static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
