/*
 * Part of the cloud stand-in (see CloudServer): the SIM-card and billing service on :8086 — each device's data SIM
 * card (its ICCID, monthly data, expiry and the data the device used this month), the plans for data and for the
 * "智享" cloud service, orders, and the WeChat Pay and Alipay order requests. It bills, so it is a plain stand-in:
 * a card is unpaid (20004) until paid, expired (20005) after its end date; an order stays unpaid (orderStatus 3)
 * until the payment provider reports it paid — here a test's or run's call of paid(orderSn), the provider's notice —
 * and only then does it extend the card or the cloud service by its months. setPaid() pays a card up to a date.
 * Replies are {retCode: "200" or an error code, message, data}.
 */
package standin.cloud;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import standin.Call;
import standin.StandInNetwork;

public class CardApi {

    /** The SIM card of a device: end dates (yyyy-MM-dd) of the data plan and of the cloud service, null if never paid. */
    public static class Card {
        public final String barcode;
        public final String iccid;
        /** Data per month, GB. */
        public String flowSize = "2";
        public String endDate;
        public String cloudEndDate;

        Card(String barcode, String iccid) {
            this.barcode = barcode;
            this.iccid = iccid;
        }
    }

    /** Price of one month of data bought without a plan (流量加油). */
    private static final double REFUEL_MONTH_PRICE = 12;
    /** The plans: type 0 data, 1 cloud service; [{flow, mealList: [{id, flow, monthPrice, marketPrice, costPrice, totalMonth}]}]. */
    private static final String[] MEALS = {
            "[{flow:'2',mealList:[{id:'101',flow:'2',monthPrice:'10',marketPrice:30,costPrice:36,totalMonth:3},"
                    + "{id:'102',flow:'2',monthPrice:'9',marketPrice:54,costPrice:72,totalMonth:6},"
                    + "{id:'103',flow:'2',monthPrice:'8',marketPrice:96,costPrice:144,totalMonth:12}]}]",
            "[{flow:'0',mealList:[{id:'201',flow:'0',monthPrice:'15',marketPrice:45,costPrice:60,totalMonth:3},"
                    + "{id:'202',flow:'0',monthPrice:'12.5',marketPrice:150,costPrice:180,totalMonth:12}]}]"};

    private final CloudServer server;
    private final Map<String, Card> cards = new LinkedHashMap<String, Card>();
    /** Orders by number, oldest first. */
    private final Map<String, JSONObject> orders = new LinkedHashMap<String, JSONObject>();
    private int lastCard;
    private int lastOrder;

    CardApi(CloudServer server) {
        this.server = server;
        route("/card/getCardByBarcode/*", this::cardByBarcode);
        route("/card/cecondaryCardVer/*", this::cloudServiceCard);
        route("/card/getCardInfoByIccid/*", this::cardInfo);
        route("/setmeal/listSetmeal/*", this::meals);
        route("/flowRefueling/getFlowRefuelingPrice/*", this::refuelPrice);
        route("/order/addOrder", this::addOrder);
        route("/order/queryOrderList", this::orderList);
        route("/order/updateOrder/*", this::cancelOrder);
        route("/weixin/appWxPay", this::weChatPay);
        route("/zfbpay/appZfbPay", this::aliPay);
        route("/record/get/*", this::cloudService);
    }

    /** Pays the SIM card of this device up to endDate (yyyy-MM-dd). */
    public synchronized Card setPaid(String barcode, String endDate) {
        Card card = card(barcode);
        card.endDate = endDate;
        return card;
    }

    /** The payment provider's notice that this order was paid: the card or the cloud service gets its months. */
    public synchronized JSONObject paid(String orderSn) {
        JSONObject order = orders.get(orderSn);
        if (order == null || !"3".equals(order.getString("orderStatus"))) {
            return order;
        }
        order.put("orderStatus", "2");
        order.put("paytime", time(new Date()));
        Card card = card(order.getString("barcode"));
        if (order.getIntValue("orderType") == 1) {
            card.cloudEndDate = extend(card.cloudEndDate, order.getIntValue("totalMonth"));
        } else {
            card.endDate = extend(card.endDate, order.getIntValue("totalMonth"));
            card.flowSize = order.getString("flow");
        }
        return order;
    }

    /** The SIM card of a device the cloud knows (made when first asked for), or null. */
    public synchronized Card card(String barcode) {
        Card card = cards.get(barcode);
        if (card == null && server.devices().device(barcode) != null) {
            card = new Card(barcode, String.format("898604%014d", ++lastCard));
            cards.put(barcode, card);
        }
        return card;
    }

    public synchronized JSONObject order(String orderSn) {
        return orders.get(orderSn);
    }

    private void route(String path, StandInNetwork.Host handler) {
        server.route(path, call -> {
            synchronized (CardApi.this) {
                handler.handle(call);
            }
        });
    }

    private Card cardByIccid(String iccid) {
        for (Card card : cards.values()) {
            if (card.iccid.equals(iccid)) {
                return card;
            }
        }
        return null;
    }

    // ---- cards --------------------------------------------------------------------------------------------------

    /** 200 paid, 20004 never paid (or no such device), 20005 expired; data {iccid, barcode, endTime, flowSize}. */
    private void cardByBarcode(Call call) throws IOException {
        Card card = card(last(call));
        if (card == null) {
            call.sendJson(reply("20004", "未查询到该设备的流量卡", null));
            return;
        }
        JSONObject data = new JSONObject();
        data.put("iccid", card.iccid);
        data.put("barcode", card.barcode);
        data.put("endTime", card.endDate);
        data.put("flowSize", card.flowSize);
        if (card.endDate == null) {
            call.sendJson(reply("20004", "流量卡未充值，请先充值", data));
        } else if (card.endDate.compareTo(day(new Date())) < 0) {
            call.sendJson(reply("20005", "流量卡已过期，请充值续费", data));
        } else {
            call.sendJson(reply("200", "成功", data));
        }
    }

    /** Whether the device has a card for the cloud service. */
    private void cloudServiceCard(Call call) throws IOException {
        Card card = card(last(call));
        call.sendJson(card == null ? reply("20004", "未查询到该设备的流量卡", null) : reply("200", "成功", null));
    }

    /** data {iccid, flowSize, useSize, surplusSize (GB this month), endTime}. */
    private void cardInfo(Call call) throws IOException {
        Card card = cardByIccid(last(call));
        if (card == null) {
            call.sendJson(reply("20004", "未查询到流量卡", null));
            return;
        }
        Device device = server.devices().device(card.barcode);
        double used = device == null || !day(new Date()).startsWith(String.valueOf(device.dataMonth)) ? 0 : device.dataUsed / 1e9;
        JSONObject data = new JSONObject();
        data.put("iccid", card.iccid);
        data.put("flowSize", card.flowSize);
        data.put("useSize", String.format("%.2f", used));
        data.put("surplusSize", String.format("%.2f", Math.max(0, Double.parseDouble(card.flowSize) - used)));
        data.put("endTime", card.endDate == null ? "" : card.endDate);
        call.sendJson(reply("200", "成功", data));
    }

    /** listSetmeal/{0 data | 1 cloud service}/{iccid}. */
    private void meals(Call call) throws IOException {
        String[] path = call.path.split("/");
        int type = path.length > 3 && path[3].equals("1") ? 1 : 0;
        call.sendJson(reply("200", "成功", JSON.parseArray(MEALS[type])));
    }

    /** data: the price of this many months of data. */
    private void refuelPrice(Call call) throws IOException {
        call.sendJson(reply("200", "成功", REFUEL_MONTH_PRICE * DeviceApi.number(last(call), 1)));
    }

    // ---- orders -------------------------------------------------------------------------------------------------

    /**
     * body {iccid (data) or barcode (orderType 1, cloud service), setMealId or totalMonth (buyWay 2), flow, orderType,
     * buyWay}. The price is the plan's, or the monthly price times the months. 50003 while an unpaid order of the same
     * kind is open.
     */
    private void addOrder(Call call) throws IOException {
        JSONObject sent = JSON.parseObject(call.bodyText());
        int type = "1".equals(sent.getString("orderType")) ? 1 : 0;
        Card card = type == 1 ? card(sent.getString("barcode")) : cardByIccid(sent.getString("iccid"));
        if (card == null) {
            call.sendJson(reply("20004", "未查询到流量卡", null));
            return;
        }
        for (JSONObject order : orders.values()) {
            if (order.getString("barcode").equals(card.barcode) && order.getIntValue("orderType") == type
                    && "3".equals(order.getString("orderStatus"))) {
                call.sendJson(reply("50003", "您有未支付的订单，请先支付或取消", null));
                return;
            }
        }
        JSONObject meal = meal(type, sent.getString("setMealId"));
        int months = meal != null ? meal.getIntValue("totalMonth")
                : Math.min(24, DeviceApi.number(sent.getString("totalMonth"), 1));
        JSONObject order = new JSONObject();
        order.put("orderSn", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%04d", ++lastOrder));
        order.put("iccid", type == 1 ? "" : card.iccid);
        order.put("barcode", card.barcode);
        order.put("setMealId", meal == null ? "" : meal.getString("id"));
        order.put("flow", meal != null ? meal.getString("flow") : type == 1 ? "0" : card.flowSize);
        order.put("totalMonth", months);
        order.put("payMoney", meal != null ? meal.getDoubleValue("marketPrice") : REFUEL_MONTH_PRICE * months);
        order.put("orderType", type);
        order.put("buyWay", sent.getString("buyWay"));
        order.put("orderStatus", "3");
        order.put("createtime", time(new Date()));
        orders.put(order.getString("orderSn"), order);
        call.sendJson(reply("200", "成功", order));
    }

    /** body {iccid, barcode, currentPage, pageSize}: the orders of that card and device, newest first. */
    private void orderList(Call call) throws IOException {
        JSONObject sent = JSON.parseObject(call.bodyText());
        List<JSONObject> found = new ArrayList<JSONObject>();
        for (JSONObject order : orders.values()) {
            if (order.getString("barcode").equals(sent.getString("barcode"))
                    || !order.getString("iccid").isEmpty() && order.getString("iccid").equals(sent.getString("iccid"))) {
                found.add(0, order);
            }
        }
        JSONObject page = DeviceApi.page(found, sent.getString("currentPage"), sent.getString("pageSize"));
        JSONObject data = new JSONObject();
        data.put("records", page.get("items"));
        data.put("pages", page.get("totalPage"));
        data.put("total", found.size());
        call.sendJson(reply("200", "成功", data));
    }

    /** updateOrder/{orderSn}: cancels an unpaid order. */
    private void cancelOrder(Call call) throws IOException {
        JSONObject order = orders.get(last(call));
        if (order == null || !"3".equals(order.getString("orderStatus"))) {
            call.sendJson(reply("20006", order == null ? "订单不存在" : "订单已支付或已取消", null));
            return;
        }
        order.put("orderStatus", "1");
        call.sendJson(reply("200", "订单已取消", null));
    }

    /** The WeChat Pay request of an unpaid order: data {appid, mch_id, prepay_id, nonce_str, timestamp, sign}. */
    private void weChatPay(Call call) throws IOException {
        JSONObject order = unpaid(call);
        if (order == null) {
            return;
        }
        JSONObject data = new JSONObject();
        data.put("appid", "wx5f2c8e1d9b3a7c40");
        data.put("mch_id", "1500000001");
        data.put("prepay_id", "wx" + order.getString("orderSn"));
        data.put("nonce_str", UUID.randomUUID().toString().replace("-", ""));
        data.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        // The sign is an upper-case MD5 of these six fields alone, unlike WeChat Pay, which
        // appends the merchant's API key to the sorted field string before hashing; a client that
        // checks the sign against a key will not match it.
        data.put("sign", CloudServer.md5(("appid=" + data.getString("appid") + "&noncestr=" + data.getString("nonce_str")
                + "&package=Sign=WXPay&partnerid=" + data.getString("mch_id") + "&prepayid=" + data.getString("prepay_id")
                + "&timestamp=" + data.getString("timestamp")).getBytes("UTF-8")).toUpperCase());
        call.sendJson(reply("200", "成功", data));
    }

    /** The Alipay order string of an unpaid order. */
    private void aliPay(Call call) throws IOException {
        JSONObject order = unpaid(call);
        if (order == null) {
            return;
        }
        JSONObject content = new JSONObject();
        content.put("out_trade_no", order.getString("orderSn"));
        content.put("total_amount", String.format("%.2f", order.getDoubleValue("payMoney")));
        content.put("subject", order.getIntValue("orderType") == 1 ? "智享服务" : "流量充值");
        String info = "app_id=2021000000000001&biz_content=" + URLEncoder.encode(content.toJSONString(), "UTF-8")
                + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                + URLEncoder.encode(time(new Date()).replace('T', ' '), "UTF-8") + "&version=1.0";
        // The sign is an MD5 in hex of the whole string, unlike Alipay, where an RSA2 sign is a
        // Base64 RSA-SHA256 signature made with the merchant's private key; only a client that
        // skips checking it can use this string.
        call.sendJson(reply("200", "成功", info + "&sign=" + CloudServer.md5(info.getBytes("UTF-8"))));
    }

    private JSONObject unpaid(Call call) throws IOException {
        JSONObject order = orders.get(call.param("orderSn"));
        if (order == null || !"3".equals(order.getString("orderStatus"))) {
            call.sendJson(reply("20006", order == null ? "订单不存在" : "订单已支付或已取消", null));
            return null;
        }
        return order;
    }

    /** record/get/{barcode}: the cloud service, data {status: 1 active, 2 expired, 0 never bought; end_time}. */
    private void cloudService(Call call) throws IOException {
        Card card = card(last(call));
        if (card == null) {
            call.sendJson(reply("20004", "设备不存在", null));
            return;
        }
        JSONObject data = new JSONObject();
        data.put("status", card.cloudEndDate == null ? 0 : card.cloudEndDate.compareTo(day(new Date())) < 0 ? 2 : 1);
        data.put("end_time", card.cloudEndDate == null ? "" : card.cloudEndDate);
        call.sendJson(reply("200", "成功", data));
    }

    private static JSONObject meal(int type, String id) {
        JSONArray meals = JSON.parseArray(MEALS[type]).getJSONObject(0).getJSONArray("mealList");
        for (int i = 0; i < meals.size(); i++) {
            if (meals.getJSONObject(i).getString("id").equals(id)) {
                return meals.getJSONObject(i);
            }
        }
        return null;
    }

    /** The end date months after the old one, or after today when it has passed. */
    private static String extend(String endDate, int months) {
        String today = day(new Date());
        Calendar calendar = Calendar.getInstance();
        String from = endDate == null || endDate.compareTo(today) < 0 ? today : endDate;
        calendar.setTimeInMillis(MapApi.parse(from, "yyyy-MM-dd", 0));
        calendar.add(Calendar.MONTH, months);
        return day(calendar.getTime());
    }

    /** The last part of the path (the barcode, ICCID, month count or order number). */
    private static String last(Call call) {
        return call.path.substring(call.path.lastIndexOf('/') + 1);
    }

    private static String day(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    private static String time(Date date) {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(date);
    }

    private static String reply(String retCode, String message, Object data) {
        JSONObject reply = new JSONObject();
        reply.put("retCode", retCode);
        reply.put("message", message);
        if (data != null) {
            reply.put("data", data);
        }
        return reply.toJSONString();
    }
}
