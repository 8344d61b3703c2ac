/*
 * Shows the stored message list with the last stored entry first. Each row gets its title, time
 * and content, and later the street address for the message's coordinates once a reverse geocode
 * lookup returns. onCreate runs initView, initData and initEvent in that order, because initView
 * must install the layout manager before initData attaches the adapter. The list is read once from
 * SharedPrefUtils and reversed in place; when it is null no adapter is set and the list stays
 * empty. Each bind starts its own asynchronous geocode search, and that search's callback writes
 * into the view holder it was started for.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.torlevik.dvr.hot.NettyMessage;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.dravirel.library.eventbus.EventBus;

import java.util.Collections;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

public class RouteActivity extends BaseActivity implements View.OnClickListener{


    private static final String TAG = "ALiMsgReceiveActivity";
    RecyclerView mRecyclerView = null;
    SwipeRefreshLayout mRefreshLayout = null;

    BaseQuickAdapter<NettyMessage, BaseViewHolder> mBaseQuickAdapter;

    @Override
    public void initEvent() {

    }

    /**
     * Builds an explicit intent with no extras, since initData reads nothing from the intent.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, RouteActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alimsg);
        initView();
        initData();
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) findViewById(R.id.rv_news_list);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(manager);

    }


    @Override
    public void initData() {
        // Reversing in place flips the stored order so the last stored entry shows at position 0;
        // for example, stored [A, B, C] is displayed as C, B, A.
        final List<NettyMessage> nettyMessageList = SharedPrefUtils.getNettyMessageList(getActivity());
        if (nettyMessageList != null) {
            Collections.reverse(nettyMessageList);
            // convert runs on every bind, so a row scrolled back into view starts a fresh address
            // lookup.
            mBaseQuickAdapter = new BaseQuickAdapter<NettyMessage, BaseViewHolder>(R.layout.rv_item, nettyMessageList) {
                @Override
                protected void convert(final BaseViewHolder helper, NettyMessage item) {
                    helper.setText(R.id.tv_vertical_item_title, item.getTitle());

                    helper.setText(R.id.tv_vertical_item_createtime, item.getTime());
                    helper.setText(R.id.tv_vertical_item_content, item.getContent());

                    // The query uses the message's own latitude and longitude, 200 as the search
                    // radius and the AMap coordinate type.
                    LatLonPoint latLonPoint = new LatLonPoint(item.getLatitude(), item.getLongitude());
                    RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
                    // A new GeocodeSearch is created per bind, so each callback belongs to one
                    // search and captures that bind's helper.
                    GeocodeSearch geocodeSearch = new GeocodeSearch(getActivity());
                    geocodeSearch.getFromLocationAsyn(query);
                    geocodeSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {

                        @Override
                        public void onGeocodeSearched(GeocodeResult arg0, int rCode) {

                        }

                        @Override
                        public void onRegeocodeSearched(RegeocodeResult result, int rcode) {
                            // Only a result code of 1000 with a non-null formatted address updates
                            // the location text; any other outcome leaves the row's location view
                            // unchanged.
                            if (rcode == 1000) {
                                if (result != null && result.getRegeocodeAddress() != null
                                        && result.getRegeocodeAddress().getFormatAddress() != null) {
                                    String addressName = result.getRegeocodeAddress().getFormatAddress();
                                    helper.setText(R.id.tv_vertical_item_locatiaon, addressName);
                                }


                            }
                        }
                    });
                }
            };
            mRecyclerView.setAdapter(mBaseQuickAdapter);
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    private void logout() {
        context.finish();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Returns this activity, giving initView and the adapter's geocoder the Context they need.
     */
    @Override
    public Activity getActivity() {
        return this;
    }
}
