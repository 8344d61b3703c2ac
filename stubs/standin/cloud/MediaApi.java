/*
 * Part of the cloud stand-in (see CloudServer): the media endpoints of the app API on :9080 — remote capture of a
 * picture or a clip (the device takes it at once when online), the cloud's pictures and clips of a device by month,
 * mode and page and their deletion, the share link of a clip, the device's SD card browsed through the cloud (folders,
 * files, a file uploaded for download), the DVR-card counters the app syncs, and adverts sent to a device's screen.
 * Picture modes: on = remote captures (workingmode 0), off = engine-off photos (1), all = both; clips: on = captures
 * (workingmode 0/1), off = vibration clips (2/3), all = both.
 */
package standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Call;

public class MediaApi {

    private final CloudServer server;
    private final DeviceApi devices;
    /** DVR-card counters by card number, as last merged. */
    private final Map<String, JSONObject> dvrCards = new HashMap<String, JSONObject>();
    private int lastAd;

    MediaApi(CloudServer server) {
        this.server = server;
        devices = server.devices();
        devices.route("/app/capture#capture_pic", this::capturePicture);
        devices.route("/app/video#capture_video", this::captureVideo);
        devices.route("/app/monitor#latestpage", this::latestPage);
        devices.route("/app/monitor#months", this::months);
        devices.route("/app/monitor#monthly", this::monthly);
        devices.route("/app/monitor#getVideoData", this::videos);
        devices.route("/app/monitor#delPhoto", this::delPhoto);
        devices.route("/app/monitor#delMonthPhoto", this::delMonthPhoto);
        devices.route("/app/monitor#delVideo", this::delVideo);
        devices.route("/app/monitor#getVideoPath", this::videoFile);
        devices.route("/app/sync_dvrcard_info#syncDvrFileDri", this::dvrFiles);
        devices.route("/app/sync_dvrcard_info#syncData", this::syncData);
        devices.route("/app/sendAd#upload", this::uploadAd);
        devices.route("/app/sendAd#toDevice", this::adToDevice);
    }

    private void capturePicture(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device != null && DeviceApi.reachable(call, device)) {
            device.takePicture(0);
            call.sendJson(CloudServer.reply(1000, "抓拍指令已下发", null));
        }
    }

    private void captureVideo(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device != null && DeviceApi.reachable(call, device)) {
            device.takeClip();
            call.sendJson(CloudServer.reply(1000, "录像指令已下发", null));
        }
    }

    /** The newest pictures (one page of 10), newest first. */
    private void latestPage(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device != null) {
            List<JSONObject> all = newestFirst(device.pictures, "all", "");
            call.sendJson(CloudServer.reply(1000, "成功", all.subList(0, Math.min(10, all.size()))));
        }
    }

    /** The months that have pictures of this mode, newest first, each with its newest picture. */
    private void months(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device == null) {
            return;
        }
        Map<String, JSONObject> months = new LinkedHashMap<String, JSONObject>();
        for (JSONObject picture : newestFirst(device.pictures, call.param("mode"), "")) {
            String month = month(picture);
            if (!months.containsKey(month)) {
                JSONObject entry = new JSONObject();
                entry.put("month", month);
                entry.put("photoPath", picture.getString("frontpath"));
                months.put(month, entry);
            }
        }
        call.sendJson(CloudServer.reply(1000, "成功", new ArrayList<JSONObject>(months.values())));
    }

    /** A page of the pictures of this mode in this month (yyyy-MM; empty: all), newest first. */
    private void monthly(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device != null) {
            List<JSONObject> pictures = newestFirst(device.pictures, call.param("mode"), call.param("month"));
            JSONObject page = DeviceApi.page(pictures, call.param("page_no"), call.param("pageSize"));
            call.sendJson(CloudServer.reply(1000, "成功", page));
        }
    }

    private void videos(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device != null) {
            List<JSONObject> clips = new ArrayList<JSONObject>();
            String mode = call.param("mode");
            for (JSONObject clip : newestFirst(device.clips, "all", "")) {
                boolean capture = clip.getIntValue("workingmode") < 2;
                if (!("on".equals(mode) && !capture || "off".equals(mode) && capture)) {
                    clips.add(clip);
                }
            }
            call.sendJson(CloudServer.reply(1000, "成功", DeviceApi.page(clips, call.param("pageNo"), call.param("pageSize"))));
        }
    }

    private void delPhoto(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device != null) {
            remove(call, device.pictures, Arrays.asList(String.valueOf(call.param("id")).split(",")), "删除成功");
        }
    }

    private void delVideo(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device != null) {
            remove(call, device.clips, Arrays.asList(String.valueOf(call.param("id")).split(",")), "删除成功");
        }
    }

    /** Deletes the pictures of this mode in these months (yyyy-MM, comma separated). */
    private void delMonthPhoto(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device == null) {
            return;
        }
        List<String> months = Arrays.asList(String.valueOf(call.param("month")).split(","));
        List<String> ids = new ArrayList<String>();
        for (JSONObject picture : newestFirst(device.pictures, call.param("mode"), "")) {
            if (months.contains(month(picture))) {
                ids.add(picture.getString("id"));
            }
        }
        remove(call, device.pictures, ids, "删除成功");
    }

    private static void remove(Call call, List<JSONObject> list, List<String> ids, String done) throws IOException {
        boolean removed = false;
        for (Iterator<JSONObject> it = list.iterator(); it.hasNext(); ) {
            if (ids.contains(it.next().getString("id"))) {
                it.remove();
                removed = true;
            }
        }
        call.sendJson(CloudServer.reply(removed ? 1000 : 1001, removed ? done : "没有找到要删除的文件", null));
    }

    /** The share link of a clip: the clip itself (path is its address on the cloud). */
    private void videoFile(Call call) throws IOException {
        String path = String.valueOf(call.param("path"));
        byte[] clip = server.file(path.replaceFirst("^https?://[^/]*", ""));
        if (clip == null) {
            call.notFound();
        } else {
            call.send(200, "video/mp4", clip);
        }
    }

    private static List<JSONObject> newestFirst(List<JSONObject> list, String mode, String month) {
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject item : list) {
            int workingmode = item.getIntValue("workingmode");
            if ("on".equals(mode) && workingmode != 0 || "off".equals(mode) && workingmode != 1
                    || month != null && !month.isEmpty() && !month.equals(month(item))) {
                continue;
            }
            found.add(0, item);
        }
        return found;
    }

    private static String month(JSONObject item) {
        return Device.time(item.getLongValue("time"), "yyyy-MM");
    }

    // ---- the device's SD card -----------------------------------------------------------------------------------

    /**
     * method getDVR / getDVRPhoto: the folder "params" of the card; getFrontLock / getBackLock: its locked recordings;
     * downloadFile: the device uploads the file "params", data {path (its address on the cloud, .../yyyyMMdd/name),
     * size (0: none)}.
     * Without a card data is {code: -1}. The token may be left out.
     */
    private void dvrFiles(Call call) throws IOException {
        Device device = call.param("token") == null ? devices.anyDevice(call) : devices.userDevice(call);
        if (device == null || !DeviceApi.reachable(call, device)) {
            return;
        }
        String method = String.valueOf(call.param("method"));
        String path = String.valueOf(call.param("params"));
        JSONObject data = new JSONObject();
        if (!device.hasDvrCard) {
            data.put("code", -1);
            data.put("retData", new ArrayList<Object>());
        } else if (method.equals("downloadFile")) {
            if (device.card.containsKey(path)) {
                byte[] file = device.cardFile(path);
                // kept in a folder named by the day (yyyyMMdd): the app names the saved file by that folder and the name
                String[] parts = path.split("/");
                String address = "/static/dvr/" + device.barcode + "/" + parts[parts.length - 4] + "/"
                        + parts[parts.length - 3] + parts[parts.length - 2] + "/" + parts[parts.length - 1];
                server.putFile(address, file);
                device.used(file.length);
                data.put("path", CloudServer.FILE_HOST + address);
                data.put("size", file.length);
            } else {
                data.put("path", "");
                data.put("size", 0);
            }
        } else {
            data.put("code", 0);
            data.put("retData", device.cardListing(path, method.endsWith("Lock")));
        }
        call.sendJson(CloudServer.reply(1000, "成功", data));
    }

    /** Keeps a card's counters (data: Sdcard2Entity); a counter never goes back. Answers the card's record. */
    private void syncData(Call call) throws IOException {
        JSONObject sent = JSON.parseObject(call.param("data"));
        if (sent == null || sent.getString("sdcardno") == null) {
            call.sendJson(CloudServer.reply(1001, "数据错误", null));
            return;
        }
        JSONObject card = dvrCards.get(sent.getString("sdcardno"));
        if (card == null) {
            card = new JSONObject();
            dvrCards.put(sent.getString("sdcardno"), card);
        }
        for (String key : sent.keySet()) {
            String value = sent.getString(key);
            if (key.startsWith("rec_") && card.containsKey(key) && count(card.getString(key)) > count(value)) {
                continue;
            }
            card.put(key, value);
        }
        call.sendJson(CloudServer.reply(1000, "成功", card));
    }

    private static long count(String counter) {
        String digits = counter == null ? "" : counter.replace("+", "");
        return digits.matches("\\d+") ? Long.parseLong(digits) : 0;
    }

    // ---- adverts ------------------------------------------------------------------------------------------------

    /** Keeps the uploaded picture or video ("filename"); data is its path under /static. */
    private void uploadAd(Call call) throws IOException {
        byte[] file = AccountApi.parts(call).get("filename");
        if (file == null || file.length == 0) {
            call.sendJson(CloudServer.reply(1001, "没有上传的文件", null));
            return;
        }
        String path = "/ad/" + (++lastAd) + ("2".equals(call.param("adType")) ? ".mp4" : ".jpg");
        server.putFile("/static" + path, file);
        call.sendJson(CloudServer.reply(1000, "上传成功", path));
    }

    /** Shows an advert on the device: adType 1 picture, 2 video, 4 text; title, content, path of the upload. */
    private void adToDevice(Call call) throws IOException {
        Device device = devices.anyDevice(call);
        if (device == null || !DeviceApi.reachable(call, device)) {
            return;
        }
        JSONObject ad = new JSONObject();
        for (String key : new String[]{"adType", "title", "content", "path"}) {
            ad.put(key, call.param(key));
        }
        ad.put("time", System.currentTimeMillis());
        device.ads.add(ad);
        call.sendJson(CloudServer.reply(1000, "发送成功", null));
    }
}
