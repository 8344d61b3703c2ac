/*
 * Lists the folders of a DVR card, fetched from a cloud endpoint, and opens a detail screen when a
 * folder is tapped. onCreateView reads range and an optional path from the arguments. It then
 * calls initView, which finds the list and the empty-state panel, and initData, which builds the
 * request URL and starts an asynchronous GET. The success callback parses the nested JSON and
 * shows the empty-state panel on a failure code, an inner code of -1 or any parse error; otherwise
 * it binds each entry's path to a row. Tapping a row passes the full path and the same range to
 * one of two activities, chosen by whether the path contains a Pic segment.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.andview.refreshview.utils.LogUtils;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.CouldNewFragment;
import com.torlevik.dvr.hot.appadapter.MirrorFileListAdapter;
import com.torlevik.dvr.hot.appbean.MirrorFolderDir;
import com.torlevik.dvr.hot.common.ConstantSet;
import com.torlevik.dvr.hot.model.DVRInfoModel;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.xutils.common.Callback;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

public class MirrorT99FilesCloudFragment extends BaseFragment {

	/**
	 * Selector values for range. When no explicit path was given, they decide which root folder
	 * and which server method initData requests.
	 */
	public final static int URGENT_front_photo = 1;
	public final static int URGENT_front_recoder = 2;
	public final static int URGENT_back_photo = 3;
	public final static int URGENT_back_recoder = 4;
	private static final String TAG = "MirrorFilesFragment";

	public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";
	public static final String ARGUMENT_PATH = "ARGUMENT_PATH";

	RecyclerView lv;
	private MirrorFileListAdapter adapter;
	/**
	 * Falls back to 1, the front-photo case, when there are no arguments or no ARGUMENT_RANGE
	 * entry.
	 */
	private int range = 1;
	private List<MirrorFolderDir> mMirrorFolderDirlist = new ArrayList<>();
	private LinearLayout ll_no_device_file;
	//当前Dvr路径
	private String mDvrPath = "";
	
	/**
	 * Builds a fragment for one of the four fixed roots. With no ARGUMENT_PATH, getString yields
	 * null, and initData treats that as empty and uses the range switch.
	 */
	public static MirrorT99FilesCloudFragment createInstance(int range) {
		MirrorT99FilesCloudFragment f = new MirrorT99FilesCloudFragment();
		Bundle b = new Bundle();
		b.putInt(ARGUMENT_RANGE, range);
		f.setArguments(b);

		return f;
	}

	/**
	 * Builds a fragment for a specific folder. A non-empty path overrides range when the URL is
	 * chosen, but range is still forwarded to the next screen on a tap.
	 */
	public static MirrorT99FilesCloudFragment createInstance(int range, String path) {
		MirrorT99FilesCloudFragment f = new MirrorT99FilesCloudFragment();
		Bundle b = new Bundle();
		b.putInt(ARGUMENT_RANGE, range);
		b.putString(ARGUMENT_PATH, path);
		f.setArguments(b);

		return f;
	}
	
	@Override
	public void onDestroy() {

		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		// Arguments must be read before initData, because the URL depends on both range and
		// mDvrPath.
		argument = getArguments();
		if (argument != null) {
			range = argument.getInt(ARGUMENT_RANGE, range);
			mDvrPath = argument.getString(ARGUMENT_PATH);
		}

		setContentView(R.layout.gt_filelist_fragment);
		// initView has to run before initData, since the response callback writes to
		// ll_no_device_file and lv.
		initView();
		initData();
		initEvent();
		return view;
	}


	@Override
	public void onResume() {
		super.onResume();
	}


	@Override
	public void initView() {
		ll_no_device_file = findViewById(R.id.ll_no_device_file);
		lv = (RecyclerView) view.findViewById(R.id.rv_content);
	}

	@Override
	public void initData() {
		Log.i("dvr", "initData range==" + range);

		String url = "";
		// An explicit path always uses method getDVR, even if it points at a photo folder;
		// getDVRPhoto is only chosen in the range-based branch.
		if(!TextUtils.isEmpty(mDvrPath)){
			url = "http://203.0.113.14:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=getDVR&params=" + mDvrPath;
		}else{
			// Photo ranges 1 and 3 query under DVR_PHOTO_ROOT_PATH1 with getDVRPhoto, and
			// recording ranges 2 and 4 query under DVR_PREFIX_PATH1 with getDVR; the /Front or
			// /Back suffix picks the camera. Any other range leaves url empty.
			switch (range) {
				case URGENT_front_photo:
					url = "http://203.0.113.14:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=getDVRPhoto" + "&params=" + ConstantSet.DVR_PHOTO_ROOT_PATH1 + "/Front";
					break;
				case URGENT_front_recoder:

					url = "http://203.0.113.14:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=getDVR" + "&params=" + ConstantSet.DVR_PREFIX_PATH1 + "/Front";

					break;
				case URGENT_back_photo:

					url = "http://203.0.113.14:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=getDVRPhoto" + "&params=" + ConstantSet.DVR_PHOTO_ROOT_PATH1 + "/Back";

					break;
				case URGENT_back_recoder:

					url = "http://203.0.113.14:9080/app/sync_dvrcard_info?j_action=syncDvrFileDri&token=" + SharedPrefUtils.getToken(getActivity()) + "&barcode=" + CouldNewFragment.barcode + "&method=getDVR" + "&params=" + ConstantSet.DVR_PREFIX_PATH1 + "/Back";

					break;
			}
		}
		// The dialog is dismissed at the top of onSuccess and in onError.
		showProgressDialog(R.string.loading);

		XutilsTool.Get(url, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess(String s) {
				dismissProgressDialog();

				Log.d("dvr", s);

				try {
					// The outer envelope is checked first; its data field is read back as text and
					// parsed again into its own object.
					JSONObject rootObj = JSON.parseObject(s);
					if (rootObj.getString("code").equals("1000")) {
						JSONObject dataObj = JSON.parseObject(rootObj.getString("data"));
						// An inner code of -1 means there is nothing to list. If the inner code is
						// absent, execution falls through to read retData.
						if (dataObj.getInteger("code") != null && dataObj.getInteger("code") == -1) {
							ll_no_device_file.setVisibility(View.VISIBLE);
							return;
						}
						JSONArray retDataArray = dataObj.getJSONArray("retData");
						Log.d("dvr", retDataArray.toJSONString());

						// Reaching this point means a list will be shown, so the empty-state panel
						// is hidden.
						ll_no_device_file.setVisibility(View.GONE);
						// The fastjson array is turned back into text and deserialised through
						// JsonUtils with a Gson TypeToken, which yields typed DVRInfoModel items.
						Type listType = new TypeToken<List<DVRInfoModel>>() {}.getType();
						List<DVRInfoModel> mCardDVRFileList = (List<DVRInfoModel>) JsonUtils.json2JaveBean(retDataArray.toJSONString(), listType);
						BaseQuickAdapter mQuickAdapter = new BaseQuickAdapter<DVRInfoModel, BaseViewHolder>(mCardDVRFileList, new int[]{R.layout.dirlist_item}) {
							@Override
							protected void convert(BaseViewHolder holder, final DVRInfoModel item) {
								final String tmpPath = item.getPath();
								Log.d("dvr", "convert().....tmpPath = " + tmpPath);
								// Only the last path segment is shown, so "/card/Photo/Front"
								// displays "Front". Java's split drops trailing empty strings, so
								// "/x/y/" still displays "y".
								holder.setText(R.id.dirname, tmpPath.split("/")[tmpPath.split("/").length - 1]);
								holder.setOnClickListener(R.id.dirname, new View.OnClickListener() {
									@Override
									public void onClick(View view) {
										// This is a substring match on two spellings.
										// "/card/Pic/Front" and "/card/Picture" both go to
										// GT8DayFileActivity, while "/card/Video/Front" goes to
										// T99IIFileSecActivity. "/PIC" would not match.
										if (tmpPath.contains("/Pic") || tmpPath.contains("/pic")) {
											Intent intent = GT8DayFileActivity.createIntent(getActivity());
											intent.putExtra(ARGUMENT_PATH, item.getPath());
											intent.putExtra(ARGUMENT_RANGE, range);
											toActivity(intent);
										} else {
											Intent intent = T99IIFileSecActivity.createIntent(getActivity());
											intent.putExtra(ARGUMENT_PATH, item.getPath());
											intent.putExtra(ARGUMENT_RANGE, range);
											toActivity(intent);
										}

									}
								});
							}
						};
						LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
						// Items keep server order from top to bottom, but the content is anchored
						// to the bottom edge. A short list therefore sits at the bottom, and a
						// long one opens scrolled to its last rows.
						linearLayoutManager.setStackFromEnd(true);
						linearLayoutManager.setReverseLayout(false);
						lv.setLayoutManager(linearLayoutManager);
						lv.setAdapter(mQuickAdapter);
					} else {
						ll_no_device_file.setVisibility(View.VISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
					ll_no_device_file.setVisibility(View.VISIBLE);
				}


			}

			@Override
			public void onError(Throwable throwable, boolean b) {
				dismissProgressDialog();

				LogUtils.i("MirrorFilesFragmentonFailure--->" + throwable.toString());
			}

			@Override
			public void onCancelled(Callback.CancelledException e) {

			}

			@Override
			public void onFinished() {

			}
		});
	}

	@Override
	public void initEvent() {

	}

	@Override
	public void toast(String msg) {
		Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
