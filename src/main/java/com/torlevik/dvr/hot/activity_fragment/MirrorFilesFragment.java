/*
 * Lists files stored on a DVR device in an expandable list of folders, and lets the user preview,
 * play, download or delete them. The range argument picks one of four roots: front or back photos,
 * or front or back recordings. initData starts a root-listing task, and each entry it returns
 * starts a folder-listing task that appends one group per folder. Expanding a group fetches that
 * folder's files into the group. The group list is shared with the adapter, and is changed only on
 * the main thread before notifying it. The current group and child positions must be set before
 * handleBottomMenuClick runs.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.ShowPhotoPreviewActivity;
import com.torlevik.dvr.hot.appadapter.MirrorFileListAdapter;
import com.torlevik.dvr.hot.appbean.MirrorFolderDir;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.common.ConstantSet;
import com.torlevik.dvr.hot.common.ServerAPIConstant;
import com.torlevik.dvr.hot.model.DVRInfoModel;
import com.torlevik.dvr.hot.requst.UserRequest;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.util.Utils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.videoedit.PlayerActivity;
import com.torlevik.dvr.hot.videoedit.VideoEditActivity;
import com.torlevik.dvr.hot.widget.BottomMeanDialog;
import com.torlevik.dvr.hot.widget.FileDownDialog;
import com.torlevik.dvr.hot.widget.VideoDialog;
import com.torlevik.dvr.hot.widget.ui.smileyloadingview.SmileyHeaderView;
import com.dravirel.library.app.JsonResult;
import com.dravirel.library.util.EvtLog;
import com.dravirel.library.util.StringUtil;

import org.xutils.common.Callback;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.authentication.ActionResult;
import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

public class MirrorFilesFragment extends BaseFragment {

    /**
     * Bundle key under which createInstance stores the range, and which onCreateView reads back.
     */
    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";

    private static final String TAG = "MirrorFilesFragment";
    /**
     * Menu entries by index: 0 downloads, 1 deletes, 2 cancels. Its length bounds the index
     * accepted in onActivityResult.
     */
    private static final int[] POP_MENU_TITLES = {R.string.download, R.string.delete, R.string.cancel};
    /**
     * The four range values. Each one selects both the root path in initData and which request and
     * click behaviour the fragment uses.
     */
    public static final int URGENT_front_photo = 1;
    public static final int URGENT_front_recoder = 2;
    public static final int URGENT_back_photo = 3;
    public static final int URGENT_back_recoder=4;
    private XRefreshView refreshView;
    private LinearLayout ll_no_device_file;
    private MirrorFileListAdapter adapter;
    private Handler mHandler;
	private int mType;
	/**
	 * Used when no argument is supplied, so a fragment built without createInstance shows front
	 * photos.
	 */
	private int range = URGENT_front_photo;
	/**
	 * The child and group positions are written by the handler and the long-click listener, then
	 * read by handleBottomMenuClick and by the delete callback.
	 */
	private int mCurChildPosition=0;
	private int mCurgroupPosition=0;
	private ExpandableListView lv;
	/**
	 * The adapter receives this same list instance in initData. The tasks change its contents in
	 * place and then notify the adapter.
	 */
	private List<MirrorFolderDir> mMirrorFolderDirlist=new ArrayList<MirrorFolderDir>();
	/**
	 * Kept in a field so that onDestroy can dismiss a dialog that is still showing.
	 */
	FileDownDialog fileDownDialog;

	/**
	 * Passes range through the arguments Bundle rather than a constructor, so the value is kept
	 * when the system recreates the fragment.
	 */
	public static MirrorFilesFragment createInstance(int range) {
		MirrorFilesFragment fragment = new MirrorFilesFragment();
		Bundle bundle = new Bundle();
		bundle.putInt(ARGUMENT_RANGE, range);
		fragment.setArguments(bundle);
		return fragment;
	}
	/**底部弹出框
	 */
	BottomMeanDialog bottomMeanDialog;
	@Override
	public void onDestroy() {
		// Drops queued messages so that no download dialog is opened after the fragment is
		// destroyed.
		mHandler.removeCallbacksAndMessages(null);
		if (fileDownDialog != null) {
			fileDownDialog.dismiss();
		}
		if (bottomMeanDialog != null) {
			bottomMeanDialog.dismiss();
		}
		super.onDestroy();
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// range must be read before initData, which chooses the root and request from it.
		argument = getArguments();
		if (argument != null) {
			 range = argument.getInt(ARGUMENT_RANGE,range);
		}
		// The layout must be inflated before initView looks up views by id.
		setContentView(R.layout.filelist_fragment);
		// The handler is passed to the adapter in initData. For message 1, arg1 is the child
		// position and arg2 the group position, and the message starts a download (menu index 0).
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
				{
					Log.i("mira","click=="+msg.arg1+" groupidx="+msg.arg2);
					mCurChildPosition=msg.arg1;
					mCurgroupPosition=msg.arg2;

					handleBottomMenuClick(0);
				}
				break;
				default:
					UpdateUI();
					break;
				}
			}
		};
		// Order matters: initView finds lv and refreshView, initData needs lv and mHandler, and
		// initEvent configures refreshView.
		initView();
		initData();
		initEvent();
		return view;
	}

	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	public void initView() {//必须调用
		refreshView=(XRefreshView)findViewById(R.id.custom_view);
		lv=(ExpandableListView)findViewById(R.id.expandableListView);
		ll_no_device_file=(LinearLayout)findViewById(R.id.ll_no_device_file);
		lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
				@Override
				public boolean onGroupClick(ExpandableListView plv, View v, int groupPosition,
						long id) {
					// Returning false leaves expand and collapse to ExpandableListView. Clicking
					// an expanded group just collapses it. Clicking a collapsed group fetches its
					// folder again each time before it opens.
					if (plv.isGroupExpanded(groupPosition)) {  
						return false;  
				     }  
					String pathT =mMirrorFolderDirlist.get(groupPosition).getPathFolder();
					Log.i("cd", "pathT ="+pathT);
					
					getDVRInfoModelList(pathT,groupPosition);

		                       return false;
				}
		}); 

		lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
				@Override
				public boolean onChildClick(ExpandableListView parent, View v,
                        int groupPosition, int childPosition, long id) {

					// Drops clicks that come too soon after the previous one, so a double tap does
					// not open two activities.
					if(Utils.isNotFastClick()){
					    // For photos, every file in the tapped group becomes a preview entry with
					    // the download URL prefixed. The preview opens at the tapped child's
					    // index, so the user can page through the whole folder.
					    if(range==URGENT_front_photo){
                            List<PhotoGraphBean> photoGraphBeans = new ArrayList<>();

                            for(int i=0;i<mMirrorFolderDirlist.get(groupPosition).getdVRInfoModelList().size();i++) {
                                PhotoGraphBean photoGraphBean = new PhotoGraphBean();
                                photoGraphBean.setFrontpath(ServerAPIConstant.getDownloadUrl()+mMirrorFolderDirlist.get(groupPosition).getdVRInfoModelList().get(i).getPath());
                                photoGraphBeans.add(photoGraphBean);
                            }
                            intent = new Intent(context,ShowPhotoPreviewActivity.class);
                            intent.putExtra("photo_list", (Serializable) photoGraphBeans);
                            intent.putExtra("photo_type", 2);
                            intent.putExtra("index", childPosition);
                            context.startActivity(intent);
                        }
                        else if (range == URGENT_front_recoder) {
                            Log.i("cd", "cd---MediaPlayActivityfileUrl==" + Uri.parse(ServerAPIConstant.getDownloadUrl() + mMirrorFolderDirlist.get(groupPosition).getdVRInfoModelList().get(childPosition).getPath()));
                            String pathString=mMirrorFolderDirlist.get(groupPosition).getdVRInfoModelList().get(childPosition).getPath();
                            String subString = "DVR";
                            // Video files are located by the "DVR" marker and all other files by
                            // "DVRPhoto". The marker must occur in the path, because substring
                            // with an index of -1 throws.
                            if(!pathString.endsWith(".ts")&&!pathString.endsWith(".mp4")){
                                subString="DVRPhoto";
                            }
                            int index;
                            String fileStr;
                            String savename;
                            String finalFolder=FileUtil.getSaveFolder();
                            index=pathString.indexOf(subString);
                            Log.i("mira", " index=" + index);
                            fileStr = pathString.substring(index);
                            Log.i("mira", " fileStr=" + fileStr);
                            // Example: "/mnt/DVR/Front/Y/M/D/a.ts" becomes "DVR/Front/Y/M/D/a.ts",
                            // which splits into 6 parts. The save name is then folder +
                            // "/DVR卡/Front/Y/MD_a.ts". The path needs at least five segments
                            // counting from the marker.
                            String[] strList = fileStr.split("\\/");
                            Log.i("mira", "strList.length=" + strList.length + "strList[strList.length-1]=" + strList[strList.length - 1]);
                            savename = finalFolder + "/DVR卡/" + strList[strList.length - 5] + "/" + strList[strList.length - 4] + "/" + strList[strList.length - 3] + strList[strList.length - 2] + "_" + strList[strList.length - 1];

                            android.util.Log.i("mira", " savename=" + savename);
                            Log.i("cd", " savename=" + savename);
                            boolean fileIsExists= FileUtil.fileIsExists(savename);
                            if(fileIsExists){
                                VideoEditActivity.call(getActivity(), savename);
                            }else {
                                startActivity(PlayerActivity.createIntent(getActivity(),ServerAPIConstant.getDownloadUrl() + mMirrorFolderDirlist.get(groupPosition).getdVRInfoModelList().get(childPosition).getPath()));
                            }
                        }
                        else if(range==URGENT_back_photo){
                            List<PhotoGraphBean> photoGraphBeans = new ArrayList<>();

                            for(int i=0;i<mMirrorFolderDirlist.get(groupPosition).getdVRInfoModelList().size();i++) {
                                PhotoGraphBean photoGraphBean = new PhotoGraphBean();
                                photoGraphBean.setFrontpath(ServerAPIConstant.getDownloadUrl()+mMirrorFolderDirlist.get(groupPosition).getdVRInfoModelList().get(i).getPath());
                                photoGraphBeans.add(photoGraphBean);
                            }
                            intent = new Intent(context,ShowPhotoPreviewActivity.class);
                            intent.putExtra("photo_list", (Serializable) photoGraphBeans);
                            intent.putExtra("photo_type", 2);
                            intent.putExtra("index", childPosition);
                            context.startActivity(intent);
                        }
                        else if (range == URGENT_back_recoder) {
                            Log.i("cd", "cd---MediaPlayActivityfileUrl==" + Uri.parse(ServerAPIConstant.getDownloadUrl() + mMirrorFolderDirlist.get(groupPosition).getdVRInfoModelList().get(childPosition).getPath()));
                            String pathString=mMirrorFolderDirlist.get(groupPosition).getdVRInfoModelList().get(childPosition).getPath();
                            String subString = "DVR";
                            if(!pathString.endsWith(".ts")&&!pathString.endsWith(".mp4")){
                                subString="DVRPhoto";
                            }
                            int index;
                            String fileStr;
                            String savename;
                           String finalFolder=FileUtil.getSaveFolder();
                            index=pathString.indexOf(subString);
                            Log.i("mira", " index=" + index);
                            fileStr = pathString.substring(index);
                            Log.i("mira", " fileStr=" + fileStr);
                           String[] strList = fileStr.split("\\/");
                            Log.i("mira", "strList.length=" + strList.length + "strList[strList.length-1]=" + strList[strList.length - 1]);
                            savename = finalFolder + "/DVR卡/" + strList[strList.length - 5] + "/" + strList[strList.length - 4] + "/" + strList[strList.length - 3] + strList[strList.length - 2] + "_" + strList[strList.length - 1];

                            android.util.Log.i("mira", " savename=" + savename);
                            Log.i("cd", " savename=" + savename);
                            boolean fileIsExists=FileUtil.fileIsExists(savename);
                            if(fileIsExists){
                                VideoEditActivity.call(getActivity(), savename);
                            }else {
                                startActivity(PlayerActivity.createIntent(getActivity(),ServerAPIConstant.getDownloadUrl() + mMirrorFolderDirlist.get(groupPosition).getdVRInfoModelList().get(childPosition).getPath()));
                            }
                        }
                    }

					// Returning true consumes the click even when it was debounced.
					return true;

				}
		}); 
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The positions are read from tags set on the row view under these two ids. A
				// child position of -1 marks a group row, and long-pressing it does nothing.
				int groupPosition=(int)view.getTag(R.id.iv_download);
				int childPosition=(int)view.getTag(R.id.tv_download);
				mCurChildPosition=childPosition;
				mCurgroupPosition=groupPosition;
				if(childPosition==-1){

				}
				else
				{
					// The positions are stored before the dialog opens, so confirming deletes the
					// pressed file (menu index 1).
					VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.define_dialog_msg_text)).setOnSureListener(new View.OnClickListener() {
						@Override
						public void onClick(View view) {
							handleBottomMenuClick(1);
						}
					}).show();
				}
				// Returning true stops the long press from also being handled as a click.
				return true;
			}
		});
	}
	
	@Override
	public void initData() {
        Log.i("mira","initData range=="+range);
		// Photo roots append "/Front" or "/Back" to DVR_PHOTO_ROOT_PATH, while recording roots
		// append "Front" or "Back" to DVR_PREFIX_PATH with no slash added. Any other range value
		// starts no request and leaves the list empty.
		if(range==URGENT_front_photo) {
            getDVRYearPhotoList(ConstantSet.DVR_PHOTO_ROOT_PATH+"/Front");
        }
		else if(range==URGENT_front_recoder){
            getDVRYearListTask(ConstantSet.DVR_PREFIX_PATH+"Front");
        }
        else if(range==URGENT_back_photo) {
            getDVRYearPhotoList(ConstantSet.DVR_PHOTO_ROOT_PATH+"/Back");
        }
        else if(range==URGENT_back_recoder){
            getDVRYearListTask(ConstantSet.DVR_PREFIX_PATH+"Back");
        }
		// The tasks started above deliver onPostExecute on the main thread after onCreateView
		// returns, so the adapter is already set when they first notify it.
		adapter=new MirrorFileListAdapter(getActivity(),mMirrorFolderDirlist,mHandler);
		lv.setAdapter(adapter);
	}




	@Override
	public void toast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void initEvent() {
		// Pull-to-refresh and load-more are both turned off, so the header view is only configured
		// and never triggered by a pull.
		refreshView.setPullRefreshEnable(false);
		refreshView.setPullLoadEnable(false);
		refreshView.setAutoRefresh(false);
		refreshView.setCustomHeaderView(new SmileyHeaderView(getContext()));

	}


	@Override
	public void onActivityResult(int requestCode,int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only request code 31 is handled. A missing RESULT_ITEM_ID gives -1, which the range
		// check rejects, and index 2 (cancel) reaches the switch's default branch and does
		// nothing.
		if (resultCode != Activity.RESULT_OK)//不是想要的数据
			return;
		switch (requestCode) {
			case 31:
				if (data != null) {
					int selectedPosition=data.getIntExtra("RESULT_ITEM_ID", -1);
					Log.i("mira", "selectedPosition=="+selectedPosition);
					if (selectedPosition >= 0 && selectedPosition <POP_MENU_TITLES.length) {
						handleBottomMenuClick(selectedPosition);
					}
				}
				break;
		}
	}
	@Override
	public void onPause(){
		super.onPause();
	}
	/**处理底部按钮点击事件
	 * @param menuIndex
	 */
	private void handleBottomMenuClick(int menuIndex) {
		Log.i("mira","position============="+menuIndex);
		// Index 0 downloads and index 1 deletes, in both cases for the file at mCurgroupPosition
		// and mCurChildPosition. Other values do nothing.
		if (menuIndex < 0) {
			return;
		}
		switch (menuIndex) {
			case 0: {

				String file_down_url= ServerAPIConstant.getDownloadUrl()+mMirrorFolderDirlist.get(mCurgroupPosition).getdVRInfoModelList().get(mCurChildPosition).getPath() ;

				// When the dialog reports back through the callback, outputDialog is called and
				// the list is redrawn, so the rows can show that the file was downloaded.
				fileDownDialog = new FileDownDialog(getActivity(),"","",file_down_url,1, new FileDownDialog.ClickShowDialogCallback() {
					@Override
					public void showDialog(int dialogType) {

						fileDownDialog.outputDialog();
						adapter.notifyDataSetChanged();
					}
				});
				fileDownDialog.setCanceledOnTouchOutside(false);
				fileDownDialog.show();
			}
			break;
			case 1: {
				// Deletion is a GET to the delete URL with the file's device path appended. The
				// positions are read again when the response arrives, so they must still point at
				// the same file.
				cancelable= XutilsTool.Get(ServerAPIConstant.getDelFileUrl() + mMirrorFolderDirlist.get(mCurgroupPosition).getdVRInfoModelList().get(mCurChildPosition) .getPath() , new Callback.CommonCallback<String>() {

					@Override
					public void onSuccess(String response) {
						dismissProgressDialog();
						JsonUtils.PrintJson(response);
						try {
							JsonResult result = new JsonResult(response);
							if (result.isOK()) {
								Log.i("cd", "pathT ="+mMirrorFolderDirlist.get(mCurgroupPosition).getPathFolder());
								// Removes the file from the local list only after the device
								// reports success, so the UI does not need a refetch. A response
								// that fails to parse is reported as a failed delete.
								mMirrorFolderDirlist.get(mCurgroupPosition).getdVRInfoModelList().remove(mCurChildPosition);
								adapter.notifyDataSetChanged();
							}
							else {
								toast(getString(R.string.del_fail_text));
							}
						} catch (Exception e) {
							toast(getString(R.string.del_fail_text));
							EvtLog.w(TAG, e);
						}
					}

					@Override
					public void onError(Throwable ex, boolean isOnCallback) {
						dismissProgressDialog();
						toast(getString(R.string.del_fail_text));

					}
					@Override
					public void onCancelled(Callback.CancelledException cex) {
					}
					@Override
					public void onFinished() {
					}

				});
			}
			break;
			default:
				break;
		}
	}

	/**
	 * Each helper starts a new AsyncTask with execute. On current Android versions these tasks run
	 * one at a time, in the order they were started.
	 */
	private void getDVRYearListTask(String path) {
		 new GetDVRYearListTask(path).execute(new Void[] {});
	}

	private void getDVRYearPhotoList(String path) {
		new GetDVRPhotoYearListTask(path).execute(new Void[] {});
	}


	private void getDVRFolderList(String path) {
		 new GetDVRPhotoFolderListTask(path).execute(new Void[] {});
	}
	private void getDVRInfoModelList(String path,int groupidx) {
		new GetDVRInfoModelListTask(path,groupidx).execute(new Void[] {}); 
	}
	private void UpdateUI() {
		
	}
	/**
	 * Lists a recording root. Each returned entry is passed to GetDVRPhotoFolderListTask, which
	 * turns that entry's listing into groups. An empty list, or the device error text "file list
	 * is null", shows the empty prompt; any other failure goes to showErrorMsg.
	 */
	class GetDVRYearListTask extends AsyncTask<Void, Void, ActionResult> {
		private String path;
		public GetDVRYearListTask(String path) {
			this.path=path;
		}
		
		
		@Override
		protected void onPreExecute() {
			showProgressDialog("");
			super.onPreExecute();
		}
		@Override
		protected ActionResult doInBackground(Void... params) {
			return UserRequest.getDVRList(path);
		}

		@Override
		protected void onPostExecute(ActionResult result) {
			dismissProgressDialog();
			// A null result, or a fragment already detached, ends the task silently, with no toast
			// and no change to the list.
			if (result == null || !isAdded()) {
				return;
			}
			if ("0".equals(result.ResultCode)) {
				List<DVRInfoModel> models = (List<DVRInfoModel>) result.ResultObject;
					if (models != null && !models.isEmpty()) {
						for(int i=0;i<models.size();i++)
						{
							Log.i("cd", "models.get(i).getPath()="+models.get(i).getPath());
							getDVRFolderList(models.get(i).getPath());
						}
							
				} else {
						toast(getString(R.string.file_list_null_prompt));
				}
			} else {
				 Object obj = result.ResultObject;
				if (obj != null) {
					String errorMsg = obj.toString();
					if (!StringUtil.isNullOrEmpty(errorMsg) && "file list is null".equals(errorMsg)) {
						toast(getString(R.string.file_list_null_prompt));
					} 
					else
					{
						showErrorMsg(result);
					}
				} 
				else
				{
					showErrorMsg(result);
				}
			}
		}
	}


    /**
     * Same as the recording root task, but it also shows or hides the empty-state view. That view
     * is hidden once any folder is found and shown on an empty result or on an error.
     */
    class GetDVRPhotoYearListTask extends AsyncTask<Void, Void, ActionResult> {
        private String path;

        public GetDVRPhotoYearListTask(String path) {
            this.path=path;
        }


        @Override
        protected void onPreExecute() {
            showProgressDialog("");
            super.onPreExecute();
        }
        @Override
        protected ActionResult doInBackground(Void... params) {
            return UserRequest.getDVRPhotoList(path);
        }

        @Override
        protected void onPostExecute(ActionResult result) {
            dismissProgressDialog();
            if (result == null || !isAdded()) {
                return;
            }
            if ("0".equals(result.ResultCode)) {
                List<DVRInfoModel> models = (List<DVRInfoModel>) result.ResultObject;
                if (models != null && !models.isEmpty()) {
                    for(int i=0;i<models.size();i++)
                    {
                        Log.i("cd", "models.get(i).getPath()="+models.get(i).getPath());

                        getDVRFolderList(models.get(i).getPath());
                        ll_no_device_file.setVisibility(View.GONE);
                    }

                } else {
                    ll_no_device_file.setVisibility(View.VISIBLE);
                    toast(getString(R.string.file_list_null_prompt));
                }
            } else {
                ll_no_device_file.setVisibility(View.VISIBLE);
                Object obj = result.ResultObject;
                if (obj != null) {
                    String errorMsg = obj.toString();
                    if (!StringUtil.isNullOrEmpty(errorMsg) && "file list is null".equals(errorMsg)) {
                        toast(getString(R.string.file_list_null_prompt));
                    }
                    else
                    {
                        showErrorMsg(result);
                    }
                }
                else
                {
                    showErrorMsg(result);
                }
            }
        }
    }



	
	/**
	 * Fetches the files of one folder for the group at groupPosition. The request is chosen from
	 * range, and an unknown range falls back to the photo request.
	 */
	class GetDVRInfoModelListTask extends AsyncTask<Void, Void, ActionResult> {
		private String path;
		private int groupPosition;
		public GetDVRInfoModelListTask(String path,int groupPosition) {
			this.path=path;
			this.groupPosition=groupPosition;
		}
		
		
		@Override
		protected void onPreExecute() {
			showProgressDialog("");
			super.onPreExecute();
		}
		@Override
		protected ActionResult doInBackground(Void... params) {

			if(range==URGENT_front_photo) {
				return UserRequest.getDVRPhotoList(path);
			}
			else if(range==URGENT_front_recoder){
				return UserRequest.getDVRList(path);
			}
			else if(range==URGENT_back_photo) {
				return UserRequest.getDVRPhotoList(path);
			}
			else if(range==URGENT_back_recoder){
				return UserRequest.getDVRList(path);
			}
			return UserRequest.getDVRPhotoList(path);
		}

		@Override
		protected void onPostExecute(ActionResult result) {
			dismissProgressDialog();
			if (result == null || !isAdded()) {
				return;
			}
			if ("0".equals(result.ResultCode)) {

				List<DVRInfoModel> models = (List<DVRInfoModel>) result.ResultObject;
				if (models != null && !models.isEmpty()) {
					List<DVRInfoModel> list = new ArrayList<>();
					for (DVRInfoModel model:models){
						String filePath = model.getPath();
						// Only names ending in .ts, .jpg, .jpeg, .png or .mp4 are kept. endsWith
						// is case-sensitive, so ".JPG" is dropped. If every file is filtered out,
						// the group becomes empty.
						if(filePath.endsWith(".ts")||filePath.endsWith(".jpg")||filePath.endsWith(".jpeg")||filePath.endsWith(".png")||filePath.endsWith(".mp4")){
							list.add(model);
						}
					}
					if(mMirrorFolderDirlist.get(groupPosition)!=null){
						// Replaces the group's previous children rather than merging with them. An
						// empty response toasts instead and leaves the old children in place.
						mMirrorFolderDirlist.get(groupPosition).setdVRInfoModelList(list);
					}



					adapter.notifyDataSetChanged();
				}
				else
				{
					toast(getString(R.string.file_list_null_prompt));
				}
			}
			else
			{
				Object obj = result.ResultObject;
				if (obj != null) {
					String errorMsg = obj.toString();
					if (!StringUtil.isNullOrEmpty(errorMsg) && "file list is null".equals(errorMsg)) {
						toast(getString(R.string.file_list_null_prompt));
					}
					else
					{
						showErrorMsg(result);
					}
				}
				else
				{
					showErrorMsg(result);
				}
			}
		}
	}
	
	/**
	 * Lists one folder and appends a group for each returned entry, each with an empty child list
	 * that is filled on expand. Groups accumulate across calls and are never cleared, so they
	 * appear in the order the tasks complete.
	 */
	class GetDVRPhotoFolderListTask extends AsyncTask<Void, Void, ActionResult> {
		private String path;
		public GetDVRPhotoFolderListTask(String path) {
			this.path=path;
		}
		
		
		@Override
		protected void onPreExecute() {
			showProgressDialog("");
			super.onPreExecute();
		}
		@Override
		protected ActionResult doInBackground(Void... params) {
			return UserRequest.getDVRPhotoList(path);
		}

		@Override
		protected void onPostExecute(ActionResult result) {
			dismissProgressDialog();
			if (result == null || !isAdded()) {
				return;
			}
			if ("0".equals(result.ResultCode)) {
				// The list is created in its field initializer, so the list the adapter holds is
				// only replaced if something has set this field to null.
				if(mMirrorFolderDirlist==null){
					mMirrorFolderDirlist=new ArrayList<MirrorFolderDir>();
				}
				List<DVRInfoModel> models = (List<DVRInfoModel>) result.ResultObject;
				if (models != null && !models.isEmpty()) {
					for(int i=0;i<models.size();i++)
					{
						Log.i("cd", "models.get(i).getPath()="+models.get(i).getPath());
						List<DVRInfoModel> modelstTmp= new ArrayList<DVRInfoModel>();
						MirrorFolderDir mirrorFolderDir = new MirrorFolderDir();
						mirrorFolderDir.setdVRInfoModelList(modelstTmp);
                        mirrorFolderDir.setPathFolder(models.get(i).getPath());
                        mMirrorFolderDirlist.add(mirrorFolderDir);
                        ll_no_device_file.setVisibility(View.GONE);

                    }
					adapter.notifyDataSetChanged();
				} else {
					toast(getString(R.string.file_list_null_prompt));
				}
			} else {
				 Object obj = result.ResultObject;
				if (obj != null) {
					String errorMsg = obj.toString();
					if (!StringUtil.isNullOrEmpty(errorMsg) && "file list is null".equals(errorMsg)) {
						toast(getString(R.string.file_list_null_prompt));
					} 
					else
					{
						showErrorMsg(result);
					}
				} 
				else
				{
					showErrorMsg(result);
				}
			}
		}
	}


}
