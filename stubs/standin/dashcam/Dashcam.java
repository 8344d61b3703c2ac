/*
 * Stand-in for the dashcams the app reaches over the dashcam's own Wi-Fi: the XH007/AE family (generic "hot"), the
 * XH006 (front and rear camera), the CQ T90 and the Lelian XH003, all AIT-style car recorders. A test or run starts
 * one as a family at the address the app uses for it (192.72.1.1, 192.168.11.8, 192.168.1.1, 203.0.113.1); it is
 * registered on the stand-in network, which brings the app's requests here. It answers
 * http://<ip>/cgi-bin/Config.cgi (action=get/set/setcamid/dir/reardir/del) with the device's text replies: a
 * "0\nOK\n" pair per command ("709\n?\n" when refused), key=value lines for get, an XML listing for dir, the photo
 * path after a capture, "<forbid>emergVideo|delayVideo</forbid>" on a third line while such a clip records. It
 * serves its card under /SD/ and /thumb/, takes firmware by POST /cgi-bin/FWupload.cgi and burns it on reboot; the
 * Lelian also serves /cdv/cammenu.xml and its recording-state socket (StatusSocket). It keeps its settings and a card
 * folder (a temp directory with a few sample files it writes itself), changes them on set, del, capture and format,
 * and answers from them. The live RTSP stream is not served.
 */
package standin.dashcam;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import standin.Call;
import standin.StandInNetwork;

public class Dashcam implements StandInNetwork.Host {

    /** The device lines the app tells apart. HOT is the XH007/AE family. */
    public enum Family { HOT, XH006, CQ_T90, LELIAN }

    private static final String OK = "0\nOK\n";
    private static final String FAIL = "709\n?\n";
    /** The CQ's answer to the heartbeat of a phone it holds no connection for (not connected, or restarted since). */
    private static final String NO_SESSION = "-1\n?\n";
    /** Card size as the device reports it, in gigabytes. */
    private static final String CARD_TOTAL = "29.72G";
    private static final String CARD_SERIAL = "MS0123456789ABCDEF01";
    private static final String FIRMWARE_FILE = "SD_CarDV.bin";

    private final Family family;
    private final String ip;
    private final File card;
    private final Map<String, String> settings = new LinkedHashMap<String, String>();
    private long clockOffset;
    private boolean playback;
    private boolean updateMode;
    private boolean receivingFirmware;
    private boolean recording = true;
    private final List<String> commands = new ArrayList<String>();
    private String clip;
    private long clipEnd;
    private byte[] burnedFirmware;
    private StatusSocket status;

    private Dashcam(Family family, String ip) throws IOException {
        this.family = family;
        this.ip = ip;
        card = Files.createTempDirectory("dashcam").toFile();
        defaults();
        sampleFiles();
    }

    /** Starts a dashcam of this family answering at this address (port 80) on the stand-in network. */
    public static Dashcam start(Family family, String ip) {
        try {
            Dashcam dashcam = new Dashcam(family, ip);
            if (family == Family.LELIAN) {
                dashcam.status = new StatusSocket(dashcam);
                String port = String.valueOf(dashcam.status.port());
                System.setProperty("lelian.status.host", "127.0.0.1");
                System.setProperty("lelian.status.port", port);
                System.setProperty("lelian.probe.host", "127.0.0.1");
                System.setProperty("lelian.probe.port", port);
            }
            StandInNetwork.get().register(ip, dashcam);
            return dashcam;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Switches the dashcam off: it leaves the network, closes its socket and its card folder goes. */
    public synchronized void stop() {
        StandInNetwork.get().unregister(ip);
        if (status != null) {
            status.close();
            System.clearProperty("lelian.status.host");
            System.clearProperty("lelian.status.port");
            System.clearProperty("lelian.probe.host");
            System.clearProperty("lelian.probe.port");
        }
        delete(card, true);
    }

    /** The settings as the device reports them, including the card and Wi-Fi values it works out. */
    public synchronized Map<String, String> settings() {
        return values();
    }

    /** The files on the card, as paths below /SD/ (e.g. "DVR/20240101/081502.MOV"), sorted. */
    public synchronized List<String> fileNames() {
        List<String> names = new ArrayList<String>();
        for (File file : walk(card)) {
            names.add(relative(file));
        }
        Collections.sort(names);
        return names;
    }

    /** The device's clock, as set by the app's time sync (the phone's time until then). */
    public synchronized long clock() {
        return System.currentTimeMillis() + clockOffset;
    }

    /** The user restarts the device with its power button: as a reboot command, it burns an uploaded firmware. */
    public synchronized void restart() throws IOException {
        reboot();
    }

    /** The user starts or stops recording with the device's own button (the Lelian tells its status socket). */
    public synchronized void record(boolean on) {
        setRecording(on);
    }

    /** The set commands it took, "property=value", in order. */
    public synchronized List<String> commands() {
        return new ArrayList<String>(commands);
    }

    /** Whether the Lelian is recording. */
    public synchronized boolean recording() {
        return recording;
    }

    /** The firmware image burned at the last reboot in update mode, or null. */
    public synchronized byte[] burnedFirmware() {
        return burnedFirmware;
    }

    /**
     * What the G-sensor or the delayed recording starts on the device: a clip of this kind ("emergVideo" goes to
     * the emergency folder, "delayVideo" to the normal one) is written now and records for this long; until then the
     * device refuses commands with the forbid reply.
     */
    public synchronized void recordClip(String kind, long millis) {
        clip = kind;
        clipEnd = System.currentTimeMillis() + millis;
        String folder = "emergVideo".equals(kind) ? "KeyDVR" : "DVR";
        if (family == Family.LELIAN) {
            folder = "emergVideo".equals(kind) ? "Event" : "Normal";
        }
        File file = newFile(folder, family == Family.CQ_T90 ? ".MP4" : ".MOV");
        if (family == Family.XH006 || family == Family.CQ_T90) {
            rearTwin(file);
        }
    }

    @Override
    public synchronized void handle(Call call) throws IOException {
        String path = URLDecoder.decode(call.path, "UTF-8");
        if (path.equals("/cgi-bin/Config.cgi")) {
            call.sendText("text/plain", config(call));
        } else if (path.equals("/cgi-bin/FWupload.cgi") && "POST".equals(call.method)) {
            call.sendText("text/plain", upload(call));
        } else if (path.startsWith("/SD/") && file(path).isFile()) {
            File file = file(path);
            call.send(200, contentType(file.getName()), Files.readAllBytes(file.toPath()));
        } else if (path.startsWith("/thumb/") && new File(card, path.substring(7)).isFile()) {
            File file = new File(card, path.substring(7));
            byte[] picture = isPhoto(file.getName()) ? Files.readAllBytes(file.toPath()) : SampleMedia.jpeg(relative(file));
            call.send(200, "image/jpeg", picture);
        } else if (family == Family.LELIAN && path.equals("/cdv/cammenu.xml")) {
            call.sendText("text/xml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<camera>\n<livePath>rtsp://" + ip
                    + "/liveRTSP/av4</livePath>\n</camera>\n");
        } else {
            call.notFound();
        }
    }

    // ---- Config.cgi ----

    private String config(Call call) throws IOException {
        String action = call.param("action");
        if ("dir".equals(action) || "reardir".equals(action)) {
            return listing(call, "reardir".equals(action));
        }
        List<String[]> pairs = pairs(call.query);
        if ("get".equals(action)) {
            return get(pairs);
        }
        if ("del".equals(action)) {
            File file = file(call.param("property").replace('$', '/'));
            if (!file.isFile() || !file.delete()) {
                return FAIL;
            }
            for (File folder = file.getParentFile(); !folder.equals(card) && folder.delete(); ) {
                folder = folder.getParentFile();
            }
            return OK;
        }
        if ("set".equals(action) || "setcamid".equals(action)) {
            if (clip != null && System.currentTimeMillis() < clipEnd) {
                return OK + "<forbid>" + clip + "</forbid>\n";
            }
            StringBuilder reply = new StringBuilder();
            for (String[] pair : pairs) {
                reply.append(set(pair[0], pair[1]));
            }
            return reply.length() == 0 ? FAIL : reply.toString();
        }
        return FAIL;
    }

    /** The property/value pairs of the query, in order (a property may be repeated). */
    private static List<String[]> pairs(String query) throws IOException {
        List<String[]> pairs = new ArrayList<String[]>();
        if (query == null) {
            return pairs;
        }
        for (String part : query.split("&")) {
            int eq = part.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), "UTF-8");
            String value = eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), "UTF-8");
            if (key.equals("property")) {
                pairs.add(new String[]{value, ""});
            } else if (key.equals("value") && !pairs.isEmpty()) {
                pairs.get(pairs.size() - 1)[1] = value;
            }
        }
        return pairs;
    }

    /** key=value lines of the asked keys; "X.*" asks for all keys below X. */
    private String get(List<String[]> pairs) {
        Map<String, String> values = values();
        StringBuilder lines = new StringBuilder();
        for (String[] pair : pairs) {
            String asked = pair[0];
            if (values.containsKey(asked)) {
                lines.append(asked).append('=').append(values.get(asked)).append('\n');
                continue;
            }
            for (Map.Entry<String, String> entry : values.entrySet()) {
                if (asked.endsWith("*") && entry.getKey().startsWith(asked.substring(0, asked.length() - 1))) {
                    lines.append(entry.getKey()).append('=').append(entry.getValue()).append('\n');
                }
            }
        }
        return lines.length() == 0 ? FAIL : OK + lines;
    }

    private String set(String property, String value) throws IOException {
        commands.add(property + "=" + value);
        if (property.startsWith(family == Family.LELIAN ? "Vox.Menu." : "Camera.Menu.")) {
            return FAIL;
        }
        if (property.equals("Video")) {
            if (value.equals("capture")) {
                return capture();
            }
            if (!value.equals("recordon") && !value.equals("recordoff")) {
                return FAIL;
            }
            setRecording(value.equals("recordon"));
            return OK;
        }
        if (property.equals("Playback")) {
            if (!value.equals("enter") && !value.equals("exit")) {
                return FAIL;
            }
            playback = value.equals("enter");
            return OK;
        }
        if (property.equals("UIMode")) {
            updateMode = value.equals("UPDATEFW");
            return OK;
        }
        if (property.equals("Vox.Menu.TimeSettings") || property.equals("TimeSettings")) {
            return setClock(value) ? OK : FAIL;
        }
        if (property.equals("Vox.Menu.StreamEnable") || property.equals("Camera.Menu.StreamEnable")) {
            return updateMode ? FAIL : OK;
        }
        if (property.equals("Vox.Menu.Heartbeat")) {
            settings.put(property, value);
            if (family == Family.CQ_T90 && (updateMode || receivingFirmware)) {
                return "703\n?\n";
            }
            if (family == Family.CQ_T90 && !"on".equals(settings.get("Vox.Menu.ConnectedCzx"))) {
                return NO_SESSION;
            }
            return OK;
        }
        if (property.equals("Vox.Menu.DisconnectWifi")) {
            settings.put("Vox.Menu.ConnectedCzx", "off");
            return OK;
        }
        if (property.equals("Vox.Menu.CardFormat") || property.equals("SD0") && value.equals("format")) {
            delete(card, false);
            return OK;
        }
        if (property.equals("Vox.Menu.RestoreDefaults") || property.equals("reset_to_default")) {
            defaults();
            if (status != null) {
                status.broadcast("SoundRecord=" + settings.get("Camera.Menu.SoundRecord"));
            }
            return OK;
        }
        if (property.equals("Vox.Menu.Reboot")) {
            return reboot();
        }
        if (property.equals("Vox.Menu.SendUpFile") || property.equals("Vox.Menu.SendUpFileFail")) {
            receivingFirmware = property.equals("Vox.Menu.SendUpFile");
            if (!receivingFirmware) {
                new File(card, FIRMWARE_FILE).delete();
            }
            return OK;
        }
        if (property.equals("Net")) {
            return value.equals("reset") ? OK : FAIL;
        }
        if (!settings.containsKey(property)) {
            return FAIL;
        }
        if (property.equals("Camera.Preview.Source.1.Camid") && value.equals("rear")
                && !"on".equals(settings.get("Vox.Menu.RearCameraConnect"))) {
            return FAIL;
        }
        settings.put(property, value);
        if (property.equals("Camera.Menu.SoundRecord") && status != null) {
            status.broadcast("SoundRecord=" + value);
        }
        return OK;
    }

    private void setRecording(boolean on) {
        if (family == Family.LELIAN) {
            recording = on;
            if (status != null) {
                status.broadcast("VideoRecord=" + (on ? "ON" : "OFF"));
            }
        } else {
            settings.put("Vox.Menu.VideoSwitch", on ? "on" : "off");
        }
    }

    /** The lines the Lelian status socket sends to a client that connects; "recording" is the Lelian's state. */
    synchronized List<String> statusLines() {
        return Arrays.asList("VideoRecord=" + (recording ? "ON" : "OFF"),
                "SoundRecord=" + settings.get("Camera.Menu.SoundRecord"));
    }

    /** Takes the device clock from "YYYY$MM$DD$HH$MM$SS" (any separators between the six numbers). */
    private boolean setClock(String value) {
        String[] numbers = value.replaceAll("[^0-9]+", " ").trim().split(" ");
        if (numbers.length < 6) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.set(Integer.parseInt(numbers[0]), Integer.parseInt(numbers[1]) - 1, Integer.parseInt(numbers[2]),
                Integer.parseInt(numbers[3]), Integer.parseInt(numbers[4]), Integer.parseInt(numbers[5]));
        clockOffset = calendar.getTimeInMillis() - System.currentTimeMillis();
        return true;
    }

    /** Takes a photo with each connected camera; the reply's third line is the device path of the front one. */
    private String capture() {
        if (family == Family.LELIAN) {
            newFile("Photo", ".JPG");
            return OK;
        }
        File photo = newFile("DVRPhoto", ".JPG");
        if (family != Family.HOT && "on".equals(settings.get("Vox.Menu.RearCameraConnect"))) {
            rearTwin(photo);
        }
        return OK + "SD\\" + relative(photo).replace('/', '\\') + "\n";
    }

    // ---- file listings ----

    private String listing(Call call, boolean rear) {
        String type = call.param("property");
        String camera = family == Family.XH006 || family == Family.CQ_T90 ? (rear ? "Rear" : "Front") : null;
        File base = new File(card, type == null ? "" : type);
        if (camera != null) {
            base = new File(base, camera);
        } else if (rear) {
            base = new File(card, "none");
        }
        String ymd = call.param("ymd");
        boolean folders = family != Family.LELIAN && ymd == null;
        if (ymd != null) {
            base = new File(base, ymd);
        }
        List<File> entries = new ArrayList<File>();
        File[] listed = base.listFiles();
        if (listed != null) {
            for (File entry : listed) {
                if (entry.isDirectory() == folders) {
                    entries.add(entry);
                }
            }
        }
        Collections.sort(entries);
        if (call.params.containsKey("backward")) {
            Collections.reverse(entries);
        }
        int from = Math.min(number(call.param("from"), 0), entries.size());
        int to = Math.min(from + number(call.param("count"), entries.size()), entries.size());

        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<DCIM>\n");
        for (File entry : entries.subList(from, to)) {
            String name = family == Family.LELIAN ? "/SD/" + relative(entry)
                    : "SD\\" + relative(entry).replace('/', '\\');
            if (folders) {
                String[] files = entry.list();
                xml.append("<ymd><name>").append(name).append("</name><amount>")
                        .append(files == null ? 0 : files.length).append("</amount></ymd>\n");
            } else {
                xml.append("<file><name>").append(name).append("</name><format>")
                        .append(isPhoto(entry.getName()) ? "jpeg" : "mov").append("</format><size>")
                        .append(entry.length()).append("</size><attr>")
                        .append(relative(entry).startsWith("protectedVideo/") ? "RO" : "RW").append("</attr><time>")
                        .append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(entry.lastModified())))
                        .append("</time></file>\n");
            }
        }
        if (family == Family.LELIAN) {
            xml.append("<amount>").append(entries.size()).append("</amount>\n");
        }
        return xml.append("</DCIM>\n").toString();
    }

    private static int number(String text, int fallback) {
        try {
            return Integer.parseInt(text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    // ---- firmware ----

    /** Keeps the multipart upload's file part on the card under the "filename" field's name. */
    private String upload(Call call) throws IOException {
        String type = call.header("Content-Type");
        if (type == null || !type.contains("boundary=")) {
            return FAIL;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        String body = new String(call.body, "ISO-8859-1");
        String name = FIRMWARE_FILE;
        byte[] image = null;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            if (headers.contains("filename=")) {
                image = content.getBytes("ISO-8859-1");
            } else if (headers.contains("name=\"filename\"")) {
                name = content.trim();
            }
        }
        if (image == null) {
            return FAIL;
        }
        Files.write(new File(card, name).toPath(), image);
        return OK;
    }

    /** Restarts the device; in update mode it first burns the uploaded firmware and removes the image. */
    private String reboot() throws IOException {
        File image = new File(card, FIRMWARE_FILE);
        if (updateMode && image.isFile()) {
            burnedFirmware = Files.readAllBytes(image.toPath());
            image.delete();
        }
        // A reboot takes effect at once here: the device stays registered and keeps answering. A
        // real dashcam cannot be reached over its Wi-Fi until it has started again.
        updateMode = false;
        receivingFirmware = false;
        playback = false;
        settings.put("Vox.Menu.ConnectedCzx", "off");
        return OK;
    }

    // ---- settings ----

    private void defaults() {
        settings.clear();
        if (family == Family.LELIAN) {
            settings.put("Camera.Menu.VideoRes", "1080P30");
            settings.put("Camera.Menu.SoundRecord", "ON");
            settings.put("Camera.Menu.VoiceControl", "ON");
            settings.put("Camera.Menu.VoiceSwitch", "MIDDLE");
            settings.put("Camera.Menu.LoopingVideo", "1MIN");
            settings.put("Camera.Menu.Timelapse", "OFF");
            settings.put("Camera.Menu.TimelapseTime", "OFF");
            settings.put("Camera.Menu.GSensor", "MIDDLE");
            settings.put("Camera.Menu.PowerOnGSensor", "OFF");
            settings.put("Camera.Menu.Flicker", "50HZ");
            settings.put("Camera.Menu.DateLogoStamp", "DATELOGO");
            settings.put("Camera.Menu.FWversion", "XH003_V1.0.2");
            settings.put("Camera.Menu.CardInfo.LifeTimeTotal", "3000");
            settings.put("Camera.Menu.CardInfo.RemainLifeTime", "2950");
            settings.put("Net.WIFI_AP.SSID", "XH003_0A1B");
            settings.put("Net.WIFI_AP.CryptoKey", "12345678");
            return;
        }
        String name = family == Family.HOT ? "XH007" : family == Family.XH006 ? "XH006" : "T90";
        String barcode = family == Family.HOT ? "XH00719050100012"
                : family == Family.XH006 ? "Torlevik_Machine_Code" : "T9019050100034";
        settings.put("Vox.Menu.DeviceName", name);
        settings.put("Vox.Menu.Barcode", barcode);
        settings.put("Vox.Menu.FirmwareVersion", "V1.3");
        settings.put("Vox.Menu.FirmwareDate", "2019-05-01");
        settings.put("Vox.Menu.HWVersion", family == Family.CQ_T90 ? "V2.7" : "V1.0");
        settings.put("Vox.Menu.MCUVersion", "V1.0");
        settings.put("Vox.Menu.WifiAPSwitch", "on");
        settings.put("Vox.Menu.VideoSwitch", "on");
        settings.put("Vox.Menu.AudioSwitch", "on");
        settings.put("Vox.Menu.AudioVolume", "middle");
        settings.put("Vox.Menu.VideoQuality", "1080P");
        settings.put("Vox.Menu.GSensorSwitch", "on");
        settings.put("Vox.Menu.GSensorSensitivity", "middle");
        settings.put("Vox.Menu.GSensorRate", "standa");
        settings.put("Vox.Menu.GSensorRecord", "on");
        settings.put("Vox.Menu.KeyToneSwitch", "on");
        settings.put("Vox.Menu.DelayVideoSwitch", "off");
        settings.put("Vox.Menu.DelayRecord", "off");
        settings.put("Vox.Menu.ScreensaverTrigger", "off");
        settings.put("Vox.Menu.TVOutSwitch", "off");
        settings.put("Vox.Menu.TVOutFormat", "ntsc");
        settings.put("Vox.Menu.TimeLapseRecord", "off");
        settings.put("Vox.Menu.TimeLapseRecordFPS", "1fps");
        settings.put("Vox.Menu.TimeLapseRecordLen", "off");
        settings.put("Vox.Menu.BatteryProtection", "off");
        settings.put("Vox.Menu.VehicleBatteryProtection", "off");
        settings.put("Vox.Menu.Timestamp", "on");
        settings.put("Vox.Menu.Watermark", "on");
        settings.put("Vox.Menu.RecAudio", "on");
        settings.put("Vox.Menu.AutoRec", "on");
        settings.put("Vox.Menu.UserProtocal", "on");
        settings.put("Vox.Menu.ConnectedCzx", "off");
        settings.put("Vox.Menu.PowerErrorTip", "off");
        settings.put("Vox.Menu.Heartbeat", "menu");
        settings.put("Vox.Menu.RearCameraConnect", family == Family.HOT ? "off" : "on");
        settings.put("Vox.Menu.CardTimeInfo", "120/30/365");
        settings.put("Net.WIFI_AP.SSID", name + "_0012");
        settings.put("Net.WIFI_AP.CryptoKey", "12345678");
        if (family != Family.HOT) {
            settings.put("Camera.Preview.Source.1.Camid", "front");
        }
    }

    /** The stored settings plus what the device works out: Wi-Fi info and the card's use. */
    private Map<String, String> values() {
        Map<String, String> values = new LinkedHashMap<String, String>(settings);
        if (family == Family.LELIAN) {
            return values;
        }
        values.put("Vox.Menu.WifiAPInfo", "ssid:" + settings.get("Net.WIFI_AP.SSID")
                + " passwd:" + settings.get("Net.WIFI_AP.CryptoKey"));
        long urgent = 0, normal = 0, locked = 0, photo = 0, used = 0;
        int front = 0, back = 0, urgentClips = 0, lockedFront = 0, lockedBack = 0;
        for (File file : walk(card)) {
            String path = relative(file);
            boolean rearFile = path.contains("/Rear/");
            used += file.length();
            if (path.startsWith("KeyDVR/")) {
                urgent += file.length();
                urgentClips++;
            } else if (path.startsWith("DVR/")) {
                normal += file.length();
                if (rearFile) {
                    back++;
                } else {
                    front++;
                }
            } else if (path.startsWith("protectedVideo/")) {
                locked += file.length();
                if (rearFile) {
                    lockedBack++;
                } else {
                    lockedFront++;
                }
            } else if (path.startsWith("DVRPhoto/")) {
                photo += file.length();
            }
        }
        // total / free / urgent / normal / locked / photo
        long total = (long) (Double.parseDouble(CARD_TOTAL.substring(0, CARD_TOTAL.length() - 1)) * 1024 * 1024 * 1024);
        values.put("Vox.Menu.CardSpaceInfo", CARD_TOTAL + "/" + gigabytes(total - used) + "/" + gigabytes(urgent) + "/"
                + gigabytes(normal) + "/" + gigabytes(locked) + "/" + gigabytes(photo));
        // card number / front / back / front last / back last / reserved / urgent / locked front / locked back /
        // volume / barcode / current / speed class / reserved
        values.put("Vox.Menu.CardCapacityInfo", CARD_SERIAL + "/" + front + "/" + back + "/" + front + "/" + back
                + "/0/" + urgentClips + "/" + lockedFront + "/" + lockedBack + "/32/" + settings.get("Vox.Menu.Barcode")
                + "/" + ("on".equals(settings.get("Vox.Menu.VideoSwitch")) && !playback ? 1 : 0) + "/C10/0");
        return values;
    }

    private static String gigabytes(long bytes) {
        return String.format(Locale.US, "%.2fG", bytes / (1024.0 * 1024 * 1024));
    }

    // ---- the card ----

    /** A few recordings of yesterday morning and today, and a photo, in the folders of the family. */
    private void sampleFiles() {
        Calendar day = Calendar.getInstance();
        day.setTimeInMillis(System.currentTimeMillis() + clockOffset);
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        long today = day.getTimeInMillis();
        long yesterday = today - 24 * 3600 * 1000L;
        long hour = 3600 * 1000L;
        long minute = 60 * 1000L;
        if (family == Family.LELIAN) {
            newFile("Normal", ".MOV", yesterday + 8 * hour);
            newFile("Normal", ".MOV", today + 9 * hour);
            newFile("Event", ".MOV", today + 9 * hour + minute);
            newFile("Photo", ".JPG", yesterday + 8 * hour + 2 * minute);
            return;
        }
        String video = family == Family.CQ_T90 ? ".MP4" : ".MOV";
        String[] folders = {"DVR", "DVR", "DVR", "KeyDVR", "protectedVideo", "DVRPhoto"};
        long[] times = {yesterday + 8 * hour, yesterday + 8 * hour + minute, today + 9 * hour,
                today + 9 * hour + minute, yesterday + 8 * hour + minute, today + 9 * hour + 2 * minute};
        for (int i = 0; i < folders.length; i++) {
            File file = newFile(folders[i], folders[i].equals("DVRPhoto") ? ".JPG" : video, times[i]);
            if (family != Family.HOT) {
                rearTwin(file);
            }
        }
    }

    /** Writes a new file named as the device names them, by the time it is taken: a second later if the name is taken. */
    private File newFile(String folder, String extension) {
        return newFile(folder, extension, System.currentTimeMillis() + clockOffset);
    }

    private File newFile(String folder, String extension, long time) {
        File file;
        do {
            Date date = new Date(time);
            String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
            String second = new SimpleDateFormat("HHmmss", Locale.US).format(date);
            if (family == Family.LELIAN) {
                file = new File(new File(card, folder), day + "_" + second + extension);
            } else if (family == Family.HOT) {
                file = new File(new File(new File(card, folder), day), second + extension);
            } else {
                file = new File(new File(new File(new File(card, folder), "Front"), day), second + extension);
            }
            time += 1000;
        } while (file.exists());
        write(file);
        file.setLastModified(time - 1000);
        return file;
    }

    /** The rear camera's file taken at the same time as this front one. */
    private void rearTwin(File front) {
        File rear = new File(front.getPath().replace(File.separator + "Front" + File.separator,
                File.separator + "Rear" + File.separator));
        write(rear);
        rear.setLastModified(front.lastModified());
    }

    private void write(File file) {
        file.getParentFile().mkdirs();
        String name = relative(file);
        try {
            Files.write(file.toPath(), isPhoto(name) ? SampleMedia.jpeg(name) : SampleMedia.video(name));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The card file of a device path "/SD/a/b" or "SD/a/b". */
    private File file(String devicePath) {
        String path = devicePath.startsWith("/") ? devicePath.substring(1) : devicePath;
        return new File(card, path.startsWith("SD/") ? path.substring(3) : path);
    }

    private String relative(File file) {
        return card.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
    }

    private static List<File> walk(File folder) {
        List<File> files = new ArrayList<File>();
        File[] entries = folder.listFiles();
        if (entries != null) {
            for (File entry : entries) {
                if (entry.isDirectory()) {
                    files.addAll(walk(entry));
                } else {
                    files.add(entry);
                }
            }
        }
        return files;
    }

    private static void delete(File folder, boolean itself) {
        File[] entries = folder.listFiles();
        if (entries != null) {
            for (File entry : entries) {
                delete(entry, true);
            }
        }
        if (itself) {
            folder.delete();
        }
    }

    private static boolean isPhoto(String name) {
        return name.toUpperCase().endsWith(".JPG");
    }

    private static String contentType(String name) {
        String upper = name.toUpperCase();
        return upper.endsWith(".JPG") ? "image/jpeg" : upper.endsWith(".MOV") ? "video/quicktime"
                : upper.endsWith(".MP4") ? "video/mp4" : "application/octet-stream";
    }
}
