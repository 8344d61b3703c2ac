/*
 * Lists the videos and photos on the SD card of a device reached over HTTP at
 * HotApplication.getRecoderIp(), grouped by date directory in an expandable list, and lets the
 * user play, view, download or delete them. On resume, getDataHttp asks for the directory list of
 * the folder chosen by range, and parseDirList turns the XML reply into FileDir groups. Expanding
 * a group fetches that directory's files, and parseFileList fills the group's child list. Tapping
 * a file first sends the exit-playback command, then opens the player or photo preview, using a
 * local downloaded copy when one exists. A long press confirms and deletes the file, and a handler
 * message from the adapter opens the download dialog. Requests are asynchronous, so mType,
 * mCurDirIdx and mCurChildIdx must be set before each request; the callbacks read them when the
 * reply arrives.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.ShowPhotoPreviewActivity;
import com.torlevik.dvr.hot.appadapter.FileListAdapter;
import com.torlevik.dvr.hot.appbean.FileDir;
import com.torlevik.dvr.hot.appbean.IssuesDean;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.appbean.RecorderFile;
import com.torlevik.dvr.hot.appbean.RecorderSettingsBean;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.util.Utils;
import com.torlevik.dvr.hot.videoedit.PlayerActivity;
import com.torlevik.dvr.hot.widget.BottomMeanDialog;
import com.torlevik.dvr.hot.widget.FileDownDialog;
import com.torlevik.dvr.hot.widget.VideoDialog;
import com.torlevik.dvr.hot.widget.ui.CustomHeader;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xutils.common.Callback;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.interfaces.CacheCallBack;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

/**
 * Implements CacheCallBack with fixed answers: a cache group per range, ids taken from the item's
 * issue id, and a count of 10.
 */
public class RecoderFiles1Fragment extends BaseFragment  implements CacheCallBack<IssuesDean> {

    /**
     * Folder names on the device's SD card. They are used both as the property value in listing
     * queries and as path segments in file, download and delete URLs.
     */
    public static  final String URGENT="KeyDVR";
    public static  final String NORMAL="DVR";
    public static  final String LOCKED="protectedVideo";
    public static  final String NORMAL_PIC="DVRPhoto";

    /**
     * Query pieces that onGroupClick joins with URL_PREFIX to list a single date directory.
     */
    public static  final String DIR_ACTION="action=dir&property=";
    public static  final String Get_Action="action=get";
    public static  final String Root_Dir="/SD/";

    /**
     * Values of range. A value picks which folder is listed, how file paths are built, and whether
     * a tapped child opens the photo preview (PIC_ALL) or the video player.
     */
    public static  final int URGENT_ALL=1;//紧急加锁
    public static  final int LOCKED_ALL=2;//手动加锁
    public static  final int NORMAL_ALL=3;//普通
    public static  final int PIC_ALL=4;//照片
    /**
     * Static, so every instance shares it; initEvent passes it to the refresh view's
     * restoreLastRefreshTime.
     */
    public static  long lastRefreshTime;

    private static final String TAG = "RecoderDirFilesFragment";
    /**
     * Titles in the order handleBottomMenuClick expects: index 0 downloads, 1 deletes, and 2
     * (cancel) matches no case there, so it does nothing.
     */
    private static final int []POP_MENU_TITLES=new int[] {R.string.download,R.string.delete,R.string.cancel};


    private ExpandableListView lv;
    private FileListAdapter adapter;
    private Handler mHandler;
    private LinearLayout ll_no_device_file;

    /**
     * Built once when the fragment is constructed, so every URL below keeps the address the
     * application reported at that moment.
     */
    private final String HTTP_PREFIX="http://"+ HotApplication.getRecoderIp();
    /**
     * Top-level listing requests with count=100 from=0; getDataHttp sends the one that matches
     * range.
     */
    public  final String URL_URGENTRECORDER=HTTP_PREFIX+"/cgi-bin/Config.cgi?action=dir&property=KeyDVR&format=mov&count=100&from=0";
    public final String URL_NORMALRECORDER=HTTP_PREFIX+"/cgi-bin/Config.cgi?action=dir&property=DVR&format=mov&count=100&from=0";
    public  final String URL_PICRECORDER=HTTP_PREFIX+"/cgi-bin/Config.cgi?action=dir&property=DVRPhoto&format=jpeg&count=100&from=0";
    public  final String URL_LOCKEDRECORDER=HTTP_PREFIX+"/cgi-bin/Config.cgi?action=dir&property=protectedVideo&format=mov&count=100&from=0";

    /**
     * Base for the per-directory queries built in onGroupClick.
     */
    public final String URL_PREFIX=HTTP_PREFIX+"/cgi-bin/Config.cgi?";
    /**
     * Thumbnail base for video rows only; parseFileList gives photo rows the full file URL under
     * urlPrefx.
     */
    public final String ThumPrefix=HTTP_PREFIX+"/thumb";
    /**
     * The file path is appended with every '/' replaced by '$' (see handleBottomMenuClick).
     */
    public final String DELFILE_URL=HTTP_PREFIX+"/cgi-bin/Config.cgi?action=del&property=";
    /**
     * Base for file URLs, for example urlPrefx + "DVR/D1/F.MOV" for a normal video named F.MOV in
     * directory D1.
     */
    private final String urlPrefx="http://"+HotApplication.getRecoderIp()+"/SD/";
    /**
     * Defaults to URGENT_ALL and is replaced in onCreateView by the ARGUMENT_RANGE value from
     * createInstance.
     */
    private int range =URGENT_ALL;//1 紧急 2加锁 3普通 4图像


    //传递range参数的key
    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";

    /**
     * Group list handed to FileListAdapter as the same object, so code here changes it in place
     * and then calls notifyDataSetChanged; each FileDir's own list holds that directory's files.
     */
    private List<FileDir> filelist = new ArrayList<>();
    /**
     * Values for mType; the shared queryFileList callback uses it to choose parseDirList or
     * parseFileList.
     */
    private final int TYPE_DIR=1;
    private final int TYPE_FILE=2;
    /**
     * Group index of the row being acted on. Group click, child click, long click and the handler
     * all set it, and delete, download and the parsers read it.
     */
    private int mCurDirIdx = 0;
    private int mType;

    private XRefreshView refreshView;
    /**
     * Milliseconds, given to both the refresh view and its custom header so they agree.
     */
    private final int mPinnedTime = 1000;//悬浮头部

    /**
     * Child index paired with mCurDirIdx; delFile removes the row at this index after a successful
     * delete.
     */
    private int mCurChildIdx=0;
    /**
     * Static and shared across instances. enterPlayback sets it once the settings report video
     * "on", so the stop-video toast appears only the first time.
     */
    public static boolean isStopVideo=false;//是否暂停行车上的视频录制
    /**
     * Set in onResume and onPause and public static, so code outside the fragment can read the
     * current visibility state.
     */
    public static boolean isRecoderFilesFragmentOnPause=false;//是否暂停了界面
    public static boolean isRecoderFilesFragmentonResume=false;//是否显示了界面
    //提示框
    FileDownDialog fileDownDialog;

    BottomMeanDialog bottomMeanDialog;


    /**
     * Stores range in the arguments Bundle, which onCreateView reads back.
     */
    public static RecoderFiles1Fragment createInstance(int range) {//需要range参数来确定显示哪个列表，所以用此种方式构造Fragment
        RecoderFiles1Fragment fragment = new RecoderFiles1Fragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_RANGE, range); //设置传递的参数
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // If the key is missing, the current range is kept as the default.
        argument = getArguments();
        if (argument != null) {
            range = argument.getInt(ARGUMENT_RANGE, this.range);
        }
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.filelist_fragment);
        // Created before initData because the adapter receives this handler. A message with what
        // == 1 carries the child index in arg1 and the group index in arg2, and starts a download
        // through menu index 0.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    //下载选中的文件
                    mCurChildIdx=msg.arg1;
                    mCurDirIdx = msg.arg2;
                    Log.i("jesse", "click==" + msg.arg1 + " groupidx=" + mCurDirIdx);
                    handleBottomMenuClick(0);
                }

            }
        };
      // Order matters: initData needs lv from initView, and initEvent needs refreshView.
      initView();
        initData();
        initEvent();
       return view ;
    }

    /**
     * Sends the exit-playback command and only opens the file once that succeeds. For videos it
     * uses fileUrl, which the child click has already set. For photos it builds the URL here from
     * dirName and childPos within group mCurDirIdx.
     */
    private  void exitPlayerBack(final String dirName,final  int childPos){
        URL first_url = CameraCommand.commandExitPlayback();
        /**
         * 退出录像机回放模式
         */
        Log.i("jesse",""+first_url.toString());
        XutilsTool.Get(first_url.toString(), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", result);
                if(range==PIC_ALL){
                    final String saveFileUrl=urlPrefx+NORMAL_PIC+"/"+dirName+"/"+filelist.get(mCurDirIdx).getList().get(childPos).getFileName();
                    String rootDir=FileUtil.getSaveFolder() + File.separator + "XH007" ;
                    // Derives the local save name from the last three URL segments. For
                    // .../SD/DVRPhoto/D1/A.JPG: fileDir = rootDir/DVRPhoto/D1 and savename =
                    // rootDir/DVRPhoto/D1_A.JPG, where rootDir is the save folder plus "XH007".
                    String[] spilt_comfile=saveFileUrl.split(File.separator);
                    Log.i("cd"," fileDir="+spilt_comfile[spilt_comfile.length-2]+spilt_comfile[spilt_comfile.length-1]);
                    String fileDir=rootDir+File.separator+spilt_comfile[spilt_comfile.length-3]+File.separator+spilt_comfile[spilt_comfile.length-2];
                    String savename=fileDir+"_"+spilt_comfile[spilt_comfile.length-1];
                    Log.i("cd"," savename="+savename+"FileUtil.fileIsExists(savename)"+ FileUtil.fileIsExists(savename));

                    List<PhotoGraphBean> photoGraphBeanList=new ArrayList<>();
                    PhotoGraphBean lastPhotoGraphBean=new PhotoGraphBean();
                    // A local copy opens with photo_type 2 and the remote URL with photo_type 0;
                    // ShowPhotoPreviewActivity reads these values. index 0 selects the only item
                    // in the list.
                    if(FileUtil.fileIsExists(savename)){
                        lastPhotoGraphBean.setFrontpath(savename);
                        photoGraphBeanList.add(lastPhotoGraphBean);
                        //跳转到显示网络录像图片的界面----大图显示界面
                        Intent intent=new Intent(context, ShowPhotoPreviewActivity.class);
                        intent.putExtra("photo_list", (Serializable) photoGraphBeanList);
                        intent.putExtra("photo_type",2);
                        intent.putExtra("index", 0);//第1张图片
                        context.startActivity(intent);
                    }else {
                        lastPhotoGraphBean.setFrontpath(saveFileUrl);
                        photoGraphBeanList.add(lastPhotoGraphBean);
                        //跳转到显示网络录像图片的界面----大图显示界面
                        Intent intent=new Intent(context, ShowPhotoPreviewActivity.class);
                        intent.putExtra("photo_list", (Serializable) photoGraphBeanList);
                        intent.putExtra("photo_type",0);
                        intent.putExtra("index", 0);//第1张图片
                        context.startActivity(intent);
                    }

                }else{
                 playVideoAty();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "Throwable" + ex);
                showShortToast(R.string.get_data_fail);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }

    /**
     * Remote URL of the tapped video, set by onChildClick for the three video ranges before
     * exitPlayerBack runs.
     */
    private  String fileUrl="";
    /**
     * Uses the same save-name rule as the photo branch, for example .../SD/DVR/D1/F.MOV becomes
     * rootDir/DVR/D1_F.MOV. The player gets the local file if it exists and otherwise streams
     * fileUrl.
     */
    private  void playVideoAty(){
        String rootDir=FileUtil.getSaveFolder() + File.separator + "XH007" ;
        String []spilt_comfile=fileUrl.split(File.separator);
        Log.i("cd"," fileDir="+spilt_comfile[spilt_comfile.length-2]+spilt_comfile[spilt_comfile.length-1]);
        String fileDir=rootDir+File.separator+spilt_comfile[spilt_comfile.length-3]+File.separator+spilt_comfile[spilt_comfile.length-2];
        String savename=fileDir+"_"+spilt_comfile[spilt_comfile.length-1];
        Log.i("cd"," savename="+savename+"FileUtil.fileIsExists(savename)"+FileUtil.fileIsExists(savename));
        if(FileUtil.fileIsExists(savename)){
            startActivity(PlayerActivity.createIntent(getActivity(), savename));
        }else {
            startActivity(PlayerActivity.createIntent(getActivity(), fileUrl));
        }
    }

    @Override
    public void initView() {
        lv=(ExpandableListView)findViewById(R.id.expandableListView);
        ll_no_device_file = (LinearLayout) findViewById(R.id.ll_no_device_file);
        refreshView=(XRefreshView)findViewById(R.id.custom_view);
        // A collapsing group returns false at once with no request. An expanding group fetches its
        // file list each time it opens, and returning false lets the list expand it.
        lv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                boolean isExpanded = parent.isGroupExpanded(groupPosition);
                if (isExpanded) {
                    return false;
                }
                String dirName=filelist.get(groupPosition).getDirName();
                int fileNum=filelist.get(groupPosition).getFileNum();
                // count is the directory's amount from the listing. For NORMAL_ALL, directory D1
                // with 12 files gives URL_PREFIX +
                // "action=dir&property=DVR&ymd=D1&format=mov&count=12&from=0".
                String url=null;
                if(range==URGENT_ALL){
                    url= URL_PREFIX +DIR_ACTION +URGENT+"&ymd="+dirName+"&format=mov&count="+fileNum+"&from=0";
                }else if(range==LOCKED_ALL){
                    url= URL_PREFIX +DIR_ACTION +LOCKED+"&ymd="+dirName+"&format=mov&count="+fileNum+"&from=0";
                }else if(range==PIC_ALL){
                    url= URL_PREFIX +DIR_ACTION +NORMAL_PIC+"&ymd="+dirName+"&format=jpeg&count="+fileNum+"&from=0";
                }else if(range==NORMAL_ALL){
                    url= URL_PREFIX +DIR_ACTION +NORMAL+"&ymd="+dirName+"&format=mov&count="+fileNum+"&from=0";
                }
                // Set before the request because the reply's callback reads both values to parse
                // into the right group.
                mType=TYPE_FILE;
                mCurDirIdx=groupPosition;

                // url stays null only when range is none of the four codes; then no request is
                // sent and no progress dialog is shown.
                if (url != null) {
                    showProgressDialog(R.string.loading);
                    queryFileList(url);
                }
                return false;
            }
        });
        // Rapid repeat taps are dropped by Utils.isNotFastClick. Returning true marks the click as
        // handled.
        lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (Utils.isNotFastClick()) {
                    mCurChildIdx=childPosition;
                    mCurDirIdx = groupPosition;
                    String dirName=filelist.get(groupPosition).getDirName();
                    String fileName=filelist.get(groupPosition).getList().get(childPosition).getFileName();

                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The video ranges build fileUrl here from the folder, directory and file
                    // name. PIC_ALL builds its URL inside the exitPlayerBack callback instead.
                    switch (range){
                        case URGENT_ALL:
                            String fileDir= "KeyDVR/"+dirName;
                            fileUrl=urlPrefx+fileDir+"/"+fileName;
                            Log.i("cd", "cd---MediaPlayActivityfileUrl==" + fileUrl);
                            exitPlayerBack(dirName,childPosition);
                            break;
                        case LOCKED_ALL://手动加锁
                            String fileDir2= "protectedVideo/"+dirName;
                            fileUrl=urlPrefx+fileDir2+"/"+fileName;
                            Log.i("cd", "cd---MediaPlayActivityfileUrl==" + fileUrl);
                            exitPlayerBack(dirName,childPosition);
                            break;
                        case NORMAL_ALL://普通
                            String fileDir3= "DVR/"+dirName;
                            fileUrl=urlPrefx+fileDir3+"/"+fileName;
                            Log.i("cd", "cd---MediaPlayActivityfileUrl==" + fileUrl);
                            exitPlayerBack(dirName,childPosition);
                            break;
                        case PIC_ALL:
                            exitPlayerBack(dirName,childPosition);
                            break;
                    }


                }
                return true;
            }

        });

        //设置长按时
        lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter stores the group and child positions as view tags under these ids. A
                // row whose child tag is AbsListView.INVALID_POSITION (-1) gets no dialog.
                int groupPosition=(int) view.getTag(R.id.iv_download);
                int childPosition=(int) view.getTag(R.id.tv_download);
                mCurChildIdx=childPosition;
                mCurDirIdx=groupPosition;
                     if(childPosition!= AbsListView.INVALID_POSITION){
                         String dirName=filelist.get(groupPosition).getDirName();
                         String fileName=filelist.get(groupPosition).getList().get(childPosition).getFileName();
                         // Confirming runs handleBottomMenuClick(1), the delete branch, for the
                         // indices stored just above.
                         VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.define_dialog_msg_text)).setOnSureListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 handleBottomMenuClick(1);
                             }
                         }).show();
                     }
                return true;
            }
        });

    }
    /**
     * fileDir is relative to the SD root, for example "DVR/D1". When the dialog reports back, it
     * calls outputDialog and the list is redrawn. A touch outside the dialog does not close it.
     */
    private void downFileDialog(String fileName,String fileDir){
        fileDownDialog=new FileDownDialog(getActivity(), fileDir, fileName, "", 0, new FileDownDialog.ClickShowDialogCallback() {
            @Override
            public void showDialog(int isShowDisKDialog) {
                fileDownDialog.outputDialog();
                adapter.notifyDataSetChanged();
            }
        }) ;
        fileDownDialog.setCanceledOnTouchOutside(false);
        fileDownDialog.show();
    }

    /*进入录像机回放模式*/
    protected void  enterPlayback(){
        // Sends the enter-playback command; the reply is read line by line below.
        URL first_url = CameraCommand.commandEnterPlayback();
        XutilsTool.Get(first_url.toString(), new org.xutils.common.Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", result);
                dismissProgressDialog();
                String[] lines = null;
                // Splits on the platform line separator. With three or more lines, only the two
                // forbid values on the third line are acted on, and each shows a dialog that
                // finishes the activity. With fewer lines, a second line of "OK" (as in "X\nOK")
                // calls getDataHttp; anything else shows an error toast.
                String LINE_SEP = System.getProperty("line.separator");
                 lines = new String(result.toString()).split(LINE_SEP);
                 if(lines.length>=3){
                     if (lines[2].equals("<forbid>emergVideo</forbid>")) {
                         VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.emergVideo_record_device)).setOnSureListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 getActivity().finish();
                             }
                         }).show();


                     } else if (lines[2].equals("<forbid>delayVideo</forbid>")) {
                         VideoDialog.createDialog(getActivity()).setItem1Text(context.getResources().getString(R.string.delayVideo_record_device)).setOnSureListener(new View.OnClickListener() {
                             @Override
                             public void onClick(View v) {
                                 getActivity().finish();
                             }
                         }).show();
                     }
                 }else{
                     if (lines.length > 1 && lines[1].equals("OK")) {
                         getDataHttp();
                     } else {
                         showShortToast(R.string.ErrorReturnData);
                     }
                 }


                // Runs after any reply. If the device settings report video "on", isStopVideo is
                // set to true, and the toast appears only on the first such change.
                RecorderSettingsBean recoderSettingsBean= HotApplication.getRecoderSettingsBean();
                Log.i("jesse","recorderSettingsBean.getVideoSwitch()=="+recoderSettingsBean.getVideoSwitch()+isStopVideo);
                if(recoderSettingsBean.getVideoSwitch().equals("on")){
                    if(!isStopVideo){
                        showShortToast(R.string.stop_video);
                    }
                    isStopVideo=true;
                }



            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "Throwable" + ex);
                dismissProgressDialog();
                showShortToast(R.string.get_data_fail);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });


    }

    @Override
    public  void initData(){
        // The adapter gets the same filelist object and the handler, so later in-place changes to
        // the list appear after notifyDataSetChanged.
        adapter=new FileListAdapter(getContext(), filelist,mHandler);
        lv.setAdapter(adapter);
    }
    /**
     * 从网络上获取文件列表
     */
    protected void getDataHttp(){
        // Loads the top-level list at most once per instance: isFirst is cleared whatever the
        // outcome, so later calls, including those from enterPlayback, do nothing.
        if(isFirst) {
            showProgressDialog(R.string.loading);
            Log.i("jesse", "onResumeisFirst" + isFirst + "initData range==" + range);
            // Cleared before the request so the new reply does not add to old groups; mType tells
            // the callback to parse directories.
            filelist.clear();
            mType = TYPE_DIR;
            if(range==URGENT_ALL){
                queryFileList(URL_URGENTRECORDER);
            }else if(range==LOCKED_ALL){
                queryFileList(URL_LOCKEDRECORDER);
            }else if(range==NORMAL_ALL){
                queryFileList(URL_NORMALRECORDER);
            }else if(range==PIC_ALL){
                queryFileList(URL_PICRECORDER);
            }
        }
        isFirst=false;
    }

    @Override
    public void toast(String s) {
        Toast.makeText(getActivity(),s,Toast.LENGTH_SHORT).show();
    }

    @Override
    public void initEvent() {

        // Pull-to-refresh and load-more are turned off. Any refresh the view does start goes to
        // onRefresh, which calls enterPlayback.
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(false);
        refreshView.restoreLastRefreshTime(lastRefreshTime);
        refreshView.setAutoRefresh(false);
        refreshView.setPinnedTime(mPinnedTime);
        refreshView.setCustomHeaderView(new CustomHeader(getActivity(), mPinnedTime));
        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {

            @Override
            public void onRefresh(boolean isPullDown) {
                enterPlayback();
            }
            @Override
            public void onLoadMore(boolean isSlience) {

            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);

            }

        });
    }
    /**
     * True until getDataHttp first runs.
     */
    private boolean isFirst=true;
    @Override
    public void onResume() {
        super.onResume();
        Log.i("jesse", "onResumeisFirst" + isFirst );
        isRecoderFilesFragmentonResume=true;
        isRecoderFilesFragmentOnPause=false;
        HotService.isRecoderFilesFragmentonResumeFirst=true;
        // The first resume loads the list. Later resumes in PIC_ALL only resend the enter-playback
        // command, since getDataHttp does nothing by then. Later resumes in other ranges send no
        // request at all.
        if(range==PIC_ALL){
            if(isFirst) {
                getDataHttp();
            }else{
                enterPlayback();
            }
        }else{
            if(isFirst) {
                showProgressDialog(R.string.loading);
            }
            getDataHttp();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the flags that onResume sets.
        HotService.isRecoderFilesFragmentonResumeFirst=false;
        isRecoderFilesFragmentonResume=false;
        isRecoderFilesFragmentOnPause=true;

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroy() {
        // Drops any queued download message so it cannot run after the fragment is gone, and
        // closes any open dialogs.
        mHandler.removeCallbacksAndMessages(null);
         if(fileDownDialog!=null){
             fileDownDialog.dismiss();
         }
        if(bottomMeanDialog!=null){
            bottomMeanDialog.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public Class<IssuesDean> getCacheClass() {
        return IssuesDean.class;
    }

    @Override
    public String getCacheGroup() {
        // One cache group per range, for example "range=3" for normal videos.
        return "range="+range ;
    }

    @Override
    public String getCacheId(IssuesDean t) {
        // A null item gets a null id.
        return t == null ? null : "" + t.getIssue().getId();
    }
    @Override
    public int getCacheCount() {
        return 10;
    }
    /**网络请求数据
     * @param url
     */
    private void queryFileList(String url) {
        Log.i("jesse", "queryFileList===" + url);
        // The handle is kept in cancelable. The callback reads mType when the reply arrives, not
        // when the request was sent.
        cancelable = XutilsTool.Get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                dismissProgressDialog();
                Log.i("jesse", "success===" + resultJson);
                if (mType == TYPE_DIR) {
                    parseDirList(resultJson);
                    // An empty directory list shows the empty view and an error toast, and returns
                    // before the adapter is notified.
                    if (filelist == null||filelist.size()<=0) {
                        ll_no_device_file.setVisibility(View.VISIBLE);
                        MyToast.showErrorTost(getActivity(),R.string.WarnDataEmpty);
                        return;
                    }else{
                        ll_no_device_file.setVisibility(View.GONE);
                    }

                    // Covers a reply that arrives before initData has made the adapter.
                    if (adapter == null) {
                        adapter = new FileListAdapter(getContext(), filelist,mHandler);
                    }
                } else if (mType == TYPE_FILE) {
                    parseFileList(resultJson);
                }
                // Refreshes the list after either kind of parse.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure it only closes the progress dialog and logs; the list keeps its
                // current contents.
                dismissProgressDialog();
                LogUtils.i(TAG + "onFailure--->" + ex.toString());
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /*
* 解析xml目录列表
* */
    private void parseDirList(String xml) {
        // Each ymd element opens a FileDir, name sets its directory, amount sets its file count,
        // and the closing ymd tag adds it to filelist. Any exception stops the parse and is
        // printed, and groups added before that point stay in the list.
        try {
            FileDir dir = null;
            XmlPullParser pullparser = XmlPullParserFactory.newInstance().newPullParser();
            pullparser.setInput(new StringReader(xml));
            int event = pullparser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        if ("ymd".equals(pullparser.getName())) {
                            dir = new FileDir();
                        } else if ("name".equals(pullparser.getName())) {
                            String dirName = safeNextText(pullparser);
                            if (dir != null) {
                                // The regex matches one literal backslash, and the third piece is
                                // the directory: "A\B\D1" becomes ["A","B","D1"], giving "D1". A
                                // name with fewer than three pieces throws and ends the parse.
                                String[] arr = dirName.split("\\\\");
                                dir.setDirName(arr[2]);
                            }
                        } else if ("amount".equals(pullparser.getName())) {
                            // A non-numeric amount throws NumberFormatException, which the catch
                            // below handles.
                            int amount = Integer.parseInt(safeNextText(pullparser));
                            if (dir != null) {
                                dir.setFileNum(amount);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("ymd".equals(pullparser.getName())) {
                            filelist.add(dir);
                            dir = null;
                        }
                        break;
                }
                event = pullparser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * nextText returns the element's text and normally leaves the parser on that element's
     * END_TAG; if not, nextTag moves it there. The caller's next() then moves past it, so the
     * switch never sees the END_TAG of these inner elements.
     */
    private String safeNextText(XmlPullParser parser) throws XmlPullParserException, IOException {
        String s= parser.nextText();
        if(parser.getEventType()!= XmlPullParser.END_TAG){
            parser.nextTag();
        }
        return s;
    }
  /*
  解析文件列表
  * */
    private void parseFileList(String xml) {
        // Fills the child list of group mCurDirIdx, which the group click set before the request.
        try {
            RecorderFile rf=null;
            XmlPullParser pullparser = XmlPullParserFactory.newInstance().newPullParser();
            // children is the child list of the expanded group; this.filelist is the group list.
            // It is cleared first, so a re-expand replaces the children instead of appending to
            // them.
            List<RecorderFile> children = this.filelist.get(mCurDirIdx).getList();
            children.clear();
            pullparser.setInput(new StringReader(xml));
            int event = pullparser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_TAG:
                        // Each file element becomes one RecorderFile, which is added to children
                        // at its closing tag.
                        if ("file".equals(pullparser.getName())) {
                            rf = new RecorderFile();
                        } else if ("name".equals(pullparser.getName())) {
                            String name = safeNextText(pullparser);
                            // Pieces 1 to 3 are folder, directory and file. For "A\DVR\D1\F.MOV"
                            // the name is F.MOV and the thumbnail is ThumPrefix/DVR/D1/F.MOV. A
                            // photo such as "A\DVRPhoto\D1\P.JPG" instead uses urlPrefx +
                            // "DVRPhoto/D1/P.JPG" as its image.
                            String[] arr = name.split("\\\\");
                            rf.setFileName(arr[3]);
                            if(range!=PIC_ALL){
                                rf.setFileImg(ThumPrefix+"/"+arr[1]+"/"+arr[2]+"/"+arr[3]);
                            }else{
                                rf.setFileImg(urlPrefx+arr[1]+"/"+arr[2]+"/"+arr[3]);
                            }
                            Log.i("jesse", "thumb url==" + rf.getFileImg());
                        } else if ("size".equals(pullparser.getName())) {
                            rf.setFileSize(safeNextText(pullparser));
                        } else if ("time".equals(pullparser.getName())) {
                            rf.setCreateTime(safeNextText(pullparser));
                        } else if ("attr".equals(pullparser.getName())) {
                            String lock =safeNextText(pullparser);
                            // Only "RO" marks a file as locked; any other attr value unlocks it.
                            if(lock.equals("RO")){
                                rf.setLocked(true);
                            }else {
                                rf.setLocked(false);
                            }

                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("file".equals(pullparser.getName())) {
                            children.add(rf);
                            Log.i("jesse", "list add rf==" + rf.getFileName());
                            rf = null;
                        }
                        break;
                }
                event = pullparser.next();
            }
            int allFileNum=children.size();
            int allFileNum2=this.filelist.get(mCurDirIdx).getFileNum();
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("jesse",e.toString());
        }

    }
/**
 * 弹出菜单的按钮事件处理
 * @param menuIndex
 */
    private void handleBottomMenuClick(int menuIndex) {
        Log.i("jesse","position============="+menuIndex);
        // A negative index is ignored. An index other than 0 or 1 looks up the names but then
        // matches no case.
        if (menuIndex < 0) {
            return;
        }
        String dirName = filelist.get(mCurDirIdx).getDirName();
        String fileName = filelist.get(mCurDirIdx).getList().get(mCurChildIdx).getFileName();
        // Starts as URGENT, which is kept if range is not one of the four codes.
        String indexDir=URGENT;
        if(range==URGENT_ALL){
            indexDir=URGENT;
        }else if(range==LOCKED_ALL){
            indexDir=LOCKED;
        }else if(range==PIC_ALL){
            indexDir=NORMAL_PIC;
        }else if(range==NORMAL_ALL){
            indexDir=NORMAL;
        }
        switch (menuIndex){
            case 0:/*"下载"*/
                downFileDialog(fileName,indexDir+"/"+dirName);
                break;
            case 1:/*"删除"*/
                // For NORMAL_ALL, directory D1 and file F.MOV, "/SD/DVR/D1/F.MOV" becomes
                // "$SD$DVR$D1$F.MOV", which is appended to DELFILE_URL.
                String delPath = "/SD/"+indexDir + "/"+dirName+"/"+fileName;
                String delUrl=DELFILE_URL+delPath.replace("/","$");
                delFile(delUrl);
                break;
        }
    }

    /**
     * Any successful HTTP reply removes the row at mCurChildIdx from group mCurDirIdx; the body is
     * only logged.
     */
    private void delFile(String url) {
        Log.i("jesse", "delFile===" + url);
        XutilsTool.Get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                Log.i("jesse", "resultJson==" + resultJson);
                dismissProgressDialog();
                filelist.get(mCurDirIdx).getList().remove(mCurChildIdx);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the list is left as it was and a delete-failed toast is shown.
                dismissProgressDialog();
                LogUtils.i(TAG + "onFailure--->" + ex.toString());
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
}
