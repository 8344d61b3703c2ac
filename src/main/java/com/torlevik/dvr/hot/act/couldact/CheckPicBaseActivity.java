/*
 * Shows the months that hold pictures for one barcode in a grid, loaded from the server, and lets
 * the user select months and delete them. Subclasses supply the mode string sent with every
 * request, the subtitle, and whether the adapter uses directory view. onCreate sets up views, then
 * data, then the adapter; each onResume reloads the month list, and onPause cancels pending
 * requests for this activity. Deleting takes two taps on selectOrDel: the first enters selection
 * mode, and the second confirms and posts the chosen months. The local list only shrinks when the
 * server answers with code 1000.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appadapter.CheckPicBaseAdapter;
import com.torlevik.dvr.hot.appbean.DataMonthsBean;
import com.torlevik.dvr.hot.appbean.JsonMonthsBean;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.HandlerUtils;
import com.torlevik.dvr.hot.utils.HttpReturnUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

/**
 *查看图片的基类
 */
public abstract class CheckPicBaseActivity extends BaseActivity implements View.OnClickListener{
    private static final String TAG ="CheckPicBaseActivity";
    /**
     * Read from the "barcode" intent extra in initData and sent with every request and to the
     * adapter; it is null if the extra is missing.
     */
    protected String barcode;
    private CheckPicBaseAdapter checkPicBaseAdapter;
    private Activity activity;
    private LinearLayout footer;
    private Button loadstate;
    Button selectAllBtn;
    Button selectOrDel;
    private AsyncHttpClientUtils clientUtils;
    private GridView gridView;
    TextView textView;
    TextView textViewPicNull;
    public static Intent createIntent(Context context) {
        return new Intent(context, CheckPicBaseActivity.class);
    }

    /**
     * False while browsing. The first tap on selectOrDel sets it, so the next tap deletes;
     * onBackPressed resets it.
     */
    boolean isDel =false;
    /**
     * Backing list for the adapter, matched to the adapter's selection flags by position. Each
     * months fetch replaces it, and a successful delete removes entries from it in place.
     */
    private List<DataMonthsBean> dataMonthsBeans =new ArrayList<DataMonthsBean>();
    private int pageNo =1;
    private int totalPage =-1;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pic_detail);
        activity =this;
        clientUtils = AsyncHttpClientUtils.getInstance();
        // Order matters: initEvent uses views from initView and the barcode read in initData when
        // it builds the adapter.
        initView();
        initData();
        initEvent();
    }

    @Override
    public void initView() {
        gridView = (GridView) findViewById(R.id.gridview);
        footer = (LinearLayout) findViewById(R.id.loadMoreLayout);
        footer.setVisibility(View.GONE);
        textViewPicNull = (TextView) findViewById(R.id.tv_pic_null);
        textView = (TextView) findViewById(R.id.picTitle);
        textViewPicNull = (TextView) findViewById(R.id.tv_pic_null);
        selectOrDel = (Button) findViewById(R.id.selectOrDelBtn);
        selectAllBtn = (Button) findViewById(R.id.allSelectBtn);
    }

    @Override
    public void initData() {
        barcode =getIntent().getStringExtra("barcode");

        //"off" 模式下在这里设置界面标题
        if (getPicMode().equals("off")){
            tvBaseTitle.setText(getString(R.string.checkCutoffPic));
        }


    }

    @Override
    public void initEvent() {
        // The adapter starts with no data and is filled by getMonthsHttp, which runs on every
        // onResume.
        checkPicBaseAdapter = new CheckPicBaseAdapter(this, null);
        checkPicBaseAdapter.setModeAndBarcode(getPicMode(),barcode);
        gridView.setAdapter(checkPicBaseAdapter);
        checkPicBaseAdapter.isDirPicView(isDirPicActivity());
        textView.setText(getPicSubTitle());

        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips select-all each tap and redraws so every cell shows the new state.
                if (checkPicBaseAdapter.isSelectAll()){
                    checkPicBaseAdapter.setSelectAll(false);
                }else {
                    checkPicBaseAdapter.setSelectAll(true);
                }
                checkPicBaseAdapter.notifyDataSetChanged();
            }
        });

        selectOrDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First tap only reveals the select-all button and the selection icons, and turns
                // this button into the delete button.
                if (!isDel) {
                    selectAllBtn.setVisibility(View.VISIBLE);
                    checkPicBaseAdapter.setShowSelectIcon(true);
                    checkPicBaseAdapter.notifyDataSetChanged();
                    selectOrDel.setText(R.string.delete);
                    isDel = true;
                } else {
                    // The confirmation dialog is shown only when something is selected; otherwise
                    // the user gets a warning.
                    if (checkPicBaseAdapter.getSelectSize()>0) {
                        CustomDialog.createDialog(activity)
                                .setDialogType(0)
                                .setCanceledOnTouch(false)
                                .setItem1Text(getString(R.string.are_you_del_pic))
                                .setOnSureListener(                           new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Passes the field's list as it is at confirm time, so the
                                        // indexes refer to what the grid currently shows.
                                        delDirPic(checkPicBaseAdapter.getSelectIndex(),dataMonthsBeans);
                                    }
                                }).show();
                    }else {
                        MyToast.showWarnTost(activity, R.string.ErrorNotSelectPic);
                    }
                }
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            default:
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Drops pending requests started with this activity; the list is fetched again on the next
        // onResume.
        clientUtils.cancelAllRequests(CheckPicBaseActivity.this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void logout() {
        context.finish();
    }

    private void delDirPic(final int[] selectIndexs,final List<DataMonthsBean> dataMonthsBeans) {
        // A null or empty selection array returns without any request or progress dialog.
        if (selectIndexs==null||selectIndexs.length<1){
            return;
        }else {
            String months="";
            // An entry equal to 1 marks that position as selected; the array is read against
            // dataMonthsBeans by index.
            for (int i=0;i<selectIndexs.length;i++){
                if (selectIndexs[i]==1){
                    // Prepending reverses the order and leaves a trailing comma. For example,
                    // flags [1,0,1] over months A, B, C give "A," then "C,A,".
                    months = dataMonthsBeans.get(i).getMonth()+","+months;
                }

            }
            showProgressDialog(R.string.deleting);
            // Strips the trailing comma, so "C,A," becomes "C,A" before it is sent as the month
            // parameter.
            months = months.substring(0,months.length()-1);
            LogUtils.i("months:"+months);
            RequestParams params = new RequestParams();
            params.add("token", SharedPrefUtils.getToken(activity));
            params.add("barcode", barcode);
            params.add("mode", getPicMode());
            params.add("month",months);


            clientUtils.post("http://203.0.113.10:9080/app/monitor?j_action=delMonthPhoto", params,
                    new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int i, Header[] headers, byte[] bytes) {
                            JsonUtils.PrintJson(bytes);
                            dismissProgressDialog();
                            JsonReturnBean result = JsonUtils.json2JaveBean(bytes, JsonReturnBean.class);
                            // The list changes only on code 1000, so a rejected delete leaves the
                            // grid as it was.
                            if (result != null && result.getCode() == 1000) {//服务器删除成功才移除
                                // Walking from the last index down keeps lower indexes valid while
                                // removing. Flags [1,0,1] remove position 2, then position 0.
                                for (int j =selectIndexs.length-1;j>=0;j--){
                                    if (selectIndexs[j]==1){
                                        if (dataMonthsBeans!=null) {
                                            dataMonthsBeans.remove(j);
                                            checkPicBaseAdapter.updateData(dataMonthsBeans);
                                            checkPicBaseAdapter.notifyDataSetChanged();
                                        }

                                    }
                                }
                                // Clears select-all after a successful delete so the next
                                // selection starts empty.
                                checkPicBaseAdapter.setSelectAll(false);
                            }
                            // Runs for every parsed or unparsed reply and lets HttpReturnUtils
                            // pick the message from the bytes, with the success text as the
                            // fallback.
                            HttpReturnUtils.showMsg(activity,bytes,getString(R.string.SucceedDelPic));
                        }
                        @Override
                        public void onFailure(int i, Header[] headers, byte[] bytes,
                                              Throwable throwable) {
                            dismissProgressDialog();
                            // On transport failure only the HTTP status code is shown, and the
                            // list is left unchanged.
                            MyToast.showErrorTost(getActivity(), i + "");
                        }
                    });

        }
    }
    /**
     * Hooks for subclasses. The mode goes into every request and the adapter, the subtitle goes
     * into picTitle, and the flag sets the adapter's directory view.
     */
    abstract String getPicMode();
    abstract String getPicSubTitle();
    abstract boolean isDirPicActivity();
    /**
     * Posts token, barcode and mode, then replaces dataMonthsBeans with the returned months and
     * refreshes the grid, or shows the empty-state text when the list is empty.
     */
    private void getMonthsHttp() {
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(activity));
        params.add("barcode", barcode);
        params.add("mode",   getPicMode());

        showProgressDialog(R.string.loading);
        clientUtils.post("http://203.0.113.10:9080/app/monitor?j_action=months", params,
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(int i, Header[] headers, byte[] bytes) {
                        JsonUtils.PrintJson(bytes);
                        dismissProgressDialog();
                        JsonMonthsBean monthsBean = JsonUtils.json2JaveBean(bytes, JsonMonthsBean.class);
                        // A reply that cannot be parsed gets a generic error toast and leaves the
                        // current list in place.
                        if (monthsBean == null) {
                            MyToast.showErrorTost(activity, R.string.ErrorReturnData);
                        } else if (monthsBean.getData() != null && monthsBean.getCode() == 1000) {
                            dataMonthsBeans = monthsBean.getData();
                            // An empty list hides the grid, shows the no-pictures text, and clears
                            // the adapter through HandlerUtils.DelayedShow with a delay argument
                            // of 100.
                            if (dataMonthsBeans!=null &&dataMonthsBeans.size()<1){
                                HandlerUtils.DelayedShow(new Runnable() {
                                    @Override
                                    public void run() {
                                        textViewPicNull.setVisibility(View.VISIBLE);
                                        gridView.setVisibility(View.GONE);
                                        if (dataMonthsBeans!=null) {
                                            dataMonthsBeans.clear();
                                        }
                                        checkPicBaseAdapter.updateData(dataMonthsBeans);
                                        checkPicBaseAdapter.notifyDataSetChanged();
                                    }
                                },100);

                            }else{
                                // A non-empty list undoes any earlier empty state before
                                // refreshing the adapter.
                                textViewPicNull.setVisibility(View.GONE);
                                gridView.setVisibility(View.VISIBLE);
                                checkPicBaseAdapter.updateData(dataMonthsBeans);
                                checkPicBaseAdapter.notifyDataSetChanged();
                            }
                        } else {
                            // A parsed reply with another code or no data shows the server's own
                            // message.
                            MyToast.showErrorTost(activity, monthsBean.getMsg());
                        }

                    }
                    @Override
                    public void onFailure(int i, Header[] headers, byte[] bytes,
                                          Throwable throwable) {
                        dismissProgressDialog();
                        MyToast.showErrorTost(getActivity(), i + "");
                    }
                });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after onCreate, so the grid reflects
        // changes made on other screens.
        getMonthsHttp();
    }

    @Override
    public void onBackPressed() {
        // While the selection icons are shown, back leaves selection mode instead of closing the
        // screen. It hides select-all, clears the selection, restores the select label, and resets
        // isDel.
        if (checkPicBaseAdapter.isShowSelectIcon()){
            checkPicBaseAdapter.setShowSelectIcon(false);
            checkPicBaseAdapter.notifyDataSetChanged();
            checkPicBaseAdapter.setSelectAll(false);
            checkPicBaseAdapter.setShowSelectIcon(false);
            selectAllBtn.setVisibility(View.GONE);
            checkPicBaseAdapter.setShowSelectIcon(false);
            selectOrDel.setText(R.string.select);
            isDel =false;
        }else {
            super.onBackPressed();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Used by the failure callbacks to get this activity as the toast context.
     */
    @Override
    public Activity getActivity() {
        return this;
    }

}
