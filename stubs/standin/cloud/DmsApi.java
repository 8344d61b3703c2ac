/*
 * Part of the cloud stand-in (see CloudServer): the driver-monitoring (DMS, JT808) platform on :8000 — whether a
 * device has a DMS camera, its alarms by time and page with the car's current place and speed, the pictures and clips
 * of an alarm (served at the address + filePath + fileName), their removal and their export as an Excel (.xlsx)
 * sheet. A device is known here by the last 11 digits of its IMEI (clientId); its alarms come from Device.dmsAlarm.
 * Replies are {success: "true"/"false", message, data}.
 */
package standin.cloud;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import standin.Call;

public class DmsApi {

    /** Alarm names by type (1 fatigue ... 10 seat belt), as in the export. */
    private static final String[] TYPES = {"疲劳驾驶", "接打电话", "抽烟", "分神驾驶", "表情异常", "遮挡摄像头",
            "自定义",
            "超时驾驶", "自定义", "未系安全带", "佩戴墨镜", "双手脱离方向盘", "玩手机"};

    private final DeviceApi devices;

    DmsApi(CloudServer server) {
        devices = server.devices();
        devices.route("/jt/getDsm", this::hasDms);
        devices.route("/jt/getDsmInfo", this::alarms);
        devices.route("/jt/getDsmDetailsInfo", this::alarmFiles);
        devices.route("/jt/removeDsmInfo", this::remove);
        devices.route("/jt/excel", this::excel);
    }

    private void hasDms(Call call) throws IOException {
        Device device = devices.deviceByImei(call.param("clientId"));
        call.sendJson(reply(device != null && device.dms, device != null && device.dms ? "" : "该设备没有DMS", null));
    }

    /** A page of 10 alarms between startTime and endTime (yyyy-MM-dd HH:mm:ss), newest first, with the car's place. */
    private void alarms(Call call) throws IOException {
        Device device = device(call);
        if (device == null) {
            return;
        }
        long from = MapApi.parse(String.valueOf(call.param("startTime")), "yyyy-MM-dd HH:mm:ss", 0);
        long to = MapApi.parse(String.valueOf(call.param("endTime")), "yyyy-MM-dd HH:mm:ss", Long.MAX_VALUE);
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject alarm : device.alarms) {
            if (alarm.getLongValue("time") >= from && alarm.getLongValue("time") <= to) {
                JSONObject item = new JSONObject();
                for (String key : new String[]{"mark", "type", "speed", "dateTime", "fileTotal"}) {
                    item.put(key, alarm.get(key));
                }
                found.add(0, item);
            }
        }
        JSONObject data = new JSONObject();
        data.put("locationName", device.address());
        data.put("speed", device.speed());
        data.put("dsmReponses", DeviceApi.page(found, call.param("page"), "10").get("items"));
        call.sendJson(reply(true, "", data));
    }

    /** The files of an alarm (fileType 0 picture, 2 clip, as JT808 numbers media), each with where and how fast the car was. */
    private void alarmFiles(Call call) throws IOException {
        Device device = device(call);
        if (device == null) {
            return;
        }
        for (JSONObject alarm : device.alarms) {
            if (alarm.getString("mark").equals(call.param("mark"))) {
                call.sendJson(reply(true, "", alarm.getJSONArray("files")));
                return;
            }
        }
        call.sendJson(reply(false, "告警不存在", null));
    }

    /** Removes the alarms with these marks (comma separated). */
    private void remove(Call call) throws IOException {
        List<String> marks = Arrays.asList(String.valueOf(call.param("marks")).split(","));
        boolean removed = false;
        for (String mark : marks) {
            for (Device device : devicesWithAlarm(mark)) {
                removed |= device.alarms.removeIf(alarm -> alarm.getString("mark").equals(mark));
            }
        }
        call.sendJson(reply(removed, removed ? "删除成功" : "告警不存在", null));
    }

    /** The alarms with these marks of the device barCode as an .xlsx sheet: type, time, speed, place, files. */
    private void excel(Call call) throws IOException {
        Device device = devices.device(call.param("barCode"));
        if (device == null) {
            call.notFound();
            return;
        }
        List<String> marks = Arrays.asList(String.valueOf(call.param("marks")).split(","));
        StringBuilder rows = new StringBuilder(row(1, "告警类型", "时间", "速度(KM/H)", "位置", "文件数"));
        int number = 1;
        for (JSONObject alarm : device.alarms) {
            if (marks.contains(alarm.getString("mark"))) {
                int type = alarm.getIntValue("type");
                rows.append(row(++number, type >= 1 && type <= TYPES.length ? TYPES[type - 1] : "其他",
                        alarm.getString("dateTime"), alarm.getString("speed"),
                        alarm.getJSONArray("files").getJSONObject(0).getString("locationName"), alarm.getString("fileTotal")));
            }
        }
        call.send(200, "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", xlsx(rows.toString()));
    }

    private Device device(Call call) throws IOException {
        Device device = devices.deviceByImei(call.param("clientId"));
        if (device == null || !device.dms) {
            call.sendJson(reply(false, "该设备没有DMS", null));
            return null;
        }
        return device;
    }

    private List<Device> devicesWithAlarm(String mark) {
        List<Device> found = new ArrayList<Device>();
        for (Device device : devices.all()) {
            for (JSONObject alarm : device.alarms) {
                if (alarm.getString("mark").equals(mark)) {
                    found.add(device);
                }
            }
        }
        return found;
    }

    private static String reply(boolean success, String message, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("success", String.valueOf(success));
        reply.put("message", message);
        if (data != null) {
            reply.put("data", data);
        }
        return reply.toJSONString();
    }

    /** A sheet row of inline text cells. */
    private static String row(int number, String... cells) {
        StringBuilder row = new StringBuilder("<row r=\"" + number + "\">");
        for (int i = 0; i < cells.length; i++) {
            String text = String.valueOf(cells[i]).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            row.append("<c r=\"").append((char) ('A' + i)).append(number).append("\" t=\"inlineStr\"><is><t>")
                    .append(text).append("</t></is></c>");
        }
        return row.append("</row>").toString();
    }

    /** The smallest workbook with one sheet holding these rows. */
    private static byte[] xlsx(String rows) throws IOException {
        String ns = "http://schemas.openxmlformats.org/";
        String type = "application/vnd.openxmlformats-";
        String[][] parts = {
                {"[Content_Types].xml", "<Types xmlns='" + ns + "package/2006/content-types'>"
                        + "<Default Extension='rels' ContentType='" + type + "package.relationships+xml'/>"
                        + "<Default Extension='xml' ContentType='application/xml'/>"
                        + "<Override PartName='/xl/workbook.xml' ContentType='" + type
                        + "officedocument.spreadsheetml.sheet.main+xml'/>"
                        + "<Override PartName='/xl/worksheets/sheet1.xml' ContentType='" + type
                        + "officedocument.spreadsheetml.worksheet+xml'/></Types>"},
                {"_rels/.rels", "<Relationships xmlns='" + ns + "package/2006/relationships'><Relationship Id='rId1' Type='"
                        + ns + "officeDocument/2006/relationships/officeDocument' Target='xl/workbook.xml'/></Relationships>"},
                {"xl/workbook.xml", "<workbook xmlns='" + ns + "spreadsheetml/2006/main' xmlns:r='" + ns
                        + "officeDocument/2006/relationships'><sheets><sheet name='DMS' sheetId='1' r:id='rId1'/></sheets></workbook>"},
                {"xl/_rels/workbook.xml.rels", "<Relationships xmlns='" + ns + "package/2006/relationships'><Relationship Id='rId1' Type='"
                        + ns + "officeDocument/2006/relationships/worksheet' Target='worksheets/sheet1.xml'/></Relationships>"},
                {"xl/worksheets/sheet1.xml", "<worksheet xmlns='" + ns + "spreadsheetml/2006/main'><sheetData>" + rows
                        + "</sheetData></worksheet>"}};
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        for (String[] part : parts) {
            zip.putNextEntry(new ZipEntry(part[0]));
            zip.write(("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?>" + part[1]).getBytes("UTF-8"));
            zip.closeEntry();
        }
        zip.close();
        return bytes.toByteArray();
    }
}
