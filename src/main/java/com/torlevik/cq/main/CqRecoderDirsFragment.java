/*
 * Fetches from the recorder's CGI interface the date directories of one recording category and
 * lists them as dates. The category is chosen by the int `range` that `createInstance` stores in
 * the arguments and `onCreateView` reads back. Each time the fragment becomes visible,
 * `getDataHttp` runs, but it only sends a request while `isFirst` is set. On success
 * `parseDirList` appends `FileDir` entries to `filelist`, the same list the adapter renders, and
 * the adapter is then notified. Tapping a row opens `CqRecoderFilesFragment` for that directory,
 * and `onResume`/`onPause` keep static visibility flags, one of them on `HotService`.
 */
package com.torlevik.cq.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appadapter.AdapterM;
import com.torlevik.dvr.hot.appadapter.ViewHolderM;
import com.torlevik.dvr.hot.appbean.FileDir;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.widget.BottomMeanDialog;
import com.torlevik.dvr.hot.widget.FileDownDialog;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xutils.common.Callback;

import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

public class CqRecoderDirsFragment extends LatteDelegate {

	/**
	 * Built from `HotApplication.getRecoderIp()` when the instance is constructed, so every URL
	 * below keeps the IP that was current at that moment.
	 */
	private final String	HTTP_PREFIX				= "http://" + HotApplication.getRecoderIp();
	/**
	 * Each listing URL asks for at most 100 entries starting at index 0; the `reardir` variants
	 * differ from their `dir` twins only in the action value.
	 */
	public final String		URL_URGENTRECORDER		= HTTP_PREFIX + "/cgi-bin/Config.cgi?action=dir&property=KeyDVR&format=mov&count=100&from=0";
	public final String		URL_URGENTBACKRECORDER	= HTTP_PREFIX + "/cgi-bin/Config.cgi?action=reardir&property=KeyDVR&format=mov&count=100&from=0";
	public final String		URL_NORMALRECORDER		= HTTP_PREFIX + "/cgi-bin/Config.cgi?action=dir&property=DVR&format=mov&count=100&from=0";
	public final String		URL_NORMALRBACKECORDER	= HTTP_PREFIX + "/cgi-bin/Config.cgi?action=reardir&property=DVR&format=mov&count=100&from=0";
	public final String		URL_PICRECORDER			= HTTP_PREFIX + "/cgi-bin/Config.cgi?action=dir&property=DVRPhoto&format=jpeg&count=100&from=0";
	public final String		URL_PICBACKRECORDER		= HTTP_PREFIX + "/cgi-bin/Config.cgi?action=reardir&property=DVRPhoto&format=jpeg&count=100&from=0";
	public final String		URL_LOCKEDRECORDER		= HTTP_PREFIX + "/cgi-bin/Config.cgi?action=dir&property=protectedVideo&format=mov&count=100&from=0";
	public final String		URL_PREFIX				= HTTP_PREFIX + "/cgi-bin/Config.cgi?";
	public final String		ThumPrefix				= HTTP_PREFIX + "/thumb";
	public final String		DELFILE_URL				= HTTP_PREFIX + "/cgi-bin/Config.cgi?action=del&property=";
	/**
	 * Range codes that `getDataHttp` maps one-to-one onto the listing URLs, for example 6 selects
	 * `URL_NORMALRBACKECORDER` and 2 selects `URL_LOCKEDRECORDER`.
	 */
	public static final int	NORMAL_ALL				= 3;
	public static final int	NORMAL_BACKALL			= 6;
	public static final int	PIC_ALL					= 4;
	public static final int	PIC_BACKALL				= 5;
	public static final int	URGENT_ALL				= 1;
	public static final int	URGENT_BACKALL			= 7;
	public static final int	LOCKED_ALL				= 2;
	public static final String	URGENT					= "KeyDVR";
	public static final String	NORMAL					= "DVR";
	public static final String	NORMAL_PIC				= "DVRPhoto";
	public static final String	LOCKED					= "protectedVideo";
	public static final String	Root_Dir				= "/SD/";
	public static final String	BACKDIR_ACTION			= "action=reardir&property=";
	public static final String	DIR_ACTION				= "action=dir&property=";
	/**
	 * Lets the listing request run once per instance; `onError` sets it back to true so the next
	 * visibility retries.
	 */
	boolean					isFirst					= true;
	private static final String	TAG						= "RecoderDirFilesFragment";

	private AdapterM			aFragmentDirAdapter;

	private LinearLayout	ll_no_device_file;
	private ListView		lv;
	Bundle					argument;

	BottomMeanDialog		bottomMeanDialog;
	FileDownDialog			fileDownDialog;

	public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";// 参数的key
	private int range = URGENT_ALL;
	public static long lastRefreshTime = 0L;
	/**
	 * Index of the last tapped directory row; `delFile` uses it together with `mCurChildIdx` to
	 * pick the entry it removes.
	 */
	private int mCurDirIdx = 0;
	private int mCurChildIdx = 0;

	/**
	 * Static, so they are shared by every instance and always reflect the most recent `onResume`
	 * or `onPause`.
	 */
	public static boolean isRecoderFilesFragmentonResume = false;
	public static boolean isRecoderFilesFragmentOnPause = false;

	/**
	 * This exact list object is handed to the adapter, so it must be filled in place and never
	 * replaced, or the rows stop updating.
	 */
	private List<FileDir> filelist = new ArrayList<FileDir>();

	/**创建实例
	 * @param range 
	 * @return cqRecoderDirsFragment
	 */
	public static CqRecoderDirsFragment createInstance (int range) {
		CqRecoderDirsFragment fragment = new CqRecoderDirsFragment();
		Bundle args = new Bundle();
		args.putInt(ARGUMENT_RANGE, range);
		fragment.setArguments(args);
		return fragment;
	}
	
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		argument = getArguments();
		if (argument != null) {
			range = argument.getInt(ARGUMENT_RANGE, range);
		}
		View rootView = inflater.inflate(R.layout.cq_dirlist_fragment, container, false);
		initView(rootView);
		return rootView;
	}

	private void initView (View rootView) {
		lv = (ListView) rootView.findViewById(R.id.lv_dir);
		ll_no_device_file = (LinearLayout) rootView.findViewById(R.id.ll_no_device_file);
		aFragmentDirAdapter = getAdapter(filelist);
		lv.setAdapter(aFragmentDirAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick (AdapterView<?> parent, View view, int position, long id) {
				mCurDirIdx = position;
				final String dirName = filelist.get(position).getDirName();
				int fileNum = filelist.get(position).getFileNum();
				// Passes the range, the parsed directory name and its file count to the next
				// fragment, started through the parent delegate.
				getParentDelegate().getSupportDelegate().start(CqRecoderFilesFragment.createInstance(range, dirName, fileNum));
			}
		});
	}

	private AdapterM<FileDir> getAdapter (List<FileDir> list) {
		return new AdapterM<FileDir>(getActivity(), R.layout.dirlist_item, list) {

			@Override
			public void convert (final ViewHolderM holder, FileDir fileDir, int position) {
				TextView tv = (TextView) holder.getView(R.id.dirname);
				String dn = fileDir.getDirName();
				// Reads the name as eight characters split 4/2/2, so "12345678" shows as
				// "1234年56月78日"; `parseDirList` only keeps names of exactly eight characters, so
				// the substrings stay in bounds.
				tv.setText(dn.substring(0, 4) + "年" + dn.substring(4, 6) + "月" + dn.substring(6, 8) + "日");
				ImageView imageView = (ImageView) holder.getView(R.id.idctor);
				imageView.setImageResource(R.mipmap.expand);
			}
		};
	}

	@Override
	public void onSupportVisible () {
		super.onSupportVisible();
		// Runs on every visibility change, but the `isFirst` check inside `getDataHttp` turns
		// later calls into no-ops.
		getDataHttp();
	}

	@Override
	public void onSupportInvisible () {
		super.onSupportInvisible();
	}

	protected void getDataHttp () {
		if (isFirst) {
			// Both callbacks of `queryDirFileList` dismiss this dialog.
			showProgressDialog(com.ericssonlabs.R.string.loading);
			Log.i("jesse", "onResumeisFirst" + isFirst + "initData range==" + range);
			// Cleared before the request because `parseDirList` only appends.
			filelist.clear();
			// Any range outside the seven constants sends no request.
			if (range == URGENT_ALL) {
				queryDirFileList(URL_URGENTRECORDER);
			}
			else if (range == URGENT_BACKALL) {
				queryDirFileList(URL_URGENTBACKRECORDER);
			}
			else if (range == LOCKED_ALL) {
				queryDirFileList(URL_LOCKEDRECORDER);
			}
			else if (range == NORMAL_BACKALL) {
				queryDirFileList(URL_NORMALRBACKECORDER);
			}
			else if (range == NORMAL_ALL) {
				queryDirFileList(URL_NORMALRECORDER);
			}
			else if (range == PIC_ALL) {
				queryDirFileList(URL_PICRECORDER);
			}
			else if (range == PIC_BACKALL) {
				queryDirFileList(URL_PICBACKRECORDER);
			}
		}
		// Cleared right after the request is sent; an `onError` callback arriving later sets it
		// back.
		isFirst = false;
	}

	public void toast (String content) {
		Toast.makeText(getActivity(), content, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onSaveInstanceState (Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume () {
		super.onResume();
		Log.i("jesse", "onResumeisFirst" + isFirst);
		isRecoderFilesFragmentonResume = true;
		isRecoderFilesFragmentOnPause = false;
		HotService.isRecoderFilesFragmentonResumeFirst = true;
	}

	@Override
	public void onPause () {
		super.onPause();
		HotService.isRecoderFilesFragmentonResumeFirst = false;
		isRecoderFilesFragmentonResume = false;
		isRecoderFilesFragmentOnPause = true;
	}

	@Override
	public void onStop () {
		super.onStop();
	}

	@Override
	public void onDestroy () {
		// Closes any open dialogs before the base teardown.
		if (fileDownDialog != null) {
			fileDownDialog.dismiss();
		}
		if (bottomMeanDialog != null) {
			bottomMeanDialog.dismiss();
		}
		super.onDestroy();
	}



	private void queryDirFileList (String url) {
		Log.i("jesse", "queryFileList===" + url);
		// Keeps the request handle in the inherited `cancelable` field.
		cancelable = XutilsTool.Get(url, new Callback.CommonCallback<String>() {

			@Override
			public void onSuccess (String result) {
				dismissProgressDialog();
				parseDirList(result);
				// With no usable directories the empty placeholder and an error toast are shown,
				// and the adapter is left untouched.
				if (filelist == null || filelist.size() <= 0) {
					ll_no_device_file.setVisibility(View.VISIBLE);
					MyToast.showErrorTost(getActivity(), R.string.WarnDataEmpty);
					return;
				}
				ll_no_device_file.setVisibility(View.GONE);
				lv.setAdapter(aFragmentDirAdapter);
				if (aFragmentDirAdapter == null)
					aFragmentDirAdapter = getAdapter(filelist);
				aFragmentDirAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError (Throwable ex, boolean isOnCallback) {
				dismissProgressDialog();
				LogUtils.i("RecoderDirFilesFragmentonFailure--->" + ex.toString());
				// Re-arms `isFirst` so the request is retried the next time the fragment becomes
				// visible.
				isFirst = true;
				ll_no_device_file.setVisibility(View.VISIBLE);
			}

			@Override
			public void onCancelled (Callback.CancelledException cex) {

			}

			@Override
			public void onFinished () {

			}
		});
	}

	/**
	 * Expects one `ymd` element per directory, each holding a `name` path and an `amount` count.
	 * Any exception, for example a non-numeric amount or a path with fewer than four segments,
	 * stops parsing at that point; entries already added are kept.
	 */
	private void parseDirList (String xml) {
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(xml));

			FileDir fileDir = null;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				switch (event) {
				case XmlPullParser.START_TAG:
					if ("ymd".equals(parser.getName())) {
						fileDir = new FileDir();
					}
					else if ("name".equals(parser.getName())) {
						String path = safeNextText(parser);
						if (fileDir != null) {
							// the fourth backslash-separated segment is the date directory
							String dir[] = path.split("\\\\");
							// For the path "a\b\c\12345678", the segments are a, b, c and
							// 12345678, so the directory name is "12345678".
							fileDir.setDirName(dir[3]);
						}
					}
					else if ("amount".equals(parser.getName())) {
						// A non-numeric count throws `NumberFormatException`, which is caught
						// below and ends the parse.
						int num = Integer.parseInt(safeNextText(parser));
						if (fileDir != null) {
							fileDir.setFileNum(num);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					if ("ymd".equals(parser.getName())) {
						// Only eight-character names are accepted, which is the length the
						// adapter's date formatting relies on.
						if (fileDir.getDirName().length() == 8) {
							filelist.add(fileDir);
						}
						fileDir = null;
					}
				}
				event = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads an element's text, then steps to the next tag if the parser is not already on an
	 * `END_TAG`, so the main loop's `next()` continues from a consistent position.
	 */
	private String safeNextText (XmlPullParser parser) throws XmlPullParserException, IOException {
		String result = parser.nextText();
		if (parser.getEventType() != XmlPullParser.END_TAG) {
			parser.nextTag();
		}
		return result;
	}

	private void delFile (String url) {
		Log.i("jesse", "delFile===" + url);
		XutilsTool.Get(url, new Callback.CommonCallback<String>() {
			@Override
			public void onSuccess (String result) {
				Log.i("jesse", "resultJson==" + result);
				dismissProgressDialog();
				// Removes the child at `mCurChildIdx` from the directory at `mCurDirIdx`, then
				// redraws the rows.
				filelist.get(mCurDirIdx).getList().remove(mCurChildIdx);
				aFragmentDirAdapter.notifyDataSetChanged();
			}

			@Override
			public void onError (Throwable ex, boolean isOnCallback) {
				dismissProgressDialog();
				LogUtils.i("RecoderDirFilesFragmentonFailure--->" + ex.toString());
				toast(getString(R.string.del_fail_text));
			}

			@Override
			public void onCancelled (Callback.CancelledException cex) {

			}

			@Override
			public void onFinished () {

			}
		});
	}
}
