/*
 * Shows pages of the issues the user has liked: each request sends the stored token, pageNo and a
 * page size of 5, and the JSON reply fills listItems, which AllcommentsAdapter shows in a ListView
 * inside an XRefreshView. Pulling down resets pageNo to 1 and replaces the list, and pulling up
 * raises pageNo while it is below totalPage and appends. The request callbacks and the refresh
 * listener share pageNo, totalPage, listItems and madapter. The adapter is built on the first good
 * reply and later replies change the same list and notify it. Requests tagged with this activity
 * are cancelled in onPause and onDestroy.
 */
package com.torlevik.dvr.hot.act;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appadapter.AllcommentsAdapter;
import com.torlevik.dvr.hot.appbean.IssueListPageBean;
import com.torlevik.dvr.hot.appbean.IssuesDean;
import com.torlevik.dvr.hot.appbean.JsonIssueListPageBean;
import com.torlevik.cq.appinterface.SelectCommentCallback;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.ui.CustomHeader;
import com.torlevik.dvr.hot.widget.ui.smileyloadingview.SmileyHeaderView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.io.Serializable;
import java.util.List;

import zuo.biao.library.base.BaseActivity;

public class UserLikePicActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = "UserLikePicActivity";
	/**
	 * Static, so the time outlives this instance; initEvent restores it into the refresh view and
	 * each pull-down updates it.
	 */
	public static  long lastRefreshTime;
	/**
	 * Milliseconds, given both to the refresh view and to CustomHeader so they agree.
	 */
	private final int mPinnedTime = 1000;
	/**
	 * pageNo counts from 1 and is sent as "pageno"; totalPage stays -1 until a reply is parsed,
	 * and while it is -1 load-more does nothing.
	 */
	private int pageNo = 1;
	private int totalPage = -1;
	private AsyncHttpClientUtils clientUtils;
	/**
	 * Once the adapter is built it keeps this same list object, so a pull-down must clear and
	 * refill it in place for the ListView to see the change.
	 */
	private List<IssuesDean> listItems;
	private AllcommentsAdapter madapter;
	private ListView lv;
	private XRefreshView refreshView;
	// sample response data
	String json = "{\"code\":1000,\"msg\":\"成功\",\"data\":{\"count\":12,\"items\":["
			+ "{\"likeCount\":1,\"isLike\":\"Y\",\"issue\":{\"id\":104,\"use rId\":5386,\"imgId\":\"4b488e40-8000-4178-8941-59302a038e75\",\"title\":\"123456789\ud83d\ude01\ud83d\ude01\ud83d\ude01\",\"userName\":\"UserA\",\"path\":[{\"id\":\"4b488e40-8000-4178-8941-59302a038e75 \",\"userId\":5386,\"path\":\"/log/sharephoto/20170415/1492241648682.jpg\",\"issueId\":104}],\"nickName\":\"VOX_0000000001\"},\"commentsCount\":1,\"commentsList\":[{\"i d\":82,\"userid\":5386,\"content\":\"哈哈\",\"sendtime\":1492249541000,\"nickname\":\"VOX_0000000001\"}]},"
			+ "{\"likeCount\":1,\"isLike\":\"Y\",\"issue\":{\"id\":103,\"userId\":5386,\"imgId\":\"4d400d24-7b38-48b7-ac6d-39c961bd635b\",\"title\":\"摸摸哦哦弄\",\"userName\":\"UserA\",\"path\":[{\"id\":\"4d400d24-7b38-48b7-ac6d-39c961bd635b\",\"userId\":5386,\"path\":\"/log/sharephoto/20170414/1492171242352.jpg\",\"issueId\":103}],\"nickName\":\"VOX_0000000001\"},\"commentsCount\":2,\"commentsList\":[{\"id\":73,\"useri d\":5386,\"content\":\"发图\",\"sendtime\":1492238304000,\"nickname\":\"VOX_0000000001\"},{\"id\":70,\"userid\":5386,\"content\":\"光棍节快乐\",\"sendtime\":1492173092000,\"nickname\":\"VOX_0000000001\"}]},"
			+ "{\"likeCount\":1,\"isLike\":\"N\",\"issue\":{\"id\":102,\"userId\":5387,\"imgId\":\"f384b65b-3a8f-495e-aa77-ead279eb49da\",\"title\":\"嘿 嘿嘿\ud83d\ude02\ud83d\ude02\ud83d\ude01\ud83d\ude1c\",\"userName\":\"UserB\",\"path\":[{\"id\":\"f384b65b-3a8f-495e-aa77-ead279eb49da\",\"userId\":5387,\"path\":\"/log/sharephoto/20170414/1492163811057.jpg\",\"issueId\":102},{\"id\":\"f384b65b-3a8f-495e-aa77-ead279eb49da\",\"userId\":5387,\"path\":\"/log/sharephoto/20170414/1492163811199.jpg\",\"issueId\":102},{\"id\":\"c 800bfb1-723d-4549-b4bf-67275291fcf5\",\"userId\":5387,\"path\":\"/log/sharephoto/20170414/1474957436452.jpg\",\"issueId\":102},{\"id\":\"1b803234-d040-401a-b991-6 80a0e2ddf27\",\"userId\":5387,\"path\":\"/log/sharephoto/20170414/1474956536134.jpg\",\"issueId\":102}],\"nickName\":\"VOX_0000000002\"},\"commentsCount\":10,\"commen tsList\":[{\"id\":81,\"userid\":5386,\"content\":\"啦啦啦啦\",\"sendtime\":1492242854000,\"nickname\":\"VOX_0000000001\"},{\"id\":79,\"userid\":11,\"content\":\"啦啦啦啦啦啦\",\"sendtime\":1492241929000,\"nickname\":\"VOX_0000000003\"},{\"id\":80,\"userid\":3019,\"content\":\"test delete\",\"sendtime\":1492241929000,\"nickname\":\"VOX_0000000004\"}]},"
			+ "{\"likeCount\":1,\"isLike\":\"N\",\"issue\":{\"id\":101,\"userId\":5387,\"imgId\":\"22f35fcf-96e6-445d-b245-a6727ee81bc1\",\"title\":\"\ud83d\ude04\ud83d\ude04\ud83d\ude04\",\"userName\":\"UserB\",\"path\":[{\"id\":\"22f35fcf-96e6-445d-b245-a6727ee81bc1\",\"userId\":5387,\"path\":\"/log/sharephoto/20170414/1492163420003.jpg\",\"issueId\":101}],\"nickName\":\"VOX_0000000002\"},\"commentsCount\":0,\"commentsList\":[]},"
			+ "{\"likeCount\":1,\"isLike\":\"Y\",\"issue\":{\"id\":100,\"userId\":5386,\"imgId\":\"b9171e0b-2b29-4b5b-b30f-a011f06d3c21\",\"title\":\"啊啊啊啊\ud83d\ude01\ud83d\ude01\ud83d\ude01\ud83d\ude01\",\"userName\":\"UserA\",\"path\":[{\"id\":\"b9171e0b-2b29-4b5b-b30f-a011f06d3c21\",\"userId\":5386,\"path\":\"/log/sharephoto/20170414/1492161992699.jpg\",\"issueId\":100}],\"nickName\":\"VOX_0000000001\"},\"commentsCount\":0,\"commentsList\":[]}],\"pageNo\":1,\"pageSize\":5,\"totalPage\":3}}";
	public static Intent createIntent(Context context) {
		return new Intent(context, UserLikePicActivity.class);
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_fragment);
		// Must be set before initData, which sends the first request.
		clientUtils = AsyncHttpClientUtils.getInstance();
		initView();
		initData();
		initEvent();
	}
	@Override
	protected void onPause() {
		super.onPause();
		// Cancels every pending request tagged with this activity, so a reply that hasn't arrived
		// by pause is never delivered.
		clientUtils.cancelAllRequests(this);
	}


	@Override
	public void initView() {
		lv = (ListView) findViewById(R.id.lv);
		refreshView = (XRefreshView) findViewById(R.id.custom_view);
	}

	/**
	 * isLoadMore is passed through to updateCommentmyData to choose between appending and
	 * replacing. Both outcomes dismiss the progress dialog opened in initData; failure only logs
	 * the body and leaves the list as it was.
	 */
	private void queryMyIssuehttp(final boolean isLoadMore) {
		RequestParams params = new RequestParams();
		params.add("token", SharedPrefUtils.getToken(context));
		params.add("pageno", "" + pageNo);
		params.add("pagesize", "5");
		LogUtils.i("pageNo=="+pageNo);
		clientUtils.get("http://203.0.113.10:9080/app/issue?j_action=getUserLikeIssueByUserId", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				dismissProgressDialog();
				updateCommentmyData(responseBody,isLoadMore);
			}
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
								  Throwable error) {
				dismissProgressDialog();
				JsonUtils.PrintJson(responseBody);
			}
		});
	}
	/**
	 * A reply that can't be parsed, or has a code other than 1000, changes nothing. totalPage is
	 * taken from each good reply, so load-more always checks against the latest value.
	 */
	private void updateCommentmyData(byte[] responseBody,boolean isLoadMore) {
		JsonUtils.PrintJson(responseBody);
		JsonIssueListPageBean bean = JsonUtils.json2JaveBean(responseBody, JsonIssueListPageBean.class);
		if(bean==null)
			return;
		if (bean!=null&&bean.getCode() == 1000) {
			LogUtils.i("cd" + bean.getCode());
			IssueListPageBean beanSuccess = bean.getData();
			if(beanSuccess!=null) {
				List<IssuesDean> voxlistItemsTemp = beanSuccess.getItems();
				totalPage = beanSuccess.getTotalPage();
				if (voxlistItemsTemp != null) {
					LogUtils.i("voxlistItemsTemp=  totalPage=" + voxlistItemsTemp.size() + totalPage);
					// Appending needs an existing list; a load-more reply that arrives first is
					// dropped.
					if (isLoadMore) {
						if(listItems!=null)
						 listItems.addAll(voxlistItemsTemp);
					} else {
						// On the first reply listItems is null, so the parsed list itself becomes
						// listItems and is then handed to the new adapter.
						if(listItems!=null&&pageNo==1){
							listItems.clear();
							listItems.addAll(voxlistItemsTemp);
						}else{
							listItems=voxlistItemsTemp;
						}
					}
				// The callbacks use listItems: goComment sends listItems.get(position) as the
				// Serializable extra "issueidComment" to CommentActivity, goHeadPersonInfo opens
				// ShowCommentPersonalActivity without the userId, and addLike and toDropDown do
				// nothing here.
				if (madapter == null) {
					madapter = new AllcommentsAdapter(this, R.layout.my_share_pic_item, listItems, new SelectCommentCallback() {
						@Override
						public void goComment(int userId, int position) {
							Intent intent=new Intent();
							intent.putExtra("issueidComment", (Serializable)listItems.get(position));
							intent.setClass(getActivity(),CommentActivity.class);
							toActivity(intent);
						}
						@Override
						public void addLike(int issueid, View view, TextView tv) {
						}
						@Override
						public void goHeadPersonInfo(int position,int userId) {
							toActivity(ShowCommentPersonalActivity.createIntent(context));
						}
						@Override
						public void toDropDown(int issueid, int position) {
						}
					});
					madapter.setType(1);
					lv.setAdapter(madapter);
					madapter.notifyDataSetChanged();
				} else {
					madapter.notifyDataSetChanged();
				}
			}
		}
		   }
	}

	@Override
	public void initData() {
		// The dialog stays up until one of the callbacks in queryMyIssuehttp dismisses it.
		showProgressDialog(R.string.loading);
		queryMyIssuehttp(false);
	}
	public void toast(String str) {
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void initEvent(){
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		refreshView.setAutoRefresh(false);
		refreshView.setPinnedTime(mPinnedTime);
		//设置头部自定义的进度条
		refreshView.setCustomHeaderView(new SmileyHeaderView(this));
		refreshView.setCustomHeaderView(new CustomHeader(this, mPinnedTime));
		// set the Listener to listen the xrefreshview status.
		refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				// Resetting to page 1 with isLoadMore false makes the reply replace the list.
				// stopRefresh runs right after the request is sent, so the header closes before
				// the reply comes in.
				pageNo=1;
				queryMyIssuehttp(false);
				lastRefreshTime = refreshView.getLastRefreshTime();
				refreshView.stopRefresh();
			}
			@Override
			public void onLoadMore(boolean isSilence) {
				// With totalPage 3, pulls take pageNo from 1 to 2 and from 2 to 3; at 3, or before
				// any reply (-1), a toast says that all shares are shown.
				if(totalPage!=-1&&pageNo<totalPage){
					LogUtils.i("load more ...");
					pageNo++;
					LogUtils.i("pageNo:"+pageNo);
					queryMyIssuehttp(true);
					refreshView.stopLoadMore();
				}else{
					refreshView.stopLoadMore();
					showShortToast("已显示所有分享");
				}
			}
			@Override
			public void onRelease(float direction) {
				super.onRelease(direction);
				// Each release shows a short toast naming the drag direction, picked by the sign
				// of direction.
				if (direction > 0) {
					toast("下拉");
				} else {
					toast("上拉");
				}
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

	private void logout() {
		context.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}


	@Override
	public void onDestroy() {
		// Pending requests are cancelled before the base class is torn down.
		clientUtils.cancelAllRequests(this);
		super.onDestroy();
	}

	@Override
	public Activity getActivity() {
		return UserLikePicActivity.this;
	}
}
