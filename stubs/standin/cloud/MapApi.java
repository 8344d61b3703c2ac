/*
 * Part of the cloud stand-in (see CloudServer): the map endpoints of the app API on :9080 for a bound device — its
 * current position (from the device, so only while it is online), the place where the engine last went off, the
 * position history (all reports, or the engine-off places with their photos), trips (engine on to off) with their
 * points, the electronic fence and the navigation destinations sent to the car. All of it comes from what the device
 * reported (Device.moveTo, setAcc) and what the app sent.
 */
package standin.cloud;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import standin.Call;
import standin.cloud.AccountApi.User;

public class MapApi {

    private final DeviceApi devices;
    private int lastId;

    MapApi(CloudServer server) {
        devices = server.devices();
        devices.route("/app/get_current_loc", this::currentLocation);
        devices.route("/app/mylocation#init", this::lastStop);
        devices.route("/app/mylocation#query_locations", this::queryLocations);
        devices.route("/app/mylocation#delLocations", this::delLocations);
        devices.route("/app/course#getCourseList", this::getCourseList);
        devices.route("/app/course#getTrajectoryList", this::getTrajectoryList);
        devices.route("/app/course#removeTrajectoryList", this::removeTrajectoryList);
        devices.route("/app/electronicfence#createFence", this::saveFence);
        devices.route("/app/electronicfence#updateFence", this::saveFence);
        devices.route("/app/electronicfence#queryFence", this::queryFence);
        devices.route("/app/electronicfence#deleteFence", this::deleteFence);
        devices.route("/app/dest", this::destinations);
        devices.route("/app/dest#remove", this::removeDestination);
        devices.route("/app/destsend", this::sendDestination);
    }

    /** data is the text of {address, accOff, locationInfos: [position]}; 602 offline, 3005 no GPS fix yet. */
    private void currentLocation(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device == null || !DeviceApi.reachable(call, device)) {
            return;
        }
        if (device.position == null) {
            call.sendJson(CloudServer.reply(3005, "设备GPS信号弱，无在线位置", null));
            return;
        }
        JSONObject body = new JSONObject();
        body.put("address", device.address());
        body.put("accOff", !device.accOn);
        body.put("locationInfos", Collections.singletonList(device.position));
        call.sendJson(CloudServer.reply(1000, "成功", body.toJSONString()));
    }

    /** data [the last engine-off place], or the last report when the engine never went off; [] before any report. */
    private void lastStop(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device == null) {
            return;
        }
        JSONObject stop = device.position;
        for (JSONObject location : device.locations) {
            if (location.getIntValue("bsType") == 1) {
                stop = location;
            }
        }
        JSONArray data = new JSONArray();
        if (stop != null) {
            data.add(stop);
        }
        call.sendJson(CloudServer.reply(1000, "成功", data));
    }

    /** Pages of 10 reports, newest first, from start_date to end_date (yyyy/M/d); bs_type 1: only engine-off places. */
    private void queryLocations(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device == null) {
            return;
        }
        long from = day(call.param("start_date"), 0);
        long to = day(call.param("end_date"), 1);
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject location : device.locations) {
            long time = location.getLongValue("reportDate");
            if (time >= from && time < to && (!"1".equals(call.param("bs_type")) || location.getIntValue("bsType") == 1)) {
                found.add(0, location);
            }
        }
        call.sendJson(CloudServer.reply(1000, "成功", DeviceApi.page(found, call.param("page_no"), "10")));
    }

    /** Deletes the reports at these times (yyyy-MM-dd HH:mm:ss, comma separated). */
    private void delLocations(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device == null) {
            return;
        }
        List<String> times = Arrays.asList(String.valueOf(call.param("times")).split(","));
        int removed = 0;
        for (Iterator<JSONObject> it = device.locations.iterator(); it.hasNext(); ) {
            if (times.contains(it.next().getString("reportdate"))) {
                it.remove();
                removed++;
            }
        }
        call.sendJson(removed > 0 ? CloudServer.reply(1000, "删除成功", null) : CloudServer.reply(1001, "没有找到这些位置", null));
    }

    /**
     * Trips started between startTime and endTime (yyyy-MM-dd HH:mm:ss), newest first, with the totals of all of them:
     * data {totalCourse (km), totalDuration (min), subList {totalPage, items}}.
     */
    private void getCourseList(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device == null) {
            return;
        }
        long from = time(call.param("startTime"), 0);
        long to = time(call.param("endTime"), Long.MAX_VALUE);
        List<JSONObject> items = new ArrayList<JSONObject>();
        double totalCourse = 0;
        double totalDuration = 0;
        for (JSONObject trip : device.trips) {
            long start = trip.getLongValue("startTime");
            if (start < from || start > to) {
                continue;
            }
            JSONObject item = summary(trip);
            totalCourse += item.getDoubleValue("course");
            totalDuration += item.getDoubleValue("duration");
            items.add(0, item);
        }
        JSONObject data = new JSONObject();
        data.put("totalCourse", totalCourse);
        data.put("totalDuration", Math.round(totalDuration));
        data.put("subList", DeviceApi.page(items, call.param("pageNo"), call.param("pageSize")));
        call.sendJson(CloudServer.reply(1000, "成功", data));
    }

    /** A trip as the list shows it: course in km, duration in minutes, start and end as "longitude,latitude" and place. */
    private static JSONObject summary(JSONObject trip) {
        JSONArray points = trip.getJSONArray("points");
        double course = 0;
        for (int i = 1; i < points.size(); i++) {
            course += Device.km(points.getJSONObject(i - 1), points.getJSONObject(i));
        }
        long end = trip.getLongValue("end") == 0 ? System.currentTimeMillis() : trip.getLongValue("end");
        JSONObject item = new JSONObject();
        item.put("id", trip.getString("id"));
        item.put("barCode", trip.getString("barCode"));
        item.put("startTime", trip.getLongValue("startTime"));
        item.put("accOffTime", trip.getString("accOffTime"));
        item.put("course", course);
        item.put("duration", (end - trip.getLongValue("startTime")) / 60000.0);
        if (!points.isEmpty()) {
            JSONObject first = points.getJSONObject(0);
            JSONObject last = points.getJSONObject(points.size() - 1);
            item.put("startLocation", first.getDoubleValue("longitude") + "," + first.getDoubleValue("latitude"));
            item.put("endLocation", last.getDoubleValue("longitude") + "," + last.getDoubleValue("latitude"));
            item.put("startLocation1", first.getString("address"));
            item.put("endLocation1", last.getString("address"));
        }
        return item;
    }

    /** The points of a trip (latitude, longitude, bearing, speed, startTime, addressName). */
    private void getTrajectoryList(Call call) throws IOException {
        User user = devices.user(call);
        if (user == null) {
            return;
        }
        JSONObject trip = trip(user, call.param("id"));
        if (trip == null) {
            call.sendJson(CloudServer.reply(1001, "轨迹不存在", null));
        } else {
            call.sendJson(CloudServer.reply(1000, "成功", trip.getJSONArray("points")));
        }
    }

    /** Removes the finished trips with these ids (comma separated); a trip being driven stays. */
    private void removeTrajectoryList(Call call) throws IOException {
        User user = devices.user(call);
        if (user == null) {
            return;
        }
        for (String id : String.valueOf(call.param("ids")).split(",")) {
            JSONObject trip = trip(user, id);
            if (trip != null && trip.getLongValue("end") != 0) {
                for (Device device : devices.devicesOf(user)) {
                    device.trips.remove(trip);
                }
            }
        }
        call.sendJson(CloudServer.reply(1000, "删除成功", null));
    }

    /** A trip of one of the user's devices, or null. */
    private JSONObject trip(User user, String id) {
        for (Device device : devices.devicesOf(user)) {
            for (JSONObject trip : device.trips) {
                if (trip.getString("id").equals(id)) {
                    return trip;
                }
            }
        }
        return null;
    }

    // ---- electronic fence ---------------------------------------------------------------------------------------

    /** Creates a fence (center "longitude,latitude", radius in m, alert_condition enter/leave ...) or updates gid. */
    private void saveFence(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device == null) {
            return;
        }
        JSONObject fence = null;
        if (call.param("gid") != null) {
            fence = fence(device, call.param("gid"));
            if (fence == null) {
                call.sendJson(CloudServer.reply(1001, "围栏不存在", null));
                return;
            }
        } else {
            fence = new JSONObject();
            fence.put("gid", String.valueOf(++lastId));
            fence.put("barcode", device.barcode);
            device.fences.add(fence);
        }
        for (String key : new String[]{"name", "center", "radius", "alert_condition", "time", "repeat", "valid_time"}) {
            if (call.param(key) != null) {
                fence.put(key, key.equals("radius") ? Double.valueOf(call.param(key)) : call.param(key));
            }
        }
        call.sendJson(CloudServer.reply(1000, "设置成功", null));
    }

    private void queryFence(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device != null) {
            call.sendJson(CloudServer.reply(1000, "成功", device.fences));
        }
    }

    private void deleteFence(Call call) throws IOException {
        User user = devices.user(call);
        if (user == null) {
            return;
        }
        for (Device device : devices.devicesOf(user)) {
            JSONObject fence = fence(device, call.param("gid"));
            if (fence != null) {
                device.fences.remove(fence);
                call.sendJson(CloudServer.reply(1000, "删除成功", null));
                return;
            }
        }
        call.sendJson(CloudServer.reply(1001, "围栏不存在", null));
    }

    private static JSONObject fence(Device device, String gid) {
        for (JSONObject fence : device.fences) {
            if (fence.getString("gid").equals(gid)) {
                return fence;
            }
        }
        return null;
    }

    // ---- destinations -------------------------------------------------------------------------------------------

    /** The destinations sent to the car, newest first: data {dests: [{id, title, address, latitude, longitude, updated}]}. */
    private void destinations(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device == null) {
            return;
        }
        List<JSONObject> dests = new ArrayList<JSONObject>(device.destinations);
        Collections.reverse(dests);
        JSONObject data = new JSONObject();
        data.put("dests", dests);
        call.sendJson(CloudServer.reply(1000, "成功", data));
    }

    private void removeDestination(Call call) throws IOException {
        User user = devices.user(call);
        if (user == null) {
            return;
        }
        for (Device device : devices.devicesOf(user)) {
            for (JSONObject dest : device.destinations) {
                if (dest.getString("id").equals(call.param("id"))) {
                    device.destinations.remove(dest);
                    call.sendJson(CloudServer.reply(1000, "删除成功", null));
                    return;
                }
            }
        }
        call.sendJson(CloudServer.reply(1001, "目的地不存在", null));
    }

    /** Sends a destination (dest, addr, latitude, longitude) to the car, which keeps it as the newest of its history. */
    private void sendDestination(Call call) throws IOException {
        Device device = devices.userDevice(call);
        if (device == null || !DeviceApi.reachable(call, device)) {
            return;
        }
        for (Iterator<JSONObject> it = device.destinations.iterator(); it.hasNext(); ) {
            JSONObject dest = it.next();
            if (dest.getString("title").equals(call.param("dest")) && dest.getString("address").equals(call.param("addr"))) {
                it.remove();
            }
        }
        JSONObject dest = new JSONObject();
        dest.put("id", ++lastId);
        dest.put("title", call.param("dest"));
        dest.put("address", call.param("addr"));
        dest.put("latitude", Double.valueOf(call.param("latitude")));
        dest.put("longitude", Double.valueOf(call.param("longitude")));
        dest.put("updated", System.currentTimeMillis());
        device.destinations.add(dest);
        call.sendJson(CloudServer.reply(1000, "目的地已发送", null));
    }

    /** Start (offset 0) or end (offset 1) of a day given as yyyy/M/d; no date means no bound. */
    private static long day(String date, int offset) {
        long start = date == null ? -1 : parse(date, "yyyy/M/d", -1);
        return start < 0 ? (offset == 0 ? 0 : Long.MAX_VALUE) : start + offset * 86400000L;
    }

    private static long time(String text, long otherwise) {
        return text == null ? otherwise : parse(text, "yyyy-MM-dd HH:mm:ss", otherwise);
    }

    static long parse(String text, String pattern, long otherwise) {
        try {
            return new SimpleDateFormat(pattern).parse(text).getTime();
        } catch (ParseException e) {
            return otherwise;
        }
    }
}
