/*
 * Part of the cloud stand-in (see CloudServer): a 4G device (cloud dashcam or mirror: X93, T95, GT5, GT8, T99) as the
 * cloud knows it, and a plain stand-in for the device itself, since none can be on the network here. A test or run
 * adds it (DeviceApi.add) and drives it: it reports positions (moveTo), its engine goes on and off (setAcc: a trip is
 * kept from on to off; at off it reports the engine-off place, takes the engine-off photo when that setting is on and
 * leaves the trip's loop recordings on its SD card; the cloud pushes the engine-off to the owner, as the other events the
 * device reports, see report), DMS alarms come from its driver camera (dmsAlarm), and the public
 * fields hold its state (online, asleep, live channels, SD card). What the app has it do through the cloud (pictures,
 * clips, settings, fences, destinations, adverts, screen taps) is kept here for the app's later queries and for a
 * test to read back. Records are JSON objects with the keys the app reads; pictures and clips are made here (small
 * JPEGs, clips of 1000 bytes per second) and served by the cloud under /static.
 */
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import standin.cloud.AccountApi.User;

public class Device {

    private static final AtomicInteger ids = new AtomicInteger(1000);
    /** Length of a loop recording on the SD card, and the bytes per second of every clip made here. */
    private static final long LOOP_MS = 60000;
    private static final int BYTES_PER_SECOND = 1000;

    public final String barcode;
    public final String model;
    public final String imei;
    /** Id of the device's car and of its terminal settings (cid, sid). */
    public final int id = ids.incrementAndGet();

    /** GT series (the app's cloud menu), has live video, number of cameras (live channels), has a DMS camera. */
    public boolean cloud;
    public boolean video;
    public int channels;
    public boolean dms;
    /** Connected to the platform, asleep (parking), engine on, SD card in. */
    public boolean online = true;
    public boolean sleep;
    public boolean accOn;
    public boolean hasDvrCard = true;

    // Owners and car.
    public User mainUser;
    public String mainUserName;
    /** Secondary owners and the names they were added with. */
    public final Map<User, String> deputies = new LinkedHashMap<User, String>();
    public long bindDate;
    public String carLicense = "";
    public String carModel = "";

    // Settings: upload intervals (pictures in minutes, positions in seconds, 0 = off), engine-off photo (1 = on), the
    // GT5 recording settings, the hotspot it was told to join ("name;password"), the live watermark and channel.
    public int uploadImageInterval = 10;
    public int uploadLocationInterval = 60;
    public int chokePhoto = 1;
    public boolean recordSound = true;
    public boolean backCameraSwitch = true;
    public boolean timelapseRecord;
    public int timelapseDuration = 1;
    public int timelapseVoltage = 1;
    public int sensorSensitivity = 2;
    public String hotspot;
    public int watermark = 1;
    public int liveChannel = 1;
    public int reboots;

    /** The last position report, and all of them (bsType 1: where the engine went off), oldest first. */
    public JSONObject position;
    public final List<JSONObject> locations = new ArrayList<JSONObject>();
    /** Trips, oldest first; the last one is open (end 0) while the engine is on. */
    public final List<JSONObject> trips = new ArrayList<JSONObject>();
    /** Pictures (workingmode 0 capture, 1 engine off) and clips (0 capture), oldest first. */
    public final List<JSONObject> pictures = new ArrayList<JSONObject>();
    public final List<JSONObject> clips = new ArrayList<JSONObject>();
    /** SD card: file path and size; the locked (urgent) recordings. */
    public final TreeMap<String, Long> card = new TreeMap<String, Long>();
    public final Set<String> locked = new HashSet<String>();
    public final List<JSONObject> fences = new ArrayList<JSONObject>();
    /** Destinations sent to the car, newest last. */
    public final List<JSONObject> destinations = new ArrayList<JSONObject>();
    public final List<JSONObject> ads = new ArrayList<JSONObject>();
    /** Screen operations (GT5 screen cast), as "action,duration,startX,startY,endX,endY". */
    public final List<String> operations = new ArrayList<String>();
    /** Paths (under /static) of the logs the device uploaded. */
    public final List<String> logs = new ArrayList<String>();
    public final List<JSONObject> alarms = new ArrayList<JSONObject>();
    /** Bytes sent over the SIM card in the month dataMonth ("yyyy-MM"). */
    public long dataUsed;
    public String dataMonth;

    private final CloudServer server;
    private final Object lock;

    Device(CloudServer server, Object lock, String barcode, String model, String imei) {
        this.server = server;
        this.lock = lock;
        this.barcode = barcode;
        this.model = model;
        this.imei = imei;
        cloud = model.startsWith("GT") || model.startsWith("T99");
        video = cloud;
        channels = video ? 2 : 0;
    }

    /** A position report: speed in km/h; the heading comes from the last report; a trip being driven gets the point. */
    public Device moveTo(double latitude, double longitude, double speed, String address) {
        synchronized (lock) {
            JSONObject location = location(latitude, longitude, speed, address, 0);
            if (position != null) {
                location.put("bearing", bearing(position, location));
            }
            position = location;
            locations.add(location);
            JSONObject trip = openTrip();
            if (trip != null) {
                trip.getJSONArray("points").add(location);
            }
            return this;
        }
    }

    /** Engine on: a trip starts where the car is. Engine off: the trip ends (see the top of this file). */
    public Device setAcc(boolean on) {
        synchronized (lock) {
            if (on && !accOn) {
                JSONObject trip = new JSONObject();
                trip.put("id", String.valueOf(ids.incrementAndGet()));
                trip.put("barCode", barcode);
                trip.put("startTime", System.currentTimeMillis());
                trip.put("end", 0L);
                trip.put("points", new JSONArray());
                if (position != null) {
                    trip.getJSONArray("points").add(position);
                }
                trips.add(trip);
            } else if (!on && accOn) {
                JSONObject trip = openTrip();
                long now = System.currentTimeMillis();
                if (trip != null) {
                    trip.put("end", now);
                    trip.put("accOffTime", time(now));
                    record("Front", trip.getLongValue("startTime"), now);
                    if (channels > 1) {
                        record("Back", trip.getLongValue("startTime"), now);
                    }
                }
                if (position != null) {
                    JSONObject off = location(position.getDoubleValue("latitude"), position.getDoubleValue("longitude"),
                            0, position.getString("address"), 1);
                    if (chokePhoto == 1) {
                        JSONObject picture = takePicture(1);
                        off.put("path", picture.getString("frontpath").substring((CloudServer.FILE_HOST + "/static").length()));
                    }
                    position = off;
                    locations.add(off);
                }
                report(2);
            }
            accOn = on;
            return this;
        }
    }

    /**
     * An event the device reports (0 clip captured, 1 parked, 2 engine off, 3 fence crossed, 4 low voltage, 5 power cut,
     * 6 SD card fault, 7 photo captured): the cloud pushes it to the main owner's account with where the car is.
     */
    public void report(int type) {
        synchronized (lock) {
            if (mainUser != null) {
                server.pushAlarm(this, type);
            }
        }
    }

    /** A driver-monitoring alarm (1 fatigue, 2 phone, 3 smoking, 4 distraction ...) where the car is: a picture and a clip. */
    public JSONObject dmsAlarm(int type) {
        synchronized (lock) {
            long now = System.currentTimeMillis();
            String mark = String.valueOf(ids.incrementAndGet());
            JSONObject alarm = new JSONObject();
            alarm.put("mark", mark);
            alarm.put("type", type);
            alarm.put("time", now);
            alarm.put("dateTime", time(now));
            alarm.put("speed", speed());
            alarm.put("fileTotal", 2);
            JSONArray files = new JSONArray();
            String dir = "/dsm/" + clientId() + "/";
            String[] names = {mark + ".jpg", mark + ".mp4"};
            for (int i = 0; i < names.length; i++) {
                byte[] data = i == 0 ? jpeg(now, 2) : clip(10);
                server.putFile(dir + names[i], data);
                used(data.length);
                JSONObject file = new JSONObject();
                file.put("fileType", i == 0 ? 0 : 2);
                file.put("filePath", dir);
                file.put("fileName", names[i]);
                file.put("latitude", position == null ? 0 : position.getDoubleValue("latitude"));
                file.put("longitude", position == null ? 0 : position.getDoubleValue("longitude"));
                file.put("speed", speed());
                file.put("locationName", address());
                files.add(file);
            }
            alarm.put("files", files);
            alarms.add(alarm);
            return alarm;
        }
    }

    /** The last 11 digits of the IMEI, by which the DMS platform knows the device. */
    public String clientId() {
        return imei.length() > 11 ? imei.substring(imei.length() - 11) : imei;
    }

    /** Takes a picture with each camera: kept in the cloud and on the SD card. */
    JSONObject takePicture(int workingmode) {
        long now = System.currentTimeMillis();
        JSONObject picture = media(now, workingmode);
        String[] cameras = channels > 1 ? new String[]{"Front", "Back"} : new String[]{"Front"};
        for (int i = 0; i < cameras.length; i++) {
            byte[] data = jpeg(now, i);
            // named from the time as the app names its downloads (yyyyMMdd_HHmmss from the first 14 characters)
            String path = "/static/gt/" + barcode + "/" + time(now, "yyyyMMddHHmmss") + "_" + picture.getString("id")
                    + "_" + cameras[i] + ".jpg";
            server.putFile(path, data);
            used(data.length);
            picture.put(i == 0 ? "frontpath" : "backpath", CloudServer.FILE_HOST + path);
            putOnCard("/storage/extsd/DVRPhoto/" + cameras[i] + "/" + time(now, "yyyy/MMdd/HHmmss") + ".jpg", data.length, false);
        }
        pictures.add(picture);
        return picture;
    }

    /** Records a 10 s clip with each camera (locked on the SD card), uploaded with its first picture. */
    JSONObject takeClip() {
        long now = System.currentTimeMillis();
        JSONObject clip = media(now, 0);
        String[] cameras = channels > 1 ? new String[]{"Front", "Back"} : new String[]{"Front"};
        String[] keys = {"front", "back"};
        for (int i = 0; i < cameras.length; i++) {
            byte[] data = clip(10);
            byte[] thumbnail = jpeg(now, i);
            String path = "/static/gt/" + barcode + "/" + time(now, "yyyyMMddHHmmss") + "_" + clip.getString("id")
                    + "_" + cameras[i];
            server.putFile(path + ".mp4", data);
            server.putFile(path + ".jpg", thumbnail);
            used(data.length + thumbnail.length);
            clip.put(keys[i] + "path", CloudServer.FILE_HOST + path + ".mp4");
            clip.put(keys[i] + "ThumbnailPath", CloudServer.FILE_HOST + path + ".jpg");
            putOnCard("/storage/extsd/DVR/" + cameras[i] + "/" + time(now, "yyyy/MMdd/HHmmss") + ".ts", data.length, true);
        }
        clip.put("frontPath", clip.getString("frontpath"));
        clip.put("thumbnailPath", clip.getString("frontThumbnailPath"));
        // the positions reported during the clip's 10 s (at least the last one)
        JSONArray gps = new JSONArray();
        for (JSONObject location : locations) {
            if (location.getLongValue("reportDate") >= now - 10000 && location.getIntValue("bsType") == 0) {
                gps.add(location);
            }
        }
        if (gps.isEmpty() && position != null) {
            gps.add(position);
        }
        clip.put("gpsFileData", gps.toJSONString());
        clips.add(clip);
        return clip;
    }

    /**
     * A folder of the SD card as the device lists it: the files in it with their sizes, and the folders below it that
     * hold files (the day folders yyyy/MMdd below a camera folder); only locked recordings if asked.
     */
    List<JSONObject> cardListing(String folder, boolean lockedOnly) {
        Map<String, Long> children = new TreeMap<String, Long>();
        String dir = folder.endsWith("/") ? folder.substring(0, folder.length() - 1) : folder;
        for (Map.Entry<String, Long> file : card.entrySet()) {
            if (!file.getKey().startsWith(dir + "/") || (lockedOnly && !locked.contains(file.getKey()))) {
                continue;
            }
            String parent = file.getKey().substring(0, file.getKey().lastIndexOf('/'));
            children.put(parent.equals(dir) ? file.getKey() : parent, parent.equals(dir) ? file.getValue() : 0L);
        }
        List<JSONObject> listing = new ArrayList<JSONObject>();
        for (Map.Entry<String, Long> child : children.entrySet()) {
            JSONObject entry = new JSONObject();
            entry.put("path", child.getKey());
            entry.put("size", child.getValue());
            listing.add(entry);
        }
        return listing;
    }

    /** The bytes of an SD-card file, made from its kind and size. */
    byte[] cardFile(String path) {
        long size = card.get(path);
        return path.endsWith(".jpg") ? jpeg(size, path.contains("/Back/") ? 1 : 0) : clip((int) (size / BYTES_PER_SECOND));
    }

    void putOnCard(String path, long size, boolean urgent) {
        if (hasDvrCard) {
            card.put(path, size);
            if (urgent) {
                locked.add(path);
            }
        }
    }

    /** Removes what the cloud keeps of the device: positions, trips, pictures and clips. */
    void clearData() {
        locations.clear();
        trips.removeIf(trip -> trip.getLongValue("end") != 0);
        pictures.clear();
        clips.clear();
    }

    void used(long bytes) {
        String month = time(System.currentTimeMillis(), "yyyy-MM");
        if (!month.equals(dataMonth)) {
            dataMonth = month;
            dataUsed = 0;
        }
        dataUsed += bytes;
    }

    JSONObject openTrip() {
        JSONObject last = trips.isEmpty() ? null : trips.get(trips.size() - 1);
        return last != null && last.getLongValue("end") == 0 ? last : null;
    }

    double speed() {
        return position == null ? 0 : position.getDoubleValue("speed");
    }

    String address() {
        return position == null ? "" : position.getString("address");
    }

    /** The device's entry in the my_device replies (the app's DataDeviceBean). */
    JSONObject bean() {
        JSONObject bean = new JSONObject();
        bean.put("barcode", barcode);
        bean.put("imei", imei);
        bean.put("model", model);
        bean.put("carId", String.valueOf(id));
        bean.put("carLicense", carLicense);
        bean.put("mainUserId", mainUser == null ? "" : String.valueOf(mainUser.id));
        bean.put("mainUserName", mainUserName);
        bean.put("phone", mainUser == null ? "" : mainUser.phone);
        StringBuilder names = new StringBuilder();
        for (Map.Entry<User, String> deputy : deputies.entrySet()) {
            names.append(names.length() == 0 ? "" : ",").append(deputy.getValue()).append("::").append(deputy.getKey().phone);
        }
        bean.put("deputyUserNames", names.toString());
        bean.put("bindDate", bindDate);
        bean.put("cloud", cloud);
        bean.put("video", video);
        return bean;
    }

    /** Who may use the device: its main owner and the secondary owners. */
    boolean usableBy(User user) {
        return user != null && (user == mainUser || deputies.containsKey(user));
    }

    private void record(String camera, long start, long end) {
        for (long t = start; t < end || t == start; t += LOOP_MS) {
            long length = Math.max(1000, Math.min(LOOP_MS, end - t));
            putOnCard("/storage/extsd/DVR/" + camera + "/" + time(t, "yyyy/MMdd/HHmmss") + ".ts",
                    length / 1000 * BYTES_PER_SECOND, false);
        }
    }

    private JSONObject media(long now, int workingmode) {
        JSONObject media = new JSONObject();
        media.put("id", String.valueOf(ids.incrementAndGet()));
        media.put("workingmode", workingmode);
        media.put("time", now);
        media.put("createdateString", time(now));
        media.put("address", address());
        media.put("latitude", position == null ? 0 : position.getDoubleValue("latitude"));
        media.put("longitude", position == null ? 0 : position.getDoubleValue("longitude"));
        return media;
    }

    private static JSONObject location(double latitude, double longitude, double speed, String address, int bsType) {
        long now = System.currentTimeMillis();
        JSONObject location = new JSONObject();
        location.put("latitude", latitude);
        location.put("longitude", longitude);
        location.put("speed", speed);
        location.put("bearing", 0f);
        location.put("address", address);
        location.put("addressName", address);
        location.put("locationName", address);
        location.put("locationname", address);
        location.put("reportDate", now);
        location.put("reportdate", time(now));
        location.put("startTime", now);
        location.put("bsType", bsType);
        location.put("path", "");
        return location;
    }

    /** Heading in degrees from one report to the next (0 north, clockwise). */
    private static float bearing(JSONObject from, JSONObject to) {
        double lat1 = Math.toRadians(from.getDoubleValue("latitude"));
        double lat2 = Math.toRadians(to.getDoubleValue("latitude"));
        double dLng = Math.toRadians(to.getDoubleValue("longitude") - from.getDoubleValue("longitude"));
        double y = Math.sin(dLng) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLng);
        return (float) ((Math.toDegrees(Math.atan2(y, x)) + 360) % 360);
    }

    /** Great-circle distance in km. */
    static double km(JSONObject from, JSONObject to) {
        double lat1 = Math.toRadians(from.getDoubleValue("latitude"));
        double lat2 = Math.toRadians(to.getDoubleValue("latitude"));
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(to.getDoubleValue("longitude") - from.getDoubleValue("longitude"));
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    static String time(long ms) {
        return time(ms, "yyyy-MM-dd HH:mm:ss");
    }

    static String time(long ms, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(ms));
    }

    /** A small JPEG: sky and road, the sky's shade from the time, each camera its own tint. */
    static byte[] jpeg(long seed, int camera) {
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        Color sky = Color.getHSBColor((seed % 360) / 360f + camera * 0.3f, 0.4f, 0.9f);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, y < 24 ? sky.getRGB() : 0x505050 + (Math.abs(x - 32) < y - 24 ? 0x202020 : 0));
            }
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "jpg", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A clip of this many seconds: an MP4 file-type box and a media box filled up to 1000 bytes a second. */
    static byte[] clip(int seconds) {
        byte[] data = new byte[Math.max(24, seconds * BYTES_PER_SECOND)];
        byte[] ftyp = {0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 0, 1};
        System.arraycopy(ftyp, 0, data, 0, ftyp.length);
        int mdat = data.length - ftyp.length;
        data[16] = (byte) (mdat >> 24);
        data[17] = (byte) (mdat >> 16);
        data[18] = (byte) (mdat >> 8);
        data[19] = (byte) mdat;
        data[20] = 'm';
        data[21] = 'd';
        data[22] = 'a';
        data[23] = 't';
        return data;
    }
}
