/*
 * Shows the DVR photos stored under one local folder as a list of groups, each group being a
 * non-scrolling grid of photos whose file names share their first eight characters. Every onResume
 * reloads the files through a CommonRxTask, resets selectMap (path to selected flag) and groups
 * the photos into itemList, which the outer ListView adapter draws. Tapping a photo opens a
 * preview of its group, but in edit mode taps toggle selection in selectMap and selectFilePathList
 * and keep isAllSelectMode and the select-all label in step. The bottom bar either selects or
 * clears all photos, or deletes the selected files and regroups what remains.
 */
package com.torlevik.cq.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.finalteam.galleryfinal.model.PhotoFolderInfo;
import cn.finalteam.galleryfinal.model.PhotoInfo;
import cn.finalteam.galleryfinal.widget.GFImageView;

import com.andview.refreshview.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.ShowPhotoPreviewActivity;
import com.torlevik.dvr.hot.appadapter.AdapterM;
import com.torlevik.dvr.hot.appadapter.ViewHolderM;
import com.torlevik.dvr.hot.appadapter.superadapter.DataHolder;
import com.torlevik.dvr.hot.appadapter.superadapter.LayoutWrapper;
import com.torlevik.dvr.hot.appadapter.superadapter.SuperAdapter;
import com.torlevik.dvr.hot.appadapter.superadapter.SuperViewHolder;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.appbean.rxbean.CommonRxTask;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.util.RxjavaUtil;
import com.torlevik.dvr.hot.widget.NoScrollGridView;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.Log;

public class CqALLPhotoFragment extends BaseFragment implements View.OnClickListener,AlertDialog.OnDialogButtonClickListener{
	private static final String TAG ="ALLPhotoFragment";

	public static final String ARGUMENT_TYPE = "ARGUMENT_TYPE";
	/**
	 * Value passed to createInstance(int): 0 picks the Front folder, 1 the Back folder, and 2
	 * their parent DVRPhoto folder. Any other value keeps the Front default of mImgDirpath.
	 */
	int mType =0;

	private boolean isEditMode = false;
	/**
	 * Paths of the selected photos, updated together with selectMap on each toggle, select-all and
	 * reload, and read by the delete task.
	 */
	public ArrayList<String> selectFilePathList = new ArrayList<>();

	/**
	 * Keyed by photo path, where true means selected. getPhotos fills it with false for each
	 * loaded photo, so the tap handler finds a value for any loaded path.
	 */
	private HashMap<String, Boolean>  selectMap =new HashMap<>();
	/**
	 * True once every photo in mPhotoList is selected. It decides whether the select-all button
	 * selects or clears, and which label tv_select shows.
	 */
	private boolean isAllSelectMode;

	private LinearLayout ll_no_device_file;
	private LinearLayout ll_tab;
	private LinearLayout del_button_out_ll;
	private ImageView del_button_iv;
	public static CqALLPhotoFragment createInstance(){
		return new CqALLPhotoFragment();
	}

	public static CqALLPhotoFragment createInstance(int type){
		CqALLPhotoFragment instance = new CqALLPhotoFragment();
		Bundle arguments = new Bundle();
		arguments.putInt(ARGUMENT_TYPE, type);
		instance.setArguments(arguments);
		return instance;
	}
	public boolean isEditMode(){return isEditMode;}
	//取消删除模式
	public void cancleEditMode()
	{   isEditMode = false;
		// Hides the bottom bar and redraws so the inner grids rebuild without checkboxes. Entries
		// in selectMap and selectFilePathList are left unchanged.
		ll_tab.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();

	}
	/**设置删除模式
	 */
	public void setEditMode()
	{
		// Shows the delete/select-all bar, and the redraw makes getPhotoInfoAdapter draw
		// checkboxes from selectMap.
		ll_tab.setVisibility(View.VISIBLE);
		isEditMode=true;
		adapter.notifyDataSetChanged();

	}
	private RecyclerView rvContent;
	private ListView lv_thumbnail;
	/**
	 * Outer adapter over itemList, one row per group. itemList is cleared and refilled in place,
	 * so the same adapter keeps seeing the current groups.
	 */
	private AdapterM<List<PhotoInfo>> adapter;
	private LinearLayout all_select_button_out_ll;
	private TextView tv_select;

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//必须调用
		super.onCreateView(inflater, container, savedInstanceState);
		//设置视图
		setContentView(R.layout.all_filelist_fragment);

		argument = getArguments();
		if(argument != null){
			mType = argument.getInt(ARGUMENT_TYPE, 0);
		}
		// Relative folder handed to FileUtil.getAllDvrPhotoInfoList. It is set here, before the
		// first getPhotos call from onResume reads it.
		if (mType == 0) {
			//正面目录
			mImgDirpath = "车智享" + File.separator + "CQ" + File.separator + "DVRPhoto" + File.separator + "Front";
		} else if (mType == 1) {
			//反面目录
			mImgDirpath = "车智享" + File.separator + "CQ" + File.separator + "DVRPhoto" + File.separator + "Back";
		}else if (mType==2){
			mImgDirpath = "车智享" + File.separator + "CQ" + File.separator + "DVRPhoto";
		}
		clientUtils = AsyncHttpClientUtils.getInstance();

		// initView runs first because initData and initEvent use the views it looks up.
		initView();
		initData();
		initEvent();
		return view;
	}


	@Override

	public void initView() {
		rvContent = (RecyclerView) findViewById(R.id.rv_content);
		lv_thumbnail = (ListView) findViewById(R.id.lv_thumbnail);
		ll_tab = (LinearLayout) findViewById(R.id.ll_tab);
		del_button_out_ll = (LinearLayout) findViewById(R.id.del_button_out_ll);
		all_select_button_out_ll = (LinearLayout) findViewById(R.id.all_select_button_out_ll);
		tv_select = (TextView) findViewById(R.id.tv_select);
		ll_no_device_file = (LinearLayout) findViewById(R.id.ll_no_device_file);
	}

	/** SuperAdapter + RecyclerView 实现分组GridLayoutManager显示*/
	protected void superAdapteRecycleView() {
		final List<LayoutWrapper> items = new ArrayList<>();

		DataHolder<PhotoFolderInfo> headerHolder = new DataHolder<PhotoFolderInfo>() {
			@Override
			public void bind(Context context, SuperViewHolder holder, PhotoFolderInfo item, int position) {
				TextView tv_group = (TextView) holder.getView(R.id.tv_group);
				tv_group.setText(item.getFolderName());
			}
		};


		DataHolder<PhotoInfo> gridHolder = new DataHolder<PhotoInfo>() {
			@Override
			public void bind(Context context, SuperViewHolder holder, PhotoInfo item, int position) {
				GFImageView fiv=(GFImageView)holder.getView(R.id.fiv);
				String fileUrl = item.getPhotoPath();
				Log.i("cd","cd---fileUrl=="+fileUrl);
				Glide.with(getActivity())
						.load(fileUrl)
						.placeholder(com.ericssonlabs.R.drawable.square_alpha)
						.diskCacheStrategy(DiskCacheStrategy.NONE) //设置磁盘缓存为无
						.into(fiv);
			}
		};

		GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
		layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int position) {
				return items.get(position).getSpanSize();
			}
		});
		// 设置布局
		rvContent.setLayoutManager(layoutManager);

		SuperAdapter superAdapter = new SuperAdapter(getActivity(),
				new int[]{R.layout.item_title_folder, R.layout.item_record_gv_image});
		rvContent.setAdapter(superAdapter);
	}

	private String mImgDirpath = "车智享" + File.separator + "CQ" + File.separator + "DVRPhoto" + File.separator + "Front";
	private AsyncHttpClientUtils clientUtils;
	private ArrayList<List<PhotoInfo>> itemList = new ArrayList<>();
	private List<PhotoInfo> mPhotoList = new ArrayList<>();
	@Override
	public void initData() {
		adapter = getPhotoFolderInfoAdapter(itemList);
		lv_thumbnail.setAdapter(adapter);

		// The loading dialog stays up until the getPhotos task dismisses it.
		showProgressDialog(com.ericssonlabs.R.string.loading);

	}

	private final int HANDLER_REFRESH_LIST_EVENT = 1000;
	private final int HANDLER_REFRESH_LIST_ISNULL = 1001;
	/**
	 * Message 1000 dismisses the dialog and redraws the list, creating the adapter if none exists
	 * yet. Message 1001 tells the user the device has no photos yet.
	 */
	private  Handler mHanlder = new Handler () {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == HANDLER_REFRESH_LIST_EVENT) {
				Log.i("cd","mHanlder HANDLER_REFRESH_LIST_EVENT");
				dismissProgressDialog();
				if (adapter == null) {
					adapter = getPhotoFolderInfoAdapter(itemList);
					lv_thumbnail.setAdapter(adapter);
					adapter.notifyDataSetChanged();
				}
				adapter.notifyDataSetChanged();

			} else if (msg.what == HANDLER_REFRESH_LIST_ISNULL) {
				showShortToast("当前设备还没有拍照图片");
			}
		}
	};

	private void getPhotos() {
		Log.i("cd", "AlbumPhotoFragment getPhotos");
		CommonRxTask getPhotoTask = new CommonRxTask<String>("getPhotos") {

			// Holds the list read in doInIOThread so that doInUIThread can put it in place of
			// mPhotoList.
			private List<PhotoInfo> loadedList;

			@Override
			public void doInIOThread() {
				loadedList=FileUtil.getAllDvrPhotoInfoList(getActivity(),mImgDirpath);
			}

			@Override
			public void doInUIThread() {
				mPhotoList=loadedList;
				// Selection lists and groups are rebuilt from scratch on each reload, so a reload
				// starts with nothing selected.
				selectMap.clear();
				selectFilePathList.clear();
				itemList.clear();
				if (mPhotoList != null){
					if (mPhotoList.size() > 0) {
						Log.i("cd", "AlbumPhotoFragment getPhotos"+"  mPhotoList.size()"+mPhotoList.size());
						for(int i=0;i<mPhotoList.size();i++)
						{
							String filePath=mPhotoList.get(i).getPhotoPath();
							LogUtils.i(filePath);
							// Every loaded path starts unselected, so later selectMap lookups for
							// it return a value.
							selectMap.put(filePath,false);

						}
						// Fills itemList and also removes file names shorter than 18 characters
						// from mPhotoList itself.
						getPhotoFolderInfoList(mPhotoList);
						Log.i("cd", "AlbumPhotoFragment getPhotos"+"  itemList.size()"+itemList.size());
					}
				}
				dismissProgressDialog();
				// A null or empty result shows the no-file placeholder. The adapter is still
				// notified so that the groups just cleared from itemList disappear.
				if (mPhotoList != null && mPhotoList.size() > 0) {
					Log.i("cd","mHanlder HANDLER_REFRESH_LIST_EVENT");
					if (adapter == null) {
						adapter = getPhotoFolderInfoAdapter(itemList);
						lv_thumbnail.setAdapter(adapter);
					}
					adapter.notifyDataSetChanged();
					ll_no_device_file.setVisibility(View.GONE);
				}else{
					ll_no_device_file.setVisibility(View.VISIBLE);
					if (adapter != null) {
						adapter.notifyDataSetChanged();
					}
				}

			}
		};
		RxjavaUtil.executeRxTask(getPhotoTask);


	}


	private void logout() {
		context.finish();

	}


	@Override
	public void initEvent() {
		del_button_out_ll.setOnClickListener(this);
		all_select_button_out_ll.setOnClickListener(this);
	}

	@Override
	public void onDialogButtonClick(int requestCode, boolean isPositive) {
		// Only the positive button acts, and request code 0 closes the hosting activity.
		if (isPositive == false) {//点击取消，不处理
			return;
		}

		switch (requestCode) {
			case 0:
				logout();
				break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Has the shared AsyncHttpClientUtils cancel the requests for this activity whenever the
		// fragment pauses.
		clientUtils.cancelAllRequests(getActivity());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

			case R.id.all_select_button_out_ll: {
				updateAdapterClickAllSelect();
			}
			break;
			case R.id.del_button_out_ll: {
				//删除选中照片
				showProgressDialog(com.ericssonlabs.R.string.deleting);
				// Deletes the selected files, then drops their paths from selectMap and mPhotoList
				// so the regrouping in doInUIThread sees only the photos that remain.
				// isAllSelectMode is reset here.
				CommonRxTask delSelectFileTask = new CommonRxTask<String>("delSelectFile") {

					@Override
					public void doInIOThread() {
						FileUtil.delSelectFile(selectFilePathList);
						isAllSelectMode = false;
						for (int i=0;i<selectFilePathList.size();i++) {
							String filePath=selectFilePathList.get(i);
							selectMap.remove(filePath);
							// Removes every entry with this path through the iterator, so the list
							// can shrink while it is walked.
							Iterator<PhotoInfo> iterator = mPhotoList.iterator();
							while (iterator.hasNext()){
								PhotoInfo photoInfo = iterator.next();
								if ( photoInfo.getPhotoPath().equals(filePath)){
									iterator.remove();
								}
							}
						}

					}
					@Override
					public void doInUIThread() {
						dismissProgressDialog();
						selectFilePathList.clear();
						// getPhotoFolderInfoList only appends, so itemList is emptied first to
						// avoid duplicate groups.
						itemList.clear();
						getPhotoFolderInfoList(mPhotoList);
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						if (mPhotoList != null && mPhotoList.size() > 0) {
							ll_no_device_file.setVisibility(View.GONE);

						}else {
							ll_no_device_file.setVisibility(View.VISIBLE);
						}
					}
				};
				RxjavaUtil.executeRxTask(delSelectFileTask);
			}
			break;

			default: {
				break;
			}

		}

	}
	/**
	 * Toggles between all and none. In all-select mode every path is set to false and removed from
	 * selectFilePathList. Otherwise every path is set to true and added once, with contains
	 * preventing duplicates, and the label switches to match.
	 */
	public void updateAdapterClickAllSelect()
	{if(isAllSelectMode) //当前是所有选择模式
	{   for(int i=0;i<mPhotoList.size();i++) {
		String fileUri=mPhotoList.get(i).getPhotoPath();
		selectMap.put(fileUri,false);
		selectFilePathList.remove(fileUri);

	}
		adapter.notifyDataSetChanged();
		isAllSelectMode = false;
		tv_select.setText(R.string.bottom_all_select_text);
	}
	else    //当前是非所有选择模式
	{

		for(int i=0;i<mPhotoList.size();i++) {
			String fileUri=mPhotoList.get(i).getPhotoPath();
			selectMap.put(fileUri,true);
			if (!selectFilePathList.contains(fileUri)) {
				selectFilePathList.add(fileUri);
			}

		}
		adapter.notifyDataSetChanged();
		isAllSelectMode = true;
		tv_select.setText(R.string.bottom_cancel_all_select_text);

	}

	}
	@Override
	public void onResume() {
		super.onResume();
		// Reloading on each resume refreshes the list, for example after returning from the
		// preview screen.
		getPhotos();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}


	private AdapterM<List<PhotoInfo>> getPhotoFolderInfoAdapter(List<List<PhotoInfo>> itemList) {

		return new AdapterM<List<PhotoInfo>>(context, R.layout.view_time_arrange_item,
				itemList) {
			@Override
			public void convert(ViewHolderM holder, final List<PhotoInfo> model, final int pos) {
				NoScrollGridView gridView = (NoScrollGridView)holder.getView(R.id.every_gv);
				TextView tv_date = (TextView) holder.getView(R.id.tv_date);
				// The group label comes from the first photo: its name after the last separator,
				// with the extension stripped, cut to eight characters. For example,
				// "ABCDEFGH1234.jpg" gives "ABCDEFGH". Grouping never yields an empty group, so
				// index 0 exists.
				String fileName=model.get(0).getPhotoPath();
				String[] fileNameArray= fileName.split(File.separator);
				String reallyfileName=fileNameArray[fileNameArray.length-1];
				String dataName=reallyfileName.substring(0,reallyfileName.lastIndexOf('.')).substring(0, 8);
				Log.i("cd"," dataName="+dataName);
				tv_date.setText(dataName);

				if (model != null) {
					gridView.setAdapter(getPhotoInfoAdapter(model));
					gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
							String fileUri=model.get(position).getPhotoPath();
							if(isEditMode==false)
							{  //非编辑选择模式，点击预览照片
								// The preview receives only this group's photos, with the tapped
								// position as its start index.
								List<PhotoGraphBean> message_list=new ArrayList<>();
								for(int i=0;i<model.size();i++) {
									PhotoGraphBean photoGraphBean=new PhotoGraphBean();
									String fileUrl=model.get(i).getPhotoPath();
									photoGraphBean.setFrontpath(fileUrl);
									message_list.add(photoGraphBean);

								}
								Intent intent=new Intent(context, ShowPhotoPreviewActivity.class);
								intent.putExtra("photo_type", 2);
								intent.putExtra("photo_list", (Serializable) message_list);
								intent.putExtra("index", position);
								context.startActivity(intent);

							} else //编辑选择模式
							{
								// Flips both selectMap and selectFilePathList so the two stay
								// consistent.
								if(selectMap.get(fileUri)==true) //如果当前是点击选择了，那么需要改变当前的状态
								{		 selectMap.put(fileUri,false);
									selectFilePathList.remove(fileUri);

								}
								else   //如果当前是点击取消了，那么需要改变当前的状态
								{
									selectMap.put(fileUri,true);
									selectFilePathList.add(fileUri);

								}
								if(selectFilePathList!=null&&selectFilePathList.size()>0) {
									// All-select mode is on only when the selected count equals
									// the total photo count. With 5 of 5 selected the label
									// becomes cancel-all, and with 4 of 5 it goes back to
									// select-all.
									if(selectFilePathList.size()==mPhotoList.size())
									{    isAllSelectMode=true;
										tv_select.setText(R.string.bottom_cancel_all_select_text);

									}
									else
									{
										isAllSelectMode=false;
										tv_select.setText(R.string.bottom_all_select_text);

									}
								}else{
									isAllSelectMode =false;
									tv_select.setText(R.string.bottom_all_select_text);
								}
								// Redrawing the outer list recreates each inner grid adapter,
								// which refreshes the checkboxes.
								adapter.notifyDataSetChanged();

							}
						}
					});
				}
			}
		};

	}

	private AdapterM<PhotoInfo> getPhotoInfoAdapter(List<PhotoInfo> itemList) {

		return new AdapterM<PhotoInfo>(context, R.layout.item_record_gv_image,
				itemList) {
			@Override
			public void convert(ViewHolderM holder, final PhotoInfo model, final int pos) {
				GFImageView fiv=(GFImageView)holder.getView(R.id.fiv);
				String fileUrl = model.getPhotoPath();
				Log.i("cd","cd---fileUrl=="+fileUrl);

				Glide.with(getActivity())
						.load(fileUrl)
						.placeholder(com.ericssonlabs.R.drawable.square_alpha)
						.diskCacheStrategy(DiskCacheStrategy.NONE) //设置磁盘缓存为无
						.into(fiv);

				TextView tv_name=(TextView)holder.getView(R.id.tv_name);
				tv_name.setVisibility(View.VISIBLE);
				Log.i("cd","cd---fileUrl=="+fileUrl);
				// The caption is the last ten characters of the path, so ".../ABCDEFGH1234.jpg"
				// shows "GH1234.jpg".
				tv_name.setText((fileUrl.substring(fileUrl.length()-10)));

				ImageView iv_checkbox=(ImageView)holder.getView(R.id.iv_checkbox);
				if (isEditMode) {
					// For a path missing from selectMap, the checkbox keeps whatever image the
					// reused view already had.
					if(selectMap.get(fileUrl)!=null)
					{    if(selectMap.get(fileUrl)) {
						iv_checkbox.setImageResource(R.mipmap.checkbox_select);
					}

					else {
						iv_checkbox.setImageResource(R.mipmap.checkbox_normal);
					}

					}

					iv_checkbox.setVisibility(View.VISIBLE);
				} else {
					iv_checkbox.setVisibility(View.GONE);
				}

			}
		};

	}

	/**
	 * Appends groups to itemList, so callers clear itemList first. Each run of consecutive photos
	 * sharing the same first eight name characters becomes one group, and input order matters. For
	 * example, prefixes A, A, B give [A, A], [B], while A, B, A give three groups. An empty list
	 * adds nothing.
	 */
	public void getPhotoFolderInfoList(List<PhotoInfo> photoInfoList)
	{
		//过滤掉photoInfoList中文件名不规范的文件
		for (Iterator<PhotoInfo> iterator = photoInfoList.iterator();iterator.hasNext();) {
			PhotoInfo p=iterator.next();
			String fileName=p.getPhotoPath();
			String[] fileNameArray=fileName.split(File.separator);
			String reallyfileName=fileNameArray[fileNameArray.length-1];
			// Names shorter than 18 characters are removed from the caller's own list before
			// grouping.
			if(reallyfileName.length()<18)
			{
				iterator.remove();
			}

		}

		// 按文件名前8位（日期）分组
		List<PhotoInfo> photoInfoList1 =new ArrayList<>();
		for(int i=0;i<photoInfoList.size();i++)
		{
			PhotoInfo photoInfo =photoInfoList.get(i);
			String currNameT=photoInfo.getPhotoPath();
			if (i==0){
				photoInfoList1.add(photoInfo);
				// A lone photo never reaches the last-index check in the else branch, so its group
				// is added here.
				if (photoInfoList.size()==1){
					itemList.add(photoInfoList1);
				}
			}else {

				String preNameT=photoInfoList.get(i-1).getPhotoPath();
				Log.i("cd","preNameT ="+preNameT+"currNameT ="+currNameT);

				String[] fileNameArray=preNameT.split(File.separator);
				String preNameTT=fileNameArray[fileNameArray.length-1];
				Log.i("cd","preName.length() ="+preNameTT.length());
				String preName=preNameTT.substring(0,preNameTT.lastIndexOf('.')).substring(0, 8);

				fileNameArray=currNameT.split(File.separator);
				String currNameTT=fileNameArray[fileNameArray.length-1];
				String  currName=currNameTT.substring(0,currNameTT.lastIndexOf('.')).substring(0, 8);

				Log.i("cd","preName ="+preName+"currName ="+currName);
				if(preName.equals(currName))
				{
					photoInfoList1.add(photoInfo);

				} else
				{
					// The prefix changed, so the finished run is stored and a new group starts
					// with this photo.
					itemList.add(photoInfoList1);
					photoInfoList1 =new ArrayList<>();
					photoInfoList1.add(photoInfo);
				}
				// The last photo closes the open group, whether that group just started or was
				// extended.
				if(i==photoInfoList.size()-1)
				{ itemList.add(photoInfoList1);

				}

			}

		}
	}
}
