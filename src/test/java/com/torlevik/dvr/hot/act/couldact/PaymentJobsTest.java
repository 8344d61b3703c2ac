/*
 * Covers paying for the SIM card's data and the 智享 cloud service through the billing screens. A
 * plan is chosen, which creates an order; the payment app answers unpaid, so the order keeps
 * status 3. Only cards().paid moves it to 2 and extends the card, and a cancel sets 1.
 * openFlowPayType and openFlowPay navigate from the cloud tab and wait for the data to load;
 * months gives the end date expected after a paid plan.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.MainTabActivity;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import standin.cloud.CardApi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Paying for the SIM card's data and the "智享" cloud service. The billing service keeps an order unpaid
 * until the payment provider reports it paid (cards().paid, the provider's notice); the WeChat and Alipay apps
 * answer unpaid here.
 */
public class PaymentJobsTest extends CloudJobTest {

    /** An expired card is topped up with the 6-month plan; once paid the card shows its new end date. */
    @Test
    public void payDataPlan() {
        logIn();
        myDevice("GT8A5501", "GT8");
        // The card's end date is already past, so the card shows as expired.
        CardApi.Card card = cloud.cards().setPaid("GT8A5501", "2020-01-31");
        Activity pay = openFlowPay();
        String text = screenText(pay);
        assertTrue(text, text.contains("ICCID：" + card.iccid) && text.contains("2020-01-31")
                && text.contains("剩余流量：2.00G"));

        clickText(pay, "6个月");
        clickText(pay, "购买套餐");
        Activity select = nextScreen();
        // The confirmation screen shows 6 months for 54.00.
        assertTrue(screenText(select).contains("6\n") && screenText(select).contains("54.00"));
        // The order number comes from the JSON the pay screen passes to the payment-select screen
        // as data.
        String orderSn = JSON.parseObject(select.getIntent().getStringExtra("data")).getString("orderSn");
        clickText(select, "支付宝支付");
        idle(300);
        // After the payment app answers, the order still has status 3.
        assertEquals("3", cloud.cards().order(orderSn).getString("orderStatus"));

        // the provider reports the order paid: the card runs 6 months from today
        assertEquals("2", cloud.cards().paid(orderSn).getString("orderStatus"));
        // A paid 6-month order runs from today, so the expected end date is today plus 6 months.
        String end = months(6);
        Activity again = openFlowPay();
        assertTrue(screenText(again).contains(end));
        clickText(again, "充值记录");
        Activity orders = nextScreen();
        waitForText(orders, orderSn);
        assertTrue(screenText(orders).contains("流量充值\n54.00元\n已支付"));
    }

    /** An order the payment app answered unpaid stays unpaid; it can be continued or cancelled in the list. */
    @Test
    public void unpaidOrderStaysUnpaid() {
        logIn();
        myDevice("GT8A5502", "GT8");
        cloud.cards().setPaid("GT8A5502", "2020-01-31");
        Activity pay = openFlowPay();
        // One press on the plus button raises the plan to 2 months, priced 24.00, which the
        // order's totalMonth confirms.
        click(pay, R.id.plus_imgbtn);
        waitForText(pay, "24.00");
        clickText(pay, "去支付");
        Activity select = nextScreen();
        String orderSn = JSON.parseObject(select.getIntent().getStringExtra("data")).getString("orderSn");
        clickText(select, "微信支付");
        idle(300);
        JSONObject order = cloud.cards().order(orderSn);
        assertEquals("3", order.getString("orderStatus"));
        assertEquals(2, order.getIntValue("totalMonth"));
        // An unpaid order leaves the card's end date as it was.
        assertEquals("2020-01-31", cloud.cards().card("GT8A5502").endDate);

        // a second order is refused while this one is open, and the list offers it
        clickText(pay, "去支付");
        waitUntil("refused", () -> dialog() != null && dialog().isShowing()
                && text(dialog().getWindow().getDecorView()).contains("您有未支付的订单，请先支付或取消"));
        clickText(dialog().getWindow().getDecorView(), "确定");
        Activity orders = nextScreen();
        waitForText(orders, orderSn);
        assertTrue(screenText(orders), screenText(orders).contains("24.00元\n未支付\n取消订单\n继续支付"));
        clickText(orders, "继续支付");
        // Continuing an unpaid order opens a new payment-select screen, and the order stays at
        // status 3.
        Activity payAgain = nextScreen();
        clickText(payAgain, "支付宝支付");
        idle(300);
        assertEquals("3", cloud.cards().order(orderSn).getString("orderStatus"));

        clickText(orders, "取消订单");
        clickText(dialog().getWindow().getDecorView(), "确定");
        waitForText(orders, "已取消");
        // Cancelling sets the order to status 1, and the card's end date still does not move.
        assertEquals("1", cloud.cards().order(orderSn).getString("orderStatus"));
        assertEquals("2020-01-31", cloud.cards().card("GT8A5502").endDate);
    }

    /** The cloud service shows not bought, then active with its end date once the 12-month plan is paid. */
    @Test
    public void cloudService() {
        logIn();
        myDevice("GT8A5601", "GT8");
        cloud.cards().setPaid("GT8A5601", "2099-12-31");
        Activity type = openFlowPayType();
        clickText(type, "智享服务");
        Activity service = nextScreen();
        waitForText(service, "智享服务 【未充值】");
        assertFalse(screenText(service).contains("到期时间："));

        clickText(service, "12个月");
        clickText(service, "购买套餐");
        Activity select = nextScreen();
        assertTrue(screenText(select).contains("150.00"));
        String orderSn = JSON.parseObject(select.getIntent().getStringExtra("data")).getString("orderSn");
        clickText(select, "微信支付");
        idle(300);
        // Until the order is paid, the cloud service has no end date.
        assertNull(cloud.cards().card("GT8A5601").cloudEndDate);

        cloud.cards().paid(orderSn);
        clickText(type, "智享服务");
        Activity active = nextScreen();
        waitForText(active, "智享服务 【生效中】");
        assertTrue(screenText(active).contains("到期时间：" + months(12)));

        // An end date already in the past makes the page show the service as expired with that
        // date.
        cloud.cards().card("GT8A5601").cloudEndDate = "2021-03-01";
        clickText(type, "智享服务");
        Activity expired = nextScreen();
        waitForText(expired, "智享服务 【已过期】");
        assertTrue(screenText(expired).contains("到期时间：2021-03-01"));
    }

    /** The cloud device page's "流量充值" entry. */
    private Activity openFlowPayType() {
        MainTabActivity main = openCloudTab();
        clickText(main, "流量充值");
        return nextScreen();
    }

    /** Data top-up for the card, once the card's state, the plans and the price of one month have come. */
    private Activity openFlowPay() {
        Activity type = openFlowPayType();
        clickText(type, "流量充值");
        Activity pay = nextScreen();
        // The wait ends only when the plan list has an adapter, the remaining data is shown and
        // the one-month price is filled in.
        waitUntil("the plans", () -> ((RecyclerView) pay.findViewById(R.id.rv_content)).getAdapter() != null
                && screenText(pay).contains("剩余流量") && ((TextView) pay.findViewById(R.id.pay_money)).length() > 0);
        // The plan list is measured before it is returned, ahead of the callers' clicks on plan
        // names.
        pay.findViewById(R.id.rv_content).measure(0, 0);
        return pay;
    }

    /**
     * Adds the months to today's date in the default time zone. When the target month is shorter,
     * Calendar clamps the day, so a 31st plus one month can land on the 30th.
     */
    private static String months(int months) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.MONTH, months);
        return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
    }
}
