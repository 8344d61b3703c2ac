/*
 * Shows the latest pictures for the barcode passed in the launching intent and lets the user
 * request a new capture, open the history or cut-off picture screens, or preview a tapped picture.
 * onCreate binds the views, reads the barcode, then wires the adapter and the buttons. Pictures
 * are fetched by a POST carrying the stored token and the barcode. The fetch runs on every
 * onResume, and again 5 s after a successful capture request. onPause cancels pending requests,
 * and dataPhotoGraphBeens is shared by the load callback, the adapter and the preview intent.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.ShowPhotoPreviewActivity;
import com.torlevik.dvr.hot.appadapter.GridViewAdapter;
import com.torlevik.dvr.hot.appbean.JsonPhotoGraphBean;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.cq.appinterface.ZoomImageCallback;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.HttpReturnUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

public class CheckCurrentPicActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "CheckCurrentPicActivity";
    private AsyncHttpClientUtils clientUtils;
    private boolean isReFreshPic = false;
    private String barcode;

    private GridView gridView;
    Button captureBtn;
    Button hisbtn;
    Button cutoff;
    ImageView iv;
    private GridViewAdapter gridViewAdapter;
    /**
     * Starts empty and is replaced by each successful response's list; the preview launcher reads
     * whatever list the field holds at the moment of the tap.
     */
    private List<PhotoGraphBean> dataPhotoGraphBeens = new ArrayList<>();
    private TextView textViewPicNull;

    /**
     * The returned intent carries no barcode extra, so initData reads null and that null is what
     * the requests send.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, CheckCurrentPicActivity.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_current_pic);
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        // initEvent must run after initView because it attaches the adapter and listeners to the
        // views found there; the barcode is read later, inside the click handlers.
        initData();
        initEvent();
    }


    @Override
    public void initView() {
        gridView = (GridView) findViewById(R.id.gridview);
        iv = (ImageView) findViewById(R.id.expanded_image);
        textViewPicNull = (TextView) findViewById(R.id.tv_pic_null);
        captureBtn = (Button) findViewById(R.id.captureBtn);
        hisbtn = (Button) findViewById(R.id.historyBtn);
        cutoff = (Button) findViewById(R.id.cutoffBtn);
    }


    @Override
    public void initData() {
        barcode = getIntent().getStringExtra("barcode");
    }


    @Override
    public void initEvent() {

        // The adapter starts without data and is only filled by updateData in the load callback.
        gridViewAdapter = new GridViewAdapter(this,null);
        gridViewAdapter.setZoomImageCallback(new ZoomImageCallback() {
            @Override
            public void ZoomImage(View v, int position) {
                Intent intent = new Intent(context, ShowPhotoPreviewActivity.class);
                // The cast succeeds only if the runtime list type is Serializable; the initial
                // ArrayList is, while a parsed list depends on what JsonUtils returns.
                intent.putExtra("photo_list", (Serializable) dataPhotoGraphBeens);
                intent.putExtra("index", position);
                intent.putExtra("photo_type", 2);//2 表示当前图
                context.startActivity(intent);
            }
        });

        gridView.setAdapter(gridViewAdapter);
        // Returning false leaves the event unconsumed, so the grid still scrolls and delivers item
        // taps normally.
        gridView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        captureBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               capturePic();
            }
        });

        hisbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CheckCurrentPicActivity.this, CheckHistoryPicActivity.class);
                intent.putExtra("barcode", barcode);
                startActivity(intent);
            }
        });

        cutoff.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(CheckCurrentPicActivity.this, CheckCutOffPicActivity.class);
                intent.putExtra("barcode", barcode);
                startActivity(intent);
            }
        });

    }

    /**
     * Asks the server to take a new picture for this barcode; the new picture is fetched by a
     * separate reload rather than read from this response.
     */
    private void capturePic(){
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(this));
        params.add("barcode", barcode);
        LogUtils.i("barcode---->" + barcode);
        showProgressDialog(R.string.sending_cap);
        clientUtils.post("http://203.0.113.14:9080/app/capture?j_action=capture_pic", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                // The dialog text switches to loading and stays up through the 5 s wait until the
                // reload's own callbacks dismiss it.
                showProgressDialog(R.string.loading);
                JsonUtils.PrintJson(responseBody);
                // Shows the server's message, passing the capture-success string for showMsg to
                // use.
                HttpReturnUtils.showMsg(CheckCurrentPicActivity.this, responseBody, getString(R.string.SucceedCapturePic));
                HandlerUtils.DelayedShow(new Runnable() {
                    @Override
                    public void run() {
                        // a screen left within the 5 s refreshes in onResume instead
                        if (isRunning()) {
                            reFreshPic();
                        }
                    }
                }, 5000);
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                // Only the HTTP status code is shown to the user; the response body and the error
                // are not used.
                MyToast.showErrorTost(getActivity(),  statusCode + "");
            }
        });
    }
    /**
     * Reloads the picture list through the same path as onResume.
     */
    private void reFreshPic() {

        isReFreshPic = true;
        getCurrentPicHttp();

    }


    @Override
    protected void onResume() {
        // Runs on first start right after onCreate and again on every return from the history,
        // cut-off or preview screens, so the grid reflects the server after each of them.
        getCurrentPicHttp();
        super.onResume();
    }

    /**
     * post  barcode    token
     */
    private void getCurrentPicHttp() {
        // There are three outcomes: an unparseable response, a success with a list, or a server
        // error message.
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(this));
        params.add("barcode", barcode);
        LogUtils.i("barcode---->" + barcode);
        showProgressDialog(R.string.loading);
        clientUtils.post("http://203.0.113.14:9080/app/monitor?j_action=latestpage", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {

                JsonUtils.PrintJson(responseBody);
                dismissProgressDialog();
                JsonPhotoGraphBean jsonPhotoGraphBean = JsonUtils.json2JaveBean(responseBody, JsonPhotoGraphBean.class);

                // A null bean means the body could not be parsed into JsonPhotoGraphBean, so a
                // generic error toast is shown.
                if (jsonPhotoGraphBean == null) {
                    MyToast.showErrorTost(CheckCurrentPicActivity.this, R.string.ErrorReturnData);

                } else if (jsonPhotoGraphBean.getData() != null && jsonPhotoGraphBean.getCode() == 1000) {

                    // Only code 1000 with non-null data counts as success; the field is replaced
                    // here, before the empty check.
                    dataPhotoGraphBeens = jsonPhotoGraphBean.getData();
                    // An empty list, for example data [] with size 0, takes this branch; the view
                    // switch is posted 100 ms later rather than applied at once.
                    if(dataPhotoGraphBeens != null  &&  dataPhotoGraphBeens.size() < 1){
                        HandlerUtils.DelayedShow(new Runnable() {
                            @Override
                            public void run() {
                                textViewPicNull.setVisibility(View.VISIBLE);
                                gridView.setVisibility(View.GONE);
                                if (dataPhotoGraphBeens != null) {
                                    // Clearing empties the very list object the field now holds,
                                    // which is then handed to the adapter so the grid shows
                                    // nothing.
                                    dataPhotoGraphBeens.clear();
                                }
                                gridViewAdapter.updateData(dataPhotoGraphBeens);
                                gridViewAdapter.notifyDataSetChanged();
                            }
                        }, 100);
                    }else {
                        // A non-empty list shows the grid, hides the empty-text view and hands the
                        // list to the adapter.
                        textViewPicNull.setVisibility(View.GONE);
                        gridView.setVisibility(View.VISIBLE);
                        LogUtils.i("current pic size ---->" + dataPhotoGraphBeens.size());
                        gridViewAdapter.updateData(dataPhotoGraphBeens);
                        gridViewAdapter.notifyDataSetChanged();

                    }



                } else {
                    // Reached when the code is not 1000 or the data is null; for example code 1000
                    // with null data shows the server's msg.
                    MyToast.showErrorTost(CheckCurrentPicActivity.this, jsonPhotoGraphBean.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(),  statusCode + "");
            }
        });

    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancels the requests the client tracks for this context, so a response that arrives
        // after the screen leaves the foreground does not update its views.
        clientUtils.cancelAllRequests(this);
    }

    @Override
    public void onDestroy() {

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
     * Returns this activity; the failure callbacks use it as the context for their toasts.
     */
    @Override
    public Activity getActivity() {
        return this;
    }


}
