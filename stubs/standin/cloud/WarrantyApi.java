/*
 * Part of the cloud stand-in (see CloudServer): the electronic warranty portal on :8081 — a device's warranty card
 * (none until activated), its activation with the place the phone is at (two years from that day, in the name of
 * the device's main owner and car), and the warranties of a list of barcodes. Replies {map: {...}}; the activation
 * answers {success: true/false}.
 */
package standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.Call;

public class WarrantyApi {

    private final CloudServer server;
    /** Activated warranties by barcode: {warranty: {...}, mapInfo: {...}}. */
    private final Map<String, JSONObject> warranties = new LinkedHashMap<String, JSONObject>();

    WarrantyApi(CloudServer server) {
        this.server = server;
        server.route("/wks-web-portal/warranty/details", this::details);
        server.route("/wks-web-portal/warranty/activate", this::activate);
        server.route("/wks-web-portal/warranty/list", this::list);
    }

    /** The warranty card of this device, or null before activation. */
    public synchronized JSONObject warranty(String barcode) {
        JSONObject entry = warranties.get(barcode);
        return entry == null ? null : current(entry.getJSONObject("warranty"));
    }

    /** map {warranty, mapInfo (where it was activated, the car), clauseYear, maintenanceRecordList}; map {} when none. */
    private synchronized void details(Call call) throws IOException {
        JSONObject map = new JSONObject();
        JSONObject entry = warranties.get(call.param("electronicBarcode"));
        if (entry != null) {
            map.put("warranty", current(entry.getJSONObject("warranty")));
            map.put("mapInfo", entry.getJSONObject("mapInfo"));
            map.put("clauseYear", "2");
            map.put("maintenanceRecordList", new JSONArray());
        }
        call.sendJson(reply(map));
    }

    /** body {electronicBarcode, latitude, longitude, address}. */
    private synchronized void activate(Call call) throws IOException {
        JSONObject sent = JSON.parseObject(call.bodyText());
        String barcode = sent == null ? null : sent.getString("electronicBarcode");
        Device device = server.devices().device(barcode);
        JSONObject reply = new JSONObject();
        if (device == null || warranties.containsKey(barcode)) {
            reply.put("success", false);
            reply.put("message", device == null ? "设备不存在" : "电子保修卡已激活");
            call.sendJson(reply.toJSONString());
            return;
        }
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONObject warranty = new JSONObject();
        warranty.put("electronicBarcode", barcode);
        warranty.put("productModel", device.model);
        warranty.put("cardId", "W" + barcode);
        warranty.put("installDate", format.format(calendar.getTime()));
        warranty.put("warrantyStartDate", format.format(calendar.getTime()));
        calendar.add(Calendar.YEAR, 2);
        warranty.put("warrantyDeadline", format.format(calendar.getTime()));
        warranty.put("ownersName", device.mainUserName == null ? "" : device.mainUserName);
        warranty.put("ownerTelephone", device.mainUser == null || device.mainUser.phone == null ? "" : device.mainUser.phone);
        warranty.put("qualityState", "1");
        JSONObject mapInfo = new JSONObject();
        mapInfo.put("cseries", device.carModel);
        mapInfo.put("cnumber", device.carLicense);
        mapInfo.put("tname", "");
        mapInfo.put("phone", "");
        mapInfo.put("address", sent.getString("address") == null ? "" : sent.getString("address"));
        mapInfo.put("latitude", sent.getString("latitude") == null ? "" : sent.getString("latitude"));
        mapInfo.put("longitude", sent.getString("longitude") == null ? "" : sent.getString("longitude"));
        JSONObject entry = new JSONObject();
        entry.put("warranty", warranty);
        entry.put("mapInfo", mapInfo);
        warranties.put(barcode, entry);
        reply.put("success", true);
        call.sendJson(reply.toJSONString());
    }

    /** body {barcodes: [...]}: map {warrantyList: the activated ones}. */
    private synchronized void list(Call call) throws IOException {
        JSONObject sent = JSON.parseObject(call.bodyText());
        JSONArray barcodes = sent == null ? null : sent.getJSONArray("barcodes");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (int i = 0; barcodes != null && i < barcodes.size(); i++) {
            JSONObject entry = warranties.get(barcodes.getString(i));
            if (entry != null) {
                list.add(current(entry.getJSONObject("warranty")));
            }
        }
        JSONObject map = new JSONObject();
        map.put("warrantyList", list);
        call.sendJson(reply(map));
    }

    /** The warranty with its state today: 1 in warranty, 2 expired. */
    private static JSONObject current(JSONObject warranty) {
        String today = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        warranty.put("state", today.compareTo(warranty.getString("warrantyDeadline")) <= 0 ? "1" : "2");
        return warranty;
    }

    private static String reply(JSONObject map) {
        JSONObject reply = new JSONObject();
        reply.put("map", map);
        return reply.toJSONString();
    }
}
