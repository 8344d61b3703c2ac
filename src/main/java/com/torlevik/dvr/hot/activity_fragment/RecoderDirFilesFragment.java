/*
 * Shows the date-named folders of one recorder file category (urgent, locked, normal video or
 * photos), fetched over HTTP as XML and listed in a ListView. The range argument from
 * createInstance picks the category. On the first onResume, photos go through enterPlayback, which
 * calls getDataHttp once the device answers OK; other ranges call getDataHttp directly.
 * getDataHttp clears filelist and calls queryDirFileList, whose callback fills that same list
 * through parseDirList and refreshes the adapter. The isFirst flag limits loading to one pass
 * until a failed query resets it, and tapping a row opens RecoderFileFragment for that folder.
 */
package com.torlevik.dvr.hot.activity_fragment;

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
import com.torlevik.dvr.hot.appadapter.AdapterM;
import com.torlevik.dvr.hot.appadapter.FileListAdapter;
import com.torlevik.dvr.hot.appadapter.ViewHolderM;
import com.torlevik.dvr.hot.appbean.FileDir;
import com.torlevik.dvr.hot.appbean.RecorderSettingsBean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.widget.BottomMeanDialog;
import com.torlevik.dvr.hot.widget.FileDownDialog;
import com.torlevik.dvr.hot.widget.VideoDialog;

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

public class RecoderDirFilesFragment extends LatteDelegate {
    Bundle argument;
    private LinearLayout ll_no_device_file;

    BottomMeanDialog bottomMeanDialog;
    FileDownDialog fileDownDialog;

    /**
     * Cleared at the end of getDataHttp and set back to true only by a failed directory query, so
     * a later onResume reloads only after an error.
     */
    boolean isFirst = true;
    private static final String TAG = "RecoderDirFilesFragment";

    /**
     * Bundle key that createInstance writes and onCreateView reads; its value is one of the four
     * *_ALL codes below.
     */
    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";
    public static final String Root_Dir = "/SD/";
    public static final String Get_Action = "action=get";
    public static final String DIR_ACTION = "action=dir&property=";

    /**
     * Each string is the property value sent in a dir query, paired with the int range code under
     * it; getDataHttp maps the code to the matching URL.
     */
    public static final String URGENT= "KeyDVR";
    public static final int URGENT_ALL = 1;
    public static final String LOCKED = "protectedVideo";
    public static final int LOCKED_ALL = 2;
    public static final String NORMAL = "DVR";
    public static final int NORMAL_ALL = 3;
    public static final String NORMAL_PIC = "DVRPhoto";
    public static final int PIC_ALL = 4;

    /**
     * Static, so these flags are shared by every instance; onResume and onPause keep them in step
     * for code that reads them elsewhere.
     */
    public static boolean isRecoderFilesFragmentonResume = false;
    public static boolean isRecoderFilesFragmentOnPause = false;
    public static long lastRefreshTime;
    public static boolean isStopVideo = false;

    /**
     * Built once when the fragment object is constructed, so every URL field below uses the
     * recorder IP known at that moment.
     */
    private final String HTTP_PREFIX = "http://" + HotApplication.getRecoderIp();



    /**
     * Each listing query asks for at most 100 entries from index 0; the video categories use
     * format mov and the photo query uses jpeg.
     */
    public final String URL_URGENTRECORDER = HTTP_PREFIX +"/cgi-bin/Config.cgi?action=dir&" +
            "property="+URGENT+"&format=mov&count=100&from=0";
    public final String URL_NORMALRECORDER = HTTP_PREFIX +"/cgi-bin/Config.cgi?action=dir&" +
            "property="+NORMAL+"&format=mov&count=100&from=0";
    public final String URL_PICRECORDER = HTTP_PREFIX +"/cgi-bin/Config.cgi?action=dir&" +
            "property="+NORMAL_PIC+"&format=jpeg&count=100&from=0";
    public final String URL_LOCKEDRECORDER = HTTP_PREFIX +"/cgi-bin/Config.cgi?action=dir&" +
            "property="+LOCKED+"&format=mov&count=100&from=0";
    public final String URL_PREFIX = HTTP_PREFIX+"/cgi-bin/Config.cgi?";
    public final String ThumPrefix = HTTP_PREFIX+"/thumb";
    public final String DELFILE_URL= HTTP_PREFIX+"/cgi-bin/Config.cgi?action=del&property=";
    private final String urlPrefx = "http://" + HotApplication.getRecoderIp() + Root_Dir;
    private ListView lv;
    private FileListAdapter adapter;
    private AdapterM aFragmentDirAdapter;
    private Handler mHandler;
    /**
     * Default used when no arguments were set or the key is missing.
     */
    private int range = RecoderDirFilesFragment.URGENT_ALL;

    /**
     * Store the range in the arguments Bundle rather than a field so that onCreateView can read it
     * back when the view is created.
     */
    public static RecoderDirFilesFragment createInstance(int range) {
        final RecoderDirFilesFragment fragment = new RecoderDirFilesFragment();
        final Bundle args = new Bundle();
        args.putInt(ARGUMENT_RANGE, range);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 要展示的所有数据
     */
    private List<FileDir> filelist = new ArrayList<FileDir>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // getInt falls back to the current range, so a missing key keeps URGENT_ALL.
        argument = getArguments();
        if (argument != null) {
            range = argument.getInt(ARGUMENT_RANGE, range);
        }
        View view = inflater.inflate(R.layout.cq_dirlist_fragment, container, false);
        initView(view);
        return view;
    }

    /**
     * Row index of the last tapped folder; delFile uses it to pick which folder's child list to
     * edit.
     */
    private int mCurDirIdx = 0;
    private int mCurChildIdx = 0;

    private void initView(View view) {

        lv = (ListView) view.findViewById(R.id.lv_dir);
        ll_no_device_file = (LinearLayout) view.findViewById(R.id.ll_no_device_file);
        // The adapter wraps the filelist object itself, so entries that parseDirList appends
        // appear once notifyDataSetChanged is called.
        aFragmentDirAdapter = getAdapter(filelist);
        lv.setAdapter(aFragmentDirAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mCurDirIdx = position;
                String name = filelist.get(position).getDirName();
                int num = filelist.get(position).getFileNum();
                // Opens the file list for the tapped folder through the parent delegate, passing
                // the range, the eight-character folder name and its file count.
                getParentDelegate().getSupportDelegate().start(RecoderFileFragment.createInstance(range, name, num));
            }
        });
    }

    private AdapterM<FileDir> getAdapter(List<FileDir> list){
        return new AdapterM<FileDir>(getActivity(), com.torlevik.dvr.hot.R.layout.dirlist_item, list) {
            @Override
            public void convert(final ViewHolderM helper, FileDir f, final int position) {
                TextView dirname = (TextView) helper.getView(R.id.dirname);
                String temp = f.getDirName();
                // Turns an eight-character YYYYMMDD name into characters 0–3 + 年 + 4–5 + 月 + 6–7 +
                // 日; this relies on parseDirList keeping only names of length 8.
                temp = temp.substring(0,4) + "年" +temp.substring(4,6) + "月" + temp.substring(6,8) + "日";
                dirname.setText(temp);
                ((ImageView)helper.getView(R.id.idctor)).setImageResource(R.mipmap.expand);


            }
        };
    }
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
    }


    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }


    /**
     * Loads only while isFirst is true; the list is cleared first so a reload does not duplicate
     * folders, and a range matching none of the four codes sends no request.
     */
    protected void getDataHttp() {
        if (isFirst) {
            showProgressDialog(R.string.loading);
            Log.i("jesse", "onResumeisFirst" + isFirst + "initData range==" + range);
            filelist.clear();
            if (range == RecoderDirFilesFragment.URGENT_ALL) {
                //紧急视频
                queryDirFileList(URL_URGENTRECORDER);

            } else if (range == RecoderDirFilesFragment.LOCKED_ALL) {
                //加锁视频
                queryDirFileList(URL_LOCKEDRECORDER);
            } else if (range == RecoderDirFilesFragment.NORMAL_ALL) {
                //录制视频
                queryDirFileList(URL_NORMALRECORDER);
            } else if (range == RecoderDirFilesFragment.PIC_ALL) {//照片
                queryDirFileList(URL_PICRECORDER);
            }
        }
        // Runs even when isFirst was already false, so repeated calls stay no-ops until a query
        // error sets it back.
        isFirst = false;
    }


    public void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }

    /**
     * Sends the enter-playback command before photos are listed; the reply decides whether listing
     * may start or a dialog must close the activity.
     */
    protected void enterPlayback() {
        XutilsTool.Get(CameraCommand.commandEnterPlayback().toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("jesse", s);
                dismissProgressDialog();
                if (getActivity() == null) {
                    return;
                }
                String lineSeparator = System.getProperty("line.separator");
                String errorString = null;
                // The reply is split by the platform line separator. With fewer than three rows,
                // the second row must be exactly "OK" to start loading; a two-row reply of
                // anything then OK loads, while a one-row reply shows ErrorReturnData.
                String[] rowArray = new String(s).split(lineSeparator);

                if (rowArray.length >= 3) {
                    // The third row carries a forbid tag when the device is busy with an emergency
                    // or delay recording; each case shows a dialog whose confirm button finishes
                    // the activity.
                    String row1 = rowArray[2];

                    if (row1.equals("<forbid>emergVideo</forbid>")) {
                        errorString = getActivity().getResources().getString(R.string.emergVideo_record_device);
                        VideoDialog.createDialog(getActivity()).setItem1Text(errorString).setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().finish();

                            }
                        }).show();
                    } else if (row1.equals("<forbid>delayVideo</forbid>")) {
                        errorString = getActivity().getResources().getString(R.string.delayVideo_record_device);
                        VideoDialog.createDialog(getActivity()).setItem1Text(errorString).setOnSureListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().finish();
                            }
                        }).show();
                    }
                } else {
                    if (rowArray.length > 1 && rowArray[1].equals("OK")) {
                        getDataHttp();
                    } else {
                        Toast.makeText(getActivity(),
                                getActivity().getBaseContext().getResources().getString(R.string.ErrorReturnData),
                                Toast.LENGTH_SHORT).show();
                    }
                }
                // Runs after every successful reply. When the recorder's video switch is "on", the
                // stop_video toast appears only while the static isStopVideo is still false, so it
                // shows once across all instances.
                RecorderSettingsBean recorderSettingsBean = HotApplication.getRecoderSettingsBean();
                Log.i("jesse", "recorderSettingsBean.getVideoSwitch()==" + recorderSettingsBean.getVideoSwitch() + isStopVideo);
                if (recorderSettingsBean.getVideoSwitch().equals("on")) {
                    if (isStopVideo == false) {
                        Toast.makeText(getActivity(),
                                getActivity().getBaseContext().getResources().getString(R.string.stop_video),
                                Toast.LENGTH_SHORT).show();
                    }
                    isStopVideo = true;
                }

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("jesse", "Throwable" + throwable);
                dismissProgressDialog();
                // A detached fragment has no activity, and every line below needs one for
                // resources and toasts.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(),
                        getActivity().getBaseContext().getResources().getString(R.string.get_data_fail),
                        Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("jesse", "onResumeisFirst" + isFirst);

        // Marks this screen as resumed for HotService and other readers; onPause reverses the
        // pause flag and the HotService flag.
        isRecoderFilesFragmentonResume = true;
        isRecoderFilesFragmentOnPause = false;
        HotService.isRecoderFilesFragmentonResumeFirst = true;

        // Photos must enter playback mode first, so their listing waits for the device's OK; the
        // video ranges request their listing at once.
        if (range == RecoderDirFilesFragment.PIC_ALL) {
            if (isFirst) {
                enterPlayback();
            }
        } else {

            if (isFirst ) {
                showProgressDialog(R.string.loading);
                getDataHttp();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        HotService.isRecoderFilesFragmentonResumeFirst = false;
        isRecoderFilesFragmentOnPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // The dialogs are dismissed only if they were created, before the superclass tears the
        // fragment down.
        if (fileDownDialog != null) {
            fileDownDialog.dismiss();
        }
        if (bottomMeanDialog != null) {
            bottomMeanDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 获取记录仪的目录列表
     */
    private void queryDirFileList(String url) {
        Log.i("jesse", "queryFileList===" + url);
        // The callback runs after the request completes, and every UI change in it works on
        // filelist and the views set up in initView.
        cancelable = XutilsTool.Get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                dismissProgressDialog();
                parseDirList(resultJson);
                // parseDirList appends to filelist, so an empty list here means the reply held no
                // eight-character folder or parsing failed before the first one; the placeholder
                // and a toast are then shown.
                if (filelist == null || filelist.size() <= 0) {
                    ll_no_device_file.setVisibility(View.VISIBLE);
                    MyToast.showErrorTost(getActivity(), R.string.WarnDataEmpty);
                } else {
                    ll_no_device_file.setVisibility(View.GONE);
                    // Setting the adapter again, then notifying it, makes the ListView redraw from
                    // the refreshed filelist.
                    lv.setAdapter(aFragmentDirAdapter);
                    if (aFragmentDirAdapter == null) {
                        aFragmentDirAdapter = getAdapter(filelist);
                    }
                    aFragmentDirAdapter.notifyDataSetChanged();
                }
            }

            // Failure shows the placeholder, and isFirst is set again so the next resume retries.
            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                dismissProgressDialog();
                LogUtils.i("RecoderDirFilesFragmentonFailure--->" + error.toString());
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
     * 解析XML
     */
    private void parseDirList(String result) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            StringReader sr = new StringReader(result);
            xmlPullParser.setInput(sr);
            int eventType = xmlPullParser.getEventType();
            FileDir f = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for text events; comparing with the literal first keeps those
                // from throwing.
                String nodeName = xmlPullParser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("ymd".equals(nodeName)) {
                            f = new FileDir();
                        } else if ("name".equals(nodeName)) {
                            String name = safeNextText(xmlPullParser);
                            if (f != null) {
                                // The name is split on single backslashes and the third part is
                                // kept, so a value shaped A\B\C gives C; fewer than three parts
                                // throws and ends the parse.
                                String[] temp = name.split("\\\\");
                                f.setDirName(temp[2]);
                            }
                        } else if ("amount".equals(nodeName)) {
                            int count = Integer.parseInt(safeNextText(xmlPullParser));
                            if (f != null) {
                                f.setFileNum(count);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("ymd".equals(nodeName)) {
                            // Only eight-character names are kept, matching the YYYYMMDD
                            // formatting in the adapter; a ymd with no name element makes
                            // getDirName return nothing to measure and ends the parse.
                            if (f.getDirName().length() == 8) {
                                filelist.add(f);
                            }

                            // Reset so that a name or amount outside any ymd is ignored by the
                            // null checks above.
                            f = null;
                        }
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //保证解析无误
    private String safeNextText(XmlPullParser xmlPullParser) throws XmlPullParserException,
            IOException {
        // nextText returns the element's text and normally leaves the parser on its end tag; if it
        // stopped elsewhere, nextTag moves it on, so the main loop's next() steps past the element
        // cleanly.
        String result = xmlPullParser.nextText();
        if (xmlPullParser.getEventType() != XmlPullParser.END_TAG) {
            xmlPullParser.nextTag();
        }

        return result;
    }

    /**
     * Takes the complete request URL. On success it removes the child at mCurChildIdx from the
     * folder at mCurDirIdx and redraws the list; on failure only a toast is shown and the list
     * stays unchanged.
     */
    private void delFile(String fileName) {
        Log.i("jesse", "delFile===" + fileName);
        XutilsTool.Get(fileName, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                Log.i("jesse", "resultJson==" + resultJson);
                dismissProgressDialog();
                filelist.get(mCurDirIdx).getList().remove(mCurChildIdx);
                aFragmentDirAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable error, boolean isOnCallback) {
                dismissProgressDialog();
                LogUtils.i("RecoderDirFilesFragmentonFailure--->" + error.toString());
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
