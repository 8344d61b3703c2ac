/*
 * Shows one device's photos for a month as a paged grid, fetched from a monitor server, and lets
 * the user select and delete them. onCreate runs initView, then initData, which reads the
 * "barcode", "mode" and "month" extras, sets the titles and requests page 1, then initEvent.
 * loadPicDataHttp either replaces or appends to dataPhotoGraphBean, which the adapter, the preview
 * intent and delDirPic all use. The footer button raises pageNo before a request, and a failed
 * load-more lowers it again. isDel switches the second button between entering selection mode and
 * deleting, and delDirPic removes items locally only after the server answers with code 1000.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.ShowPhotoPreviewActivity;
import com.torlevik.dvr.hot.appadapter.GridViewAdapter;
import com.torlevik.dvr.hot.appbean.DataPhotoGraphPageBean;
import com.torlevik.dvr.hot.appbean.JsonPageBean;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.cq.appinterface.ZoomImageCallback;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.HttpReturnUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

public class CheckPicDetailActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "DemoActivity";
    private LinearLayout footer;
    private Button loadstate;
    private GridView gridView;
    Button selectAllBtn;
    Button selectOrDel;
    TextView title;
    private GridViewAdapter gridViewAdapter;
    private String month;
    private String barcode;
    private String mode;
    private Activity ct;
    /**
     * Builds an intent with no extras, so the caller must add "barcode", "mode" and "month" for
     * initData to read; without "mode" both titles keep their layout text.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, CheckPicDetailActivity.class);
    }
    @Override
    public Activity getActivity() {
        return this;
    }
    private AsyncHttpClientUtils clientUtils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_pic_detail);
        clientUtils=AsyncHttpClientUtils.getInstance();
        ct = this;
        initView();
        initData();
        initEvent();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    private void logout(){
        context.finish();
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * False while the grid is in normal mode and selectOrDel reads "select"; true once the
     * selection icons are shown and the same button deletes.
     */
    boolean isDel=false;

    private List<PhotoGraphBean> dataPhotoGraphBean = new ArrayList<>();
    /**
     * One-based number of the page requested next; only the footer click raises it and only a
     * failed load-more lowers it.
     */
    private int pageNo=1;
    /**
     * Stays -1 until a page response arrives, and the footer checks rely on -1 meaning the page
     * count is still unknown.
     */
    private int totalPage = -1;
    @Override
    protected void onPause() {
        super.onPause();
        clientUtils.cancelAllRequests(this);
    }
    @Override
    public void onBackPressed() {
        // A back press in selection mode only leaves that mode, clears select-all, hides the
        // select-all button and restores the button text; a second press then closes the screen.
        if(gridViewAdapter!=null&&gridViewAdapter.isShowSelectIcon()){
            gridViewAdapter.setShowSelectIcon(false);
            gridViewAdapter.notifyDataSetChanged();
            gridViewAdapter.setSelectAll(false);
            gridViewAdapter.setShowSelectIcon(false);
            selectAllBtn.setVisibility(View.GONE);
            gridViewAdapter.setShowSelectIcon(false);
            selectOrDel.setText(R.string.select);
            isDel=false;
        }else {
            super.onBackPressed();
        }
    }
    /**
     * With isLoadMore true the response is appended to the list, otherwise it replaces it; the
     * flag also decides whether pageNo is rolled back on an error.
     */
    private void loadPicDataHttp(final Boolean isLoadMore) {
        showProgressDialog(R.string.loading);
        RequestParams requestParams=new RequestParams();
        requestParams.add("token", SharedPrefUtils.getToken(ct));
        requestParams.add("barcode", barcode);
        requestParams.add("mode",mode);
        requestParams.add("month",month);
        requestParams.add("page_no",""+pageNo);
        // Page size is fixed at 10, so totalPage from the server is counted in pages of 10.
        requestParams.add("pageSize", "10");
        LogUtils.i("pageNo---->" + pageNo);
        Log.i("CheckPicDetailActivity", "requestParams=" + "barcode=" + barcode+ "mode=" +mode+ "month=" +month+ "pageNo=" + pageNo+ "10");

        clientUtils.post("http://203.0.113.10:9080/app/monitor?j_action=monthly",requestParams,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                JsonPageBean jsonPageBean = JsonUtils.json2JaveBean(responseBody, JsonPageBean.class);
                if (jsonPageBean==null){
                    MyToast.showErrorTost(ct, R.string.ErrorReturnData);
                }else {
                    // Code 1000 is the success code here; any other code with a body shows the
                    // server's message.
                    if(jsonPageBean.getData()!=null&&jsonPageBean.getCode()==1000){
                        DataPhotoGraphPageBean data = jsonPageBean.getData();
                        // A count of zero shows a warning and returns before the list, adapter or
                        // footer are touched.
                        if(data!=null&&data.getCount()==0){
                            MyToast.showWarnTost(ct, R.string.emptyData);
                            return;
                        }
                        List<PhotoGraphBean> dataPhotoGraphBeans = jsonPageBean.getData().getItems();
                        if (dataPhotoGraphBeans != null) {
                            Log.i("CheckPicDetailActivity", "ResponseHandlerInterface()dataPhotoGraphBeans.size()=" + dataPhotoGraphBean.size());

                            // Load-more keeps the pages already shown and adds the new page after
                            // them, so grid positions stay valid.
                            if (isLoadMore) {
                                if(dataPhotoGraphBean!=null){
                                    dataPhotoGraphBean.addAll(dataPhotoGraphBeans);
                                }
                            } else {
                                // A fresh load of page 1 empties the existing list in place, so
                                // the adapter, which holds that same list object, sees the new
                                // items.
                                if(dataPhotoGraphBean!=null&&pageNo==1){
                                    dataPhotoGraphBean.clear();
                                    dataPhotoGraphBean.addAll(dataPhotoGraphBeans);
                                }else {
                                    // Any other fresh load makes the field point at the response
                                    // list instead.
                                    dataPhotoGraphBean=dataPhotoGraphBeans;
                                }
                            }
                            // The adapter and its zoom callback are created only on the first
                            // successful page; later pages just refresh it.
                            if (gridViewAdapter == null) {
                                gridViewAdapter = new GridViewAdapter(ct, dataPhotoGraphBean);
                                gridView.setAdapter(gridViewAdapter);
                                gridViewAdapter.setZoomImageCallback(new ZoomImageCallback() {
                                    @Override
                                    public void ZoomImage(View view, int position) {
                                        // The preview gets the whole current list plus the tapped
                                        // position, so it can page through every loaded photo;
                                        // photo_type is sent as 2.
                                        Intent intent = new Intent(ct, ShowPhotoPreviewActivity.class);
                                        intent.putExtra("photo_list", (Serializable) dataPhotoGraphBean);
                                        intent.putExtra("index", position);
                                        intent.putExtra("photo_type", 2);
                                        ct.startActivity(intent);
                                    }
                                });
                                gridViewAdapter.initSelectIndex(dataPhotoGraphBean);
                                gridViewAdapter.notifyDataSetChanged();
                            } else {
                                gridViewAdapter.initSelectIndex(dataPhotoGraphBean);
                                gridViewAdapter.notifyDataSetChanged();
                            }
                            totalPage=data.getTotalPage();
                            // Example: with totalPage 3, pages 1 and 2 leave the footer visible
                            // with "load more", and once page 3 arrives pageNo equals totalPage so
                            // the footer is hidden.
                            if(totalPage!=-1&&pageNo<totalPage){
                                footer.setVisibility(View.VISIBLE);
                                loadstate.setText(R.string.loadMore);
                            }else {
                                footer.setVisibility(View.GONE);
                            }
                        } else {
                            MyToast.showErrorTost(ct, R.string.WarnDataEmpty);

                        }
                    }else{
                        // The footer click raised pageNo before this request, so lowering it makes
                        // the next click ask for the same page again.
                        if(isLoadMore){
                            pageNo--;
                        }
                        MyToast.showErrorTost(ct, jsonPageBean.getMsg());
                    }
                }

            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(), statusCode+"");
                // Same rollback as for an error code, so a network failure on load-more does not
                // skip a page.
                if(isLoadMore){
                    pageNo--;
                }

            }
        });
    }
    @Override
    public void onClick(View v) {
        v.getId();
    }

    @Override
    public void initView() {
        gridView = findViewById(R.id.gridview);
        selectAllBtn = findViewById(R.id.allSelectBtn);
        selectOrDel = findViewById(R.id.selectOrDelBtn);
        footer=findViewById(R.id.loadMoreLayout);
        loadstate=findViewById(R.id.footerTitle);
        title =findViewById(R.id.picTitle);
    }

    @Override
    public void initData() {
        barcode = getIntent().getStringExtra("barcode");
        mode = getIntent().getStringExtra("mode");
        month = getIntent().getStringExtra("month");
        // Only "on" and "off" change the titles; any other value or a missing extra leaves both
        // unchanged, and the first page is requested either way.
        if(mode!=null){
            if(mode.equals("on")){
                title.setText(R.string.loadPicInfoHistory);
                tvBaseTitle.setText(getString(R.string.checkHistoryPic));
            }else if(mode.equals("off")){
                title.setText(R.string.loadPicInfoCutOff);
                tvBaseTitle.setText(getString(R.string.checkCutoffPic));
            }
        }
        loadPicDataHttp(false);
    }

    @Override
    public void initEvent() {
        selectAllBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is selectable until the first page has built the adapter.
                if(gridViewAdapter==null){
                    return;
                }
                // Each press flips select-all and redraws the grid so the icons match.
                if(gridViewAdapter.isSelectAll()){
                    gridViewAdapter.setSelectAll(false);
                }else {
                    gridViewAdapter.setSelectAll(true);
                }
                gridViewAdapter.notifyDataSetChanged();
            }
        });
        selectOrDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(gridViewAdapter==null){
                    return;
                }
                // The first press only shows the selection icons and select-all; deletion happens
                // on a later press while isDel is true.
                if(!isDel){//选择
                    selectAllBtn.setVisibility(View.VISIBLE);
                    gridViewAdapter.setShowSelectIcon(true);
                    gridViewAdapter.notifyDataSetChanged();
                    selectOrDel.setText(R.string.delete);
                    isDel=true;
                }else {//删除
                    // A confirmation dialog is shown only when at least one photo is selected, and
                    // it cannot be dismissed by touching outside.
                    if(gridViewAdapter.getSelectSize()>0){
                        CustomDialog.createDialog(ct).setDialogType(0).
                                setCanceledOnTouch(false).
                                setItem1Text(getString(R.string.are_you_del_pic))
                                .setOnSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The list passed is whatever dataPhotoGraphBean points at
                                        // when the user confirms, matched against the adapter's
                                        // selection array.
                                        delDirPic(gridViewAdapter.getSelectIndex(),dataPhotoGraphBean);
                                    }
                                }).show();
                    }else{
                        MyToast.showWarnTost(ct,R.string.ErrorNotSelectPic);
                    }
                }

            }
        });
        // initData has already sent the first request, but its response has not been handled yet,
        // so totalPage is still -1 and the footer starts hidden.
        if(totalPage==-1){
            footer.setVisibility(View.GONE);
        }
        loadstate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: pageNo 1 and totalPage 3 makes pageNo 2 and requests it as load-more;
                // at pageNo 3 the footer hides and a "load finished" warning is shown.
                if(totalPage!=-1&&pageNo<totalPage){
                    pageNo++;
                    loadPicDataHttp(true);
                    Log.i("CheckPicDetailActivity", "dataPhotoGraphBean.size()=" + dataPhotoGraphBean.size());
                    loadstate.setText(R.string.loading);
                }else{
                    footer.setVisibility(View.GONE);
                    loadstate.setText(R.string.loadMore);
                    MyToast.showWarnTost(CheckPicDetailActivity.this, R.string.WarnLoadFinish);
                }
            }
        });
    }

    /**
     * selectIndexs runs parallel to the list, with 1 marking a selected position; null or empty
     * input sends nothing.
     */
    private void delDirPic(final int[] selectIndexs, final List<PhotoGraphBean> dataPhotoGraphBean) {
        if(selectIndexs==null||selectIndexs.length<1){
            return;
        }
        String ids="";
        // Example: flags {1,0,1} over items with ids 7, 8 and 9 build "7," then "9,7,", so ids are
        // listed from the last selected position down.
        for (int i=0;i<selectIndexs.length;i++){
            if(selectIndexs[i]==1&&dataPhotoGraphBean.size()-1>=i){
                ids=dataPhotoGraphBean.get(i).getId()+","+ids;
            }
        }
        showProgressDialog(R.string.deleting);
        // Removes the trailing comma left by the loop, turning "9,7," into "9,7".
        ids=ids.substring(0,ids.length()-1);
        LogUtils.i("ids:"+ids);
        RequestParams params=new RequestParams();
        params.add("token",SharedPrefUtils.getToken(ct));
        params.add("barcode",barcode);
        // The delete request sends type "0" with the comma-separated ids for this barcode.
        params.add("type","0");
        params.add("id",ids);
        clientUtils.post("http://203.0.113.10:9080/app/monitor?j_action=delPhoto", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                JsonReturnBean result = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
                if (result != null && result.getCode() == 1000) {//服务器删除成功才移除
                    // Removing from the highest index down keeps the lower selected indexes
                    // pointing at the same items; going upward would shift them and remove the
                    // wrong photos.
                    for(int i=selectIndexs.length-1;i>=0;i--){
                        if(selectIndexs[i]==1){//选择删除
                            if(dataPhotoGraphBean!=null&&dataPhotoGraphBean.size()-1>=i){
                                dataPhotoGraphBean.remove(i);
                                gridViewAdapter.updateData(dataPhotoGraphBean);
                                gridViewAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                    // Clears select-all after a successful delete, while selection mode itself
                    // stays on.
                    gridViewAdapter.setSelectAll(false);
                }
                // Gets the raw body and the success text whether or not the delete succeeded, so
                // the message depends on the server's reply.
                HttpReturnUtils.showMsg(ct,responseBody,getString(R.string.SucceedDelPic));
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                // On a network failure the list and the current selection are left as they were,
                // so the user can try the delete again.
                MyToast.showErrorTost(getActivity(), statusCode+"");
            }
        });
    }
}
