/*
 * Shows one device's cloud-stored videos as a paged list that can be loaded further, opened for
 * preview, and multi-selected for deletion on the server. initData reads the barcode and mode
 * extras and fetches page one, and later pages come from the load-more button through updatePageNo
 * and loadVideoDataHttp. dataPhotoGraphBean is the list shared by the adapter, the preview
 * callback and deleteVideo. dataCountBeforeDelete records its size after each load so that page
 * numbering can allow for deletions. The bottom select/delete bar and the load-more footer are
 * never shown together.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appadapter.GTVideoListViewAdapter;
import com.torlevik.dvr.hot.appbean.DataPhotoGraphPageBean;
import com.torlevik.dvr.hot.appbean.JsonPageBean;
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

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.StringUtil;

/**
 * 云端历史视频详情页面
 */

public class CheckGTVideoDetailActivity extends BaseActivity implements
        OnClickListener {
	
	/**
	 * Callers still have to add the "barcode" and "mode" extras, because initData reads both and
	 * sends them with every request.
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, CheckGTVideoDetailActivity.class);
	}

	private AsyncHttpClientUtils clientUtils;
	private ListView listView;
	private Activity ct;
	/**
	 * Holds every loaded item in display order, so adapter positions and selection flags index
	 * straight into it.
	 */
	private List<PhotoGraphBean> dataPhotoGraphBean = new ArrayList<PhotoGraphBean>();
	private String barcode;

	private LinearLayout back_ll;

	private LinearLayout footer;
	private Button loadstate;

	/**
	 * totalPage stays -1 until the first successful response, and the load-more footer is hidden
	 * while it is -1.
	 */
	private int pageNo = 1, totalPage = -1;
	private int pageSize = 10;

	private String mode;

	private GTVideoListViewAdapter videoLvAdapter;

	private TextView  tv_pic_null;  //显示没有图片的信息 
	private LinearLayout listview_ll ;
	
	/* 底部弹出的视频选择框 */
	private LinearLayout selectAllVideoLl; // 全选
	private LinearLayout deleteVideoLl; // 删除与返回
	private LinearLayout selDelVideoLl; // 整个底部栏
	private TextView selectAllTv;
	
	/**
	 * Set to the list size after every successful load, so a smaller size later means the user has
	 * deleted items since then.
	 */
	private int dataCountBeforeDelete = 0; // 删除按钮点击后 data数据中的个数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_gt_video_detail);
		clientUtils = AsyncHttpClientUtils.getInstance();
		ct = this;
		initView();
		initData();
		initEvent();
	}

	@Override
	public void initView() {
		listView = (ListView) findViewById(R.id.video_listview);
		footer = (LinearLayout) findViewById(R.id.loadMoreLayout);
		loadstate = (Button) findViewById(R.id.footerTitle);
		tv_pic_null = (TextView)findViewById(R.id.tv_pic_null);
		listview_ll = (LinearLayout)findViewById(R.id.listview_ll);
		
		selDelVideoLl = (LinearLayout) findViewById(R.id.sel_del_video_ll);
		deleteVideoLl = (LinearLayout) findViewById(R.id.delete_video_ll);
		selectAllVideoLl = (LinearLayout) findViewById(R.id.select_all_video_ll);
		selectAllTv = (TextView) findViewById(R.id.select_all_tv);
		
		back_ll = (LinearLayout) findViewById(R.id.back_ll);
	}

	@Override
	public void initData() {
		barcode = getIntent().getStringExtra("barcode");
		mode = getIntent().getStringExtra("mode");
		// Only "on" and "off" change the title and the back row, and any other mode keeps the
		// layout defaults.
		if (mode != null) {
			if (mode.equals("on")) {
				tvBaseTitle.setText(getString(R.string.catchVideo));
				back_ll.setVisibility(View.GONE);
			}else if (mode.equals("off")) {
				tvBaseTitle.setText(getString(R.string.crashVideo));
				back_ll.setVisibility(View.VISIBLE);
			}
		}
		loadVideoDataHttp(false);
	}

	@Override
	public void initEvent() {
		
		selectAllVideoLl.setOnClickListener(new OnClickListener() {  // 底部全选
			
			@Override
			public void onClick(View arg0) {
				// videoLvAdapter is only created by the first non-empty load, so these listeners
				// rely on the select bar being reachable only after that.
				if (videoLvAdapter.isSelectAll()) {
					videoLvAdapter.setSelectAll(false);
					selectAllTv.setText(R.string.bottom_all_select_text); // 全选
				}else {
					videoLvAdapter.setSelectAll(true);
					selectAllTv.setText(R.string.bottom_cancel_all_select_text); // 取消全选
				}
				videoLvAdapter.notifyDataSetChanged();
			}
		});
		
		deleteVideoLl.setOnClickListener(new OnClickListener() {   // 底部删除
			
			@Override
			public void onClick(View arg0) {
				if (videoLvAdapter.getSelectSize() > 0) {
					CustomDialog dialog = CustomDialog.createDialog(ct);
					dialog.setDialogType(0).setCanceledOnTouch(false).setItem1Text(getString(R.string.are_you_del_video)).setOnSureListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// The selection flags come from the adapter and line up one to one
							// with dataPhotoGraphBean indexes.
							deleteVideo(videoLvAdapter.getSelectIndex(), dataPhotoGraphBean);
							videoLvAdapter.setShowSelectIcon(false); // 向Adapter传递此消息
							videoLvAdapter.notifyDataSetChanged();
							
							if (selDelVideoLl.getVisibility() == View.VISIBLE) {
								selDelVideoLl.setVisibility(View.GONE); // 隐藏
								// 当在页面初始时加载的数据已经大于或者等于总页数时 则不显示 loadMore按钮
								if (totalPage != -1 && pageNo < totalPage) {
									footer.setVisibility(View.VISIBLE); // 显示底部的loadMore布局
								}
							}
						}
					}).show();	
				} else {
					Toast.makeText(ct, R.string.ErrorNotSelectVideo, Toast.LENGTH_SHORT).show();
				}
			}
		});

		// When initEvent runs, the load started in initData has normally not answered yet, so the
		// footer starts hidden until the response sets totalPage.
		if (totalPage == -1) {
			footer.setVisibility(View.GONE);
		}
		loadstate.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Runs updatePageNo before the request, because loadVideoDataHttp sends the
				// current pageNo.
				if (totalPage != -1 && pageNo < totalPage) {
					updatePageNo();
					loadVideoDataHttp(true);
					loadstate.setText(R.string.loading);

				} else {
					footer.setVisibility(View.GONE);
					loadstate.setText(R.string.loadMore);
					MyToast.showWarnTost(CheckGTVideoDetailActivity.this, R.string.WarnLoadFinish);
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

	@Override
	protected void onPause() {
		super.onPause();
		// Cancels outstanding requests for this context, so a list or delete request still in
		// flight is dropped when the screen pauses.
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
	
	@Override
	public void onBackPressed() {
		// While selection mode is on, Back leaves that mode and puts the footer back instead of
		// closing the screen.
		if (videoLvAdapter != null && videoLvAdapter.isShowSelectIcon()) {
			videoLvAdapter.setShowSelectIcon(false); // 不显示待选项
			videoLvAdapter.notifyDataSetChanged();
			videoLvAdapter.setSelectAll(false); // 取消全选
			if (selDelVideoLl.getVisibility() == View.VISIBLE) {
				selDelVideoLl.setVisibility(View.GONE); // 隐藏
				// 当在页面初始时加载的数据已经大于或者等于总页数时 则不显示 loadMore按钮
				if (totalPage != -1 && pageNo < totalPage) {
					footer.setVisibility(View.VISIBLE); // 显示底部的loadMore布局
				}
			}
		}else {
			super.onBackPressed();
		}
	}

	/**
	 * 根据加载的数据量的多少来动态更新pageNo属性
	 */
	private void updatePageNo(){
		if (dataPhotoGraphBean == null) {
			return ;
		}
		int len = dataPhotoGraphBean.size();
		// With no deletions the next page follows directly. After deletions the server's pages
		// have moved up, so pageNo is pulled back to where the unseen items now start.
		if (len == dataCountBeforeDelete) {
			pageNo++;  // 没有删除元素的操作直接加1
		}else if(len< dataCountBeforeDelete){  // 小于跳过  加载完成的页数
			// For example, with pageSize 10 and 20 items loaded, deleting 3 gives 0 whole pages
			// and remainder 3, so pageNo stays put and the same page is fetched again. Deleting 10
			// gives 1 page and remainder 0, so it drops by one and rises by one, leaving it
			// unchanged. Deleting 12 gives remainder 2, so it drops by one.
			float deletedCount = dataCountBeforeDelete-len;
			Float deletedPages = deletedCount/pageSize;
			Float remainder = Float.valueOf((deletedCount%pageSize));
			if (remainder>0) {
				pageNo -= deletedPages.intValue();
			}else {
				pageNo -= deletedPages.intValue();
				pageNo ++;
			}
		}
	}
	
	/**
	 * 使用与本地不同的删除策略 使用该方法来删除服务器上的视频
	 */
	private void deleteVideo(final int[] selectIndexs, final List<PhotoGraphBean> dataPhotoGraphBean) {

		// 获取已选择图片的 视频id 并拼接
		String id_str = "";
		// Flags hold 1 for a selected row, and an empty or missing array sends nothing.
		if (selectIndexs == null || selectIndexs.length < 1) {
			return;
		}
		if (dataPhotoGraphBean != null && dataPhotoGraphBean.size() != 0) {
			for (int i = 0; i < selectIndexs.length; i++) {
				if (selectIndexs[i] == 1) {
					// Each id is put in front, so flags [1,0,1] over ids a,b,c build "c,a,", and
					// the trailing comma is cut below to give "c,a".
					id_str = dataPhotoGraphBean.get(i).getId() + "," + id_str;
				}
			}
		}else {
			return;
		}
		
		showProgressDialog(R.string.deleting);
		id_str = id_str.substring(0, id_str.length() - 1);
		RequestParams params = new RequestParams();
		params.add("token", SharedPrefUtils.getToken(ct));
		params.add("barcode", barcode);
		params.add("type", "0");
		params.add("id", id_str);
		// type "0" goes with the delete request, and the server is given the comma-joined id list
		// for this barcode.
		clientUtils.post("http://203.0.113.14:9080/app/monitor?j_action=delVideo", params, new AsyncHttpResponseHandler() {

			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				dismissProgressDialog();
				// Removes rows from the highest index down so the lower indexes still to be
				// removed keep pointing at the right items.
				for (int i = selectIndexs.length-1; i >=0; i--) {
					if (selectIndexs[i] == 1  && dataPhotoGraphBean!=null && dataPhotoGraphBean.size()-1>=i) {
						dataPhotoGraphBean.remove(i);
						videoLvAdapter.updateData(dataPhotoGraphBean);  // 相当于更新Adapter的数据
						videoLvAdapter.notifyDataSetChanged(); 
					}
				}
				HttpReturnUtils.showMsg(ct, arg2, getString(R.string.SucceedDelVideo));
				
				// The empty message only replaces the list when no further pages are advertised,
				// because a visible footer means more items can still be loaded.
				if (footer.getVisibility() == View.GONE) {
					if (dataPhotoGraphBean.size() < 1) {
						tv_pic_null.setVisibility(View.VISIBLE);
						listview_ll.setVisibility(View.GONE);
					}
				}
			}

			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissProgressDialog();
				MyToast.showErrorTost(getActivity(), "" + arg0);
			}
		});
	}
	
	/**
	 * Http 加载数据
	 * @param isLoadMore
	 */
	private void loadVideoDataHttp(final Boolean isLoadMore) {
		showProgressDialog(R.string.loading);
		RequestParams params = new RequestParams();
		params.add("token", SharedPrefUtils.getToken(ct));
		params.add("barcode", barcode);
		params.add("mode", mode);
		params.add("pageNo", "" + pageNo);
		params.add("pageSize", "" + pageSize);
		// The reply is read as a JsonPageBean, and code 1000 with data present means success.
		clientUtils.post("http://203.0.113.14:9080/app/monitor?j_action=getVideoData", params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int arg0, Header[] arg1, byte[] arg2) {
				try {
					dismissProgressDialog();
					JsonUtils.PrintJson(arg2);
					JsonPageBean jpb = JsonUtils.json2JaveBean(arg2, JsonPageBean.class);
					if (jpb != null) {
						if (jpb.getData() != null && jpb.getCode() ==1000) {
							// 该车机端没有历史视频
							DataPhotoGraphPageBean page_bean = jpb.getData();
							// A zero count returns before any view or paging state changes, so the
							// empty-message views keep their layout state.
							if (page_bean != null && page_bean.getCount() == 0) {
								return ;
							}
							List<PhotoGraphBean> dataPhotoGraphBeans =  jpb.getData().getItems();
							if (dataPhotoGraphBeans != null) {
								
								Log.i("CheckGTPicDetailAct", "ResponseHandlerInterface(), dataPhotoGraphBeans.size()="+dataPhotoGraphBean.size());
								
								tv_pic_null.setVisibility(View.GONE);
								listview_ll.setVisibility(View.VISIBLE);
								
								// Load-more appends the new page. A fresh load on page one refills
								// the same list object, which keeps the field pointing at the list
								// the adapter and callbacks were given.
								if (isLoadMore) {
									if (dataPhotoGraphBean != null) {
										dataPhotoGraphBean.addAll(dataPhotoGraphBeans);
									}
								} else {
									if (dataPhotoGraphBean != null && pageNo == 1) {
										dataPhotoGraphBean.clear();
										dataPhotoGraphBean.addAll(dataPhotoGraphBeans);
									} else {
										// This branch replaces the field with the response list,
										// so from then on the activity holds a different list
										// object.
										dataPhotoGraphBean = dataPhotoGraphBeans;
									}
								}
								// Overlapping pages can repeat items after deletions move pageNo
								// back, so repeats are dropped before the size is recorded.
								removeDuplicateIds();
								dataCountBeforeDelete = dataPhotoGraphBean.size();  // 初始化删除前图片个数信息
								// The adapter and its callbacks are wired only once, and later
								// loads just reset the selection flags to the new list length.
								if (videoLvAdapter == null) {
									videoLvAdapter = new GTVideoListViewAdapter(ct, dataPhotoGraphBean);
									listView.setAdapter(videoLvAdapter);
									
									videoLvAdapter.setZoomImageCallback(new ZoomImageCallback() {  // 放大图片
										@Override
										public void ZoomImage(View v, int position) {
											// The tapped thumbnail carries "front" or "back" as a
											// tag keyed by its own view id, and that choice picks
											// which camera's thumbnail and video paths are sent.
											String image_mode = (String) v.getTag(v.getId());
											String id = dataPhotoGraphBean.get(position).getId();
											
											double video_latitude = dataPhotoGraphBean.get(position).getLatitude();
											double video_longitude = dataPhotoGraphBean.get(position).getLongitude();
											String gpsFileData = dataPhotoGraphBean.get(position).getGpsFileData();
											Intent intent = new Intent(ct, ShowGTVideoPreviewActivity.class);
											intent.putExtra("barcode", barcode);
											intent.putExtra("video_id", id);
											intent.putExtra("video_type", mode);
											
											if ("front".equals(image_mode)) {    // front_path  front
												String pic_path = dataPhotoGraphBean.get(position).getFrontThumbnailPath();
												String video_path = dataPhotoGraphBean.get(position).getFrontPath();
												// If the front video path is empty or blank, the
												// value from getFrontpath is used.
												if (!StringUtil.isNotEmpty(video_path, true)) {
													video_path = dataPhotoGraphBean.get(position).getFrontpath();
												}
												intent.putExtra("pic_path", pic_path);
												intent.putExtra("video_path", video_path);
											}else if ("back".equals(image_mode)) {
												String pic_path = dataPhotoGraphBean.get(position).getBackThumbnailPath();
												String video_path = dataPhotoGraphBean.get(position).getBackpath();
												intent.putExtra("pic_path", pic_path);
												intent.putExtra("video_path", video_path);
											}
											intent.putExtra("video_latitude", video_latitude);
											intent.putExtra("video_longitude", video_longitude);
											intent.putExtra("gps_file_data", gpsFileData);
											ct.startActivity(intent);
										}
									});
									// 进入选择删除状态
									videoLvAdapter.setSelectAndDeleteVideo(new SelectAndDeleteVideo() {
										@Override
										public void updateSelectAllText() {
											if (videoLvAdapter.isSelectAll()) {
												selectAllTv.setText(R.string.bottom_cancel_all_select_text);
											}else {
												selectAllTv.setText(R.string.bottom_all_select_text);
											}
										}
										@Override
										public void displayVideoSelectBar() {
											selDelVideoLl.setVisibility(View.VISIBLE);  // 显示底部删除与全选
											selectAllTv.setText(R.string.bottom_all_select_text);
											if (footer.getVisibility() == View.VISIBLE) {
												footer.setVisibility(View.GONE);  // 隐藏底部的loadMore按钮
											}
										}
									});
									videoLvAdapter.initSelectIndex(dataPhotoGraphBean); // 初始化选择数组为 0 
									videoLvAdapter.notifyDataSetChanged();
								} else {
									videoLvAdapter.initSelectIndex(dataPhotoGraphBean); // 初始化选择数组为 0 
									videoLvAdapter.notifyDataSetChanged();
								}
								
								// totalPage comes from every successful page, and the footer stays
								// visible only while more pages remain.
								totalPage = page_bean.getTotalPage();
								if (totalPage != -1 && pageNo < totalPage) {
									footer.setVisibility(View.VISIBLE);
									loadstate.setText(R.string.loadMore);
								} else {
									footer.setVisibility(View.GONE);
								}
							}
						}else {
							// A failed load-more moves pageNo back one step so the next press asks
							// for the same page again.
							if (isLoadMore) {
								pageNo--;
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(int arg0, Header[] arg1, byte[] arg2, Throwable arg3) {
				dismissProgressDialog();
				MyToast.showErrorTost(getActivity(), "" + arg0);
				if (isLoadMore) {
					pageNo--;
				}
			}
		});
	}
	
	/**
	 * 去除id重复的数据
	 */
	private void removeDuplicateIds() {
		if (dataPhotoGraphBean == null || dataPhotoGraphBean.size() < 1) {
			return ;
		}
		// Compares each item with every later one and removes later items whose non-blank id
		// matches, so the first copy is the one kept.
		for (int i = 0; i < dataPhotoGraphBean.size(); i++) {
			String id_first = dataPhotoGraphBean.get(i).getId();
			for (int j = i+1; j < dataPhotoGraphBean.size(); j++) {
				String id_next = dataPhotoGraphBean.get(j).getId();
				if (StringUtil.isNotEmpty(id_first, true) && StringUtil.isNotEmpty(id_next, true)) {
					if (id_next.equals(id_first)) {
						dataPhotoGraphBean.remove(j);
					}					
				}
			}
		}
	}
	
	/**
	 * 观察者模式 调用接口回调展示选择框
	 *
	 */
	public interface SelectAndDeleteVideo{
		
		/**
		 * 显示底部条
		 */
		void displayVideoSelectBar();
		/**
		 * 是否全选更新
		 */
		void updateSelectAllText();
	}
	
	/**
	 * Returns the activity itself, which the callbacks use as the context for error toasts.
	 */
	@Override
	public Activity getActivity() {
		return this;
	}
}
