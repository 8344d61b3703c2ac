/*
 * Lists the warranty cards for the cloud devices whose main user is the logged-in user. initData
 * gathers those devices' barcodes from the saved device list, posts them as a JSON body and turns
 * each returned warranty into a row map in warranties, the same list the SimpleAdapter displays.
 * showList refreshes the adapter and toggles the empty view. Tapping a row opens
 * WarrantyDetailActivity with that row's barcode, and pending requests are cancelled in onDestroy.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.loopj.android.http.JsonHttpResponseHandler;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.DataDeviceBean;
import com.torlevik.dvr.hot.constants.AppConstants;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.entity.ByteArrayEntity;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zuo.biao.library.base.BaseActivity;

/**
 * 我的保修：当前用户作为主用户的云设备的电子保修卡列表，点击一张进入WarrantyDetailActivity
 */
public class WarrantyActivity extends BaseActivity {

    /**
     * Endpoint that takes the barcode list as JSON and answers with map.warrantyList.
     */
    private static final String WARRANTY_LIST_URL = "http://203.0.113.20:8081/wks-web-portal/warranty/list";

    /**
     * Row keys for the SimpleAdapter, matched by position to the TO views; FROM[0] doubles as the
     * barcode key read on item click.
     */
    private static final String[] FROM = {"electronicBarcode", "productModel", "warrantyDate"};
    private static final int[] TO = {R.id.tv_warranty_barcode, R.id.tv_warranty_model, R.id.tv_warranty_date};

    public static Intent createIntent(Context context) {
        return new Intent(context, WarrantyActivity.class);
    }

    private AsyncHttpClientUtils clientUtils;
    private ListView lvWarranty;
    private View tvNoWarranty;
    /**
     * Owned by this activity and handed to the adapter by reference, so rows are changed here in
     * place and never by swapping the list.
     */
    private final List<Map<String, String>> warranties = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warranty);
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        lvWarranty = (ListView) findViewById(R.id.lv_warranty);
        tvNoWarranty = findViewById(R.id.tv_no_warranty);
        // The adapter keeps the warranties reference, so a later notifyDataSetChanged is enough to
        // show new rows.
        lvWarranty.setAdapter(new SimpleAdapter(context, warranties, R.layout.warranty_list_item, FROM, TO));
    }

    @Override
    public void initData() {
        JSONArray barcodes = new JSONArray();
        List<DataDeviceBean> devices = SharedPrefUtils.getDeviceInfoList(context);
        if (devices != null) {
            for (DataDeviceBean device : devices) {
                // Only devices with a non-null main user id equal to AppConstants.userid are sent;
                // with no saved devices the body carries an empty barcodes array.
                if (device.getMainUserId() != null && device.getMainUserId().equals(AppConstants.userid)) {
                    barcodes.put(device.getBarcode());
                }
            }
        }
        JSONObject body = new JSONObject();
        try {
            // put declares the checked JSONException, which a literal key and an array value do
            // not trigger, so the catch only satisfies the compiler.
            body.put("barcodes", barcodes);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The body is sent as UTF-8 bytes together with the application/json content type given in
        // the post call.
        ByteArrayEntity entity = new ByteArrayEntity(body.toString().getBytes(Charset.forName("UTF-8")));
        showProgressDialog(R.string.loading);
        clientUtils.post(context, WARRANTY_LIST_URL, entity, "application/json", new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                dismissProgressDialog();
                // Old rows are dropped only on success, so a failed reload leaves the previous
                // list on screen.
                warranties.clear();
                // A missing map object or warrantyList array gives no rows and the empty view,
                // rather than an exception.
                JSONArray list = response.optJSONObject("map") == null ? null
                        : response.optJSONObject("map").optJSONArray("warrantyList");
                for (int i = 0; list != null && i < list.length(); i++) {
                    JSONObject warranty = list.optJSONObject(i);
                    if (warranty == null) {
                        continue;
                    }
                    Map<String, String> row = new HashMap<>();
                    row.put(FROM[0], warranty.optString("electronicBarcode"));
                    row.put(FROM[1], warranty.optString("productModel"));
                    // The date column is start and deadline, each cut to its date part with dots,
                    // joined by a dash; missing fields become empty strings, leaving just the
                    // dash.
                    row.put(FROM[2], day(warranty.optString("warrantyStartDate")) + "-" + day(warranty.optString("warrantyDeadline")));
                    warranties.add(row);
                }
                showList();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dismissProgressDialog();
                // Shows the empty view when nothing has loaded yet, otherwise keeps the earlier
                // rows visible.
                showList();
                showShortToast(R.string.get_data_fail);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // The null is cast to String to pick the other overload, so both failure kinds
                // dismiss the dialog, refresh and toast the same way.
                onFailure(statusCode, headers, (String) null, throwable);
            }
        });
    }

    /**
     * "2019-03-01 00:00:00" 显示为 "2019.03.01"，同保修详情
     */
    private static String day(String dateTime) {
        // Input with no space is kept whole with its dashes turned into dots; an empty string
        // stays empty.
        return dateTime.split(" ")[0].replace("-", ".");
    }

    private void showList() {
        ((SimpleAdapter) lvWarranty.getAdapter()).notifyDataSetChanged();
        // The empty text is visible exactly when warranties has no rows.
        tvNoWarranty.setVisibility(warranties.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void initEvent() {
        lvWarranty.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes warranties directly, since the adapter shows that
                // list in the same order.
                toActivity(WarrantyDetailActivity.createIntent(context, warranties.get(position).get(FROM[0])));
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Runs before super.onDestroy, so the requests are cancelled while the activity is still
        // intact.
        clientUtils.cancelAllRequests(this);
        super.onDestroy();
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
