/*
 * Shows a paged list of shared issues in a pull-to-refresh ListView, using one of three server
 * queries chosen by the range argument that createInstance stores. onCreateView reads the range,
 * then runs initView, initData and initEvent in that order, so the views exist before the first
 * query is sent and before the listeners are wired. Every query goes through queryMyIssuehttp. Its
 * response handler, updateCommentmyData, merges the page into listItems and builds the adapter
 * once, with callbacks for likes, comments, profiles and the bottom menu. The refresh listener and
 * the response handlers share pageNo and totalPage, and pending requests are cancelled in onPause.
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
import com.torlevik.dvr.hot.appadapter.AllcommentsAdapter;
import com.torlevik.dvr.hot.appbean.IssueListPageBean;
import com.torlevik.dvr.hot.appbean.IssuesDean;
import com.torlevik.dvr.hot.appbean.JsonIssueListPageBean;
import com.torlevik.dvr.hot.appbean.JsonReturnBean;
import com.torlevik.cq.appinterface.ClickCallback;
import com.torlevik.cq.appinterface.SelectCommentCallback;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.ActivityUtils;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.BottomMeanDialog;
import com.torlevik.dvr.hot.widget.ui.CustomHeader;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.util.Log;

public class ShareFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Backing list for the adapter. The first page's parsed list is adopted when this is null;
	 * after that it is cleared and refilled on page 1, or extended on load-more.
	 */
	private List<IssuesDean> listItems;
	private ListView lv;
	private AllcommentsAdapter madapter;

	private XRefreshView refreshView;
	/**
	 * Static, so the last pull-to-refresh time outlives this fragment instance and is restored
	 * into the header in initEvent.
	 */
	public static long lastRefreshTime;
	/**
	 * Passed to both setPinnedTime and the CustomHeader so that both use the same value.
	 */
	private final int mPinnedTime = 1000;
	/**
	 * 1-based page index sent as pageno. It is raised before a load-more request and lowered again
	 * when that request fails or returns a non-success code.
	 */
	private int pageNo = 1;
	/**
	 * Stays -1 until a successful response supplies totalPage, and onLoadMore refuses to page
	 * while it is -1.
	 */
	private int totalPage = -1;
	/**
	 * Chooses the query endpoint and whether the token is sent. RANGE_ME also enables the bottom
	 * menu with delete.
	 */
	private int range = RANGE_ALL;
	public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";
	public static final int RANGE_ALL = 1;
	public static final int RANGE_ME = 2;
	public static final int RANGE_ME_LIKE = 3;
	BottomMeanDialog bottomMeanDialog;
	/**
	 * Issue id of the row whose menu was opened last. The dialog is built only once, so its
	 * callback reads this field instead of capturing the first issueid.
	 */
	private int dropDownIssueId;
	private AsyncHttpClientUtils clientUtils;
	/**
	 * String resource ids for the bottom menu. Their order fixes the mapping in
	 * handleBottomMenuClick, where index 1 deletes.
	 */
	private static final int[] POP_MENU_TITLES = { R.string.my_share, R.string.delete,R.string.cancel_1 };

	/**
	 * Stores the range in the arguments bundle, which onCreateView reads back, including when the
	 * system recreates the fragment.
	 */
	public static ShareFragment createInstance(int range) {
		ShareFragment fragment = new ShareFragment();
		Bundle data = new Bundle();
		data.putInt(ARGUMENT_RANGE, range);
		fragment.setArguments(data);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Keeps the default RANGE_ALL when there is no bundle or no ARGUMENT_RANGE key.
		argument = getArguments();
		if (argument != null) {
			range = argument.getInt(ARGUMENT_RANGE, range);
		}
		// Must come before initView, which looks up views in this layout. initData then sends the
		// first query, and initEvent wires the refresh listener.
		setContentView(R.layout.share_fragment);
		clientUtils = AsyncHttpClientUtils.getInstance();
		initView();
		initData();
		initEvent();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	private void notifyDataSetChanged() {
		if (madapter != null) {
			lv.setAdapter(madapter);
		}
	}

	@Override
	public void initView() {
		lv = (ListView) findViewById(R.id.lv);
		refreshView = (XRefreshView) findViewById(R.id.custom_view);
	}

	/**
	 * Builds the request for the current range and pageNo with a fixed page size of 5. RANGE_ALL
	 * sends no token, while both user ranges add the stored token. A range outside the three
	 * constants leaves the URL empty. isLoadMore is passed through so the handler knows whether to
	 * append or replace.
	 */
	private void queryMyIssuehttp(final boolean isLoadMore) {
		RequestParams params = new RequestParams();
		String url = "";
		if (range == RANGE_ALL) {
			params.add("pageno", "" + pageNo);
			params.add("pagesize", "5");
			url = "http://203.0.113.14:9080/app/issue?j_action=queryIssueList";
		} else if (range == RANGE_ME) {
			params.add("token", SharedPrefUtils.getToken(context));
			params.add("pageno", "" + pageNo);
			params.add("pagesize", "5");
			LogUtils.i("pageNo==" + pageNo);
			url = "http://203.0.113.14:9080/app/issue?j_action=queryIssueListByUser";
		} else if (range == RANGE_ME_LIKE) {
			params.add("token", SharedPrefUtils.getToken(context));
			params.add("pageno", "" + pageNo);
			params.add("pagesize", "5");
			LogUtils.i("pageNo==" + pageNo);
			url = "http://203.0.113.14:9080/app/issue?j_action=getUserLikeIssueByUserId";
		}
		clientUtils.get(url, params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				// Success here only means a response arrived. The body's own code is checked in
				// updateCommentmyData.
				dismissProgressDialog();
				updateCommentmyData(responseBody, isLoadMore);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissProgressDialog();
				JsonUtils.PrintJson(responseBody);
				// Reverts the increment made in onLoadMore so the same page is requested again
				// next time.
				if (isLoadMore) {
					pageNo--;
				}
				MyToast.showErrorTost(getActivity(), statusCode + "");
			}
		});
	}

	String json = "{\"code\":1000,\"msg\":\"成功\",\"data\":{\"count\":12,\"items\":[{\"likeCount\":1,\"isLike\":\"Y\",\"issue\":{\"id\":104,\"use rId\":5386,\"imgId\":\"4b488e40-8000-4178-8941-59302a038e75\",\"title\":\"123456789\ud83d\ude01\ud83d\ude01\ud83d\ude01\",\"userName\":\"用户甲\",\"path\":[{\"id\":\"4b488e40-8000-4178-8941-59302a038e75 \",\"userId\":5386,\"path\":\"/log/sharephoto/20170415/1492241648682.jpg\",\"issueId\":104}],\"nickName\":\"VOX_1000000001\"},\"commentsCount\":1,\"commentsList\":[{\"i d\":82,\"userid\":5386,\"content\":\"哈哈\",\"sendtime\":1492249541000,\"nickname\":\"VOX_1000000001\"}]},{\"likeCount\":1,\"isLike\":\"Y\",\"issue\":{\"id\":103,\"userId\":5386,\"imgId\":\"4d400d24-7b38-48b7-ac6d-39c961bd635b\",\"title\":\"摸摸哦哦弄\",\"userName\":\"用户甲\",\"path\":[{\"id\":\"4d400d24-7b38-48b7-ac6d-39c961bd635b\",\"userId\":5386,\"path\":\"/log/sharephoto/20170414/1492171242352.jpg\",\"issueId\":103}],\"nickName\":\"VOX_1000000001\"},\"commentsCount\":2,\"commentsList\":[{\"id\":73,\"useri d\":5386,\"content\":\"发图\",\"sendtime\":1492238304000,\"nickname\":\"VOX_1000000001\"},{\"id\":70,\"userid\":5386,\"content\":\"光棍节快乐\",\"sendtime\":1492173092000,\"nickname\":\"VOX_1000000001\"}]},{\"likeCount\":1,\"isLike\":\"N\",\"issue\":{\"id\":102,\"userId\":5387,\"imgId\":\"f384b65b-3a8f-495e-aa77-ead279eb49da\",\"title\":\"嘿 嘿嘿😂😂😁😜\",\"userName\":\"用户乙\",\"path\":[{\"id\":\"f384b65b-3a8f-495e-aa77-ead279eb49da\",\"userId\":5387,\"path\":\"/log/sharephoto/20170414/1492163811057.jpg\",\"issueId\":102},{\"id\":\"f384b65b-3a8f-495e-aa77-ead279eb49da\",\"userId\":5387,\"path\":\"/log/sharephoto/20170414/1492163811199.jpg\",\"issueId\":102},{\"id\":\"c 800bfb1-723d-4549-b4bf-67275291fcf5\",\"userId\":5387,\"path\":\"/log/sharephoto/20170414/1474957436452.jpg\",\"issueId\":102},{\"id\":\"1b803234-d040-401a-b991-6 80a0e2ddf27\",\"userId\":5387,\"path\":\"/log/sharephoto/20170414/1474956536134.jpg\",\"issueId\":102}],\"nickName\":\"VOX_1000000002\"},\"commentsCount\":10,\"commen tsList\":[{\"id\":81,\"userid\":5386,\"content\":\"啦啦啦啦\",\"sendtime\":1492242854000,\"nickname\":\"VOX_1000000001\"},{\"id\":79,\"userid\":11,\"content\":\"啦啦啦啦啦啦\",\"sendtime\":1492241929000,\"nickname\":\"VOX_1000000003\"},{\"id\":80,\"userid\":3019,\"content\":\"test delete\",\"sendtime\":1492241929000,\"nickname\":\"VOX_1000 000004\"}]},{\"likeCount\":1,\"isLike\":\"N\",\"issue\":{\"id\":101,\"userId\":5387,\"imgId\":\"22f35fcf-96e6-445d-b245-a6727ee81bc1\",\"title\":\"😄😄😄\",\"userName\":\"用户 乙\",\"path\":[{\"id\":\"22f35fcf-96e6-445d-b245-a6727ee81bc1\",\"userId\":5387,\"path\":\"/log/sharephoto/20170414/1492163420003.jpg\",\"issueId\":101}],\"nickName\":\"VOX_1000000002\"},\"commentsCount\":0,\"commentsList\":[]},{\"likeCount\":1,\"isLike\":\"Y\",\"issue\":{\"id\":100,\"userId\":5386,\"imgId\":\"b9171e0b-2b29-4b5b-b30f-a011f06d3c21\",\"title\":\"啊啊啊啊😁😁😁😁\",\"userName\":\"用户甲\",\"path\":[{\"id\":\"b9171e0b-2b29-4b5b-b30f-a011f06d3c21\",\"userId\":5386,\"path\":\"/log/sharephoto/20170414/1492161992699.jpg\",\"issueId\":100}],\"nickName\":\"VOX_1000000001\"},\"commentsCount\":0,\"commentsList\":[]}],\"pageNo\":1,\"pageSize\":5,\"totalPage\":3}}";

	/**
	 * Parses the body and acts only on code 1000. Other codes show the server message and revert a
	 * load-more's page increment, and a body that fails to parse is dropped without a message.
	 * totalPage is updated from every successful page. Example: with totalPage 3, two load-mores
	 * append pages 2 and 3, after which onLoadMore stops requesting.
	 */
	private void updateCommentmyData(byte[] responseBody, final boolean isLoadMore) {
		JsonUtils.PrintJson(responseBody);
		JsonIssueListPageBean jsonIssuePageBean = JsonUtils.json2JaveBean(responseBody, JsonIssueListPageBean.class);
		if (jsonIssuePageBean != null) {
			if (jsonIssuePageBean.getCode() == 1000) {
				LogUtils.i("cd" + jsonIssuePageBean.getCode());
				IssueListPageBean issueListPageBean = jsonIssuePageBean.getData();
				if (issueListPageBean != null) {
					List<IssuesDean> pageItems = issueListPageBean.getItems();
					totalPage = issueListPageBean.getTotalPage();
					if (pageItems != null) {
						LogUtils.i("voxlistItemsTemp=  totalPage=" + pageItems.size() + totalPage);
						// On load-more the page is appended. A refresh at pageNo 1 clears and
						// refills the existing list in place, so the adapter already holding it
						// sees the change. Otherwise the parsed list is adopted as is.
						if (isLoadMore) {
							if (listItems != null) {
								listItems.addAll(pageItems);
							}
						} else {
							if (listItems != null && pageNo == 1) {
								listItems.clear();
								listItems.addAll(pageItems);
							} else {
								listItems = pageItems;
							}
						}
						// The adapter and its callbacks are created only on the first successful
						// response. Later responses only notify it.
						if (madapter == null) {
							madapter = new AllcommentsAdapter(getActivity(), R.layout.my_share_pic_item, listItems, new SelectCommentCallback() {
								@Override
								public void addLike(int issueid, View rootView, TextView rightText) {
									if (ActivityUtils.jumphaslogin(getActivity())) {
										addLikeHttp(issueid, rightText);
									}
								}

								@Override
								public void goComment(int userId, int position) {
									Intent intentComment = new Intent(getActivity(), CommentActivity.class);
									// Sends the whole item at the clicked position as an intent
									// extra, so the comment screen receives the issue rather than
									// just its id.
									intentComment.putExtra("issueidComment", listItems.get(position));
									ActivityUtils.jumpActivity(getActivity(), intentComment, true);
								}

								@Override
								public void goHeadPersonInfo(int position, int userId) {
									// Opens the personal page without passing position or userId.
									ActivityUtils.jumpActivity(getActivity(), ShowCommentPersonalActivity.createIntent(getActivity()), true);
								}

								@Override
								public void toDropDown(final int issueid, int position) {
									// Only the user's own shares can be managed from the bottom menu
									if (range == RANGE_ME) {
										final ArrayList<String> listTem = new ArrayList<String>();
										for (int i = 0; i < POP_MENU_TITLES.length; i++) {
											listTem.add(context.getResources().getString(POP_MENU_TITLES[i]));
										}
										dropDownIssueId = issueid;
										// Built on first use and then reused, so it keeps the
										// titles from that first build.
										if (bottomMeanDialog == null) {
											bottomMeanDialog = new BottomMeanDialog(getActivity(), listTem);
											bottomMeanDialog.setOnClickCallbackListener(new ClickCallback() {
												@Override
												public void clickItem(int selectedPosition) {
													Log.i("dev", "selectedPosition==" + selectedPosition);
													// Ignores positions outside the menu, then dismisses
													// in every case, including the cancel entry.
													if (selectedPosition >= 0 && selectedPosition < POP_MENU_TITLES.length) {
														handleBottomMenuClick(selectedPosition, dropDownIssueId);
													}
													bottomMeanDialog.dismiss();
												}
											});
										}
										bottomMeanDialog.show();
									}
								}
							});
							lv.setAdapter(madapter);
							madapter.notifyDataSetChanged();
						} else {
							madapter.notifyDataSetChanged();
						}
					}
				} else {
					// Shown when the code is 1000 but the data object is missing.
					MyToast.showErrorTost(getActivity(), Integer.valueOf(R.string.WarnDataEmpty));
				}
			} else {
				if (isLoadMore) {
					pageNo--;
				}
				MyToast.showErrorTost(getActivity(), jsonIssuePageBean.getMsg());
			}
		}
	}

	private void handleBottomMenuClick(int position, int issueid) {
		// Index 1 is the "delete" entry of POP_MENU_TITLES
		if (position == 1) {
			deleteIssueHttp(issueid);
		}
	}

	/**
	 * On success, resets to page 1 and reloads, so the deleted share disappears and paging
	 * restarts. A non-success code or an unparsable body only shows a toast.
	 */
	private void deleteIssueHttp(int issueid) {
		RequestParams params = new RequestParams();
		params.add("token", SharedPrefUtils.getToken(getActivity()));
		params.add("issueid", "" + issueid);
		clientUtils.get("http://203.0.113.14:9080/app/issue?j_action=deleteIssue", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				JsonUtils.PrintJson(responseBody);
				JsonReturnBean jsonReturnBean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
				if (jsonReturnBean != null) {
					if (jsonReturnBean.getCode() == 1000) {
						// Set before the query, because a non-load-more response only clears and
						// refills the list when pageNo is 1.
						pageNo = 1;
						queryMyIssuehttp(false);
					} else {
						MyToast.showErrorTost(getActivity(), jsonReturnBean.getMsg());
					}
				} else {
					MyToast.showErrorTost(getActivity(), Integer.valueOf(R.string.ErrorReturnData));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissProgressDialog();
				JsonUtils.PrintJson(responseBody);
				MyToast.showErrorTost(getActivity(), statusCode + "");
			}
		});
	}

	/**
	 * Updates the tapped row's TextView directly, not the data list. On success it switches to the
	 * red favourite icon and adds one to the shown count, so a count of 4 becomes 5.
	 */
	private void addLikeHttp(int issueid, final TextView tv_likeCount) {
		RequestParams params = new RequestParams();
		params.add("token", SharedPrefUtils.getToken(getActivity()));
		params.add("issueid", "" + issueid);
		clientUtils.get("http://203.0.113.14:9080/app/issue?j_action=addLike", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				JsonUtils.PrintJson(responseBody);
				JsonReturnBean jsonReturnBean = JsonUtils.json2JaveBean(responseBody, JsonReturnBean.class);
				if (jsonReturnBean != null) {
					if (jsonReturnBean.getCode() == 1000) {
						Drawable drawable = getResources().getDrawable(R.drawable.ic_action_favorites_red);
						// setCompoundDrawables draws nothing without bounds, so the bounds are set
						// from the drawable's minimum size.
						drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
						tv_likeCount.setCompoundDrawables(drawable, null, null, null);
						tv_likeCount.setText("" + (Integer.parseInt(tv_likeCount.getText().toString()) + 1));
					} else {
						MyToast.showErrorTost(getActivity(), jsonReturnBean.getMsg());
					}
				} else {
					MyToast.showErrorTost(getActivity(), Integer.valueOf(R.string.ErrorReturnData));
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				dismissProgressDialog();
				JsonUtils.PrintJson(responseBody);
				MyToast.showErrorTost(getActivity(), statusCode + "");
			}
		});
	}

	@Override
	public void initData() {
		// Loads page 1 as a fresh list.
		queryMyIssuehttp(false);
	}

	@Override
	public void toast(String s) {
		Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void initEvent() {
		refreshView.setPullRefreshEnable(true);
		refreshView.setPullLoadEnable(true);
		refreshView.restoreLastRefreshTime(lastRefreshTime);
		refreshView.setAutoRefresh(false);
		refreshView.setPinnedTime(mPinnedTime);
		refreshView.setCustomHeaderView(new CustomHeader(getActivity(), mPinnedTime));
		// onRefresh resets to page 1 and replaces the list. onLoadMore asks for the next page only
		// while pages remain.
		refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
			@Override
			public void onRefresh(boolean isPullDown) {
				pageNo = 1;
				queryMyIssuehttp(false);
				lastRefreshTime = refreshView.getLastRefreshTime();
				// The refresh indicator stops as soon as the request is sent, not when its
				// response arrives.
				refreshView.stopRefresh();
			}

			@Override
			public void onLoadMore(boolean isSilence) {
				// Example: after page 1 with totalPage 3, pageNo goes to 2, then to 3, and a third
				// attempt shows the all-shown toast. No page is requested while totalPage is still
				// -1.
				if (totalPage != -1 && pageNo < totalPage) {
					LogUtils.i("load more ...");
					pageNo += 1;
					LogUtils.i("pageNo:" + pageNo);
					queryMyIssuehttp(true);
					refreshView.stopLoadMore();
				} else {
					refreshView.stopLoadMore();
					showShortToast("已显示所有分享");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		}
	}

	private void logout() {
		context.finish();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		default:
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Cancels pending requests for the host activity when the fragment pauses. onResume does
		// not send them again.
		clientUtils.cancelAllRequests(getActivity());
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
