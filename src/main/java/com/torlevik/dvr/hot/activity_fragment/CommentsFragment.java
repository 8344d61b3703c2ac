/*
 * Lists comments and replies five per page via GET, with range deciding whether the user's token
 * is sent. initData loads page 1 behind a progress dialog. XRefreshView pull-down reloads page 1,
 * and pull-up requests the next page while pageNo is below totalPage. queryCommentsHttp passes
 * isLoadMore through to updateCommentmyData, which appends to or replaces commentsListItems and
 * creates the AdapterM the first time data arrives. pageNo is raised before a load-more request
 * and lowered again whenever that request fails or yields no usable page.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appadapter.AdapterM;
import com.torlevik.dvr.hot.appadapter.ViewHolderM;
import com.torlevik.dvr.hot.appbean.JsonToOrBeCommentlistPageBean;
import com.torlevik.dvr.hot.appbean.ToOrBeCommentListPageBean;
import com.torlevik.dvr.hot.appbean.ToOrBeCommentsDean;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.ui.CustomHeader;
import com.torlevik.dvr.hot.widget.ui.smileyloadingview.SmileyHeaderView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.List;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.util.ImageLoaderUtil;

/**
 * 评论与回复列表
 */
public class CommentsFragment extends BaseFragment implements View.OnClickListener {
    /**
     * 范围参数键
     */
    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";

    /**
     * 范围
     */
    public static final int RANGE_ALL = 1;
    public static final int RANGE_ME = 2;
    public static final int RANGE_ME_LIKE = 3;
    /**
     * Kept as RANGE_ALL when no argument or no ARGUMENT_RANGE key is supplied.
     */
    private int range = RANGE_ALL; //默认所有用户

    private AdapterM<ToOrBeCommentsDean> mAdapter;
    private ListView lv;
    private XRefreshView refreshView;

    private int pageNo = 1;
    /**
     * The same value goes to setPinnedTime and to CustomHeader, so the header and the view use one
     * duration.
     */
    private final int mPinnedTime=1000;
    private int totalPage = -1;
    private AsyncHttpClientUtils clientUtils;
    /**
     * Static, so it is shared by every instance and survives fragment recreation; initEvent
     * restores it into the refresh view.
     */
    public static long lastRefreshTime;
    /**
     * Set in onPause only when no page has loaded yet, so a request cancelled by pausing is
     * retried once on resume.
     */
    private boolean reloadOnResume;
    /**
     * 请求范围
     *
     * @param range
     * @return
     */
    public static CommentsFragment createInstance(int range) {

        CommentsFragment fragment = new CommentsFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_RANGE, range);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        argument = getArguments();
        if (argument != null) {
            // Falls back to the current default when the key is absent.
            range = argument.getInt(ARGUMENT_RANGE, range);
        }
        setContentView(R.layout.share_fragment);
        clientUtils=AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (reloadOnResume) {
            reloadOnResume = false;
            initData();
        }
    }

    @Override
    public void initView() {
        lv = (ListView) findViewById(R.id.lv);
        refreshView= (XRefreshView) findViewById(R.id.custom_view);
    }
    @Override
    public void initData() {
        // Always a non-load-more request for the current pageNo, which is 1 on first creation.
        showProgressDialog(R.string.loading);
        boolean isLoadMore=false;
        queryCommentsHttp(isLoadMore);
    }

    private void queryCommentsHttp(final boolean isLoadMore) {
            RequestParams params = new RequestParams();
            String url = "";
            // Both ranges hit the same endpoint; RANGE_ALL sends no token, while RANGE_ME adds it.
            // The parameter names pageno and pagesize are lowercase here.
            if (range == RANGE_ALL) {              //获得所有评论
                url = "http://203.0.113.10:9080/app/comments?j_action=getCommentListByUserId";
                params.add("pageno",""+pageNo);
                params.add("pagesize", "" + 5);
            } else if (range == RANGE_ME) {        //获得与我的评论
                url = "http://203.0.113.10:9080/app/comments?j_action=getCommentListByUserId";
                params.add("token", SharedPrefUtils.getToken(context));
                params.add("pageno", ""+pageNo);
                params.add("pagesize", "" + 5);
                LogUtils.i("pageNo=="+pageNo);
            }
            clientUtils.get(url, params, new AsyncHttpResponseHandler() {
                @Override
                public void onSuccess(int i, Header[] headers, byte[] bytes) {
                    dismissProgressDialog();
                    updateCommentmyData(bytes,isLoadMore);
                }
                @Override
                public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                    dismissProgressDialog();
                    // Rolls back the load-more increment so the next pull-up retries the same
                    // page; the toast shows the HTTP status code.
                    if(isLoadMore)pageNo--;
                    JsonUtils.PrintJson(bytes);
                    MyToast.showErrorTost(getActivity(),""+i);


                }
           });
    }
    /**
     * Null until the first successful page. After that, the same instance backs the adapter, so
     * in-place clear and addAll show up through notifyDataSetChanged.
     */
    private List<ToOrBeCommentsDean> commentsListItems;
    private void updateCommentmyData(byte[] responseBody,boolean isLoadMore) {
        JsonUtils.PrintJson(responseBody);
        JsonToOrBeCommentlistPageBean jsonToOrBeCommentlistPageBean=null;
        // A parse that yields null falls through to the rollback branches at the bottom of this
        // method.
        jsonToOrBeCommentlistPageBean= JsonUtils.json2JaveBean(responseBody,JsonToOrBeCommentlistPageBean.class);
        if(jsonToOrBeCommentlistPageBean!=null){
            if(jsonToOrBeCommentlistPageBean.getCode()==1000){
                LogUtils.i("cd"+jsonToOrBeCommentlistPageBean.getCode());
                ToOrBeCommentListPageBean pageData=jsonToOrBeCommentlistPageBean.getData();
                if(pageData!=null){
                    List<ToOrBeCommentsDean> pageItems=pageData.getItems();
                    // Updated on every valid page, and it is what onLoadMore checks before
                    // requesting more.
                    totalPage =pageData.getTotalPage();
                    LogUtils.i("voxlistItemsTemp=  totalPage="+totalPage);
                    if(pageItems!=null){
                        Log.i("vox","commentsDeanlistTemp="+pageItems.size());
                        // Load-more pages are appended only if a list already exists; otherwise
                        // the page is dropped.
                        if(isLoadMore){
                            if (this.commentsListItems!=null){
                                this.commentsListItems.addAll(pageItems);
                            }
                        }else {
                            // A refresh at page 1 with an existing list clears and refills it in
                            // place, keeping the adapter's reference; in every other non-load-more
                            // case the page's own list is adopted.
                            if(this.commentsListItems!=null && pageNo==1) {
                                this.commentsListItems.clear();
                                this.commentsListItems.addAll(pageItems);
                            } else
                                this.commentsListItems = pageItems;
                        }
                        // The adapter is created once, from the first non-null list; later pages
                        // only trigger notifyDataSetChanged.
                        if (mAdapter == null) {
                            if(this.commentsListItems!=null) {
                                mAdapter = getAdapter(this.commentsListItems);
                                lv.setAdapter(mAdapter);
                                mAdapter.notifyDataSetChanged();
                            }
                        }else {
                            mAdapter.notifyDataSetChanged();
                        }
                    }else {
                        // A missing items list counts as a failed load: for example, pulling up
                        // from page 2 sends page 3, and a null list brings pageNo back to 2.
                        if(isLoadMore)pageNo--;
                    }
                } else if(isLoadMore) pageNo--;
           } else if(isLoadMore) pageNo--;
        } else if(isLoadMore) pageNo--;
    }
    @Override
    public void initEvent() {
        // Enables both pull-down refresh and pull-up load-more on the same view.
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);

        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setPinnedTime(mPinnedTime);
        //替换成自定义的头部样式
        refreshView.setCustomHeaderView(new SmileyHeaderView(getActivity()));
        // Being set last, this header is the one displayed; it receives mPinnedTime so its timing
        // matches setPinnedTime.
        refreshView.setCustomHeaderView(new CustomHeader(getActivity(), mPinnedTime));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                // Resets to page 1 as a non-load-more request, so updateCommentmyData clears and
                // refills the list.
                boolean isLoadMore=false;
                pageNo = 1;
                queryCommentsHttp(isLoadMore);
                lastRefreshTime=refreshView.getLastRefreshTime();
                // The refresh indicator is stopped as soon as the request is sent, not when the
                // response arrives.
                refreshView.stopRefresh();
            }

            @Override
            public void onLoadMore(boolean isPullUp) {
                // totalPage of -1 means no page has loaded yet, so load-more is refused. With
                // totalPage 3 and pageNo 3, the else branch runs and the "all shown" toast
                // appears.
                if (totalPage != -1 && pageNo < totalPage) {
                    pageNo++;
                    LogUtils.i("load more ...pageNo:"+pageNo);
                    boolean isLoadMore=true;
                    queryCommentsHttp(isLoadMore);
                    // Like refresh, the load-more indicator stops right after sending, before the
                    // response is known.
                    refreshView.stopLoadMore();
                } else {
                    refreshView.stopLoadMore();
                    showShortToast("已显示所有");
                }
            }

        });
    }
    private void logout() {
        context.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onPause() {
        super.onPause();
        clientUtils.cancelAllRequests(getActivity());
        dismissProgressDialog();
        // The check is whether any page has loaded yet: a null list means nothing has, so the next
        // onResume reloads.
        reloadOnResume = commentsListItems == null;
    }

    @Override
    public void onDestroy() {
        // Requests are cancelled again on destroy, in case any were started after the last pause.
        clientUtils.cancelAllRequests(getActivity());
        super.onDestroy();
    }

    /**
     * Binds each comment to be_or_tocomment_item; the returned adapter shares the list passed in.
     */
    private AdapterM<ToOrBeCommentsDean> getAdapter(List<ToOrBeCommentsDean> list) {
        return new AdapterM<ToOrBeCommentsDean>(context, R.layout.be_or_tocomment_item, list) {
            @Override
            public void convert(ViewHolderM holder, final ToOrBeCommentsDean item, int position) {
                TextView tvTime = (TextView) holder.getView(R.id.tv_time);                            //时间
                TextView tvCommentContent = (TextView) holder.getView(R.id.tv_comment_content);       //直接评论内容
                LinearLayout llToComment = (LinearLayout) holder.getView(R.id.ll_to_comment);
                ImageView imgSharePic = (ImageView) holder.getView(R.id.img_share_pic);                //分享图片路径
                TextView tvShareTitle = (TextView) holder.getView(R.id.tv_share_title);               //分享标题

                LinearLayout llBeComment = (LinearLayout) holder.getView(R.id.ll_be_comment);             //被回复的评论
                TextView bepinglunName = (TextView) holder.getView(R.id.bepinglunName);               //被回复者的昵称
                TextView bepinglunContent = (TextView) holder.getView(R.id.bepinglunContent);         //被回复内容
                // Concatenating with "" makes a null field display as the text "null" rather than
                // throwing.
                tvCommentContent.setText(""+item.getContent());
                // The item's relative path is appended to a fixed server base to form the image
                // address.
                ImageLoaderUtil.loadImage(imgSharePic, "http://203.0.113.10:8080"+item.getPath());
                tvShareTitle.setText(""+item.getTitle());
                bepinglunName.setText(""+item.getParentnickname());                        //被回复者的昵称
                bepinglunContent.setText(""+item.getParentcontent());                      //被回复内容

                // A nonzero pid marks a reply, which shows the replied-to block and hides the
                // shared-post block; pid 0 is a top-level comment and shows the reverse.
                if (item.getPid()!=0){                                                     //回复上一个评论
                    llBeComment.setVisibility(View.VISIBLE);
                    llToComment.setVisibility(View.GONE);
                }else{                                                                     //判定为评论状态
                    llBeComment.setVisibility(View.GONE);
                    llToComment.setVisibility(View.VISIBLE);
                }

            }
        };
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }
}
