/*
 * Shows the photos stored for one device, identified by the barcode and mode extras, as a paged
 * list that supports selecting and deleting items. initData starts the first page request, and
 * each successful response merges its items into dataPhotoGraphBean, removes repeated ids and
 * creates or refreshes the adapter. The footer button asks for the next page, and the bottom bar
 * sends the selected ids to the delete endpoint. pageNo, totalPage and dataCountBeforeDelete are
 * shared by all these paths, so that after deletions the next request goes back far enough not to
 * skip items that moved into earlier pages.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appadapter.ListViewAdapter;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.StringUtil;

/**
 * 查看项目单个设备图片的列表
 */
public class CheckGTPicDetailActivity extends BaseActivity {

	private static final String TAG = "DemoActivity";

	private ListView listView;

	private ListViewAdapter listViewAdapter;
	private AsyncHttpClientUtils clientUtils;
	/**
	 * The single list the adapter displays. It is cleared and refilled in place on a first-page
	 * reload and shrunk in place by deletions.
	 */
	private List<PhotoGraphBean> dataPhotoGraphBean = new ArrayList<PhotoGraphBean>();
	
	//listview 底部view
	private LinearLayout footer;

	/**
	 * Both values come from the launching intent and are sent with every request.
	 */
	private String barcode;
	private String mode;
	private Activity ct;

	/**
	 * Page numbers start at 1. totalPage stays -1 until a response reports it, and -1 keeps the
	 * footer hidden.
	 */
	private int pageNo = 1;
	private int totalPage = -1;
	private int pageSize = 10;
	/**
	 * Holds the list size right after the last successful load. Deletions since then show up as
	 * the difference from the current size.
	 */
	private int dataCountBeforeDelete = 0;// 删除前服务器返回的原始数据数量，用来计算loadMore时的 pageNo
	
	//	选择、删除操作栏
	private LinearLayout selectDeletll, selectAllPicll, deletePicll;

	//	显示加载状态
	private Button loadstate;

	// 全选
	private TextView selectAllTv;

	private FrameLayout listviewFl;

	private TextView noPictureTv;

	/**
	 * The returned intent has no extras, and initData reads barcode and mode from it, so callers
	 * must add both.
	 */
	public static Intent createIntent(Context context) {
		return new Intent(context, CheckGTPicDetailActivity.class);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_gt_pic_detail);
		clientUtils = AsyncHttpClientUtils.getInstance();
		ct = this;
		initView();
		initData();
		initEvent();
	}
	
	@Override  
	public void initView(){
		listView = (ListView) findViewById(R.id.pic_listview);
		footer = (LinearLayout) findViewById(R.id.loadMoreLayout);
		selectDeletll = (LinearLayout) findViewById(R.id.gt_sel_del_ll);
		deletePicll = (LinearLayout) findViewById(R.id.delete_pic_ll);
		selectAllPicll = (LinearLayout) findViewById(R.id.select_all_pic_ll);
		loadstate = (Button) findViewById(R.id.footerTitle);
		selectAllTv = (TextView) findViewById(R.id.select_all_tv);
		noPictureTv=(TextView)findViewById(R.id.tv_pic_null);
		listviewFl=(FrameLayout)findViewById(R.id.blistListContainer);
	}
	
	@Override
	public void initData(){
		barcode = getIntent().getStringExtra("barcode");
		mode = getIntent().getStringExtra("mode");
		// Any mode other than "on" or "off" leaves the title as it is, but the value is still sent
		// to the server.
		if(mode!=null)
			if("on".equals(mode)){
				tvBaseTitle.setText(getString(R.string.catchPhoto));
			}else if("off".equals(mode)){
				tvBaseTitle.setText(getString(R.string.cutOffPhoto));
			}
		
		// The request is asynchronous, so initEvent runs before any data arrives.
		loadPicDataHttp(false);
	}

	@Override
	public void initEvent(){
		selectAllPicll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Flips the adapter's select-all state and shows the opposite action on the label.
				if(listViewAdapter.isSelectAll()){
					listViewAdapter.setSelectAll(false);
					selectAllTv.setText(R.string.bottom_all_select_text);
				}else{
					listViewAdapter.setSelectAll(true);
					selectAllTv.setText(R.string.bottom_cancel_all_select_text);
				}
				listViewAdapter.notifyDataSetChanged();
			}
		});
		
		deletePicll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A confirmation dialog appears only when at least one row is selected; otherwise
				// a toast explains why nothing happens.
				if(listViewAdapter.getSelectSize()>0)
					CustomDialog.createDialog(ct).setDialogType(0).setCanceledOnTouch(false)
								.setItem1Text(getString(R.string.are_you_del_pic)).setOnSureListener(new View.OnClickListener() {
									
									@Override
									public void onClick(View v) {
										// Leaves selection mode at once, while the server request
										// is still running. If more pages remain, the footer is
										// shown again because displaySelectBar hid it.
										delDirPic(listViewAdapter.getSelectIndex(),dataPhotoGraphBean);
										listViewAdapter.setShowSelectIcon(false);
										listViewAdapter.notifyDataSetChanged();
										
										if(selectDeletll.getVisibility()==View.VISIBLE){
											selectDeletll.setVisibility(View.GONE);
											if(totalPage!=-1&&pageNo<totalPage){
												footer.setVisibility(View.VISIBLE);
											}
										}
									}
								}).show();
				else
					Toast.makeText(ct, R.string.ErrorNotSelectPic, Toast.LENGTH_SHORT).show();
					
			}
		});
		
		// totalPage is still -1 here because the first response has not arrived yet.
		if(totalPage==-1)
			footer.setVisibility(View.GONE);
		
		loadstate.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Moves to the next page only while the server reports more pages. Otherwise the
				// footer hides and a warning says everything is loaded.
				if(totalPage!=-1&&pageNo<totalPage){
					updatePageNo();
					loadPicDataHttp(true);
					loadstate.setText(R.string.loading);
				}else{
					footer.setVisibility(View.GONE);
					loadstate.setText(R.string.loadMore);
					MyToast.showWarnTost(CheckGTPicDetailActivity.this, R.string.WarnLoadFinish);
				}
			}
		});
	}

	// 根据已删除的数量调整下一次加载的页码
	private void updatePageNo() {
		// Removing d items moves later items d positions forward, so the page number is pulled
		// back. With pageSize 10 and pageNo 3: d=0 gives 4; d=4 gives 0.4 and remainder 4, so
		// pageNo stays 3; d=10 gives 3-1+1=3; d=12 gives 3-1=2. Items fetched twice this way are
		// dropped by removeDuplicateIds.
		if(dataPhotoGraphBean == null) return;
		if(dataPhotoGraphBean.size() == dataCountBeforeDelete) {
			pageNo++;
		} else if(dataPhotoGraphBean.size() < dataCountBeforeDelete) {
			Float f = new Float(dataCountBeforeDelete-dataPhotoGraphBean.size())/pageSize;
			if(new Float((dataCountBeforeDelete-dataPhotoGraphBean.size())%pageSize) > 0) 
				pageNo = pageNo-f.intValue();
			else
				pageNo = pageNo-f.intValue()+1;
		}
	}

	/**
	 * The ids are built by prepending "id," for each index flagged 1, so the list is in reverse
	 * order and ends with a comma. The substring call cuts that trailing comma.
	 */
	private void delDirPic(final int[] selectIndexs, final List<PhotoGraphBean> dataPhotoGraphBean) {
		if(selectIndexs == null||selectIndexs.length<1||dataPhotoGraphBean == null||dataPhotoGraphBean.size() == 0) return;
		String ids = "";
		for (int i = 0; i < selectIndexs.length; i++)
			if(selectIndexs[i] == 1)
				ids= dataPhotoGraphBean.get(i).getId()+","+ ids;
		
		showProgressDialog(R.string.deleting);
		ids = ids.substring(0, ids.length()-1);
		RequestParams params = new RequestParams();
		params.add("token", SharedPrefUtils.getToken(ct));
		params.add("barcode", barcode);
		params.add("type", "0");
		params.add("id", ids);
		clientUtils.post("http://203.0.113.10:9080/app/monitor?j_action=delPhoto", params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				dismissProgressDialog();
				// Rows are removed from the highest index down so that earlier removals do not
				// shift indexes still waiting to be removed.
				for (int i = selectIndexs.length-1; i >= 0; i--)
					if(selectIndexs[i] == 1)
						if(dataPhotoGraphBean != null && dataPhotoGraphBean.size()-1>=i) {
							dataPhotoGraphBean.remove(i);
							listViewAdapter.updateData(dataPhotoGraphBean);
							listViewAdapter.notifyDataSetChanged();
						}
				HttpReturnUtils.showMsg(ct, responseBody, getString(R.string.SucceedDelPic));
				// The empty placeholder replaces the list only when no more pages are known to
				// exist; otherwise the user can still load more.
				if(footer.getVisibility()==View.GONE)
					if(dataPhotoGraphBean.size()<1){
						noPictureTv.setVisibility(View.VISIBLE);
						listviewFl.setVisibility(View.GONE);
					}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				dismissProgressDialog();
				MyToast.showErrorTost(getActivity(), statusCode+"");
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Asks clientUtils to cancel the requests started for this activity when it leaves the
		// foreground.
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
		// The first back press only leaves selection mode and restores the footer if more pages
		// remain. The activity closes only when not selecting.
		if(listViewAdapter!=null&&listViewAdapter.isShowSelectIcon()){
			listViewAdapter.setShowSelectIcon(false);
			listViewAdapter.notifyDataSetChanged();
			listViewAdapter.setSelectAll(false);
			if(selectDeletll.getVisibility()==View.VISIBLE){
				selectDeletll.setVisibility(View.GONE);
				if(totalPage!=-1&&pageNo<totalPage){
					footer.setVisibility(View.VISIBLE);
				}
			}
		}else super.onBackPressed();
	}
	
	/**
	 * isLoadMore decides whether new items are appended or replace the list. On failure, or on a
	 * non-1000 response code, a load-more rolls pageNo back so the same page can be requested
	 * again.
	 */
	private void loadPicDataHttp(Boolean isLoadMore){
		showProgressDialog(R.string.loading);
		RequestParams params = new RequestParams();
		params.add("token", SharedPrefUtils.getToken(ct));
		params.add("barcode", barcode);
		params.add("mode", mode);
		params.add("month", "");
		params.add("page_no",pageNo+"");
		params.add("pageSize",pageSize+"");
		clientUtils.post("http://203.0.113.10:9080/app/monitor?j_action=monthly", params, 
				new AsyncHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						try {
							dismissProgressDialog();
							JsonUtils.PrintJson(responseBody);
							JsonPageBean json= JsonUtils.json2JaveBean(responseBody, JsonPageBean.class);
							if(json!=null){
								if(json.getData()!=null&&json.getCode()==1000){
									DataPhotoGraphPageBean dataTemp = json.getData();
									// A count of 0 returns early and leaves the list and footer
									// exactly as they were.
									if(dataTemp!=null&&dataTemp.getCount()==0){
										return ;
									}
									List<PhotoGraphBean> dataPhotoGraphBeans =json.getData().getItems();
									if(dataPhotoGraphBeans!=null){
										Log.i("CheckGTPicDetailAct", "ResponseHandlerInterface()dataPhotoGraphBeans.size()="+dataPhotoGraphBean.size());
										noPictureTv.setVisibility(View.GONE);
										listviewFl.setVisibility(View.VISIBLE);
										if(isLoadMore){
											if(dataPhotoGraphBean!=null)
												dataPhotoGraphBean.addAll(dataPhotoGraphBeans);
										}else{
											// On page 1 the list is refilled in place. Any other
											// non-append load replaces the field with the response
											// list.
											if(dataPhotoGraphBean!=null&&pageNo==1){
												dataPhotoGraphBean.clear();
												dataPhotoGraphBean.addAll(dataPhotoGraphBeans);
											}else
												dataPhotoGraphBean=dataPhotoGraphBeans;
										}
										// Deduplication runs before the baseline is recorded, so
										// dataCountBeforeDelete matches the rows actually shown.
										removeDuplicateIds();
										dataCountBeforeDelete = dataPhotoGraphBean.size();
										// The adapter and its callbacks are created once, on the
										// first response that carries items. Later loads only
										// reset the selection flags to the new list.
										if(listViewAdapter==null){
											listViewAdapter =new ListViewAdapter(ct, dataPhotoGraphBean);
											listView.setAdapter(listViewAdapter);
											listViewAdapter.setZoomImageCallback(new ZoomImageCallback() {
												
												@Override
												public void ZoomImage(View v, int position) {
													// The tag stored under the view's own id tells which
													// side was tapped. "front" or "back" sets
													// is_back_pic, and any other tag leaves the extra
													// out.
													String imageType = (String) v.getTag(v.getId());
													List<PhotoGraphBean> tempList = new ArrayList<PhotoGraphBean>();
													tempList.clear();
													// The preview receives a one-item list with index 0,
													// not the whole list.
													tempList.add(dataPhotoGraphBean.get(position));
													Intent intent = new Intent(ct,ShowGTPhotoPreviewActivity.class);
													intent.putExtra("index", 0);
													intent.putExtra("photo_list",(Serializable)tempList);
													intent.putExtra("photo_type",mode);
													if("front".equals(imageType))
														intent.putExtra("is_back_pic",false);
													else if("back".equals(imageType))
														intent.putExtra("is_back_pic",true);
													ct.startActivity(intent);
												}

											});
											listViewAdapter.setSelectAndDeletePic(new SelectAndDeletePic() {
												
												@Override
												public void updateSelectAllText() {
													if(listViewAdapter.isSelectAll())
														selectAllTv.setText(R.string.bottom_cancel_all_select_text);
													else
														selectAllTv.setText(R.string.bottom_all_select_text);
												}
												
												@Override
												public void displaySelectBar() {
													// Opening the select bar hides the footer so the two
													// bars never show together.
													selectDeletll.setVisibility(View.VISIBLE);
													selectAllTv.setText(R.string.bottom_all_select_text);
													if(footer.getVisibility()==View.VISIBLE)
														footer.setVisibility(View.GONE);
												}
											});
											listViewAdapter.initSelectIndex(dataPhotoGraphBean);
											listViewAdapter.notifyDataSetChanged();
										}else{
											listViewAdapter.initSelectIndex(dataPhotoGraphBean);
											listViewAdapter.notifyDataSetChanged();
										}
										// The total page count comes from the server and controls
										// whether the footer offers more.
										totalPage = dataTemp.getTotalPage();
										if(totalPage!=-1&&pageNo<totalPage){
											footer.setVisibility(View.VISIBLE);
											loadstate.setText(R.string.loadMore);
										}else
											footer.setVisibility(View.GONE);
									}
								}else if(isLoadMore)
									pageNo--;
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						dismissProgressDialog();
						MyToast.showErrorTost(getActivity(), statusCode+"");
						if(isLoadMore)
							pageNo--;
					}
				});
	}
	
	// 去除 id 重复的数据
	private void removeDuplicateIds() {
		// Keeps the first item for each id and removes later matches. Blank or empty ids never
		// count as duplicates.
		if(dataPhotoGraphBean==null||dataPhotoGraphBean.size()<1) return;
		for (int i = 0; i < dataPhotoGraphBean.size(); i++) {
			String id_first = dataPhotoGraphBean.get(i).getId();
			for (int j = i+1; j < dataPhotoGraphBean.size(); j++) {
				String id_next = dataPhotoGraphBean.get(j).getId();
				if(StringUtil.isNotEmpty(id_first, true)&&StringUtil.isNotEmpty(id_next, true)&&id_next.equals(id_first)) {
					dataPhotoGraphBean.remove(j);
					// Stepping j back re-checks the item that moved into the removed slot.
					j--;
				}
			}
		}
	}

	/**
	 * Lets the adapter ask the activity to refresh the select-all label and to show the selection
	 * bar.
	 */
	public interface SelectAndDeletePic{
		void updateSelectAllText();
		void displaySelectBar();
	}

	@Override
	public Activity getActivity() {
		return CheckGTPicDetailActivity.this;
	}

}
