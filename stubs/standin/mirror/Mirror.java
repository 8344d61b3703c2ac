/*
 * Stand-in for a rear-view mirror dashcam ("魔镜") on the phone's network. It announces itself every 2 s by a UDP
 * datagram to 127.0.0.1:8764 (the port the app listens on; never broadcast), JSON {ip, devid, version, ability}, and
 * answers the JSON API at http://<ip>:8080/api?method=...&params=... ({"code":0,"retData":...} or {"code":1,"msg":...}),
 * /download?path=<device path> and method=deleteFile, reached through the stand-in network (nothing connects to <ip>).
 * It keeps its settings, recording state, auto-photo run and the files of its card (MirrorCard) and answers from them.
 * New photos are pushed to the phone's TCP server at 127.0.0.1:12345 (whatever address setclientip gave) as
 * writeUTF("<DVRPhoto/...path>&&<count>") followed by the bytes, one connection per file, while "sync to phone" is on;
 * each setclientip is answered there with the mirror's address (writeUTF(ip)). shellcmd runs nothing on this machine:
 * it answers a few commands (echo, ls, uptime, uname) from the mirror's own state; any other is "not found".
 */
package standin.mirror;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.Socket;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import standin.Call;
import standin.StandInNetwork;

/**
 * Keeps one running instance per JVM, registered with StandInNetwork under IP:HTTP_PORT so that
 * handle() receives each request; start() must come before any call reaches it, and stop()
 * unregisters it, shuts down both executors and removes the card. Every API method runs inside the
 * synchronized api(), and the auto-photo task enters the same monitor through autoPhotoStep(), so
 * settings, recording state and the photo count change one call at a time. A single daemon timer
 * thread runs both the two-second announcements and the auto-photo schedule, while a separate
 * single-thread executor sends the TCP pushes in the order they were queued, off the caller's
 * thread.
 */
public class Mirror implements StandInNetwork.Host {

    /** The mirror's address as a client of the phone's hotspot (Android hotspots hand out 192.168.43.x). */
    public static final String IP = "192.168.43.100";
    /** The port of the mirror's HTTP API (ServerAPIConstant). */
    public static final int HTTP_PORT = 8080;
    public static final String DEVID = "MR700A3F21";
    public static final String VERSION = "V1.2.0";
    /**
     * Read from the end by the app, which needs at least three characters: last "0", the card is /storage/extsd; third
     * from last "1", it records sound. The first character picks the tabs of the device page.
     */
    public static final String ABILITY = "000100";
    static final int DISCOVERY_PORT = 8764;
    static final int PHONE_PORT = 12345;
    static final String CARD_NO = "SD0000MR700A3F210001";
    /** Days a card is good for, and days between recommended formats. */
    static final int CARD_LIFE_DAYS = 365;
    static final int FORMAT_DAYS = 30;

    private static final ThreadFactory DAEMON = new ThreadFactory() {
        @Override
        public Thread newThread(Runnable task) {
            Thread thread = new Thread(task, "mirror");
            thread.setDaemon(true);
            return thread;
        }
    };

    private static Mirror running;

    private final MirrorCard card = new MirrorCard();
    private final long startTime = System.currentTimeMillis();
    private final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor(DAEMON);
    private final ExecutorService pushes = Executors.newSingleThreadExecutor(DAEMON);
    private final List<String> shellHistory = Collections.synchronizedList(new ArrayList<String>());

    private int timestamp;
    private int watermark;
    private int powerOnRecord;
    private int recordSound;
    private int autoPhotoStatus;
    private int autoPhotoTime;
    private int autoPhotoNumber;
    private int autoPhotoTaken;
    private int syncPhoto;
    private boolean recording;
    private long segmentStart;
    private long formatTime = startTime;
    private String clientIp;
    private ScheduledFuture<?> autoPhoto;

    private Mirror() {
        restoreDefault();
        recording = powerOnRecord == 1;
        segmentStart = startTime;
    }

    /** Powers the mirror on (once per JVM until stop()): its card with sample files, its API, its announcements. */
    public static synchronized Mirror start() {
        if (running == null) {
            final Mirror mirror = new Mirror();
            StandInNetwork.get().register(IP + ":" + HTTP_PORT, mirror);
            mirror.timer.scheduleWithFixedDelay(new Runnable() {
                @Override
                public void run() {
                    mirror.announce();
                }
            }, 0, 2, TimeUnit.SECONDS);
            running = mirror;
        }
        return running;
    }

    /** Powers it off: no more announcements or pushes, the API is gone and the card's folder is deleted. */
    public void stop() {
        synchronized (Mirror.class) {
            if (running == this) {
                running = null;
            }
        }
        StandInNetwork.get().unregister(IP + ":" + HTTP_PORT);
        timer.shutdownNow();
        pushes.shutdownNow();
        card.remove();
    }

    /** Sends one discovery datagram to the app. */
    public void announce() {
        JSONObject json = new JSONObject(true);
        json.put("ip", IP);
        json.put("devid", DEVID);
        json.put("version", VERSION);
        json.put("ability", ABILITY);
        try {
            byte[] data = json.toJSONString().getBytes("UTF-8");
            DatagramSocket socket = new DatagramSocket();
            socket.send(new DatagramPacket(data, data.length, InetAddress.getByName("127.0.0.1"), DISCOVERY_PORT));
            socket.close();
        } catch (IOException e) {
            // nobody listening: the datagram is lost, as on a network
        }
    }

    /** Its settings and state, by the names of the API's fields. */
    public synchronized Map<String, Object> settings() {
        Map<String, Object> settings = new LinkedHashMap<String, Object>();
        settings.putAll(recordParams());
        settings.putAll(autoPhotoParams());
        settings.put("recording", recording);
        settings.put("clientip", clientIp);
        return settings;
    }

    /** The device paths of the files on its card. */
    public List<String> files() {
        return card.files();
    }

    /** The shell commands received, oldest first. */
    public List<String> shellHistory() {
        return new ArrayList<String>(shellHistory);
    }

    @Override
    public void handle(Call call) throws IOException {
        if ("/download".equals(call.path)) {
            File file = card.file(call.param("path"));
            if (file == null || !file.isFile()) {
                call.notFound();
            } else {
                String name = file.getName();
                call.send(200, MirrorCard.isVideo(name) ? "video/mp2t" : "image/jpeg", Files.readAllBytes(file.toPath()));
            }
        } else if ("/api".equals(call.path)) {
            call.sendJson(api(call.param("method"), call.param("params")).toJSONString());
        } else {
            call.notFound();
        }
    }

    private synchronized JSONObject api(String method, String params) {
        if ("takePhoto".equals(method)) {
            JSONObject photo = new JSONObject();
            photo.put("path", takePhoto());
            return ok(photo);
        } else if ("getDVR".equals(method) || "getDVRPhoto".equals(method)) {
            List<String> paths = card.list(params, "getDVR".equals(method));
            if (paths == null || paths.isEmpty()) {
                return fail("file list is null");
            }
            JSONArray list = new JSONArray();
            for (String path : paths) {
                JSONObject entry = new JSONObject();
                entry.put("path", path);
                list.add(entry);
            }
            return ok(list);
        } else if ("deleteFile".equals(method)) {
            return card.delete(params) ? ok(null) : fail("delete fail");
        } else if ("getDVRCardInfo".equals(method)) {
            return ok(cardInfo());
        } else if ("formatDVRCard".equals(method)) {
            if (recording) {
                return fail("正在录像，请先停止录像");
            }
            card.format();
            formatTime = System.currentTimeMillis();
            return ok(null);
        } else if ("controlRecord".equals(method)) {
            controlRecord("1".equals(params));
            return ok(null);
        } else if ("restoreDefault".equals(method)) {
            restoreDefault();
            return done();
        } else if ("getDVRRecordParams".equals(method)) {
            return ok(recordParams());
        } else if ("setPhotoWater".equals(method)) {
            watermark = flag(params);
            return done();
        } else if ("setTimeWater".equals(method)) {
            timestamp = flag(params);
            return done();
        } else if ("setRecordSound".equals(method)) {
            recordSound = flag(params);
            return done();
        } else if ("setPowerOnRecord".equals(method)) {
            powerOnRecord = flag(params);
            return done();
        } else if ("getAutoTakePhotoParams".equals(method)) {
            return ok(autoPhotoParams());
        } else if ("setAutoTakePhotoParams".equals(method)) {
            JSONObject values = JSON.parseObject(params);
            autoPhotoTime = values.getIntValue("auto_takephoto_time");
            autoPhotoNumber = values.getIntValue("continue_takephoto_number");
            return ok(null);
        } else if ("setAutoTakePhotoStatus".equals(method)) {
            autoPhoto(flag(params) == 1);
            return ok(null);
        } else if ("setSyncPhotoStatus".equals(method)) {
            syncPhoto = flag(params);
            return ok(null);
        } else if ("setclientip".equals(method)) {
            clientIp = params;
            pushAddress();
            return ok(null);
        } else if ("shellcmd".equals(method)) {
            return ok(shell(params == null ? "" : params));
        }
        return fail("unknown method: " + method);
    }

    private static JSONObject ok(Object retData) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", 0);
        if (retData != null) {
            reply.put("retData", retData);
        }
        reply.put("msg", "success");
        return reply;
    }

    private static JSONObject fail(String msg) {
        JSONObject reply = new JSONObject(true);
        reply.put("code", 1);
        reply.put("msg", msg);
        return reply;
    }

    /** The reply of a setting: IsRecordModel, value 0 = done. */
    private static JSONObject done() {
        JSONObject value = new JSONObject();
        value.put("value", 0);
        return ok(value);
    }

    private static int flag(String params) {
        return "1".equals(params == null ? null : params.trim()) ? 1 : 0;
    }

    private void restoreDefault() {
        timestamp = 1;
        watermark = 1;
        powerOnRecord = 1;
        recordSound = 0;
        autoPhoto(false);
        autoPhotoTime = 0;
        autoPhotoNumber = 10;
        syncPhoto = 0;
    }

    private Map<String, Object> recordParams() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("timestamp_flag", timestamp);
        params.put("watermarker_flag", watermark);
        params.put("poweronautorec_flag", powerOnRecord);
        params.put("audiorec_flag", recordSound);
        return params;
    }

    private Map<String, Object> autoPhotoParams() {
        Map<String, Object> params = new LinkedHashMap<String, Object>();
        params.put("auto_take_photo_status", autoPhotoStatus);
        params.put("auto_takephoto_time", autoPhotoTime);
        params.put("continue_takephoto_number", autoPhotoNumber);
        params.put("continue_auto_take_photo_number", autoPhotoTaken);
        params.put("photo_sync_mobile", syncPhoto);
        return params;
    }

    /** Card info: sizes of urgent (DVR/Urgent), locked (photos) and normal (recordings) files in MB, rounded up. */
    private JSONObject cardInfo() {
        String root = MirrorCard.ROOT;
        long normal = card.used(root + "/DVR/Front") + card.used(root + "/DVR/Back");
        long days = (System.currentTimeMillis() - formatTime) / 86400000L;
        long life = (System.currentTimeMillis() - startTime) / 86400000L;
        JSONObject info = new JSONObject(true);
        info.put("sdcardno", CARD_NO);
        info.put("voltotal", "29.5");
        info.put("sdtype", "Class10");
        info.put("urgent", String.valueOf(megabytes(card.used(root + "/DVR/Urgent"))));
        info.put("lock", String.valueOf(megabytes(card.used(root + "/DVRPhoto"))));
        info.put("normal", String.valueOf(megabytes(normal)));
        info.put("resttime", recording ? String.valueOf(CARD_LIFE_DAYS - life) : "-1");
        info.put("restfomattime", recording ? String.valueOf(FORMAT_DAYS - days) : "-1");
        return info;
    }

    private static long megabytes(long bytes) {
        return (bytes + 1048575) / 1048576;
    }

    /** Stops or starts recording; a stopped recording is kept as one file per camera. */
    private void controlRecord(boolean start) {
        long now = System.currentTimeMillis();
        if (recording && !start) {
            for (String camera : MirrorCard.CAMERAS) {
                card.addVideo(camera, new Date(segmentStart), (now - segmentStart) / 1000);
            }
        } else if (!recording && start) {
            segmentStart = now;
        }
        recording = start;
    }

    /** Takes a front photo; it is pushed to the phone while sync is on. */
    private String takePhoto() {
        String path = card.addPhoto("Front", new Date(), watermark == 1);
        if (syncPhoto == 1) {
            push(path, 1);
        }
        return path;
    }

    private void autoPhoto(boolean on) {
        if (autoPhoto != null) {
            autoPhoto.cancel(false);
            autoPhoto = null;
        }
        autoPhotoStatus = on ? 1 : 0;
        if (on) {
            autoPhotoTaken = 0;
            long seconds = autoPhotoTime == 0 ? 3 : autoPhotoTime == 1 ? 5 : autoPhotoTime == 2 ? 10 : 15;
            autoPhoto = timer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    autoPhotoStep();
                }
            }, seconds, seconds, TimeUnit.SECONDS);
        }
    }

    private synchronized void autoPhotoStep() {
        if (autoPhotoStatus == 1) {
            takePhoto();
            autoPhotoTaken++;
            if (autoPhotoTaken >= autoPhotoNumber) {
                autoPhoto.cancel(false);
                autoPhoto = null;
                autoPhotoStatus = 0;
            }
        }
    }

    /** Sends a file to the phone's TCP server as "<path from DVRPhoto>&&<count>" and its bytes. */
    private void push(final String devicePath, final int count) {
        final File file = card.file(devicePath);
        pushes.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] data = Files.readAllBytes(file.toPath());
                    Socket socket = new Socket("127.0.0.1", PHONE_PORT);
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    out.writeUTF(devicePath.substring(MirrorCard.ROOT.length() + 1) + "&&" + count);
                    out.write(data);
                    out.flush();
                    socket.close();
                } catch (IOException e) {
                    // the phone's server is not up
                }
            }
        });
    }

    /** Tells the phone's TCP server the mirror's address. */
    private void pushAddress() {
        pushes.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Socket socket = new Socket("127.0.0.1", PHONE_PORT);
                    DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                    out.writeUTF(IP);
                    out.flush();
                    socket.close();
                } catch (IOException e) {
                    // the phone's server is not up
                }
            }
        });
    }

    /** The mirror's small shell: answers from its own state, runs nothing. */
    private String shell(String command) {
        shellHistory.add(command);
        String line = command.trim();
        String[] words = line.split("\\s+");
        String name = words[0];
        if ("echo".equals(name)) {
            return line.substring(4).trim();
        } else if ("ls".equals(name)) {
            String path = words.length > 1 && !words[words.length - 1].startsWith("-") ? words[words.length - 1] : MirrorCard.ROOT;
            File dir = card.file(path);
            String[] names = dir == null ? null : dir.list();
            if (names == null) {
                return dir != null && dir.isFile() ? path : "ls: " + path + ": No such file or directory";
            }
            java.util.Arrays.sort(names);
            StringBuilder out = new StringBuilder();
            for (String child : names) {
                out.append(out.length() == 0 ? "" : "\n").append(child);
            }
            return out.toString();
        } else if ("uptime".equals(name)) {
            long minutes = (System.currentTimeMillis() - startTime) / 60000;
            return new SimpleDateFormat("HH:mm:ss").format(new Date()) + " up " + minutes / 60 + ":"
                    + String.format("%02d", minutes % 60) + (recording ? ", recording" : ", not recording");
        } else if ("uname".equals(name)) {
            return "Linux " + DEVID + " " + VERSION;
        }
        return "sh: " + name + ": not found";
    }
}
