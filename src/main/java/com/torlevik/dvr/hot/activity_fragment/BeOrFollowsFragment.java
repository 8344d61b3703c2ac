/*
 * Shows a paged list of issues fetched over HTTP: either everyone's issues or only the signed-in
 * user's, depending on the range argument. onCreateView reads the range, then initData shows a
 * progress dialog and requests page 1. The response handler parses the JSON, replaces or appends
 * to listItems, and either creates the adapter once or notifies the existing one. Pull-down
 * refresh resets pageNo to 1, and pull-up raises it only while it is below totalPage; a failed
 * load-more rolls the page back. pageNo, totalPage and listItems are shared between the refresh
 * listener and the response callbacks, and pending requests are cancelled in onPause and
 * onDestroy.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.CommentActivity;
import com.torlevik.dvr.hot.act.ShowCommentPersonalActivity;
import com.torlevik.dvr.hot.appadapter.AdapterM;
import com.torlevik.dvr.hot.appadapter.AllcommentsAdapter;
import com.torlevik.dvr.hot.appadapter.ViewHolderM;
import com.torlevik.dvr.hot.appbean.CommentsDean;
import com.torlevik.dvr.hot.appbean.IssueListPageBean;
import com.torlevik.dvr.hot.appbean.IssuesDean;
import com.torlevik.dvr.hot.appbean.JsonIssueListPageBean;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.cq.appinterface.SelectCommentCallback;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.ActivityUtils;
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
import zuo.biao.library.interfaces.CacheCallBack;

/**
 * 发现页面
 */
public class BeOrFollowsFragment extends BaseFragment implements View.OnClickListener, CacheCallBack<IssuesDean> {
    private ListView lv;

    private List<IssuesDean> listItems;
    private AllcommentsAdapter madapter;
    /**
     * Static, so the last refresh time outlives this instance and is restored into the refresh
     * view by initEvent.
     */
    public static long lastRefreshTime;
    private final int mPinnedTime=1000;
    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";
    public static final int RANGE_ALL = 1;
    public static final int RANGE_ME = 2;
    /**
     * Defaults to RANGE_ALL when no argument is given; it picks the endpoint in queryMyIssuehttp
     * and the cache group in getCacheGroup.
     */
    private int range = RANGE_ALL;

    /**
     * Stores range in the argument bundle so it survives fragment re-creation; onCreateView reads
     * it back under the same key.
     */
    public static BeOrFollowsFragment createInstance(int range) {
        BeOrFollowsFragment fragment = new BeOrFollowsFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_RANGE, range);
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * xrefreshview
     */
    private XRefreshView refreshView;
    /**
     * 分页参数
     */
    private int pageNo= 1;
    /**
     * -1 means no page has been parsed yet, and onLoadMore then refuses to load more.
     */
    private int totalPage=-1;
    private AsyncHttpClientUtils clientUtils;
    /**
     * Set in onPause only when no list has been loaded yet, so onResume retries the first request.
     */
    private boolean reloadOnResume;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        argument = getArguments();
        if (argument != null) {
            // If the key is absent, the current value of range is kept as the default.
            range = argument.getInt(ARGUMENT_RANGE, range);
        }

        setContentView(R.layout.share_fragment);
        // Must be set before initData, because initData fires the first request through it.
        clientUtils=AsyncHttpClientUtils.getInstance();
        // Views must be found before initEvent attaches the refresh listener to refreshView.
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared before reloading, so the retry happens only once per pause.
        if (reloadOnResume) {
            reloadOnResume = false;
            initData();
        }
        if (range == RANGE_ALL) {
            // For RANGE_ALL the adapter is bound again to the list on every resume.
            notifyDataSetChanged();
        }
    }

    /**
     * Creates the adapter only if none exists and data is already loaded; otherwise it re-binds
     * whichever adapter exists, which may be null. Whichever of this method and the response
     * handler creates the adapter first decides the row layout.
     */
    private void notifyDataSetChanged() {
        if(madapter==null) {
            if (listItems != null) {
                madapter = new AllcommentsAdapter(getActivity(),
                        R.layout.my_share_pic_item, listItems, new SelectCommentCallback() {
                    @Override
                    public void toDropDown(int issueid, int position) {
                    }

                    @Override
                    public void addLike(int issueid, View rootView, TextView tv_likeCount) {

                    }

                    @Override
                    public void goComment(int userId, int position) {

                        Intent intent = new Intent();
                        // Passes the IssuesDean at the tapped row, so position must index into
                        // listItems.
                        intent.putExtra("issueidComment", listItems.get(position));
                        intent.setClass(getActivity(), CommentActivity.class);
                        toActivity(intent);
                    }

                    @Override
                    public void goHeadPersonInfo(int position, int userId) {
                        toActivity(ShowCommentPersonalActivity.createIntent(context));
                    }
                });
            }
        }
        lv.setAdapter(madapter);
    }

    @Override
    public void initView() {
        lv = (ListView) findViewById(R.id.lv);
        refreshView= (XRefreshView) findViewById(R.id.custom_view);
    }

    /**
     * isLoadMore decides whether the parsed page is appended or replaces the list; pageNo is read
     * when the request is built, with a page size of 5. Only RANGE_ME sends the stored token.
     */
    private void queryMyIssuehttp(final boolean isLoadMore) {
        RequestParams rp=new RequestParams();
        String url="";
        if (range == RANGE_ALL) {
            rp.add("pageno",""+pageNo);
            rp.add("pagesize","5");
            url="http://203.0.113.10:9080/app/issue?j_action=queryIssueList";
        } else if (range == RANGE_ME) {
            rp.add("token", SharedPrefUtils.getToken(context));
            rp.add("pageno",""+pageNo);
            rp.add("pagesize","5");
            LogUtils.i("pageNo=="+pageNo);
            url="http://203.0.113.10:9080/app/issue?j_action=queryIssueListByUser";
        }
        clientUtils.get(url,rp,new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int index, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                updateCommentmyData(responseBody,isLoadMore);

            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                if (isLoadMore) {
                    // Undoes the increment from onLoadMore so the same page is asked for next
                    // time; for example, a failed request for page 3 leaves pageNo at 2.
                    pageNo--;
                }
                dismissProgressDialog();
                JsonUtils.PrintJson(bytes);
                MyToast.showErrorTost(getActivity(),i+"");
            }
        });
    }

    /**
     * Runs on the response callback: parse, check the code, update totalPage, merge the items,
     * then create the adapter or notify it.
     */
    private void updateCommentmyData(byte[] responseBody,final boolean isLoadMore) {
        JsonUtils.PrintJson(responseBody);
        final JsonIssueListPageBean mJsonreturnBean = JsonUtils.json2JaveBean(responseBody, JsonIssueListPageBean.class);
        if (mJsonreturnBean == null) {
            return;
        }
        // Only a response whose code equals 1000 changes the list.
        if (mJsonreturnBean.getCode() == 1000) {
            LogUtils.i("cd"+mJsonreturnBean.getCode());
            final IssueListPageBean issueListPageBean = mJsonreturnBean.getData();
            if (issueListPageBean != null) {
                final List<IssuesDean> pageItems = issueListPageBean.getItems();
                // totalPage is refreshed from every accepted page, even one whose item list is
                // null.
                totalPage = issueListPageBean.getTotalPage();//总页数
                if (pageItems != null) {
                    LogUtils.i("voxlistItemsTemp= "+" totalPage="+pageItems.size()+totalPage);
                    if (isLoadMore) {
                        // On load-more with no existing list, the page is dropped.
                        if (listItems != null) {
                            listItems.addAll(pageItems);
                        }
                    } else {
                        // On a refresh of page 1 the existing list is cleared and refilled in
                        // place, so an adapter that already holds this list reference sees the new
                        // rows.
                        if ((listItems != null) && (pageNo == 1)) {
                            listItems.clear();
                            listItems.addAll(pageItems);
                        } else {
                            listItems=pageItems;
                        }
                    }

                    // The adapter is built once around the listItems reference; later pages only
                    // need notifyDataSetChanged.
                    if (madapter == null) {
                        madapter = new AllcommentsAdapter(getActivity(), R.layout.be_or_follows_item, listItems,new SelectCommentCallback() {
                            @Override
                            public void toDropDown(int issueid, int position) {

                            }

                            @Override
                            public void addLike(int issueid, View rootView, TextView tv_likeCount) {
                                // The like request is sent only when jumphaslogin returns true.
                                if(ActivityUtils.jumphaslogin(getActivity())){
                                    addLikeHttp(issueid,tv_likeCount);
                                }
                            }

                            @Override
                            public void goComment(int userId, int position) {
                                Intent intent=new Intent(getActivity(), CommentActivity.class);
                                intent.putExtra("issueidComment", listItems.get(position));
                                ActivityUtils.jumpActivity(getActivity(), intent, true);
                            }

                            @Override
                            public void goHeadPersonInfo(int position, int userId) {
                                ActivityUtils.jumpActivity(getActivity(), ShowCommentPersonalActivity.createIntent(getActivity()), true);
                            }
                        });
                        lv.setAdapter(madapter);
                        madapter.notifyDataSetChanged();
                    } else {
                        madapter.notifyDataSetChanged();
                    }
                }
            }
        } else if (isLoadMore) {
            // A rejected load-more page also rolls pageNo back, so the next pull-up retries it.
            pageNo--;
        }
    }

    /**
     * Sends a like for the issue. On success it marks the row's TextView with the red icon and
     * raises its count locally by one, for example "7" becoming "8". The view text must parse as
     * an integer.
     */
    private void addLikeHttp(int issueid, final TextView tv_likeCount) {
        RequestParams rp=new RequestParams();
        rp.add("token",SharedPrefUtils.getToken(getActivity()));
        rp.add("issueid",issueid+"");
        clientUtils.get("http://203.0.113.10:9080/app/issue?j_action=addLike", rp, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                JsonUtils.PrintJson(bytes);
                JsonReturnBean jsonReturnBean = JsonUtils.json2JaveBean(bytes, JsonReturnBean.class);
                if (jsonReturnBean == null) {
                    MyToast.showErrorTost(getActivity(),R.string.ErrorReturnData);
                    return;
                }
                if (jsonReturnBean.getCode() == 1000) {
                    Drawable drawable= getResources().getDrawable(R.drawable.ic_action_favorites_red);
                    // setCompoundDrawables draws nothing without bounds, so they are set from the
                    // drawable's minimum size first.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tv_likeCount.setCompoundDrawables(drawable,null,null,null);
                    int likeCount=Integer.parseInt(tv_likeCount.getText().toString());
                    tv_likeCount.setText(""+(likeCount+1));
                }else{
                    MyToast.showErrorTost(getActivity(),jsonReturnBean.getMsg());
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                dismissProgressDialog();
                JsonUtils.PrintJson(bytes);
                MyToast.showErrorTost(getActivity(), i + "");
            }
        });

    }

    @Override
    public void initData() {
        // The dialog is dismissed by either response callback in queryMyIssuehttp.
        showProgressDialog(R.string.loading);
        queryMyIssuehttp(false);
    }


    @Override
    public void toast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initEvent() {
        refreshView.setPullRefreshEnable(true);
        refreshView.setPullLoadEnable(true);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        // The same 1000 ms value is passed to CustomHeader, so the header and the view agree on
        // how long the header stays pinned.
        refreshView.setPinnedTime(mPinnedTime);
        // 设置刷新完成以后，headerview固定的时间
        refreshView.setCustomHeaderView(new SmileyHeaderView(getActivity()));
        refreshView.setCustomHeaderView(new CustomHeader(getActivity(), mPinnedTime));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
                // A refresh always restarts at page 1 and replaces the list, not appending to it.
                pageNo=1;
                queryMyIssuehttp(false);
                lastRefreshTime=refreshView.getLastRefreshTime();
                // The refresh indicator is stopped right after the request is queued, not when the
                // response arrives.
                refreshView.stopRefresh();
            }
            @Override
            public void onLoadMore(boolean isPullUp) {
                // Example: with totalPage 3 and pageNo 2, page 3 is requested; at pageNo 3, or
                // before any page has been parsed, only the "all shown" toast appears.
                if (totalPage!=-1) {
                    if (pageNo<totalPage) {
                        LogUtils.i("load more ...");
                        pageNo++;
                        LogUtils.i("pageNo:"+pageNo);
                        queryMyIssuehttp(true);
                        refreshView.stopLoadMore();
                    }else{
                        refreshView.stopLoadMore();
                        showShortToast("已显示所有分享");
                    }
                }else{
                    refreshView.stopLoadMore();
                    showShortToast("已显示所有分享");
                }
            }
            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
                // A positive direction is treated as a pull-down and any other value as a pull-up.
                if (direction > 0) {
                    toast( "下拉");
                } else {
                    toast( "上拉");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id=v.getId();
        switch(id){

        }
    }


    private AdapterM<CommentsDean> getAdapter(List<CommentsDean> list) {
        return new AdapterM<CommentsDean>(context,R.layout.be_or_follows_item, list) {

            @Override
            public void convert(ViewHolderM holder, CommentsDean data, int position) {

            }
        };

    }

    private void logout() {
        context.finish();
    }

    /**
     * 注意 一定要调用该函数， 取消 AsyncHttpClient.post 或者 AsyncHttpClient.get 方法后返回的请求句柄。这样就可以取消正在进行的请求。
     */
    @Override
    public void onDestroy() {
        clientUtils.cancelAllRequests(getActivity());
        super.onDestroy();
    }

    @Override
    public Class<IssuesDean> getCacheClass() {
        return IssuesDean.class;
    }

    @Override
    public String getCacheGroup() {
        // One cache group per range, so the all-issues and own-issues caches stay separate.
        return "range=" + range;
    }

    @Override
    public int getCacheCount() {
        return 10;
    }

    @Override
    public String getCacheId(IssuesDean data) {

        // A null item gives a null id; otherwise the id is the nested issue's id as a string,
        // which requires getIssue to be non-null.
        return data == null ? null : "" + data.getIssue().getId()  ;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels in-flight requests, including a first load that has not finished yet, which is
        // why reloadOnResume is computed next.
        clientUtils.cancelAllRequests(getActivity());
        dismissProgressDialog();
        // true only while no list has been loaded, so onResume knows to request again.
        reloadOnResume = listItems == null;
    }
}
