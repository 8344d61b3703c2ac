/*
 * Lists the date-named folders a dash-cam recorder holds for one kind of recording, fetched over
 * HTTP from the recorder's CGI interface. createInstance puts the kind (range) in the arguments,
 * onCreateView reads it back, and each time the fragment is shown getDataHttp may send one listing
 * request chosen by range. The XML reply is parsed into FileDir entries in filelist, which is also
 * the adapter's data, so a notifyDataSetChanged shows them. Tapping a folder opens
 * XhRecoderFileFragment with that folder's name and file count. Static flags publish the
 * fragment's resume and pause state, and the video-stopped state, to other classes.
 */
package com.torlevik.dvr.hot.act.xh006;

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

public class XhRecoderDirFilesFragment extends LatteDelegate {
    Bundle argument;
    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";
    /**
     * Range codes 1 to 7 pick the listing URL in getDataHttp and are passed on unchanged to
     * XhRecoderFileFragment when a folder is opened.
     */
    public static final int URGENT_ALL = 1;			// 紧急视频
    public static final int LOCKED_ALL = 2;			// 锁定视频
    public static final int NORMAL_ALL = 3;			// 正常前录视频
    public static final int PIC_ALL = 4;			// 前录图片
    public static final int PIC_BACKALL = 5;		// 后录图片
    public static final int NORMAL_BACKALL = 6;	// 正常后录视频
    public static final int URGENT_BACKALL = 7;	// 紧急后录视频



    private static final String TAG = "XhRecoderDirFilesFragment";
    /**
     * Built once when the fragment object is constructed, so every URL below keeps the recorder IP
     * known at that moment.
     */
    private final String HTTP_PREFIX = "http://"+HotApplication.getRecoderIp();
    /**
     * Each listing URL asks for at most 100 entries from index 0; per the comments, action=dir
     * lists front recordings and action=reardir rear ones, and property names the folder.
     */
    public final String URL_URGENTRECORDER = HTTP_PREFIX+"/cgi-bin/Config.cgi?action=dir&property=KeyDVR&format=mov&count=100&from=0";		//紧急视频
    public final String URL_URGENTBACKRECORDER = HTTP_PREFIX+"/cgi-bin/Config.cgi?action=reardir&property=KeyDVR&format=mov&count=100&from=0";			//紧急后录视频
    public final String URL_NORMALRECORDER = HTTP_PREFIX+"/cgi-bin/Config.cgi?action=dir&property=DVR&format=mov&count=100&from=0";					//正常前录视频
    public final String URL_NORMALRBACKECORDER = HTTP_PREFIX+"/cgi-bin/Config.cgi?action=reardir&property=DVR&format=mov&count=100&from=0";			//正常后录视频
    public final String URL_PICRECORDER = HTTP_PREFIX+"/cgi-bin/Config.cgi?action=dir&property=DVRPhoto&format=jpeg&count=100&from=0";				//图片
    public final String URL_PICBACKRECORDER = HTTP_PREFIX+"/cgi-bin/Config.cgi?action=reardir&property=DVRPhoto&format=jpeg&count=100&from=0";				//图片
    public final String URL_LOCKEDRECORDER = HTTP_PREFIX+"/cgi-bin/Config.cgi?action=dir&property=protectedVideo&format=mov&count=100&from=0";		//保护视频



    public final String URL_PREFIX = HTTP_PREFIX+"/cgi-bin/Config.cgi?";
    public final String ThumPrefix =  HTTP_PREFIX+"/thumb";
    public final String DELFILE_URL = HTTP_PREFIX+"/cgi-bin/Config.cgi?action=del&property=";
    private final String urlPrefx = "http://"+HotApplication.getRecoderIp()+"/SD/";

    /**
     * Gates getDataHttp; the onError branch of queryDirFileList sets it back to true so that the
     * next time the fragment is shown the request is retried.
     */
    boolean isFirst = true;
    /**
     * Stays URGENT_ALL when there are no arguments or they lack ARGUMENT_RANGE.
     */
    private int range = URGENT_ALL;
    private AdapterM aFragmentDirAdapter;
    private FileListAdapter adapter;
    private ListView lv;
    private LinearLayout ll_no_device_file;
    /**
     * These statics are shared by every instance and read from outside this class.
     */
    public static long lastRefreshTime;
    public static boolean isStopVideo = false;
    public static boolean isRecoderFilesFragmentonResume = false;
    public static boolean isRecoderFilesFragmentOnPause = false;

    /* 根目录 */
    public static final String Root_Dir = "/SD/";

    /* 紧急录像文件夹 */
    public static final String URGENT = "KeyDVR";

    /* 正常录像文件夹 */
    public static final String NORMAL = "DVR";

    /* 保护视频 */
    public static final String LOCKED = "protectedVideo";

    /* 图片文件夹 */
    public static final String NORMAL_PIC = "DVRPhoto";

    public static final String DIR_ACTION = "action=dir&property=";

    public static final String BACKDIR_ACTION = "action=reardir&property=";

    /**
     * Cleared in getDataHttp before each request and appended to by parseDirList; the adapter
     * holds this same list, so it must be changed in place and never replaced.
     */
    private List<FileDir> filelist = new ArrayList<FileDir>();
    /**
     * mCurDirIdx is set when a row is tapped; delFile uses it together with mCurChildIdx to find
     * the entry to drop.
     */
    private int mCurDirIdx = 0;
    private int mCurChildIdx = 0;

    private Handler mHandler;// 声明一个Handler

    /**
     * Stores range in the arguments Bundle, where onCreateView reads it back.
     */
    public static XhRecoderDirFilesFragment createInstance(int range) {
        XhRecoderDirFilesFragment fragment = new XhRecoderDirFilesFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_RANGE, range);
        fragment.setArguments(bundle);
        return fragment;
    }
    /**
     * Reads range before initView so that a later getDataHttp sees the requested category.
     */
    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);
        Bundle arguments = getArguments();
        argument = arguments;
        if (arguments != null) {
            this.range = arguments.getInt(ARGUMENT_RANGE, this.range);
        }
        View view = inflater.inflate(R.layout.cq_dirlist_fragment, container, false);

        initView(view);
        return view;
    }

    /**
     * Binds the adapter to filelist while the list is still empty; rows appear once a reply is
     * parsed and notifyDataSetChanged runs.
     */
    private void initView(View view){
        lv = (ListView)view.findViewById(R.id.lv_dir);
        ll_no_device_file = (LinearLayout)view.findViewById(R.id.ll_no_device_file);

        aFragmentDirAdapter = getAdapter(filelist);
        this.lv.setAdapter(aFragmentDirAdapter);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Remembered so that delFile knows which folder a later deletion applies to.
                mCurDirIdx = position;
                final String dirName = filelist.get(position).getDirName();
                final int fileNum = filelist.get(position).getFileNum();
                // Opened through the parent delegate, so the file list is pushed on the parent's
                // stack rather than inside this fragment.
                getParentDelegate().getSupportDelegate().start(XhRecoderFileFragment.createInstance(range, dirName, fileNum));

            }
        });

    }
    /**
     * Each row shows the folder name as a date; the substring calls need at least 8 characters,
     * which parseDirList ensures by keeping only names of exactly 8.
     */
    private AdapterM<FileDir> getAdapter(List<FileDir> pList){
        return new AdapterM<FileDir>(getActivity(), R.layout.dirlist_item, pList) {
            @Override
            public void convert(ViewHolderM holder, FileDir flInfo, int pPosition) {
                TextView name = holder.getView(R.id.dirname);
                //	获取目录名称：如20140312
                String dirName = flInfo.getDirName();
                //	格式化目录名称：如2014年03月12日
                String newDirName = dirName.substring(0,4)+"年"+dirName.substring(4,6)+"月"+dirName.substring(6, 8)+"日";

                name.setText(newDirName);
                ImageView ivExpand = holder.getView(R.id.idctor);
                ivExpand.setImageResource(R.mipmap.expand);
            }
        };
    }

    /**
     * Runs on every show; only the first call, or the first after a failed request, actually
     * fetches.
     */
    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        getDataHttp();
    }

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
    }

    protected void getDataHttp(){
        // isFirst is cleared after the first call whatever the range. Any later call, including
        // the one from enterPlayback, does nothing.
        if (isFirst){
            showProgressDialog(R.string.loading);
            Log.i("jesse", "onResumeisFirst"+isFirst+"initData range==" + range);
            // Cleared before the request so a new reply does not append to folders from an earlier
            // one.
            filelist.clear();
            // Each range picks its own URL below, and a range outside 1..7 sends no request.

            if (range == URGENT_ALL) {
                //  紧急视频
                queryDirFileList(URL_URGENTRECORDER);
            } else if (range == LOCKED_ALL) {
                //  锁定视频
                queryDirFileList( URL_LOCKEDRECORDER);

            } else if (range == NORMAL_ALL) {
                //  正常前录视频
                queryDirFileList( URL_NORMALRECORDER);

            } else if (range == NORMAL_BACKALL) {
                //  正常后录视频
                queryDirFileList( URL_NORMALRBACKECORDER);

            } else if (range == PIC_ALL) {
                //  前录图片
                queryDirFileList( URL_PICRECORDER);
            } else if (range == URGENT_BACKALL) {
                //  后录紧急视频
                queryDirFileList( URL_URGENTBACKRECORDER);
            } else if (range == PIC_BACKALL) {
                //  后录图片
                queryDirFileList( URL_PICBACKRECORDER);
            }
        }
        isFirst = false;
    }
    public void toast(String mess){
        Toast.makeText(getActivity(),mess,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    //    进入回放，耗时的网络操作
    protected void enterPlayback() {
        // Sends the enter-playback command and splits the reply on the platform line separator.
        // With three or more lines, a third line of emergVideo or delayVideo shows a dialog whose
        // button finishes the activity. With fewer lines, a second line of OK fetches the listing,
        // e.g. a reply whose second line is OK leads to getDataHttp.
        XutilsTool.Get(CameraCommand.commandEnterPlayback().toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("jesse", s);
                XhRecoderDirFilesFragment.this.dismissProgressDialog();
                String line = System.getProperty("line.separator");// 获取换行符
                String array[] = new String(s).split(line);
                if (array.length>=3){
                    if (array[2].equals("<forbid>emergVideo</forbid>")){
                        VideoDialog.createDialog(getActivity())
                                .setItem1Text(getActivity().getResources().getString(R.string.emergVideo_record_device))
                                .setOnSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getActivity().finish();
                                    }
                                }).show();
                    }else if(array[2].equals("<forbid>delayVideo</forbid>")){

                        VideoDialog.createDialog(getActivity())
                                .setItem1Text(getActivity().getResources().getString(R.string.delayVideo_record_device))
                                .setOnSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        getActivity().finish();
                                    }
                                }).show();
                    }

                }else{
                    if (array[1].equals("OK")){
                        getDataHttp();
                    }else{
                        Toast.makeText(getActivity(),getActivity().getBaseContext().getResources().getString(R.string.ErrorReturnData),Toast.LENGTH_SHORT).show();
                    }

                }
                // Runs after every successful reply, whichever branch was taken above: with the
                // video switch on, isStopVideo is set to true.
                RecorderSettingsBean recorderSettingsBean = HotApplication.getRecoderSettingsBean();
                Log.i("jesse","recorderSettingsBean.getVideoSwitch()=="+recorderSettingsBean.getVideoSwitch()+isStopVideo);
//                如果设置里面  视频开关是on
                if (recorderSettingsBean.getVideoSwitch().equals("on")){
//                    当前是录像状态，把录像状态改为停止
                    if (!XhRecoderDirFilesFragment.isStopVideo){
                        XhRecoderDirFilesFragment.isStopVideo = true;

                    }
                }
            }

            // On a network failure the progress dialog is closed and a failure toast is shown; no
            // listing is requested.
            @Override
            public void onError(Throwable throwable, boolean b) {
                Log.i("jesse", "Throwable" + throwable);
                XhRecoderDirFilesFragment.this.dismissProgressDialog();
                Toast.makeText(getActivity(),getActivity().getBaseContext().getResources().getString(R.string.get_data_fail),Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * These flags and HotService's flag are cleared or reset in onPause, so they mark whether the
     * fragment is currently resumed.
     */
    @Override public void onResume()
    {
        super.onResume();
        Log.i("jesse", "onResumeisFirst" + isFirst);
        isRecoderFilesFragmentonResume = true;
        isRecoderFilesFragmentOnPause = false;
        HotService.isRecoderFilesFragmentonResumeFirst = true;
    }

    @Override public void onPause()
    {
        super.onPause();
        HotService.isRecoderFilesFragmentonResumeFirst = false;
        isRecoderFilesFragmentOnPause = true;
    }
    @Override public void onStop()
    {
        super.onStop();

    }
    FileDownDialog fileDownDialog;
    BottomMeanDialog bottomMeanDialog;

    /**
     * Dismisses any dialog still open before the fragment is destroyed, so no window outlives it.
     */
    @Override public void onDestroy()
    {
        if (fileDownDialog!=null)
            fileDownDialog.dismiss();
        if (bottomMeanDialog!=null)
            bottomMeanDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Issues the GET request asynchronously, then, before any reply arrives, checks the stored SD
     * card info and warns if no card seems mounted.
     */
    private void queryDirFileList(String url) {
        Log.i("jesse", "queryFileList===" + url);
        // The handle is kept in cancelable so the pending request can be referred to later.
        cancelable = XutilsTool.Get(url, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String s) {
                dismissProgressDialog();
                parseDirList(s);
                // An empty or unparsable reply shows the no-file view and an error toast instead
                // of the list.
                if (filelist != null && filelist.size() > 0) {
                    // 数据不为空
                    ll_no_device_file.setVisibility(View.GONE);
                    // Re-binding the same adapter forces the ListView to rebuild its rows from
                    // filelist.
                    lv.setAdapter(aFragmentDirAdapter);

                    if (aFragmentDirAdapter == null) {
                        aFragmentDirAdapter = getAdapter(filelist);
                    }
                    aFragmentDirAdapter.notifyDataSetChanged();
                } else {
                    // 数据为空
                    ll_no_device_file.setVisibility(View.VISIBLE);
                    MyToast.showErrorTost(getActivity(),R.string.WarnDataEmpty);
                }
            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dismissProgressDialog();
                LogUtils.i("XhRecoderDirFilesFragment"+"onFailure--->" + throwable.toString());
                // Reset so that the next onSupportVisible sends the request again.
                isFirst = true;
                ll_no_device_file.setVisibility(View.VISIBLE);
            }

            @Override
            public void onCancelled(CancelledException e) {
                dismissProgressDialog();
            }

            @Override
            public void onFinished() {
                dismissProgressDialog();
            }
        });
        // The card info is split on a slash, e.g. "0.00G/8.00G" gives "0.00G" as the first part
        // and triggers the warning; a value without a slash also warns.
        String cardInfo = HotApplication.getRecoderSettingsBean().getCardInfo();
        String[] infos = cardInfo.split("/");
        if (infos!=null&&infos.length>1){
            if (infos[0].equals("0.00G")){
                dismissProgressDialog();

                Toast.makeText(getActivity(),getActivity().getBaseContext().getResources().getString(R.string.not_mount_sdcard_warning),Toast.LENGTH_LONG).show();
            }
        }else{
            dismissProgressDialog();

            Toast.makeText(getActivity(),getActivity().getBaseContext().getResources().getString(R.string.not_mount_sdcard_warning),Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Walks the XML with a pull parser. A ymd start tag opens a FileDir, name and amount fill it,
     * and the ymd end tag adds it to filelist. Any exception is printed and ends the walk, keeping
     * the folders already added.
     */
    private void parseDirList(String response) {

        try {
            // 创建一个新的实例
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // 获得XmlPullParser解析器
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(response));
            // 获得解析到的事件类别，这里有开始文档，结束文档，开始标签，结束标签，文本等等事件。
            int eventType = xmlPullParser.getEventType();
            FileDir dir = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = xmlPullParser.getName();

                switch (eventType) {
                    // 开始解析某个结点
                    case XmlPullParser.START_TAG: {

                        if ("ymd".equals(nodeName)) {
                            dir = new FileDir();
                        } else if ("name".equals(nodeName)) {
                            String name = safeNextText(xmlPullParser);
                            if (dir != null) {
                                // The name is split on single backslashes and segment 3 is kept,
                                // e.g. a\b\c\20140312 gives 20140312; fewer than four segments
                                // throws and ends the parse.
                                dir.setDirName(name.split("\\\\")[3]);
                            }
                        } else if ("amount".equals(nodeName)) {
                            // A non-numeric amount throws NumberFormatException, which ends the
                            // parse with the entries added so far.
                            int amount = Integer.parseInt(safeNextText(xmlPullParser));
                            if (dir != null) {
                                dir.setFileNum(amount);
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        if ("ymd".equals(nodeName)) {
                            // Only 8-character names are kept, because the adapter slices them as
                            // yyyyMMdd.
                            if (dir.getDirName().length() == 8) {
                                filelist.add(dir);
                            }
                            dir = null;
                        }
                        break;
                    }
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * nextText leaves the parser on the element's END_TAG; if it is not there, nextTag moves it
     * on, so the main loop's next() always steps past that element's end.
     */
    private String safeNextText(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        String result = parser.nextText();
        if (parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }
        return result;
    }

    /**
     * On success it removes child mCurChildIdx from the folder at mCurDirIdx and refreshes the
     * list; both indices must be set before the call, and on failure the list is left unchanged
     * and a toast is shown.
     */
    private void delFile(String url) {
        Log.i("jesse", "delFile===" + url);
        XutilsTool.Get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("jesse", "resultJson==" + s);
                dismissProgressDialog();
                filelist.get(mCurDirIdx).getList().remove(mCurChildIdx);
                aFragmentDirAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(Throwable throwable, boolean b) {
                dismissProgressDialog();
                LogUtils.i("XhRecoderDirFilesFragment"+"onFailure--->" + throwable.toString());
                toast(getString(R.string.del_fail_text));
            }

            @Override
            public void onCancelled(CancelledException e) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
}
