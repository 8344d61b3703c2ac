/*
 * Lists the recorder's SD-card date folders for one category (urgent video, locked video, normal
 * video or photos) and opens a file list for the folder the user taps. The category comes from the
 * bundle built by createInstance. The first time the fragment becomes visible, getDataHttp picks
 * the matching directory URL, queryDirFileList fetches it, and parseDirList turns the XML reply
 * into FileDir entries in filelist, the list that backs the adapter. Tapping a row starts
 * RecoderFileFragment with the category, folder name and file count. onResume and onPause flip
 * static flags, including one on HotService, so other code can tell whether this screen is in
 * front.
 */
package com.torlevik.dvr.hot.act;

import android.os.Bundle;
import android.os.Handler;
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
import com.torlevik.cq.main.LatteDelegate;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.RecoderFileFragment;
import com.torlevik.dvr.hot.appadapter.AdapterM;
import com.torlevik.dvr.hot.appadapter.FileListAdapter;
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

public class RecoderDirsFragment extends LatteDelegate {

    /**
     * Bundle key under which createInstance stores the category code.
     */
    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";
    Bundle argument;
    private static final String TAG = "RecoderDirFilesFragment";
    /**
     * Static flags are shared by every instance and updated in onResume and onPause.
     */
    public static boolean isRecoderFilesFragmentonResume;
    public static boolean isRecoderFilesFragmentOnPause;
    public static long lastRefreshTime;
    /**
     * Directory property names on the recorder; the same names appear inside the list URLs below.
     */
    public static final String URGENT = "KeyDVR";
    public static final String NORMAL = "DVR";
    public static final String LOCKED = "protectedVideo";
    public static final String NORMAL_PIC = "DVRPhoto";
    public static final String Get_Action = "action=get";
    public static final String DIR_ACTION = "action=dir&property=";
    public static final String Root_Dir = "/SD/";
    private AdapterM aFragmentDirAdapter;
    private ListView lv;
    /**
     * Category codes read from the arguments. getDataHttp maps each code to one URL, and any other
     * value sends no request.
     */
    public static final int URGENT_ALL = 1;
    public static final int LOCKED_ALL = 2;
    public static final int NORMAL_ALL = 3;
    public static final int PIC_ALL = 4;
    /**
     * Built when the fragment object is created, so every URL below uses the recorder IP from that
     * moment.
     */
    private final String HTTP_PREFIX = "http://"
            + HotApplication.getRecoderIp();
    /**
     * Each list URL asks for at most 100 entries, starting at index 0.
     */
    public final String URL_URGENTRECORDER = HTTP_PREFIX
            + "/cgi-bin/Config.cgi?action=dir&property=KeyDVR&format=mov&count=100&from=0";
    public final String URL_NORMALRECORDER = HTTP_PREFIX
            + "/cgi-bin/Config.cgi?action=dir&property=DVR&format=mov&count=100&from=0";
    public final String URL_PICRECORDER = HTTP_PREFIX
            + "/cgi-bin/Config.cgi?action=dir&property=DVRPhoto&format=jpeg&count=100&from=0";
    public final String URL_LOCKEDRECORDER = HTTP_PREFIX
            + "/cgi-bin/Config.cgi?action=dir&property=protectedVideo&format=mov&count=100&from=0";
    public final String URL_PREFIX = HTTP_PREFIX
            + "/cgi-bin/Config.cgi?";
    public final String ThumPrefix = HTTP_PREFIX
            + "/thumb";
    public final String DELFILE_URL = HTTP_PREFIX
            + "/cgi-bin/Config.cgi?action=del&property=";
    private final String urlPrefx = "http://" + HotApplication.getRecoderIp() + "/SD/";
    /**
     * Used when the fragment has no arguments or the key is missing.
     */
    private int range = URGENT_ALL;
    private List<FileDir> filelist = new ArrayList<FileDir>();
    private LinearLayout ll_no_device_file;
    /**
     * Stays true until a load starts. onError sets it back to true so the next visit retries.
     */
    boolean isFirst = true;
    /**
     * Positions of the tapped folder and of the file inside it, used by delFile to remove the
     * right local entry.
     */
    private int mCurDirIdx = 0, mCurChildIdx = 0;
    BottomMeanDialog bottomMeanDialog;
    FileDownDialog fileDownDialog;
    private FileListAdapter adapter;
    private Handler mHandler;


    /**
     * Creates the fragment with its category code in the arguments, which onCreateView reads back.
     */
    public static RecoderDirsFragment createInstance(int range) {
        final Bundle args = new Bundle();
        args.putInt(ARGUMENT_RANGE, range);
        final RecoderDirsFragment fragment = new RecoderDirsFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        argument = getArguments();
        // If there are no arguments, the default URGENT_ALL is kept.
        if (argument != null)
            range = argument.getInt(ARGUMENT_RANGE, range);

        final View view = inflater.inflate(
                R.layout.cq_dirlist_fragment, container, false);
        initView(view);
        return view;
    }


    private void initView(View view) {
        lv = (ListView) view.findViewById(R.id.lv_dir);
        ll_no_device_file = view.findViewById(R.id.ll_no_device_file);
        aFragmentDirAdapter = getAdapter(filelist);
        lv.setAdapter(aFragmentDirAdapter);
        // position indexes filelist directly, because the adapter is backed by that same list
        // object.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                mCurDirIdx = position;
                String name = filelist.get(position).getDirName();
                int count = filelist.get(position).getFileNum();
                // The file list is started through the parent delegate's support delegate, not
                // through this fragment.
                getParentDelegate().getSupportDelegate().start(RecoderFileFragment.createInstance(range, name, count));
            }
        });
    }


    private AdapterM<FileDir> getAdapter(final List<FileDir> list) {
        // The adapter wraps the passed list itself, so changes to filelist appear after
        // notifyDataSetChanged without building a new adapter.
        return new AdapterM<FileDir>(getActivity(), R.layout.dirlist_item, list) {
            @Override
            public void convert(ViewHolderM holder, FileDir item, int position) {
                TextView name = (TextView) holder.getView(R.id.dirname);
                String date = item.getDirName();
                // The folder name must begin with eight digits in year, month, day order:
                // "12345678" is shown as "1234年56月78日". A name shorter than 8 characters throws
                // StringIndexOutOfBoundsException.
                name.setText(date.substring(0, 4) + "年" + date.substring(4, 6)
                        + "月" + date.substring(6, 8) + "日");
                final ImageView ivctor = (ImageView) holder.getView(R.id.idctor);
                ivctor.setImageResource(R.mipmap.expand);
            }
        };
    }


    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        // Called every time the fragment becomes visible; getDataHttp itself limits loading to the
        // first visit.
        getDataHttp();

    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }


    protected void getDataHttp() {
        // Clearing filelist first keeps a retried load from adding duplicate folders.
        if (isFirst) {
            showProgressDialog(R.string.loading);
            Log.i("jesse", "onResumeisFirst" + isFirst + "initData range==" + range);
            filelist.clear();
            // The URGENT default is only a starting value; a request is sent only in the branch
            // that matches range.
            String url = RecoderDirsFragment.this.URL_URGENTRECORDER;
            if (range == URGENT_ALL) {
                url = RecoderDirsFragment.this.URL_URGENTRECORDER;
                queryDirFileList(url);
            } else if (range == LOCKED_ALL) {
                url = RecoderDirsFragment.this.URL_LOCKEDRECORDER;
                queryDirFileList(url);
            } else if (range == NORMAL_ALL) {
                url = RecoderDirsFragment.this.URL_NORMALRECORDER;
                queryDirFileList(url);
            } else if (range == PIC_ALL) {
                url = RecoderDirsFragment.this.URL_PICRECORDER;
                queryDirFileList(url);
            }
        }
        // Set after every call, including visits that skip loading, so later visits do nothing
        // until an error resets it.
        isFirst = false;

    }

    public void toast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onResume() {
        super.onResume();
        Log.i("jesse", "onResumeisFirst" + isFirst);
        isRecoderFilesFragmentonResume = true;
        isRecoderFilesFragmentOnPause = false;
        // Tells HotService that this screen is in front; onPause clears the flag again.
        HotService.isRecoderFilesFragmentonResumeFirst = true;
    }


    @Override
    public void onPause() {
        super.onPause();
        HotService.isRecoderFilesFragmentonResumeFirst = false;
        isRecoderFilesFragmentonResume = false;
        isRecoderFilesFragmentOnPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Dialogs still showing are dismissed before the fragment is torn down.
        if (fileDownDialog != null) fileDownDialog.dismiss();
        if (bottomMeanDialog != null) bottomMeanDialog.dismiss();
        super.onDestroy();
    }

    private void queryDirFileList(String strUrl) {
        Log.i("jesse", "queryFileList===" + strUrl);

        // The request handle is kept in cancelable, a field inherited from the base delegate.
        cancelable = XutilsTool.Get(strUrl, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String xml) {
                dismissProgressDialog();
                parseDirList(xml);
                // An empty result, including XML that failed to parse, shows the empty view and an
                // error toast; otherwise the empty view hides and the list refreshes.
                if (filelist != null && filelist.size() > 0) {
                    ll_no_device_file.setVisibility(View.GONE);
                    // The adapter is attached again before the refresh; it is normally already
                    // built in initView.
                    lv.setAdapter(aFragmentDirAdapter);
                    if (aFragmentDirAdapter == null) {
                        aFragmentDirAdapter = getAdapter(filelist);
                    }
                    aFragmentDirAdapter.notifyDataSetChanged();

                } else {
                    ll_no_device_file.setVisibility(View.VISIBLE);
                    MyToast.showErrorTost(getActivity(), R.string.WarnDataEmpty);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a network error the progress dialog closes and the empty view is shown. No
                // toast is shown, and the next visit loads again.
                dismissProgressDialog();
                LogUtils.i(TAG + "onFailure--->" + ex.toString());
                isFirst = true;
                ll_no_device_file.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    /**
     * Each ymd element becomes one FileDir, its name and amount children fill in the folder name
     * and file count, and the closing ymd tag adds it to filelist. Any exception stops the loop,
     * and folders added before it stay in the list.
     */
    private void parseDirList(String str) {
        try {
            XmlPullParserFactory fac = XmlPullParserFactory.newInstance();
            XmlPullParser xp = fac.newPullParser();
            StringReader sr = new StringReader(str);
            xp.setInput(sr);
            int eventType = xp.getEventType();
            FileDir currFile = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        String name;
                        if ("ymd".equals(xp.getName())) {
                            currFile = new FileDir();
                        } else if ("name".equals(xp.getName())) {
                            name = safeNextText(xp);
                            if (currFile != null) {
                                // The text is split at single backslashes and the fourth part is
                                // kept: "A\B\C\D" gives "D". Fewer than three backslashes throws,
                                // which ends the parse.
                                currFile.setDirName(name.split("\\\\")[3]);
                            }
                        } else if ("amount".equals(xp.getName())) {
                            // A non-numeric amount throws NumberFormatException, which ends the
                            // parse at this folder.
                            int num = Integer.parseInt(safeNextText(xp));
                            if (currFile != null) {
                                currFile.setFileNum(num);
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if ("ymd".equals(xp.getName())) {
                            filelist.add(currFile);
                            // Resetting to null keeps stray name or amount tags outside a ymd
                            // element from changing the folder just added.
                            currFile = null;
                        }
                        break;
                }
                eventType = xp.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns the element's text. If the parser is not left on an END_TAG, it moves to the next
     * tag, so the main loop's next call continues from a tag boundary.
     */
    private String safeNextText(XmlPullParser xp) throws XmlPullParserException, IOException {
        String text = xp.nextText();
        if (xp.getEventType() != XmlPullParser.END_TAG) {
            xp.nextTag();
        }
        return text;
    }


    /**
     * On success, the local entry is removed only after the recorder replies, so mCurDirIdx and
     * mCurChildIdx must still point at the deleted file when the reply arrives.
     */
    private void delFile(String strUrl) {
        Log.i("jesse", "delFile===" + strUrl);
        XutilsTool.Get(strUrl, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", "resultJson==" + result);
                dismissProgressDialog();
                filelist.get(mCurDirIdx).getList().remove(mCurChildIdx);
                aFragmentDirAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgressDialog();
                LogUtils.i(TAG + "onFailure--->" + ex.toString());
                // On failure, the local list is left unchanged and only a failure toast is shown.
                toast(getString(R.string.del_fail_text));
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {
            }
        });
    }

}
