/*
 * Lists the videos or photos in one day folder of a recorder reached over HTTP, and lets the user
 * play, view, download or delete each one, paging from the end of the folder back toward offset 0.
 * initView shows the day name and calls getData, which fetches the tail page; each load-more
 * scroll then calls queryFileListSum for the next earlier 20-item page. Both replies go through
 * parseFileList, which refills the shared listfilelist with one reversed page that the callers
 * copy into filelist, the list the rows are read from. Row taps set the shared index mCurChildIdx
 * before showPhoto, playVideoAty, downFileDialog or the delete path read filelist at it, and the
 * viewers open a copy saved under the CQ folder when one exists, otherwise the file on the
 * recorder.
 */
package com.torlevik.dvr.hot.act.xh006;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.callback.IFooterCallBack;
import com.andview.refreshview.utils.LogUtils;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.torlevik.cq.main.LatteDelegate;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.ShowPhotoPreviewActivity;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.appbean.RecorderFile;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.recoderUtils.CameraCommand;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.videoedit.PlayerActivity;
import com.torlevik.dvr.hot.widget.BottomMeanDialog;
import com.torlevik.dvr.hot.widget.DragFrameLayout;
import com.torlevik.dvr.hot.widget.FileDownDialog;
import com.torlevik.dvr.hot.widget.VideoDialog;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xutils.common.Callback;

import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

/**
 * 历史视频
 */
public class XhRecoderFileFragment extends LatteDelegate {

    private static final String TAG = "RecoderDirFilesFragment";

    /**
     * Built when the fragment instance is constructed, so every URL field below uses the recorder
     * address current at that moment; a later address change reaches only new instances.
     */
    private final String HTTP_PREFIX = "http://" + HotApplication.getRecoderIp();
    /**
     * Fixed listing queries, 100 entries from offset 0, one per category; the day-scoped requests
     * in getData and queryFileListSum build their own URLs from URL_PREFIX.
     */
    public final String URL_URGENTRECORDER = HTTP_PREFIX + "/cgi-bin/Config.cgi?action=dir&property=KeyDVR&format=mov&count=100&from=0";
    public final String URL_NORMALRECORDER = HTTP_PREFIX + "/cgi-bin/Config.cgi?action=dir&property=DVR&format=mov&count=100&from=0";
    public final String URL_PICRECORDER = HTTP_PREFIX + "/cgi-bin/Config.cgi?action=dir&property=DVRPhoto&format=jpeg&count=100&from=0";
    public final String URL_LOCKEDRECORDER = HTTP_PREFIX + "/cgi-bin/Config.cgi?action=dir&property=protectedVideo&format=mov&count=100&from=0";

    /**
     * Base for every day-scoped dir or reardir request; an action, a property and the ymd, format,
     * count and from parameters are appended to it.
     */
    public final String URL_PREFIX = HTTP_PREFIX + "/cgi-bin/Config.cgi?";
    /**
     * Base for video thumbnails: for non-photo ranges, parseFileList puts it in front of the four
     * name segments.
     */
    public final String ThumPrefix = HTTP_PREFIX + "/thumb";
    /**
     * The delete path is appended to this with every '/' turned into '$', as built in the
     * long-click handler.
     */
    public final String DELFILE_URL = HTTP_PREFIX + "/cgi-bin/Config.cgi?action=del&property=";
    /**
     * Base for full-size files on the card; showPhoto, playVideoAty and downFileDialog rebuild
     * each item URL on it from the last four segments of getFileImg().
     */
    private final String urlPrefx = "http://" + HotApplication.getRecoderIp() + "/SD/";

    private final int TYPE_DIR = 1;
    private final int TYPE_FILE = 2;
    private final int mPinnedTime = 1000;

    /**
     * This page size is used by both request builders.
     */
    private static final int GET_ITEM_COUNT = 20;

    /**
     * Root prefix of the delete path built in the long-click handler.
     */
    public static final String Root_Dir = "/SD/";

    /**
     * Each range code is paired with the property name sent to the recorder; the *_BACKALL codes
     * reuse the same property but go through BACKDIR_ACTION instead of DIR_ACTION, and LOCKED has
     * no rear code.
     */
    public static final int URGENT_ALL = 1;
    public static final String URGENT = "KeyDVR";
    public static final int LOCKED_ALL = 2;
    public static final String LOCKED = "protectedVideo";
    public static final int NORMAL_ALL = 3;
    public static final String NORMAL = "DVR";
    public static final int PIC_ALL = 4;
    public static final String NORMAL_PIC = "DVRPhoto";
    public static final int PIC_BACKALL = 5;  //照片(后)
    public static final int NORMAL_BACKALL = 6; //普通视频(后)
    public static final int URGENT_BACKALL = 7;  //紧急视频(后)


    private static final int[] POP_MENU_TITLES = new int[]{
            R.string.download, R.string.delete, R.string.cancel};


    /**
     * Static, so shared by every instance; onResume and onPause always set the two visibility
     * flags below to opposite values.
     */
    public static boolean isStopVideo = false;
    public static boolean isRecoderFilesFragmentOnPause = false;
    public static boolean isRecoderFilesFragmentonResume = false;


    /**
     * Overwritten by showPhoto, playVideoAty and downFileDialog, first with the item's
     * getFileImg() and then with the rebuilt card URL.
     */
    String fileUrl = "";
    public static final String Get_Action = "action=get";

    ImageView dragImg;
    DragFrameLayout dragFrameLayout;
    RecyclerView lv;
    String dirName;
    FileDownDialog fileDownDialog;
    BottomMeanDialog bottomMeanDialog;

    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";
    public static final String ARGUMENT_FILENUM = "ARGUMENT_FILENUM";
    public static final String ARGUMENT_DIRNAME = "ARGUMENT_DIRNAME";

    /**
     * Front listing action; BACKDIR_ACTION below is used instead for the *_BACKALL ranges.
     */
    public static final String DIR_ACTION = "action=dir&property=";

    public static final String BACKDIR_ACTION = "action=reardir&property=";

    /**
     * Stays URGENT_ALL when the arguments carry no range.
     */
    private int range = URGENT_ALL;
    /**
     * Total number of items in the day folder, from createInstance; getData derives the page
     * layout from it.
     */
    private int fileNum = 0;
    /**
     * Adapter position of the row last clicked, long-clicked or downloaded; the viewers, the
     * download dialog and delFile all read filelist at this index.
     */
    private int mCurChildIdx = 0;
    private static final int DELAY_LOAD_MORE_END = 500;    //延时时间
    private static final int MESSAGE_LOAD_MORE_END = 1;    //延时完成

    /**
     * Rows the handlers index into; it grows as earlier pages arrive.
     */
    private List<RecorderFile> filelist = new ArrayList<>();
    /**
     * Holds only the page parsed most recently; parseFileList clears it on every call, so callers
     * copy it out before the next reply.
     */
    private List<RecorderFile> listfilelist = new ArrayList<>();

    private BaseQuickAdapter<RecorderFile, BaseViewHolder> aFragmentfilesAdapter;

    public static long lastRefreshTime;
    /**
     * pageNo counts pages already fetched from the end; totalPage is fileNum / 20 rounded down,
     * and load-more stops once pageNo reaches it.
     */
    private int pageNo = 1;
    private int totalPage = 1;


    /**
     * Runs on the main looper so the adapter is touched on the UI thread; the null check covers a
     * message arriving before the first reply has created the adapter.
     */
    Handler endHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESSAGE_LOAD_MORE_END) {
                if (aFragmentfilesAdapter != null) {
                    aFragmentfilesAdapter.loadMoreEnd();
                }
            }
        }
    };

    Bundle argument;

    /**
     * The arguments are read back in onCreateView; dirName needs at least eight characters because
     * initView slices it into year, month and day.
     */
    public static XhRecoderFileFragment createInstance(int range, String dirName, int fileNum) {
        XhRecoderFileFragment fragment = new XhRecoderFileFragment();
        Bundle args = new Bundle();
        args.putInt(ARGUMENT_RANGE, range);
        args.putInt(ARGUMENT_FILENUM, fileNum);
        args.putString(ARGUMENT_DIRNAME, dirName);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Sends the exit-playback command and, once the recorder answers, opens XhBrowseFileActivity;
     * a failed request only shows a toast.
     */
    private void exitPlayerBack() {
        final URL url = CameraCommand.commandExitPlayback();
        Log.i("jesse", "" + url.toString());
        XutilsTool.Get(url.toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", result);
                startActivity(XhBrowseFileActivity.createIntent(getActivity()));
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "Throwable" + ex);
                Toast.makeText(getActivity(), getActivity().getBaseContext().getResources().getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();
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
     * Same command, but success opens the viewer for the mCurChildIdx row: only PIC_ALL goes to
     * showPhoto, and every other range, PIC_BACKALL included, goes to playVideoAty. The type
     * argument is not read.
     */
    private void exitPlayerBack(final int type) {
        final URL url = CameraCommand.commandExitPlayback();
        Log.i("jesse", "" + url.toString());
        XutilsTool.Get(url.toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i("jesse", result);
                if (range == PIC_ALL) {  //照片
                    showPhoto();
                } else {
                    playVideoAty();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "Throwable" + ex);
                Toast.makeText(getActivity(),getActivity().getBaseContext().getResources().getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Arguments are read before initView because initView formats dirName and starts getData
        // at once with range and fileNum.
        argument = getArguments();
        if (argument != null) {
            range = argument.getInt(ARGUMENT_RANGE, range);
            fileNum = argument.getInt(ARGUMENT_FILENUM, 0);
            dirName = argument.getString(ARGUMENT_DIRNAME);
        }
        View rootView = inflater.inflate(R.layout.cq_filelist_fragment, container, false);

        initView(rootView);

        return rootView;
    }

    private void initView(View rootView) {

        dragImg = (ImageView) rootView.findViewById(R.id.dragImg);
        dragImg.setVisibility(View.VISIBLE);
        dragFrameLayout = (DragFrameLayout) rootView.findViewById(R.id.becausefloat);
        // Tapping the floating drag image opens the file browser activity.
        dragFrameLayout.setDragImageListener(new DragFrameLayout.DragImageClickListener() {
            @Override
            public void onClick() {
                startActivity(XhBrowseFileActivity.createIntent(getActivity()));

            }
        });

        lv = (RecyclerView) rootView.findViewById(R.id.lv_files);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        lv.setLayoutManager(layoutManager);

        LinearLayout lyFileOp = (LinearLayout) rootView.findViewById(R.id.ly_file_op);
        // The back strip pops this fragment off the delegate stack.
        lyFileOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportDelegate().pop();                         //返回
            }
        });

        //显示时间
        TextView tvDirname = (TextView) rootView.findViewById(R.id.dirname);
        // dirName is read as year (chars 0-3), month (4-5) and day (6-7); a shorter name throws
        // StringIndexOutOfBoundsException here.
        tvDirname.setText(dirName.substring(0, 4) + "年" + dirName.substring(4, 6)
                + "月" + dirName.substring(6, 8) + "日");

        // The first request starts as soon as the views exist, without waiting for onResume.
        getData();
    }

    //使用XUtils获取数据
    private void getData() {
        // The first request fetches the tail of the folder. With fileNum 45, totalPage and
        // backPage are 2 and pageNo stays 0, so the request asks for count 45 - 40 = 5 from offset
        // 40; later load-mores fetch offsets 20 and then 0.
        pageNo = 0;                                         //当前页
        totalPage = this.fileNum / GET_ITEM_COUNT;          //每页显示20条记录
        int backPage = this.fileNum / GET_ITEM_COUNT;       //最后一页的页号

        // An exact multiple has no partial tail, so the first request takes a full page and counts
        // as fetched: with fileNum 40, backPage drops to 1 and pageNo becomes 1, giving count 20
        // from offset 20 and one load-more for offset 0. With fileNum 0 every value stays 0 and
        // the count is 0.
        if (this.fileNum > 0 && this.fileNum % GET_ITEM_COUNT == 0) {   //总数恰为整页时，最后一页取满20条
            backPage--;
            pageNo = pageNo + 1;
        }

        String requestUrl = "";

        // Each range picks its property and the dir or reardir action; photo ranges ask for jpeg
        // and the rest for mov, while ymd, count and from are the same for all.
        if (range == URGENT_ALL) {
            requestUrl = URL_PREFIX + DIR_ACTION + URGENT + "&ymd=" + this.dirName + "&format=mov&count=" + (this.fileNum - backPage * GET_ITEM_COUNT) + "&from=" + backPage * GET_ITEM_COUNT;
        } else if (range == URGENT_BACKALL) {     //紧急视频(后)
            requestUrl = URL_PREFIX + BACKDIR_ACTION + URGENT + "&ymd=" + this.dirName + "&format=mov&count=" + (this.fileNum - backPage * GET_ITEM_COUNT) + "&from=" + backPage * GET_ITEM_COUNT;
        } else if (range == LOCKED_ALL) {
            requestUrl = URL_PREFIX + DIR_ACTION + LOCKED + "&ymd=" + this.dirName + "&format=mov&count=" + (this.fileNum - backPage * GET_ITEM_COUNT) + "&from=" + backPage * GET_ITEM_COUNT;
        }else if (range == PIC_ALL){
            requestUrl = URL_PREFIX + DIR_ACTION + NORMAL_PIC + "&ymd=" + this.dirName + "&format=jpeg&count=" + (this.fileNum - backPage * GET_ITEM_COUNT) + "&from=" + backPage * GET_ITEM_COUNT;
        }else if (range == PIC_BACKALL){        //照片(后)
            requestUrl = URL_PREFIX + BACKDIR_ACTION + NORMAL_PIC + "&ymd=" + this.dirName + "&format=jpeg&count=" + (this.fileNum - backPage * GET_ITEM_COUNT) + "&from=" + backPage * GET_ITEM_COUNT;
        }else if (range == NORMAL_ALL) {
            requestUrl = URL_PREFIX + DIR_ACTION + NORMAL + "&ymd=" + this.dirName + "&format=mov&count=" + (this.fileNum - backPage * GET_ITEM_COUNT) + "&from=" + backPage * GET_ITEM_COUNT;
        }else if (range == NORMAL_BACKALL) {      //普通视频(后)
            requestUrl = URL_PREFIX + BACKDIR_ACTION + NORMAL + "&ymd=" + this.dirName + "&format=mov&count=" + (this.fileNum - backPage * GET_ITEM_COUNT) + "&from=" + backPage * GET_ITEM_COUNT;
        }

        cancelable = XutilsTool.Get(requestUrl.toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                // Leaves the reversed tail page in listfilelist.
                parseFileList(result);   //解析XML,放在 listfilelist 中,解析后要做清理工作
                // The adapter and its load-more listener are created only by the first successful
                // reply; filelist is filled before getAdapter receives it.
                if (aFragmentfilesAdapter == null) {
                    filelist.addAll(listfilelist);
                    aFragmentfilesAdapter = getAdapter(filelist);

                    aFragmentfilesAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            try {
                                // totalPage 0 means fileNum was under 20 and the tail request
                                // already fetched everything; pageNo reaching totalPage means
                                // offset 0 has been loaded.
                                if (totalPage == 0 || pageNo >= totalPage) {
                                    endHandler.sendEmptyMessageDelayed(MESSAGE_LOAD_MORE_END,
                                            DELAY_LOAD_MORE_END);

                                } else {
                                    LogUtils.i("load more ...");
                                    // Raised before the request; queryFileListSum lowers it again
                                    // on error, so a failed page is requested again on the next
                                    // scroll.
                                    pageNo++;
                                    LogUtils.i("pageNo:" + pageNo);

                                    // pageIndex is the page to fetch, counted from offset 0, so
                                    // it falls to 0 on the last load.
                                    int pageIndex = totalPage - pageNo;

                                    queryFileListSum(pageIndex, dirName);
                                }
                            } catch (Exception e) {
                                // Any exception while building or sending the request ends
                                // load-more after the usual delay.
                                e.printStackTrace();
                                endHandler.sendEmptyMessageDelayed(MESSAGE_LOAD_MORE_END,
                                        DELAY_LOAD_MORE_END);
                            }
                        }
                    });

                    lv.setAdapter(aFragmentfilesAdapter);

                    // With fewer than 20 items there is nothing earlier to load, so load-more is
                    // closed right after the list appears.
                    if (totalPage == 0) {   //只有一页内容
                        endHandler.sendEmptyMessageDelayed(MESSAGE_LOAD_MORE_END,
                                DELAY_LOAD_MORE_END);

                    }
                } else {
                    // A later reply replaces the rows with the fresh tail page and reattaches the
                    // adapter.
                    filelist.clear();
                    filelist.addAll(listfilelist);
                    aFragmentfilesAdapter.notifyDataSetChanged();
                    lv.setAdapter(aFragmentfilesAdapter);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure no rows are added; loadMoreComplete is called only when an adapter
                // already exists.
                dismissProgressDialog();
                if (aFragmentfilesAdapter != null) {
                    aFragmentfilesAdapter.loadMoreComplete();
                }
                LogUtils.i("RecoderDirFilesFragmentonFailure--->" + ex.toString());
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
     * Formats a byte count with 1024-based units and two decimals: 1536 gives "1.50K" and 3145728
     * gives "3.00M", while exactly 1048576 is not above the first threshold and gives "1024.00K";
     * 1024 or less stays a bare number such as "512".
     */
    private String getFileSize(long itemsize) {

        String fileSizeStr = "";
        if (itemsize > 1024 * 1024) {
            fileSizeStr = String.format("%.2f", itemsize / 1024.0 / 1024.0) + "M";
        } else if (itemsize > 1024) {
            fileSizeStr = String.format("%.2f", itemsize / 1024.0) + "K";
        } else {
            fileSizeStr = itemsize + "";
        }

        return fileSizeStr;
    }

    /**
     * Builds the row adapter over the given list. Its click, long-click and download handlers
     * capture the holder and read holder.getPosition() when they fire, so they use the row's
     * position at tap time, not at binding time.
     */
    private BaseQuickAdapter<RecorderFile, BaseViewHolder> getAdapter(List<RecorderFile> list) {

        BaseQuickAdapter<RecorderFile, BaseViewHolder> adapter =
                new BaseQuickAdapter<RecorderFile, BaseViewHolder>(list, R.layout.filelist_item_xh006) {
                    @Override
                    protected void convert(final BaseViewHolder holder, RecorderFile item) {


                        holder.itemView.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                mCurChildIdx = holder.getPosition();

                                // Photo ranges, front and rear, open the image viewer; every other
                                // range plays a video.
                                if (range == PIC_ALL || range == PIC_BACKALL) {  //照片(前后)
                                    showPhoto();
                                } else {
                                    playVideoAty();
                                }
                            }
                        });


                        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {

                                mCurChildIdx = holder.getPosition();

                                // Only the last four '/'-separated segments of getFileImg()
                                // matter: tmpArray[length - 3] is the second of the four name
                                // parts that parseFileList copied from the XML.
                                String fullPath = filelist.get(mCurChildIdx).getFileImg();
                                String fileName = filelist.get(mCurChildIdx).getFileName();
                                final String[] tmpArray = fullPath.split(File.separator);

                                VideoDialog videoDialog = VideoDialog.createDialog(getActivity());
                        /*设置显示*/
                                videoDialog.setItem1Text(getContext().getResources().getString(R.string.define_dialog_msg_text))
                                        .setOnSureListener(new View.OnClickListener() {  //确定
                                            @Override
                                            public void onClick(View v) {
                                                // NORMAL is kept only for NORMAL_ALL and
                                                // NORMAL_BACKALL; urgent and locked ranges take
                                                // their own property, and any range not matched
                                                // before falls into the photo branch.
                                                String property = XhRecoderFileFragment.NORMAL;
                                                if (range == URGENT_ALL || range == URGENT_BACKALL) {
                                                    property = XhRecoderFileFragment.URGENT;
                                                } else if (range == LOCKED_ALL) {
                                                    property = XhRecoderFileFragment.LOCKED;
                                                } else if (range == PIC_ALL || range == PIC_BACKALL
                                                        || range != NORMAL_ALL && range != NORMAL_BACKALL) {
                                                    property = XhRecoderFileFragment.NORMAL_PIC;
                                                }
                                                // Path is /SD/property/segment/dirName/fileName with
                                                // every '/' replaced by '$' before it is appended,
                                                // so "/SD/DVR/x/d/f.mov" is sent as
                                                // "$SD$DVR$x$d$f.mov".
                                                String delUrl = DELFILE_URL + (Root_Dir + property + "/" + tmpArray[tmpArray.length - 3] + "/" + dirName + "/" + fileName).replace("/", "$");
                                                Log.i("cd", "cd---downFileDialog==" + delUrl);
                                                delFile(delUrl);
                                            }
                                        })
                                        .show();
                                // Returning true consumes the long press so the plain click
                                // handler does not also fire.
                                return true;
                            }
                        });



                        ImageView ivLock = (ImageView) holder.getView(R.id.iv_lock);            //是否锁定和解锁
                        // Lock icon: hidden for photos, always shown for urgent videos, and for
                        // other videos shown only when the parsed attr was RO.
                        if (range == PIC_ALL || range == PIC_BACKALL) {         //照片(前后)
                            ivLock.setVisibility(View.INVISIBLE);
                        } else {            //视频
                            if (range == URGENT_ALL || range == URGENT_BACKALL) {   //紧急视频(前后)
                                ivLock.setVisibility(View.VISIBLE);
                            } else {
                                if (item.isLocked()) {
                                    ivLock.setVisibility(View.VISIBLE);
                                } else {
                                    ivLock.setVisibility(View.INVISIBLE);
                                }
                            }
                        }
                        TextView fName = (TextView) holder.getView(R.id.fname);
                        TextView fSize = (TextView) holder.getView(R.id.fsize);

                        if (item != null) {
                            fName.setText(item.getFileName());
                            // The size text must be a decimal number; anything else makes
                            // parseLong throw while the row is bound.
                            long itemsize = Long.parseLong(item.getFileSize());
                            fSize.setText(getFileSize(itemsize));
                        }

                        ImageView fileOpIv = (ImageView) holder.getView(R.id.file_op);
                        ImageView fileImg = (ImageView) holder.getView(R.id.file_img);
                        ImageView fileIv = (ImageView) holder.getView(R.id.file_iv);

                        SeekBar seekBar = (SeekBar) holder.getView(R.id.seekBar);
                        TextView tvProgress = (TextView) holder.getView(R.id.tv_progress);
                        LinearLayout llDownload = (LinearLayout) holder.getView(R.id.ll_download);
                        ImageView ivCancle = (ImageView) holder.getView(R.id.iv_cancle);
                        LinearLayout lyFileOp = (LinearLayout) holder.getView(R.id.ly_file_op);

                        // 1,查看文件下载状态
                        fileOpIv.setVisibility(View.GONE);

                        /*******************************************/
                        TextView tvDownload = (TextView) holder.getView(R.id.tv_download);

                        String fileDir = null;
                        String savename = null;

                        if (item != null) {
                            fileDir = item.getFileImg();
                        }

                        String fileUrl = "http://" + HotApplication.getRecoderIp();

                        // Mirrors the path in showPhoto and playVideoAty: the last four segments
                        // u1/u2/u3/u4 of the item URL become CQ/u1/u2/u3_u4 under the save folder,
                        // and a row counts as downloaded exactly when that file exists.
                        String saveDIr = FileUtil.getSaveFolder() + File.separator + "CQ" + File.separator;
                        // fileDir comes from getFileImg(), which parseFileList builds with four
                        // trailing name parts, so indexes length - 4 to length - 1 fall on those
                        // parts.
                        String fnDir[] = fileDir.split(File.separator);
                        android.util.Log.i("cd", " fileDir=" + fnDir[fnDir.length - 2] + fnDir[fnDir.length - 1]);
                        saveDIr = saveDIr + fnDir[fnDir.length - 4] + File.separator + fnDir[fnDir.length - 3] + File.separator + fnDir[fnDir.length - 2];
                        savename = saveDIr + "_" + fnDir[fnDir.length - 1];
                        Log.i("cd", " savename=" + savename);

                        // Downloaded rows show the downloaded label in place of the download
                        // button; downFileDialog's callback refreshes the adapter so this check
                        // runs again.
                        if (FileUtil.fileIsExists(savename)) {
                            tvDownload.setVisibility(View.VISIBLE);
                            llDownload.setVisibility(View.GONE);

                        } else {
                            tvDownload.setVisibility(View.GONE);
                            llDownload.setVisibility(View.VISIBLE);
                        }
                        /*******************************************/

                        if (range == PIC_ALL || range == PIC_BACKALL) {  //照片(前后)
                            fileImg.setBackgroundResource(R.drawable.image_logo_xh006);
                        } else {
                            fileImg.setBackgroundResource(R.drawable.vedio_logo_xh006);
                        }


                        llDownload.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mCurChildIdx = holder.getPosition();
                                String fileName = filelist.get(mCurChildIdx).getFileName();
                                // URGENT also serves as the fallback when the range matches no
                                // branch; the folder handed to the dialog is property/dirName.
                                String property = URGENT;
                                if (range == URGENT_ALL || range == URGENT_BACKALL) {   //紧急视频(前后)
                                    property = URGENT;
                                } else if (range == LOCKED_ALL) {   //文件锁定
                                    property = LOCKED;
                                } else if (range == PIC_ALL || range == PIC_BACKALL) {  //照片(前后)
                                    property = NORMAL_PIC;
                                } else if (range == NORMAL_ALL || range == NORMAL_BACKALL) {  //普通视频(前后)
                                    property = NORMAL;
                                }
                                String folderName = property + "/" + dirName;
                                downFileDialog(fileName, folderName);
                            }
                        });

                    }
                };

        return adapter;
    }

    /**
     * Fetches one full 20-item page from offset pageIndex * 20, choosing property and action as
     * getData does; for fileNum 45, pageIndex 1 asks for from=20 and pageIndex 0 for from=0.
     */
    private void queryFileListSum(final int pageIndex, final String dirName) {
        String requestUrl = null;

        if (range == URGENT_ALL) {     //紧急
            requestUrl = URL_PREFIX + DIR_ACTION + URGENT + "&ymd=" + dirName + "&format=mov&count=" + GET_ITEM_COUNT + "&from=" + pageIndex * GET_ITEM_COUNT;
        } else if (range == URGENT_BACKALL) {  //紧急(后)
            requestUrl = URL_PREFIX + BACKDIR_ACTION + URGENT + "&ymd=" + dirName + "&format=mov&count=" + GET_ITEM_COUNT + "&from=" + pageIndex * GET_ITEM_COUNT;
        } else if (range == LOCKED_ALL) {    //锁定
            requestUrl = URL_PREFIX + DIR_ACTION + LOCKED + "&ymd=" + dirName + "&format=mov&count=" + GET_ITEM_COUNT + "&from=" + pageIndex * GET_ITEM_COUNT;
        }else if (range == PIC_ALL){        //照片
            requestUrl = URL_PREFIX + DIR_ACTION + NORMAL_PIC + "&ymd=" + dirName + "&format=jpeg&count=" + GET_ITEM_COUNT + "&from=" + pageIndex * GET_ITEM_COUNT;
        }else if (range == PIC_BACKALL){    //照片(后)
            requestUrl = URL_PREFIX + BACKDIR_ACTION + NORMAL_PIC + "&ymd=" + dirName + "&format=jpeg&count=" + GET_ITEM_COUNT + "&from=" + pageIndex * GET_ITEM_COUNT;
        }else if (range == NORMAL_ALL) {    //普通
            requestUrl = URL_PREFIX + DIR_ACTION + NORMAL + "&ymd=" + dirName + "&format=mov&count=" + GET_ITEM_COUNT + "&from=" + pageIndex * GET_ITEM_COUNT;
        }else if (range == NORMAL_BACKALL) { //普通(后)
            requestUrl = URL_PREFIX + BACKDIR_ACTION + NORMAL + "&ymd=" + dirName + "&format=mov&count=" + GET_ITEM_COUNT + "&from=" + pageIndex * GET_ITEM_COUNT;
        }

        cancelable = XutilsTool.Get(requestUrl.toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {

                dismissProgressDialog();
                // Replaces listfilelist with this page, reversed.
                parseFileList(result);   //解析XML
                if (listfilelist != null && !listfilelist.isEmpty()) {
                    aFragmentfilesAdapter.loadMoreComplete();
                    aFragmentfilesAdapter.addData(listfilelist);
                    aFragmentfilesAdapter.notifyDataSetChanged();
                    // Reference check: when the adapter's data is a list other than filelist,
                    // filelist also gets the page so index lookups on filelist match the rows;
                    // when both are the same object nothing more is added.
                    if (aFragmentfilesAdapter.getData() != null && aFragmentfilesAdapter.getData() != filelist)
                        filelist.addAll(listfilelist);
                } else {
                    // An empty page adds nothing, and loading carries on as below.
                }
                // pageIndex below 1 means the page at offset 0 was just requested, so nothing older
                // remains.
                if (pageIndex < 1) {
                    endHandler.sendEmptyMessageDelayed(MESSAGE_LOAD_MORE_END,
                            DELAY_LOAD_MORE_END);

                } else {
                    aFragmentfilesAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

                dismissProgressDialog();
                //如果加载不成功，也直接加载完成
                if (pageIndex < 1) {
                    endHandler.sendEmptyMessageDelayed(MESSAGE_LOAD_MORE_END,
                            DELAY_LOAD_MORE_END);

                } else {
                    aFragmentfilesAdapter.loadMoreComplete();
                }
                // Undoes the increment made before this request so the same pageIndex is asked for
                // on the next scroll; with fileNum 45 and pageIndex 1 failing, pageNo goes back
                // from 1 to 0.
                pageNo--;
                LogUtils.i("RecoderDirFilesFragmentonFailure--->pageNo" + ex.toString() + pageNo);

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
     * 用户自己查看的，需要查看原图图片
     */
    private void showPhoto() {
        // The card URL is rebuilt from the last four segments of getFileImg(), so it comes out the
        // same whether the item held a photo URL or a thumbnail URL.
        fileUrl = filelist.get(mCurChildIdx).getFileImg();

        String[] fnArrayName = fileUrl.split(File.separator);

        fileUrl = urlPrefx + fnArrayName[fnArrayName.length - 4] + "/" + fnArrayName[fnArrayName.length - 3]
                + "/" + fnArrayName[fnArrayName.length - 2] + "/" + fnArrayName[fnArrayName.length - 1];
        Log.i("cd", "cd---playVideoAty==" + fileUrl);



        //判断文件是否下载，直接打开文件
        String saveDIr = FileUtil.getSaveFolder() + File.separator + "CQ" + File.separator;
        // Same CQ/u1/u2/u3_u4 path that convert checks, so the viewer opens the same copy the row
        // shows as downloaded.
        String fnDir[] = fileUrl.split(File.separator);
        android.util.Log.i("cd", " fileDir=" + fnDir[fnDir.length - 2] + fnDir[fnDir.length - 1]);
        saveDIr = saveDIr + fnDir[fnDir.length - 4] + File.separator + fnDir[fnDir.length - 3] + File.separator + fnDir[fnDir.length - 2];
        String savename = saveDIr + "_" + fnDir[fnDir.length - 1];
        Log.i("cd", " savename=" + savename + "FileUtil.fileIsExists(savename)" + FileUtil.fileIsExists(savename));



        // A saved copy is passed with photo_type 2 and the card URL otherwise with photo_type 0;
        // either way the list holds one entry and the index is 0.
        List<PhotoGraphBean> photoList = new ArrayList<>();
        PhotoGraphBean photoGraphBean = new PhotoGraphBean();

        /**
         * 预览
         */
        if (FileUtil.fileIsExists(savename)){
            photoGraphBean.setFrontpath(savename);
            photoList.add(photoGraphBean);

            Intent intent = new Intent(getActivity(),ShowPhotoPreviewActivity.class);
            intent.putExtra("photo_list", (Serializable) photoList);
            intent.putExtra("photo_type", 2);
            intent.putExtra("index", 0);
            getActivity().startActivity(intent);
        }else {
            photoGraphBean.setFrontpath(fileUrl);
            photoList.add(photoGraphBean);

            Intent intent = new Intent(getActivity(),ShowPhotoPreviewActivity.class);
            intent.putExtra("photo_list", (Serializable) photoList);
            intent.putExtra("photo_type", 0);
            intent.putExtra("index", 0);
            getActivity().startActivity(intent);
        }

    }

    /**
     * 播放视频
     */
    private void playVideoAty() {
        // Plays the saved copy when it exists, otherwise the card URL; the URL and save path are
        // built as in showPhoto.
        fileUrl = filelist.get(mCurChildIdx).getFileImg();
        String[] fnArrayName = fileUrl.split(File.separator);

        fileUrl = urlPrefx + fnArrayName[fnArrayName.length - 4] + "/" + fnArrayName[fnArrayName.length - 3]
                + "/" + fnArrayName[fnArrayName.length - 2] + "/" + fnArrayName[fnArrayName.length - 1];
        Log.i("cd", "cd---playVideoAty==" + fileUrl);

        String saveDIr = FileUtil.getSaveFolder() + File.separator + "CQ" + File.separator;
        String fnDir[] = fileUrl.split(File.separator);
        android.util.Log.i("cd", " fileDir=" + fnDir[fnDir.length - 2] + fnDir[fnDir.length - 1]);
        saveDIr = saveDIr + fnDir[fnDir.length - 4] + File.separator + fnDir[fnDir.length - 3] + File.separator + fnDir[fnDir.length - 2];
        String savename = saveDIr + "_" + fnDir[fnDir.length - 1];
        Log.i("cd", " savename=" + savename + "FileUtil.fileIsExists(savename)" + FileUtil.fileIsExists(savename));

        if (FileUtil.fileIsExists(savename)){
            startActivity(PlayerActivity.createIntent(getActivity(),savename));
        }else {
            startActivity(PlayerActivity.createIntent(getActivity(),fileUrl));
        }
    }

    /**
     * fileName and folderName come from the click handler while the URL is rebuilt here from
     * filelist at mCurChildIdx, so both must refer to the same row.
     */
    private void downFileDialog(String fileName, String folderName) {

        fileUrl = filelist.get(mCurChildIdx).getFileImg();
        String[] fnArrayName = fileUrl.split(File.separator);
        fileUrl = urlPrefx + fnArrayName[fnArrayName.length - 4] + "/" + fnArrayName[fnArrayName.length - 3]
                + "/" + fnArrayName[fnArrayName.length - 2] + "/" + fnArrayName[fnArrayName.length - 1];
        Log.i("cd", "cd---downFileDialog==" + fileUrl);

        // The callback dismisses the dialog and refreshes the adapter so convert checks the saved
        // file again and swaps the download button for the downloaded label.
        fileDownDialog = new FileDownDialog(getActivity(), folderName, fileName, fileUrl, 2, new FileDownDialog.ClickShowDialogCallback() {
            @Override
            public void showDialog(int a) {

                fileDownDialog.outputDialog();
                //更新RecyclerView，隐藏下载过的。
                aFragmentfilesAdapter.notifyDataSetChanged();
            }
        });
        // The dialog cannot be dismissed by tapping outside it.
        fileDownDialog.setCanceledOnTouchOutside(false);
        fileDownDialog.show();

    }

    public void toast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }


    /**
     * Publishes visibility in the static flags and in
     * HotService.isRecoderFilesFragmentonResumeFirst; onPause sets each of them to the opposite
     * value.
     */
    public void onResume() {
        super.onResume();
        isRecoderFilesFragmentonResume = true;
        isRecoderFilesFragmentOnPause = false;
        HotService.isRecoderFilesFragmentonResumeFirst = true;
    }

    public void onPause() {

        super.onPause();
        HotService.isRecoderFilesFragmentonResumeFirst = false;
        isRecoderFilesFragmentonResume = false;
        isRecoderFilesFragmentOnPause = true;

    }

    public void onStop() {

        super.onStop();

    }

    public void onDestroy() {

        // Dismisses whichever dialogs exist before the fragment goes away.
        if (fileDownDialog != null) fileDownDialog.dismiss();
        if (bottomMeanDialog != null)
            bottomMeanDialog.dismiss();

        super.onDestroy();
    }

    /**
     * Parses the XML listing into listfilelist: each file element yields one RecorderFile from its
     * name, size, time and attr children. listfilelist is cleared first and filled only after the
     * whole document parses, so any exception leaves it empty rather than half-filled.
     */
    private void parseFileList(String xmlString) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();


            RecorderFile rf = null;
            listfilelist.clear();
            // Rows collect here and reach listfilelist only after the loop ends.
            List<RecorderFile> pageFiles = new ArrayList<>();
            parser.setInput(new StringReader(xmlString));
            // 检测创建的pull解析器的事件。
            int eventType = parser.getEventType();

            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT: {

                        break;
                    }
                    case XmlPullParser.START_TAG: {
                        if ("file".equals(parser.getName())) {
                            // The name, size, time and attr branches below write to the rf created
                            // here, so they rely on sitting inside a file element.
                            rf = new RecorderFile();


                        } else if ("name".equals(parser.getName())) {
                            String fileUrl = safeNextText(parser);
                            // The name text is split on backslashes; segments 1 to 4 are used and
                            // segment 4 is the file name, so fewer than five segments throws and
                            // the page is dropped.
                            String urlArray[] = fileUrl.split("\\\\");
                            rf.setFileName(urlArray[4]);
                            //打开图片这里要注意
                            if (range == PIC_ALL || range == PIC_BACKALL) {  //照片
                                // Photos point at the full image under urlPrefx and videos at the
                                // thumbnail tree under ThumPrefix; both end with the same four
                                // segments, which the path rebuilding in the other methods relies
                                // on.
                                rf.setFileImg(urlPrefx + urlArray[1] + "/" + urlArray[2] + "/" + urlArray[3] + "/" + urlArray[4]);
                            }else {
                                rf.setFileImg(ThumPrefix + "/" + urlArray[1] + "/" + urlArray[2] + "/" + urlArray[3] + "/" + urlArray[4]);
                            }

                            Log.i("jesse", "thumb url==" + rf.getFileImg());
                        } else if ("size".equals(parser.getName())) {

                            rf.setFileSize(safeNextText(parser));
                        } else if ("time".equals(parser.getName())) {
                            rf.setCreateTime(safeNextText(parser));
                        } else if ("attr".equals(parser.getName())) {
                            String re = safeNextText(parser);

                            // Only the exact text RO marks a file as locked.
                            if (re.equals("RO")) {
                                rf.setLocked(true);
                            } else {
                                rf.setLocked(false);
                            }
                        }
                        break;
                    }
                    case XmlPullParser.END_TAG: {
                        if ("file".equals(parser.getName())) {
                            Log.i("jesse", "rf.getFileSize()==" + rf.getFileSize() + "list add rf==" + rf.getFileName());
                            String fileName = rf.getFileName();
                            // The part before the first dot must be exactly six characters: a
                            // six-character stem plus its extension is kept, a seven-character
                            // stem is dropped, and a name with no dot throws here and loses the
                            // page.
                            fileName = fileName.substring(0, fileName.indexOf("."));
                            //只保留文件名称长度为6的文件
                            if (fileName.length() == 6) {
                                pageFiles.add(rf);
                            }
                            rf = null;
                        }
                        break;

                    }
                    default:
                        break;
                }
                eventType = parser.next();

            }
            if (!pageFiles.isEmpty()) {
                // The page is put in reverse of the order the XML lists it before being published.
                Collections.reverse(pageFiles);
                listfilelist.addAll(pageFiles);
                pageFiles.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("jesse", e.toString());
        }
    }

    /**
     * nextText normally leaves the parser on the element's END_TAG; if it does not, nextTag moves
     * on before the outer loop calls next(). The text is returned either way.
     */
    private String safeNextText(XmlPullParser parser) throws XmlPullParserException, IOException {
        String result = parser.nextText();
        if (parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }
        return result;
    }

    /**
     * Sends the delete request. On success it removes the row at whatever index mCurChildIdx holds
     * when the reply arrives and refreshes the list; on failure it shows a toast and leaves the
     * list as it was.
     */
    private void delFile(String delUrl) {

        final String TAG = "jesse";
        Log.i(TAG, "delFile===" + delUrl);

        XutilsTool.Get(delUrl, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Log.i(TAG, "resultJson==" + result);
                dismissProgressDialog();
                filelist.remove(mCurChildIdx);
                aFragmentfilesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgressDialog();

                LogUtils.i("RecoderDirFilesFragmentonFailure--->" + ex.toString());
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

    /**
     * Footer view for XRefreshView that switches among hint text, progress bar and click text
     * according to the load-more state.
     */
    class CustomFooter extends LinearLayout implements IFooterCallBack {

        private Context mContext;

        private TextView mHintView;
        private TextView mClickView;
        private View mContentView;
        private View mProgressBar;
        private boolean showing = true;

        public CustomFooter(Context context) {
            super(context);
            initView(context);
        }

        public CustomFooter(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        /**
         * When auto-load is off, tapping the click text asks the given XRefreshView to load more.
         */
        @Override
        public void callWhenNotAutoLoadMore(final XRefreshView xRefreshView) {
            mClickView
                    .setText(R.string.xrefreshview_footer_hint_click);
            mClickView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    xRefreshView.notifyLoadMore();
                }
            });

        }

        /**
         * Ready: only the click-to-load text is visible.
         */
        @Override
        public void onStateReady() {

            mHintView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mClickView
                    .setText(R.string.xrefreshview_footer_hint_click);
            mClickView.setVisibility(View.VISIBLE);

        }

        /**
         * Loading: only the progress bar shows, and the footer is expanded if it was collapsed.
         */
        @Override
        public void onStateRefreshing() {
            mHintView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            mClickView.setVisibility(View.GONE);
            show(true);
        }

        /**
         * Release state reuses the click text with the release hint.
         */
        @Override
        public void onReleaseToLoadMore() {
            mHintView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mClickView
                    .setText(R.string.xrefreshview_footer_hint_release);
            mClickView.setVisibility(View.VISIBLE);

        }

        /**
         * Finish and complete show the same hint-only state; hideFooterWhenFinish is not read.
         */
        @Override
        public void onStateFinish(boolean hideFooterWhenFinish) {

            mHintView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mClickView.setVisibility(View.GONE);

        }

        @Override
        public void onStateComplete() {

            mHintView.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mClickView.setVisibility(View.GONE);

        }

        /**
         * Collapses or restores the content through its layout height, not its visibility; the
         * early return skips relayout when nothing changes, and since showing starts true the
         * first show(true) does nothing.
         */
        @Override
        public void show(boolean show) {
            if (show == showing) {
                return;
            }
            showing = show;

            LinearLayout.LayoutParams lp = (LayoutParams) mContentView
                    .getLayoutParams();
            if (show) {// 显示
                lp.height = LayoutParams.WRAP_CONTENT;
            } else {// 不显示
                lp.height = 0;
            }
            mContentView.setLayoutParams(lp);
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        /**
         * Inflates the footer layout into this view and looks up its parts; the hint starts with a
         * Chinese text meaning loading.
         */
        private void initView(Context context) {
            this.mContext = context;
            LayoutInflater mLayoutInflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewGroup moreView = (ViewGroup) mLayoutInflater.inflate(
                    R.layout.xrefreshview_footer, this);
            LayoutParams params = new LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            moreView.setLayoutParams(params);

            mContentView = moreView
                    .findViewById(R.id.xrefreshview_footer_content);
            mProgressBar = moreView
                    .findViewById(R.id.xrefreshview_footer_progressbar);
            mHintView = (TextView) moreView
                    .findViewById(R.id.xrefreshview_footer_hint_textview);
            mClickView = (TextView) moreView
                    .findViewById(R.id.xrefreshview_footer_click_textview);
            mHintView.setText("正在加载中");
        }


        /**
         * Returns the measured height, which is 0 until the footer has been measured.
         */
        @Override
        public int getFooterHeight() {
            return getMeasuredHeight();
        }
    }

}
