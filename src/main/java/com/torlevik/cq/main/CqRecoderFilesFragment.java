/*
 * Lists the recorder's files for one day directory, fetched as XML over HTTP from the device's
 * Config.cgi and shown in a RecyclerView with load-more paging. The range code picks the device
 * folder, the file format and whether the dir or reardir action is used. fileNum, the day's total
 * count, drives paging: getData fetches the tail block first, and each load-more calls
 * queryFileListSum for the next lower block of 20 until block 0. Both requests feed parseFileList,
 * which fills listfilelist with one page in reversed order, and that page is then merged into
 * filelist, the list the adapter shows. A row tap previews a photo or plays a video, using a
 * downloaded local copy when one exists; a long press deletes the file on the device; the download
 * button opens FileDownDialog, with mCurChildIdx carrying the row position into each action.
 */
package com.torlevik.cq.main;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.torlevik.cq.CqBrowseFileActivity;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.ShowPhotoPreviewActivity;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.appbean.RecorderFile;
import com.torlevik.dvr.hot.application.HotApplication;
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
 * 录像文件列表
 */

public class CqRecoderFilesFragment extends LatteDelegate {
    private static final String TAG = "RecoderDirFilesFragment";

    /**
     * Range codes, one per list: each picks the device folder and file format used in the request
     * URLs. The *_BACKALL codes use the reardir action instead of dir with the same folder as
     * their *_ALL partner; LOCKED_ALL has no reardir variant.
     */
    public static final int URGENT_ALL = 1;

    public static final int LOCKED_ALL = 2;

    public static final int NORMAL_ALL = 3;

    public static final int PIC_ALL = 4;

    public static final int PIC_BACKALL = 5;
    public static final int NORMAL_BACKALL = 6;
    public static final int URGENT_BACKALL = 7;

    /**
     * Bundle keys written by createInstance and read back in onCreateView.
     */
    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";
    public static final String ARGUMENT_FILENUM = "ARGUMENT_FILENUM";
    public static final String ARGUMENT_DIRNAME = "ARGUMENT_DIRNAME";

    /**
     * Page size for paging; every request after the first asks for exactly this many entries.
     */
    private static final int GET_ITEM_COUNT = 20;
    /**
     * Built from the recorder IP once, when the fragment instance is constructed, so a later IP
     * change is not seen by this instance; URL_PREFIX, ThumPrefix and DELFILE_URL are derived from
     * it the same way.
     */
    private final String HTTP_PREFIX = "http://" + HotApplication.getRecoderIp();
    public final String URL_PREFIX = HTTP_PREFIX + "/cgi-bin/Config.cgi?";
    public final String ThumPrefix = HTTP_PREFIX + "/thumb";

    /**
     * Delete URL prefix; the property appended to it is a device path built in the long-press
     * handler.
     */
    public final String DELFILE_URL = HTTP_PREFIX + "/cgi-bin/Config.cgi?action=del&property=";
    public static final String Root_Dir = "/SD/";
    public static final String DIR_ACTION = "action=dir&property=";
    public static final String Get_Action = "action=get";

    /**
     * Same query as DIR_ACTION but with the reardir action, used only by the *_BACKALL range
     * codes.
     */
    public static final String BACKDIR_ACTION = "action=reardir&property=";
    public static final String NORMAL = "DVR";
    public static final String LOCKED = "protectedVideo";
    public static final String URGENT = "KeyDVR";

    public static final String NORMAL_PIC = "DVRPhoto";

    /**
     * Direct file URL prefix; photo rows use it as their image URL, and play, preview and download
     * rebuild a file URL from it plus the last four path segments of a row's image URL.
     */
    private final String urlPrefx = "http://" + HotApplication.getRecoderIp() + "/SD/";
    /**
     * Delay in milliseconds before endHandler tells the adapter that no more pages exist.
     */
    private static final int DELAY_LOAD_MORE_END = 500;

    Bundle argument;

    private final int TYPE_DIR = 1;

    private final int TYPE_FILE = 2;

    private final int mPinnedTime = 1000;
    private static final int MESSAGE_LOAD_MORE_END = 1;
    private static final int[] POP_MENU_TITLES = {R.string.download, R.string.delete, com.ericssonlabs.R.string.cancel};
    public static boolean isStopVideo = false;
    /**
     * Public static flags set in onResume and cleared in onPause, so any class can read whether
     * this list is in the foreground.
     */
    public static boolean isRecoderFilesFragmentOnPause = false;
    public static boolean isRecoderFilesFragmentonResume = false;
    ImageView dragImg;

    private BaseQuickAdapter<RecorderFile, BaseViewHolder> aFragmentfilesAdapter;

    DragFrameLayout dragFrameLayout;

    String fileUrl = "";

    /**
     * Defaults to URGENT_ALL when the argument is missing.
     */
    private int range = URGENT_ALL;
    /**
     * Total file count of the day directory; getData and the load-more listener derive every page
     * boundary from it, so a wrong count shifts or skips blocks.
     */
    private int fileNum = 0;
    /**
     * Adapter position of the row last clicked, long-pressed or download-clicked; showPhoto,
     * playVideoAty, downFileDialog and the delete reply all read it afterwards.
     */
    private int mCurChildIdx = 0;
    /**
     * Rows shown by the adapter, which is created over this list; listfilelist below holds only
     * the most recently parsed page and is cleared on every parse.
     */
    private List<RecorderFile> filelist = new ArrayList<RecorderFile>();

    private List<RecorderFile> listfilelist = new ArrayList<RecorderFile>();

    /**
     * pageNo counts pages already requested; totalPage is fileNum / GET_ITEM_COUNT and is the
     * highest pageNo the load-more listener may reach.
     */
    private int pageNo = 1;
    private int totalPage = 1;
    RecyclerView lv;
    String dirName;

    FileDownDialog fileDownDialog;

    BottomMeanDialog bottomMeanDialog;

    /**
     * Packs the range code, the day directory name and its file count into the arguments; dirNames
     * must have at least eight characters, since initView cuts it into year, month and day parts.
     */
    public static CqRecoderFilesFragment createInstance(int range, final String dirNames, final int filenum) {
        CqRecoderFilesFragment aFragmentfiles = new CqRecoderFilesFragment();
        Bundle argument = new Bundle();
        argument.putInt(ARGUMENT_RANGE, range);
        argument.putInt(ARGUMENT_FILENUM, filenum);
        argument.putString(ARGUMENT_DIRNAME, dirNames);
        aFragmentfiles.setArguments(argument);
        return aFragmentfiles;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Arguments are read before initView, because initView uses dirName and starts the first
        // request.
        argument = getArguments();
        if (argument != null) {
            this.range = argument.getInt(ARGUMENT_RANGE,
                    this.range);
            this.fileNum = argument.getInt(ARGUMENT_FILENUM, 0);

            this.dirName = argument.getString(ARGUMENT_DIRNAME);

        }

        View layout = inflater.inflate(R.layout.cq_filelist_fragment,
                container, false);

        initView(layout);

        return layout;
    }

    private void initView(View view) {
        dragImg = view.findViewById(R.id.dragImg);
        dragImg.setVisibility(View.VISIBLE);
        dragFrameLayout = view.findViewById(R.id.becausefloat);
        // Clicking the floating drag image opens CqBrowseFileActivity.
        dragFrameLayout.setDragImageListener(new DragFrameLayout.DragImageClickListener() {
            @Override
            public void onClick() {
                startActivity(CqBrowseFileActivity.createIntent(getContext()));

            }
        });

        lv = view.findViewById(R.id.lv_files);

        lv.setLayoutManager(new LinearLayoutManager(getActivity()));

        LinearLayout lyFileOp = view.findViewById(R.id.ly_file_op);
        // The file-op bar pops this fragment off the delegate stack, acting as a back button.
        lyFileOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSupportDelegate().pop();
            }
        });

        TextView textDirName = view.findViewById(R.id.dirname);

        // Characters 0-3, 4-5 and 6-7 of dirName become year, month and day with the Chinese unit
        // suffixes; a null or shorter name throws here, before any request is made.
        textDirName.setText(dirName.substring(0, 4) + "年" + dirName.substring(4, 6) + "月" + dirName.substring(6, 8)+ "日");

        getData();
    }

    private void getData() {
        // The first request fetches the tail block: offset full blocks come before it, and it
        // starts at offset * 20. Example fileNum 45: totalPage 2, offset 2, count 5, from 40,
        // pageNo 0. For an exact multiple there is no remainder, so the last full block is fetched
        // instead and counted as a page already loaded: fileNum 40 gives offset 1, count 20, from
        // 20, pageNo 1. fileNum 0 requests count 0 from 0.
        pageNo = 0;
        totalPage = fileNum / GET_ITEM_COUNT;
        int offset = fileNum / GET_ITEM_COUNT;
        if (fileNum > 0 && fileNum % GET_ITEM_COUNT == 0) {
            offset = offset - 1;
            ++pageNo;
        }

        String url = "";

        // Branches differ only in action (dir or reardir), folder and format (mov or jpeg); a
        // range matching none leaves url empty.
        if (range == URGENT_ALL)
            url = URL_PREFIX + DIR_ACTION + URGENT + "&ymd=" + dirName
                    + "&format=mov&count=" + (fileNum - offset * GET_ITEM_COUNT) + "&from="
                    + offset * GET_ITEM_COUNT;


        else if (range == URGENT_BACKALL) {
            url = URL_PREFIX + BACKDIR_ACTION + URGENT + "&ymd=" + dirName
                    + "&format=mov&count=" + (fileNum - offset * GET_ITEM_COUNT) + "&from="
                    + offset * GET_ITEM_COUNT;

        } else if (range == LOCKED_ALL)
            url = URL_PREFIX + DIR_ACTION + LOCKED + "&ymd=" + dirName
                    + "&format=mov&count=" + (fileNum - offset * GET_ITEM_COUNT) + "&from="
                    + offset * GET_ITEM_COUNT;

        else if (range == PIC_ALL)
            url = URL_PREFIX + DIR_ACTION + NORMAL_PIC + "&ymd=" + dirName
                    + "&format=jpeg&count=" + (fileNum - offset * GET_ITEM_COUNT) + "&from="
                    + offset * GET_ITEM_COUNT;


        else if (range == PIC_BACKALL) {
            url = URL_PREFIX + BACKDIR_ACTION + NORMAL_PIC + "&ymd=" + dirName
                    + "&format=jpeg&count=" + (fileNum - offset * GET_ITEM_COUNT) + "&from="
                    + offset * GET_ITEM_COUNT;


        } else if (range == NORMAL_ALL) {
            url = URL_PREFIX + DIR_ACTION + NORMAL + "&ymd=" + dirName
                    + "&format=mov&count=" + (fileNum - offset * GET_ITEM_COUNT) + "&from="
                    + offset * GET_ITEM_COUNT;

        } else if (range == NORMAL_BACKALL) {
            url = URL_PREFIX + BACKDIR_ACTION + NORMAL + "&ymd=" + dirName
                    + "&format=mov&count=" + (fileNum - offset * GET_ITEM_COUNT) + "&from="
                    + offset * GET_ITEM_COUNT;

        }

        cancelable = XutilsTool.Get(url.toString(),

                new Callback.CommonCallback<String>() {


                    @Override
                    public void onCancelled(CancelledException arg0) {

                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        // On a failed first load aFragmentfilesAdapter is still null, so no list
                        // and no load-more listener are installed.
                        dismissProgressDialog();
                        if (aFragmentfilesAdapter != null)
                            aFragmentfilesAdapter.loadMoreComplete();
                        LogUtils.i("RecoderDirFilesFragmentonFailure--->" + arg0.toString());



                    }

                    @Override
                    public void onFinished() {

                    }

                    @Override
                    public void onSuccess(String arg0) {
                        dismissProgressDialog();
                        parseFileList(arg0);
                        Log.i("my", " filelist.size()=="
                                + filelist.size() + "");

                        Log.i("devlog", " listfilelist.size()=="
                                + listfilelist.size() + "");


                        // First success builds the adapter over filelist and installs the
                        // load-more listener; a later success replaces filelist's contents with
                        // the new page instead.
                        if (aFragmentfilesAdapter == null) {

                            filelist.addAll(listfilelist);

                            aFragmentfilesAdapter = getAdapter(filelist);

                            aFragmentfilesAdapter
                                    .setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                                        @Override
                                        public void onLoadMoreRequested() {
                                            try {
                                                // Pages count down: pageNo 1 requests block
                                                // totalPage - 1 and pageNo == totalPage requests
                                                // block 0 at the start. With fileNum 45: block 1
                                                // (from 20), then block 0 (from 0), then pageNo 2 is
                                                // not below 2, so loadMoreEnd follows.
                                                if (totalPage > 0
                                                        && pageNo < totalPage) {
                                                    LogUtils.i("load more ...");
                                                    // pageNo is raised before the request is sent;
                                                    // queryFileListSum lowers it again if the request
                                                    // fails or yields no files.
                                                    pageNo++;
                                                    LogUtils.i("pageNo:" + pageNo);
                                                    queryFileListSum(totalPage - pageNo, dirName);
                                                } else {
                                                    endHandler
                                                            .sendEmptyMessageDelayed(
                                                                    MESSAGE_LOAD_MORE_END,
                                                                    DELAY_LOAD_MORE_END);
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                endHandler
                                                        .sendEmptyMessageDelayed(
                                                                MESSAGE_LOAD_MORE_END,
                                                                DELAY_LOAD_MORE_END);
                                            }

                                        }
                                    });

                            lv.setAdapter(aFragmentfilesAdapter);

                            // totalPage 0 means fileNum is below 20, so the first request already
                            // held every file and load-more is ended straight away.
                            if (totalPage == 0)
                                endHandler
                                        .sendEmptyMessageDelayed(
                                                MESSAGE_LOAD_MORE_END,
                                                DELAY_LOAD_MORE_END);

                        } else {
                            filelist.clear();
                            filelist.addAll(listfilelist);
                            aFragmentfilesAdapter.notifyDataSetChanged();
                            lv.setAdapter(aFragmentfilesAdapter);
                            if (totalPage == 0)
                                endHandler
                                        .sendEmptyMessageDelayed(
                                                MESSAGE_LOAD_MORE_END,
                                                DELAY_LOAD_MORE_END);
                            else
                                aFragmentfilesAdapter.loadMoreComplete();

                        }
                    }
                });

    }

    /**
     * 把文件大小转化为数字+单位的字符串
     */
    private String getFileSize(long size) {
        String sizeStr = "";
        // Thresholds are strict: 1572864 bytes gives 1.50M, 1048576 gives 1024.00K, and 1024 or
        // less prints the bare byte count with no unit.
        if (size > 1024 * 1024) {
            sizeStr = String.format("%.2f", size / 1048576.0) + "M";
        } else if (size > 1024) {
            sizeStr = String.format("%.2f", size / 1024.0) + "K";
        } else {
            sizeStr = "" + size;
        }

        return sizeStr;
    }

    /**
     * Builds the adapter over list; convert binds each row and wires its click, long-press and
     * download handlers, each of which resolves the row through holder.getPosition() into
     * filelist.
     */
    private BaseQuickAdapter<RecorderFile, BaseViewHolder> getAdapter(List<RecorderFile> list) {
        return new BaseQuickAdapter<RecorderFile, BaseViewHolder>(list, new int[]{R.layout.filelist_item}) {
            @Override
            protected void convert(final BaseViewHolder holder, RecorderFile item) {
                holder.getView(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The position is read when the click happens, not when the row is bound,
                        // since rows may have shifted after binding.
                        mCurChildIdx = holder.getPosition();

                        // Photo ranges open the photo preview; every other range plays a video.
                        if (range == PIC_ALL || range == PIC_BACKALL) {
                            showPhoto();
                        } else {
                            playVideoAty();
                        }


                    }
                });

                holder.getView(R.id.ll_root).setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        mCurChildIdx = holder.getPosition();
                        String urlpath = filelist.get(mCurChildIdx).getFileImg();
                        final String recoderFileName = filelist.get(mCurChildIdx).getFileName();
                        // The row's image URL split on '/'; index length - 3 is the second of its
                        // last four segments and is placed into the device path below.
                        final String[] pathSegments = urlpath.split(File.separator);
                        VideoDialog.createDialog(getActivity())
                                .setItem1Text(
                                        getContext().getResources().getString(R.string.define_dialog_msg_text))
                                .setOnSureListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String dirPath = "";


                                        // Maps the range code to the device folder that replaces
                                        // the first of the last four URL segments in the delete
                                        // path.
                                        if (range == URGENT_ALL || range == URGENT_BACKALL)
                                            dirPath = URGENT;
                                        else if (range == PIC_ALL || range == PIC_BACKALL) {
                                            dirPath = NORMAL_PIC;
                                        } else if (range == NORMAL_ALL || range == NORMAL_BACKALL) {
                                            dirPath = NORMAL;
                                        } else if (range == LOCKED_ALL) {
                                            dirPath = LOCKED;
                                        } else {

                                            dirPath = NORMAL_PIC;
                                        }


                                        // Every "/" in the path is sent as "$". Example:
                                        // "/SD/DVR/x/d/f.mov" becomes "$SD$DVR$x$d$f.mov" after
                                        // DELFILE_URL. LOCKED_ALL uses "protectedVideo" here.
                                        String url = DELFILE_URL + (Root_Dir + dirPath + "/"
                                                + pathSegments[(pathSegments.length) - 3] + "/" + dirName + "/" + recoderFileName).replace("/", "$");

                                        Log.i("cd", "cd---downFileDialog==" + url);

                                        // delFile removes the row only after the device answers
                                        // successfully.
                                        delFile(url);


                                    }
                                })
                                .show();
                        return true;
                    }
                });

                TextView fname = holder.getView(R.id.fname);

                TextView fsize = holder.getView(R.id.fsize);

                // The size text must parse as a long, otherwise Long.parseLong throws
                // NumberFormatException while the row is bound.
                if (item != null) {
                    fname.setText(item.getFileName());

                    fsize.setText(getFileSize(Long.parseLong(item.getFileSize())));
                }

                ImageView ftype = holder.getView(R.id.file_op);

                ImageView videoTumbmail = holder.getView(R.id.file_img);

                ImageView videoRing = holder.getView(R.id.file_iv);

                SeekBar mSeekBar = holder.getView(R.id.seekBar);

                TextView mAppSizeTv = holder.getView(R.id.tv_progress);

                LinearLayout mStartStop = holder.getView(R.id.ll_download);

                ImageView mCancelIv = holder.getView(R.id.iv_cancle);

                LinearLayout mLayout = holder.getView(R.id.ly_file_op);

                ftype.setVisibility(View.GONE);

                TextView mVideoIv = holder.getView(R.id.tv_download);

                String fileUrl = null;

                if (item != null)
                    fileUrl = item.getFileImg();

                String thumbUrl = "http://" + HotApplication.getRecoderIp() +
                        "/thumb";

                // Only thumbnail URLs, which parseFileList gives every non-photo range, show the
                // ring image over the preview.
                if (fileUrl != null && fileUrl.contains(thumbUrl)) {
                    videoRing.setVisibility(View.VISIBLE);
                } else {
                    videoRing.setVisibility(View.GONE);
                }

                String fileBaseDir = FileUtil.getSaveFolder() + File.separator + "CQ";

                // The local copy name joins the last four URL segments as CQ/s1/s2/s3_s4 under the
                // save folder; segments A, B, C and f.mov give <saveFolder>/CQ/A/B/C_f.mov.
                // showPhoto and playVideoAty compute the same name, so a file found here is the
                // one they open.
                String[] urlSegments = fileUrl.split(File.separator);

                android.util.Log.i("cd", " fileDir=" + urlSegments[urlSegments.length - 2] + urlSegments[urlSegments.length - 1]);

                String fileAbsDir = fileBaseDir + File.separator + urlSegments[(urlSegments.length) - 4] + File.separator + urlSegments[(urlSegments.length) - 3] +
                        File.separator + urlSegments[(urlSegments.length) - 2];

                String savename = fileAbsDir + "_" + urlSegments[(urlSegments.length) - 1];

                // When the local copy exists the row shows mVideoIv instead of the download
                // button; FileDownDialog's callback calls notifyDataSetChanged, so this check runs
                // again after a download.
                if (FileUtil.fileIsExists(savename)) {
                    mVideoIv.setVisibility(View.VISIBLE);

                    mStartStop.setVisibility(View.GONE);

                } else {

                    mVideoIv.setVisibility(View.GONE);

                    mStartStop.setVisibility(View.VISIBLE);

                }

                // Glide skips its disk cache for these images, so they are not kept on storage
                // between loads.
                Glide.with(getContext())
                        .load(fileUrl)
                        .placeholder(com.ericssonlabs.R.drawable.square_alpha)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(videoTumbmail);


                mStartStop.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        mCurChildIdx = holder.getPosition();

                        String filename = filelist.get(mCurChildIdx).getFileName();

                        // The folder defaults to URGENT and is replaced for the other ranges; the
                        // dialog receives it joined with the day directory, such as DVR/<dirName>.
                        String dirPath = URGENT;


                        if (range != URGENT_ALL && range != URGENT_BACKALL) {
                            if (range == LOCKED_ALL) {
                                dirPath = LOCKED;
                            } else if (range == PIC_ALL || range == PIC_BACKALL) {
                                dirPath = NORMAL_PIC;
                            } else if (range == NORMAL_ALL || range == NORMAL_BACKALL) {
                                dirPath = NORMAL;
                            }
                        }

                        dirPath = dirPath + "/" + dirName;

                        downFileDialog(filename, dirPath);
                    }
                });


            }
        };


    }

    /**
     * Requests block offset, entries offset * 20 through offset * 20 + 19, of directory
     * lastestDirName and appends the parsed page to the list.
     */
    private void queryFileListSum(final int offset, String lastestDirName) {

        String url = null;

        if (range == URGENT_ALL)
            url = URL_PREFIX + DIR_ACTION + URGENT + "&ymd=" + lastestDirName
                    + "&format=mov&count=" + GET_ITEM_COUNT + "&from="
                    + offset * GET_ITEM_COUNT;

        else if (range == URGENT_BACKALL) {
            url = URL_PREFIX + BACKDIR_ACTION + URGENT + "&ymd=" + lastestDirName
                    + "&format=mov&count=" + GET_ITEM_COUNT + "&from="
                    + offset * GET_ITEM_COUNT;

        } else if (range == LOCKED_ALL)
            url = URL_PREFIX + DIR_ACTION + LOCKED + "&ymd=" + lastestDirName
                    + "&format=mov&count=" + GET_ITEM_COUNT + "&from="
                    + offset * GET_ITEM_COUNT;

        else if (range == PIC_ALL)
            url = URL_PREFIX + DIR_ACTION + NORMAL_PIC + "&ymd=" + lastestDirName
                    + "&format=jpeg&count=" + GET_ITEM_COUNT + "&from="
                    + offset * GET_ITEM_COUNT;


        else if (range == PIC_BACKALL) {
            url = URL_PREFIX + BACKDIR_ACTION + NORMAL_PIC + "&ymd=" + lastestDirName
                    + "&format=jpeg&count=" + GET_ITEM_COUNT + "&from="
                    + offset * GET_ITEM_COUNT;


        } else if (range == NORMAL_ALL) {
            url = URL_PREFIX + DIR_ACTION + NORMAL + "&ymd=" + lastestDirName
                    + "&format=mov&count=" + GET_ITEM_COUNT + "&from="
                    + offset * GET_ITEM_COUNT;

        } else if (range == NORMAL_BACKALL) {
            url = URL_PREFIX + BACKDIR_ACTION + NORMAL + "&ymd=" + lastestDirName
                    + "&format=mov&count=" + GET_ITEM_COUNT + "&from="
                    + offset * GET_ITEM_COUNT;

        }
        cancelable = XutilsTool.Get(url.toString(),


                new Callback.CommonCallback<String>() {

                    @Override
                    public void onCancelled(CancelledException arg0) {

                    }

                    @Override
                    public void onError(Throwable arg0, boolean arg1) {
                        dismissProgressDialog();
                        // offset below 1 means block 0, the last one, was requested, so load-more
                        // is ended; otherwise loadMoreComplete lets a later load-more try again.
                        if (offset < 1) {
                            endHandler
                                    .sendEmptyMessageDelayed(
                                            MESSAGE_LOAD_MORE_END,
                                            DELAY_LOAD_MORE_END);
                        } else {
                            aFragmentfilesAdapter.loadMoreComplete();
                        }
                        dismissProgressDialog();
                        // Undoes the increment made by the load-more listener, so the next
                        // load-more requests the same block.
                        --pageNo;
                        LogUtils.i("RecoderDirFilesFragmentonFailure--->pageNo" + arg0.toString() + pageNo);
                    }

                    @Override
                    public void onFinished() {
                    }

                    @Override
                    public void onSuccess(String arg0) {
                        dismissProgressDialog();

                        parseFileList(arg0);

                        // An empty or unparsable page undoes the increment, as on error, so the
                        // next load-more asks for the same page again.
                        if (listfilelist == null || listfilelist.isEmpty()) {
                            --pageNo;

                        } else {
                            aFragmentfilesAdapter.loadMoreComplete();
                            aFragmentfilesAdapter.addData(listfilelist);
                            aFragmentfilesAdapter.notifyDataSetChanged();
                            // filelist is appended only when the adapter holds a different list
                            // object, so the page is not added twice when addData already wrote
                            // into filelist.
                            if (aFragmentfilesAdapter.getData() != null
                                    && aFragmentfilesAdapter.getData() != filelist)

                                filelist.addAll(listfilelist);

                        }

                        // After block 0 nothing is left, so load-more is ended; this also runs
                        // when that block came back empty.
                        if (offset < 1) {
                            endHandler
                                    .sendEmptyMessageDelayed(
                                            MESSAGE_LOAD_MORE_END,
                                            DELAY_LOAD_MORE_END);
                        } else {
                            aFragmentfilesAdapter.loadMoreComplete();
                        }
                    }
                });

    }

    /**
     * Rebuilds the direct /SD/ URL from the row's last four URL segments, turning a thumbnail URL
     * into the file URL (a photo URL comes out unchanged), then opens ShowPhotoPreviewActivity
     * with one entry: the local copy with photo_type 2 when it exists, otherwise the remote URL
     * with photo_type 0.
     */
    private void showPhoto() {

        fileUrl = filelist.get(mCurChildIdx).getFileImg();

        String[] urlSegments = fileUrl.split(File.separator);

        fileUrl = urlPrefx + urlSegments[(urlSegments.length) - 4] + "/" + urlSegments[(urlSegments.length) - 3] +
                "/" + urlSegments[(urlSegments.length) - 2] +
                "/" + urlSegments[(urlSegments.length) - 1];

        Log.i("cd", "cd---playVideoAty==" + fileUrl);

        String fileBaseDir = FileUtil.getSaveFolder() + File.separator + "CQ";

        // The rebuilt URL's last four segments equal the original ones, so savename matches the
        // name convert checked for this row.
        urlSegments = fileUrl.split(File.separator);

        android.util.Log.i("cd", " fileDir=" + urlSegments[urlSegments.length - 2] + urlSegments[urlSegments.length - 1]);

        String fileAbsDir = fileBaseDir + File.separator + urlSegments[(urlSegments.length) - 4] + File.separator + urlSegments[(urlSegments.length) - 3] +
                File.separator + urlSegments[(urlSegments.length) - 2];

        String savename = fileAbsDir + "_" + urlSegments[(urlSegments.length) - 1];

        Log.i("cd", " savename=" + savename + "FileUtil.fileIsExists(savename)" + FileUtil.fileIsExists(savename));

        List<PhotoGraphBean> mList = new ArrayList<>();

        PhotoGraphBean photoGraphBean = new PhotoGraphBean();


        if (FileUtil.fileIsExists(savename)) {

            photoGraphBean.setFrontpath(savename);

            mList.add(photoGraphBean);

            Intent intent = new Intent(getActivity(), ShowPhotoPreviewActivity.class);

            intent.putExtra("photo_list", (Serializable) mList);

            intent.putExtra("photo_type", 2);

            intent.putExtra("index", 0);

            getActivity().startActivity(intent);

        } else {
            photoGraphBean.setFrontpath(fileUrl);

            mList.add(photoGraphBean);
            Intent intent = new Intent(getActivity(), ShowPhotoPreviewActivity.class);

            intent.putExtra("photo_list", (Serializable) mList);

            intent.putExtra("photo_type", 0);

            intent.putExtra("index", 0);

            getActivity().startActivity(intent);

        }

    }

    /**
     * Same URL and local-name derivation as showPhoto; PlayerActivity gets the local file path
     * when it exists, otherwise the /SD/ URL.
     */
    private void playVideoAty() {

        fileUrl = filelist.get(mCurChildIdx).getFileImg();

        String[] urlSegments = fileUrl.split(File.separator);

        fileUrl = urlPrefx + urlSegments[(urlSegments.length) - 4] + "/" + urlSegments[(urlSegments.length) - 3] +
                "/" + urlSegments[(urlSegments.length) - 2] +
                "/" + urlSegments[(urlSegments.length) - 1];

        Log.i("cd", "cd---playVideoAty==" + fileUrl);

        String fileBaseDir = FileUtil.getSaveFolder() + File.separator + "CQ";

        urlSegments = fileUrl.split(File.separator);

        android.util.Log.i("cd", " fileDir=" + urlSegments[urlSegments.length - 2] + urlSegments[urlSegments.length - 1]);

        String fileAbsDir = fileBaseDir + File.separator + urlSegments[(urlSegments.length) - 4] + File.separator + urlSegments[(urlSegments.length) - 3] +
                File.separator + urlSegments[(urlSegments.length) - 2];

        String savename = fileAbsDir + "_" + urlSegments[(urlSegments.length) - 1];

        Log.i("cd", " savename=" + savename + "FileUtil.fileIsExists(savename)" + FileUtil.fileIsExists(savename));

        if (FileUtil.fileIsExists(savename))
            startActivity(PlayerActivity.createIntent(getActivity(), savename));
        else
            startActivity(PlayerActivity.createIntent(getActivity(), fileUrl));

    }

    /**
     * Opens the download dialog for the current row with its direct /SD/ URL; choice is the
     * folder/dirName path chosen by the caller. fileUrl is a shared field, overwritten here as in
     * showPhoto and playVideoAty.
     */
    private void downFileDialog(String filename, String choice) {

        fileUrl = filelist.get(mCurChildIdx).getFileImg();

        String[] urlSegments = fileUrl.split(File.separator);

        fileUrl = urlPrefx + urlSegments[(urlSegments.length) - 4] + "/" + urlSegments[(urlSegments.length) - 3] +
                "/" + urlSegments[(urlSegments.length) - 2] +
                "/" + urlSegments[(urlSegments.length) - 1];

        Log.i("cd", "cd---downFileDialog==" + fileUrl);


        fileDownDialog = new FileDownDialog(getActivity(), choice, filename,
                fileUrl, 2,

                new FileDownDialog.ClickShowDialogCallback() {


                    @Override
                    public void showDialog(int i) {

                        // Rebinding every row after the dialog reports back lets convert find the
                        // saved file and switch that row's buttons.
                        fileDownDialog.outputDialog();
                        aFragmentfilesAdapter.notifyDataSetChanged();

                    }
                });

        // Touching outside does not close the dialog, so it closes only through its own controls
        // or onDestroy.
        fileDownDialog.setCanceledOnTouchOutside(false);

        fileDownDialog.show();
    }

    /**
     * Bound to the main looper, so the delayed loadMoreEnd updates the list on the UI thread; the
     * null check skips the call when no adapter exists.
     */
    Handler endHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_LOAD_MORE_END:
                    if (aFragmentfilesAdapter != null)
                        aFragmentfilesAdapter.loadMoreEnd();
                    break;

                default:
                    break;
            }
        }
    };

    public void toast(String s) {
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Marks this list as showing, both in its own static flags and in HotService's flag;
        // onPause clears all three.
        isRecoderFilesFragmentonResume = true;
        isRecoderFilesFragmentOnPause = false;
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
        // Dismisses any open dialog before the fragment goes away, since a dialog still showing
        // when its activity is torn down leaks its window.
        if (fileDownDialog != null) fileDownDialog.dismiss();
        if (bottomMeanDialog != null) bottomMeanDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Parses the device's XML list: each file element starts a RecorderFile, its name, size, time
     * and attr children fill it, and the closing file tag keeps it if its name passes the filter.
     * Kept files are reversed into listfilelist at the end. An exception once parsing has begun
     * leaves listfilelist empty, because it is cleared first and filled only after the loop.
     */
    private void parseFileList(String xmlData) {

        try {

            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

            XmlPullParser xmlPullParser = factory.newPullParser();


            listfilelist.clear();

            List<RecorderFile> filelisttemp = new ArrayList<RecorderFile>();

            xmlPullParser.setInput(new StringReader(xmlData));

            int eventType = xmlPullParser.getEventType();

            RecorderFile rf = null;

            while (eventType != XmlPullParser.END_DOCUMENT) {

                // getName is null for text events; the literal-first equals calls below handle
                // that without throwing.
                String nodename = xmlPullParser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        if ("file".equals(nodename)) {
                            // Child tags write into rf, so a name, size, time or attr tag outside
                            // a file element throws NullPointerException and ends the parse.
                            rf = new RecorderFile();

                        } else if ("name".equals(nodename)) {

                            // The name text is split on single backslashes; index 4 is the file
                            // name and indexes 1-3 the directories, so a path with fewer than five
                            // parts throws and ends the parse.
                            String a[] = safeNextText(xmlPullParser).split("\\\\");

                            rf.setFileName(a[4]);

                            // Photos get a direct /SD/ URL, and everything else gets a thumbnail
                            // URL.
                            if (range == PIC_ALL || range == PIC_BACKALL)
                                rf.setFileImg(urlPrefx + a[1] + "/" + a[2] + "/" + a[3] + "/" + a[4]);
                            else
                                rf.setFileImg(ThumPrefix + "/" + a[1] + "/" + a[2] + "/" + a[3] + "/" + a[4]);

                            Log.i("devlog", "thumb url==" + rf.getFileImg());


                        } else if ("size".equals(nodename)) {
                            rf.setFileSize(safeNextText(xmlPullParser));


                        } else if ("time".equals(nodename)) {
                            rf.setCreateTime(safeNextText(xmlPullParser));

                        } else if ("attr".equals(nodename)) {
                            String attr = safeNextText(xmlPullParser);
                            // Only the exact text RO marks the file locked.
                            if (attr.equals("RO")) {
                                rf.setLocked(true);
                            } else {
                                rf.setLocked(false);
                            }
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        if ("file".equals(nodename)) {

                            // A name without a '.' makes indexOf return -1 and substring throw,
                            // ending the parse; abcdef.mov is kept and abcde.mov dropped.
                            Log.i("devlog", "rf.getFileSize()==" + rf.getFileSize() + "list add rf==" + rf.getFileName());
                            // only keep files whose base name is six characters long
                            if (rf.getFileName().substring(0, rf.getFileName().indexOf(".")).length() == 6)
                                filelisttemp.add(rf);
                            rf = null;
                        }
                        break;
                }

                eventType = xmlPullParser.next();
            }

            if (!filelisttemp.isEmpty()) {
                // Each page is reversed, so its rows appear in the opposite order to the device's
                // reply.
                Collections.reverse(filelisttemp);
                listfilelist.addAll(filelisttemp);
                filelisttemp.clear();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.i("devlog", e.toString());
        }

    }


    /**
     * 返回文本内容
     * <p>
     * 1、nextText只能解析简单的TAG，比如有嵌套就会有问题
     * <p>
     * 2、nextText退出的时候还手动调用了一次，不然死循环
     */
    private String safeNextText(final XmlPullParser xmlPullParser) throws XmlPullParserException, IOException {

        // After nextText the parser normally sits on the field's END_TAG; if not, nextTag moves to
        // the next tag so the caller's loop continues from a tag event.
        String nextText = "";
        nextText = xmlPullParser.nextText();

        if (xmlPullParser.getEventType() != XmlPullParser.END_TAG) {
            xmlPullParser.nextTag();

        }

        return nextText;
    }

    /**
     * Sends the delete URL and on success removes filelist[mCurChildIdx] without inspecting the
     * reply body, so mCurChildIdx must still hold the long-pressed position when the answer
     * arrives; on error only a toast is shown.
     */
    private void delFile(String url) {
        Log.i("devlog", "delFile===" + url);


        XutilsTool.Get(url, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String s) {
                Log.i("devlog", "resultJson==" + s);

                dismissProgressDialog();

                filelist.remove(mCurChildIdx);

                aFragmentfilesAdapter.notifyDataSetChanged();


            }

            @Override
            public void onError(Throwable throwable, boolean b) {

                dismissProgressDialog();
                LogUtils.i("RecoderDirFilesFragmentonFailure--->" + throwable.toString());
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

    /**
     * Footer view for XRefreshView: each state callback switches which of the hint text, progress
     * bar and click text is visible, and show collapses or restores the content height.
     */
    class CustomFooter extends LinearLayout implements IFooterCallBack {

        private View mContentView;
        private View mProgressBar;
        private TextView mHintView;
        private TextView mClickView;
        private Context mContext;
        private boolean showing = true;

        public CustomFooter(Context context) {
            super(context);
            initView(context);
        }

        public CustomFooter(Context context, AttributeSet attrs) {
            super(context, attrs);
            initView(context);
        }

        @Override
        public void callWhenNotAutoLoadMore(final XRefreshView xRefreshView) {
            mClickView.setText(com.ericssonlabs.R.string.xrefreshview_footer_hint_click);
            // When automatic load-more is off, tapping the click text asks the refresh view to
            // load more.
            mClickView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    xRefreshView.notifyLoadMore();
                }
            });
        }

        /**
         * 回到初始状态，
         */
        @Override
        public void onStateReady() {
            mHintView.setVisibility(GONE);
            mProgressBar.setVisibility(GONE);
            mClickView.setText(com.ericssonlabs.R.string.xrefreshview_footer_hint_click);
            mClickView.setVisibility(VISIBLE);
        }

        /**
         * 正在刷新中
         */
        @Override
        public void onStateRefreshing() {
            mHintView.setVisibility(GONE);
            mProgressBar.setVisibility(VISIBLE);
            mClickView.setVisibility(GONE);
            show(true);
        }

        /**
         * 当松开刷新的时候
         */
        @Override
        public void onReleaseToLoadMore() {
            mHintView.setVisibility(GONE);
            mProgressBar.setVisibility(GONE);
            mClickView.setText(com.ericssonlabs.R.string.xrefreshview_footer_hint_release);
            mClickView.setVisibility(VISIBLE);
        }

        /**
         * 当刷新完成的时候
         */
        @Override
        public void onStateFinish(boolean hideFooter) {
            mHintView.setVisibility(VISIBLE);
            mProgressBar.setVisibility(GONE);
            mClickView.setVisibility(GONE);
        }

        /**
         * 当所有数据加载完毕的时候
         */
        @Override
        public void onStateComplete() {
            mHintView.setVisibility(VISIBLE);
            mProgressBar.setVisibility(GONE);
            mClickView.setVisibility(GONE);
        }

        @Override
        public void show(boolean show) {
            // 避免重复设置
            if (show == showing) {
                return;
            }
            showing = show;
            // Hiding sets the content height to 0 instead of changing visibility, so the footer
            // stays in the layout; showing restores WRAP_CONTENT.
            android.widget.LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
            lp.height = show ? LayoutParams.WRAP_CONTENT : 0;
            mContentView.setLayoutParams(lp);
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        private void initView(Context context) {
            mContext = context;

            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with this as root attaches the layout to the footer and returns the footer
            // itself, so the layout params set below apply to it.
            ViewGroup moreView = (ViewGroup) inflater.inflate(com.ericssonlabs.R.layout.xrefreshview_footer, this);
            moreView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            mContentView = moreView.findViewById(com.ericssonlabs.R.id.xrefreshview_footer_content);
            mProgressBar = moreView.findViewById(com.ericssonlabs.R.id.xrefreshview_footer_progressbar);
            mHintView = (TextView) moreView.findViewById(com.ericssonlabs.R.id.xrefreshview_footer_hint_textview);
            mClickView = (TextView) moreView.findViewById(com.ericssonlabs.R.id.xrefreshview_footer_click_textview);
            mHintView.setText("正在加载中");

        }

        @Override
        public int getFooterHeight() {
            // The measured height is 0 until the footer has gone through a measure pass.
            return getMeasuredHeight();
        }

    }
}
