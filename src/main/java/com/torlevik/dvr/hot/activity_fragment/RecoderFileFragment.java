/*
 * Lists the files that the recorder at HotApplication.getRecoderIp() holds for one date folder and
 * one category: urgent, locked or normal video, or photos. It fetches the list over HTTP from
 * Config.cgi, parses the XML reply and shows it in a paged RecyclerView. createInstance stores the
 * category code, folder name and file count as arguments. onCreateView reads them, and initView
 * starts getData. Each reply is parsed into listfilelist and then copied into filelist, which is
 * the list the adapter holds. Scrolling to the end calls queryFileListSum for lower offsets. A tap
 * opens a preview or the player, using a local copy when one exists. A long press deletes the file
 * on the device, and the row button opens a download dialog.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.torlevik.cq.main.LatteDelegate;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.BrowseFileActivity;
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
 * The fragment keeps its state in fields that the network callbacks and the click handlers both
 * read and write. The most important are range, dirName, filelist, listfilelist, mCurChildIdx,
 * pageNo and totalPage. All of these callbacks run on the UI thread after their request finishes.
 */
public class RecoderFileFragment extends LatteDelegate {

    private static final String TAG = "RecoderDirFilesFragment";

    public static long lastRefreshTime;

    /**
     * Page size for load-more requests: each one asks for this many entries at offset sumT times
     * this value. getData uses a literal 10 for the same paging arithmetic, so both must change
     * together.
     */
    private static final int GET_ITEM_COUNT =10;
    private static final int[] POP_MENU_TITLES = new int[] { R.string.download, R.string.delete, R.string.cancel};

    public static boolean isStopVideo = false;
    /**
     * Static so that other classes can read them without a reference to the fragment. onResume and
     * onPause always set the two flags to opposite values.
     */
    public static boolean isRecoderFilesFragmentOnPause = false;
    public static boolean isRecoderFilesFragmentonResume = false;
    /**
     * Built once, when the instance is created, from the recorder IP. If the IP changes later,
     * this instance and every URL field built from it keep the old address.
     */
    private final String HTTP_PREFIX = "http://" + HotApplication.getRecoderIp();

    // 这是列出文件夹下所有文件的api
    public static final String Root_Dir = "/SD/";
    /**
     * Query fragment that lists a category folder. It is always followed by one of the category
     * names below.
     */
    public static final String DIR_ACTION = "action=dir&property=";
    public static final String Get_Action = "action=get";
    /**
     *
     * 列出文件夹下的所有文件
     */
    public static final String URGENT = "KeyDVR";
    /**
     * These category names are sent as the property value of a listing and also used as the first
     * path segment under the SD root. They appear in play, delete and download paths.
     */
    public static final String NORMAL = "DVR";
    public static final String NORMAL_PIC = "DVRPhoto";
    public static final String LOCKED = "protectedVideo";

    public final String URL_URGENTRECORDER = HTTP_PREFIX + "/cgi-bin/Config.cgi?" + DIR_ACTION + URGENT + "&format=mov&count=100&from=0";
    public final String URL_NORMALRECORDER = HTTP_PREFIX + "/cgi-bin/Config.cgi?" + DIR_ACTION + NORMAL + "&format=mov&count=100&from=0";
    public final String URL_PICRECORDER = HTTP_PREFIX + "/cgi-bin/Config.cgi?" + DIR_ACTION + NORMAL_PIC + "&format=jpeg&count=100&from=0";
    public final String URL_LOCKEDRECORDER = HTTP_PREFIX + "/cgi-bin/Config.cgi?" + DIR_ACTION + LOCKED + "&format=mov&count=100&from=0";

    /**
     * Base that getData and queryFileListSum append the listing query to.
     */
    public final String URL_PREFIX = HTTP_PREFIX + "/cgi-bin/Config.cgi?";
    /**
     * parseFileList builds video thumbnail URLs from this prefix. The adapter then tests for the
     * same prefix to decide whether a row shows the video marker.
     */
    public final String ThumPrefix = HTTP_PREFIX + "/thumb";
    // 删除该文件的api
    public final String DELFILE_URL = HTTP_PREFIX + "/cgi-bin/Config.cgi?action=del&property=";
    /**
     * Category codes passed through createInstance. getData, queryFileListSum, playVideoAty and
     * the click handlers each map a code to a category name with their own if or switch chain, so
     * a new code must be added to every chain.
     */
    public static final int URGENT_ALL=1;
    public static final int LOCKED_ALL =2;
    public static final int NORMAL_ALL =3;
    public static final int PIC_ALL =4;

    private final int mPinnedTime = 1000;

    /**
     * Root for direct file URLs on the device. Photo rows load their image from here, and
     * playVideoAty streams videos from here.
     */
    private final String urlPrefx ="http://" + HotApplication.getRecoderIp() + Root_Dir;
    RecyclerView lv;
    ImageView dragImg;

    /**
     * Replaced in onCreateView when the arguments carry a range. Otherwise it stays URGENT_ALL.
     */
    private int range = URGENT_ALL;
    String dirName;
    /**
     * Number of files the caller reports for the folder. It drives the count of the first request
     * and the page arithmetic in getData.
     */
    private int fileNum;
    String fileUrl ="";
    Bundle argument;
    FileDownDialog fileDownDialog;
    /**
     * Adapter position of the row last tapped, long-pressed or downloaded. showPhoto, playVideoAty
     * and delFile's success handler index filelist with it when they run, not when the request was
     * made.
     */
    private int mCurChildIdx=0;
    /**
     * The same list object is handed to getAdapter, so the adapter shows whatever is put here once
     * notifyDataSetChanged runs.
     */
    private List<RecorderFile> filelist =new ArrayList<RecorderFile>();
    /**
     * Result of the latest parseFileList call. It is cleared at the start of each parse and is
     * empty if that parse failed.
     */
    private List<RecorderFile> listfilelist =new ArrayList<RecorderFile>();
    private BaseQuickAdapter<RecorderFile, BaseViewHolder> aFragmentfilesAdapter;
    BottomMeanDialog bottomMeanDialog;

    DragFrameLayout dragFrameLayout;
    /**
     * pageNo counts the pages loaded so far. totalPage is fileNum divided by 10 with the remainder
     * dropped, so 25 files give 2 pages.
     */
    private int pageNo=1;
    private int totalPage=1;

    /**
     * @return 这个fragment的实例
     */
    public static RecoderFileFragment createInstance(int range, String dirname, int fileNum) {
        // The keys must match the ones onCreateView reads. initView cuts dirname at characters 4,
        // 6 and 8 to show it as year, month and day, so the name needs at least eight characters.
        RecoderFileFragment fragment = new RecoderFileFragment();
        Bundle args = new Bundle();
        args.putInt("ARGUMENT_RANGE", range);
        args.putInt("ARGUMENT_FILENUM", fileNum);
        args.putString("ARGUMENT_DIRNAME", dirname);
        fragment.setArguments(args);
        return fragment;
    }

    //某个条件下exit
    private void exitPlayerBack() {
        // Sends the exit-playback command to the recorder. On success it opens BrowseFileActivity;
        // on failure it shows the get-data-failed toast.
        URL url = CameraCommand.commandExitPlayback();
        Log.i("jesse", ""+url.toString());
        XutilsTool.Get(url.toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                Log.i("jesse", resultJson);
                // The reply can arrive after the fragment has left its activity. Returning here
                // avoids starting an activity or showing a toast without a context.
                if (getActivity() == null) {
                    return;
                }
                startActivity(BrowseFileActivity.createIntent(getActivity()));
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "Throwable"+ex);
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), getActivity().getBaseContext().getResources().
                        getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onCancelled(CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    //退出再进入回放页面
    private void exitPlayerBack(final int type) {
        // Sends the same exit-playback command, then opens the item at mCurChildIdx on success.
        // Photos go to the preview and everything else goes to the player. The type argument is
        // not read.
        URL url = CameraCommand.commandExitPlayback();
        Log.i("jesse", ""+url.toString());
        XutilsTool.Get(url.toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                Log.i("jesse", resultJson);
                if(range == PIC_ALL){
                    showPhoto();
                }else {
                    playVideoAty();

                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.i("jesse", "Throwable"+ex);
                Toast.makeText(getActivity(), getActivity().getBaseContext().getResources().
                        getString(R.string.get_data_fail), Toast.LENGTH_SHORT).show();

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Argument defaults: range keeps its current value, fileNum becomes 0 and dirName becomes
        // null.
        argument = getArguments();
        if (argument != null) {
            range = argument.getInt("ARGUMENT_RANGE", range);
            fileNum = argument.getInt("ARGUMENT_FILENUM", 0);
            dirName = argument.getString("ARGUMENT_DIRNAME");
        }
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View mView = inflater.inflate(R.layout.cq_filelist_fragment, container, false);
        initView(mView);
        return mView;
    }

    private void initView(View view) {
        dragImg = (ImageView)view.findViewById(R.id.dragImg);
        // The drag image is forced visible, and a tap on the surrounding DragFrameLayout runs the
        // no-argument exitPlayerBack.
        dragImg.setVisibility(View.VISIBLE);

        dragFrameLayout = (DragFrameLayout) view.findViewById(R.id.becausefloat);
        dragFrameLayout.
                setDragImageListener(new DragFrameLayout.DragImageClickListener() {
            @Override public void onClick() {
                exitPlayerBack();
            }
        });
        lv = (RecyclerView) view.findViewById(R.id.lv_files);
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity());
        // The layout manager must be set before getData's reply calls setAdapter on lv.
        lv.setLayoutManager(layoutManager);
        LinearLayout lyFileOp = (LinearLayout) view.findViewById(R.id.ly_file_op);
        lyFileOp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping this bar pops this delegate off the fragment stack, returning to the
                // previous screen.
                getSupportDelegate().pop();
            }
        });
        TextView tv = (TextView) view.findViewById(R.id.dirname);
        // Splits the folder name into year, month and day parts, each followed by its Chinese unit
        // character.
        String tvdirname = dirName.substring(0,4)+"年"+dirName.substring(4,6)+"月"+dirName.substring(6,8)+"日";
        tv.setText(tvdirname);
        // getData comes last so that lv and dirName are ready when the reply arrives.
        getData();
    }

    private void getData() {
        // A fresh load always starts again from page 1.
        pageNo =1;
        totalPage = fileNum / 10;
        // Picks the first offset. Up to 39 files give itemFrom 1 and offset 0, with count fileNum,
        // so one reply covers the whole folder. With 95 files, itemFrom is 9 and the offset is 80,
        // so the first reply holds the highest offsets. Load-more then walks down through 70, 60
        // and so on to 0.
        int itemFrom = (fileNum / 10) <=3 ? 1 : fileNum / 10;
        String subUrl;
        if(range == URGENT_ALL){
            subUrl = URL_PREFIX+DIR_ACTION+URGENT+"&ymd="+dirName+"&format=mov&count="+fileNum
                    +"&from="+(itemFrom*10-10);
        }else if(range ==  LOCKED_ALL){
            subUrl = URL_PREFIX+DIR_ACTION+LOCKED+"&ymd="+dirName+"&format=mov&count="+fileNum
                    +"&from="+(itemFrom*10-10);
        }else if(range ==  PIC_ALL){
            subUrl = URL_PREFIX+DIR_ACTION+NORMAL_PIC+"&ymd="+dirName+"&format=jpeg&count="+fileNum
                    +"&from="+(itemFrom*10-10);
        }else if(range == NORMAL_ALL){
            subUrl = URL_PREFIX+DIR_ACTION+NORMAL+"&ymd="+dirName+"&format=mov&count="+fileNum
                    +"&from="+(itemFrom*10-10);
        }else{
            // Any unknown range leaves an empty URL.
            subUrl = "";
        }
        // The first reply creates the adapter around filelist and sets up load-more. A later reply,
        // for a new view, refills filelist and gives the adapter to the new list.
        cancelable = XutilsTool.Get(subUrl.toString(), new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String resultJson) {
                dismissProgressDialog();
                // Refills listfilelist from the XML. A parse failure leaves it empty, so the list
                // then shows nothing new.
                parseFileList(resultJson);
                if(aFragmentfilesAdapter ==null){

                    // Copied into filelist before wrapping, so that filelist and the adapter's
                    // data start as the same list.
                    filelist.addAll(listfilelist);
                    aFragmentfilesAdapter =getAdapter(filelist);
                    lv.setAdapter(aFragmentfilesAdapter);
                    aFragmentfilesAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            //上拉加载更多！
                            try {
                                // Example with 95 files: totalPage is 9, and the first scroll
                                // makes pageNo 2 and asks for sumT 7, which is offset 70. At
                                // pageNo 9, sumT is 0. The next scroll fails the pageNo <
                                // totalPage test and ends load-more. With under 10 files,
                                // totalPage is 0, so the same test ends load-more at once.
                                if (totalPage != 1 && pageNo < totalPage) {
                                    LogUtils.i("load more ...");
                                    pageNo++;
                                    LogUtils.i("pageNo:" + pageNo);
                                    queryFileListSum(totalPage - pageNo,dirName);
                                } else {
                                    aFragmentfilesAdapter.loadMoreEnd();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                aFragmentfilesAdapter.loadMoreEnd();
                            }
                        }
                    });
                    // For three pages or fewer, the first request already started at offset 0 with
                    // the full count. There is nothing left to load, so the footer is closed right
                    // away.
                    if(totalPage<=3){
                        aFragmentfilesAdapter.loadMoreEnd();
                    }
                }else{

                    filelist.clear();
                    filelist.addAll(listfilelist);
                    aFragmentfilesAdapter.notifyDataSetChanged();
                    lv.setAdapter(aFragmentfilesAdapter);
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgressDialog();
                // On a failed first load the adapter does not exist yet, so the footer is only
                // reset when there is one.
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
     * The thresholds are strict. Exactly 1048576 bytes shows as 1024.00K, 1536 bytes shows as
     * 1.50K, and 512 bytes shows as the bare number 512 with no unit. String.format uses the
     * default locale, so the decimal mark can be a comma.
     */
    private String getFileSize(long fileSize) {
        int FILE_K=1024;
        int FILE_M=1024*1024;

        String size="";
        if(fileSize>FILE_M) {
            size=String.format("%.2f",fileSize/(1.0*FILE_M))+"M";
        }
        else if(fileSize>FILE_K) {
            size=String.format("%.2f",fileSize/(1.0*FILE_K))+"K";
        }
        else {
            size=fileSize+"";
        }
        return size;
    }

    /**
     * Builds the list adapter over the given list. convert binds each row's click, long press,
     * name, size, thumbnail and download state, and runs again on every notifyDataSetChanged.
     */
    private BaseQuickAdapter<RecorderFile,BaseViewHolder> getAdapter(List<RecorderFile> recorderfiles){
        return new BaseQuickAdapter<RecorderFile, BaseViewHolder>(recorderfiles, R.layout.filelist_item) {
            @Override
            protected void convert(final BaseViewHolder holder, final RecorderFile model) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reads the holder's current position, so a row still finds the
                        // right entry after other rows have been removed.
                        mCurChildIdx = holder.getPosition();
                        if(range == PIC_ALL){
                            showPhoto();
                        }else{
                            playVideoAty();
                        }
                    }
                });

                holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override public boolean onLongClick(View v) {
                        mCurChildIdx = holder.getPosition();
                        // The entry is looked up in filelist by position, not taken from model.
                        // This relies on filelist holding the same entries, in the same order, as
                        // the adapter.
                        String imgUrl = filelist.get(mCurChildIdx).getFileImg();
                        final String fileName = filelist.get(mCurChildIdx).getFileName();
                        String[] splitFileName = imgUrl.split(File.separator);
                        final VideoDialog videoDialog = VideoDialog.createDialog(getActivity());

                        videoDialog.setItem1Text(getContext().getResources().
                                getString(R.string.define_dialog_msg_text))
                                .setOnSureListener(new View.OnClickListener() {
                                    @Override public void onClick(View v) {
                                        // If the range matches none of the branches, the delete
                                        // path falls back to the photo category.
                                        String fileType=NORMAL_PIC;
                                        if(range==URGENT_ALL){
                                            fileType = URGENT;
                                        }else if(range==LOCKED_ALL){
                                            fileType = LOCKED;
                                        }else if(range==PIC_ALL){
                                            fileType = NORMAL_PIC;
                                        }else if(range==NORMAL_ALL){
                                            fileType = NORMAL;
                                        }
                                        //delfile服务的url
                                        String contentDelUrl = Root_Dir;
                                        String begin = fileType+"/";
                                        String middelS = dirName+"/";
                                        contentDelUrl =contentDelUrl + begin + middelS +fileName;
                                        contentDelUrl = contentDelUrl.replace("/", "$");
                                        //处理删除动作
                                        delFile(DELFILE_URL + contentDelUrl);
                                    }
                                })
                                .show();

                        // Returning true consumes the long press, so the normal click does not
                        // also fire.
                        return true;
                    }
                });

                TextView tv = (TextView) holder.getView(R.id.fname);
                TextView tv_fsize = (TextView) holder.getView(R.id.fsize);
                if (model != null) {
                    tv.setText(model.getFileName());
                    // The size text must be a decimal number; otherwise parseLong throws.
                    // parseFileList has already dropped entries whose size is "0".
                    long size = Long.parseLong(model.getFileSize());
                    tv_fsize.setText(getFileSize(size));
                }

                final ImageView iv = (ImageView) holder.getView(R.id.file_op);
                ImageView iv2 = (ImageView) holder.getView(R.id.file_img);
                ImageView iv3 = (ImageView) holder.getView(R.id.file_iv);
                final SeekBar seekBar = (SeekBar) holder.getView(R.id.seekBar);
                final TextView tv_progress = (TextView)holder.getView(R.id.tv_progress);
                LinearLayout ll_download = (LinearLayout)holder.getView(R.id.ll_download);
                ImageView iv_cancle = (ImageView) holder.getView(R.id.iv_cancle);
                final LinearLayout ly_file_op = (LinearLayout)holder.getView(R.id.ly_file_op);
                iv.setVisibility(View.GONE);
                TextView tv_downloaded = (TextView)holder.getView(R.id.tv_download);
                String url =null;
                if (model != null) {
                    url =model.getFileImg();
                }

                String thumbUrl = "http://"+HotApplication.getRecoderIp()+"/thumb";
                if(url!=null&&url.contains(thumbUrl)){
                    // Only video rows carry a thumb URL; photo rows use urlPrefx. So this marker
                    // shows on video rows only.
                    iv3.setVisibility(View.VISIBLE);
                }else{
                    iv3.setVisibility(View.GONE);
                }

                String rootDir= FileUtil.getSaveFolder() + File.separator+"XH007";
                // Maps the remote URL to the local save name from its last three segments. For
                // …/thumb/DVR/D/F the name is <save folder>/XH007/DVR/D_F. showPhoto and
                // playVideoAty build the same name, so all three must stay in step.
                String[] urlParts = url.split(File.separator);
                Log.i("cd", " fileDir="+urlParts[urlParts.length -2]+urlParts[urlParts.length -1]);
                String sonDir =urlParts[urlParts.length -3];
                String cunDir =urlParts[urlParts.length -2];
                String savePath = rootDir + File.separator+ sonDir +
                        File.separator + cunDir;
                String savename=savePath+"_"+urlParts[urlParts.length -1];
                Log.i("cd", " savename="+savename);
                // If a local copy exists, the row shows the downloaded label; otherwise it shows
                // the download button.
                boolean fileIsExists = FileUtil.fileIsExists(savename);
                if(!fileIsExists){
                    tv_downloaded.setVisibility(View.GONE);
                    ll_download.setVisibility(View.VISIBLE);
                }else{
                    tv_downloaded.setVisibility(View.VISIBLE);
                    ll_download.setVisibility(View.GONE);
                }

                // The disk cache is skipped, so images come from the device, or from Glide's
                // memory cache, on each bind.
                Glide.with(getContext()).load(url).placeholder(R.drawable.square_alpha).diskCacheStrategy(DiskCacheStrategy.NONE).into(iv2);

                ll_download.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        mCurChildIdx = holder.getPosition();
                        final String fileName = model.getFileName();
                        // If the range matches none of the branches, the download path falls back
                        // to the urgent category.
                        String fileType=URGENT;
                        if(range==URGENT_ALL){
                            fileType = URGENT;
                        }else if(range==LOCKED_ALL){
                            fileType = LOCKED;
                        }else if(range==PIC_ALL){
                            fileType = NORMAL_PIC;
                        }else if(range==NORMAL_ALL){
                            fileType = NORMAL;
                        }

                        // The dialog gets the folder as category/date and the plain file name.
                        String fileDialogDir = fileType+"/"+dirName;
                        downFileDialog(fileName,fileDialogDir);

                    }
                });
            }

        };
    }

    /**
     * Loads one page of GET_ITEM_COUNT entries starting at offset sumT times GET_ITEM_COUNT, and
     * appends it to the list.
     */
    private void queryFileListSum(final int sumT, String ymd) {
        // This returns when sumT is negative, so no request goes out with a negative offset.
        if(sumT * 10 < 0) return ;
        String subUrl=null;
        if(range ==  URGENT_ALL){
            subUrl = URL_PREFIX+DIR_ACTION+URGENT+"&ymd="+ymd+"&format=mov&count="+GET_ITEM_COUNT
                    +"&from="+sumT * GET_ITEM_COUNT;
        }else if(range ==  LOCKED_ALL){
            subUrl = URL_PREFIX+DIR_ACTION+LOCKED+"&ymd="+ymd+"&format=mov&count="+GET_ITEM_COUNT
                    +"&from="+sumT * GET_ITEM_COUNT;
        }else if(range ==  PIC_ALL){
            subUrl = URL_PREFIX+DIR_ACTION+NORMAL_PIC+"&ymd="+ymd+"&format=jpeg&count="+GET_ITEM_COUNT
                    +"&from="+ sumT * GET_ITEM_COUNT;
        }else if(range == NORMAL_ALL){
            subUrl = URL_PREFIX+DIR_ACTION+NORMAL+"&ymd="+ymd+"&format=mov&count="+GET_ITEM_COUNT
                    +"&from="+ sumT * GET_ITEM_COUNT;
        }else{
            // An unknown range leaves no URL for this request.
            subUrl = null;
        }
        cancelable = XutilsTool.Get(subUrl.toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String resultJson) {
                dismissProgressDialog();
                parseFileList(resultJson);
                // A page whose entries were all filtered out moves straight to the next lower
                // offset, and pageNo is raised to match, without waiting for another scroll. An
                // empty page at sumT 0 falls through to loadMoreEnd.
                if(listfilelist==null||listfilelist.isEmpty()){
                    if(sumT > 0){
                        pageNo++;
                        queryFileListSum(sumT - 1,dirName);
                        return;
                    }
                }else{
                    aFragmentfilesAdapter.loadMoreComplete();
                    // addData appends to the adapter's own data list.
                    aFragmentfilesAdapter.addData(listfilelist);
                    aFragmentfilesAdapter.notifyDataSetChanged();
                    // When that data list is filelist itself, addData has already added the page.
                    // Copying again would list every file twice, so filelist only gets a copy when
                    // the lists differ.
                    if(!(aFragmentfilesAdapter.getData()==null) && !(aFragmentfilesAdapter.getData()==filelist)){
                        filelist.addAll(listfilelist);
                    }
                }

                // sumT 0 is the lowest page, so the footer is closed there. Any other page leaves
                // load-more open.
                if(sumT == 0){
                    aFragmentfilesAdapter.loadMoreEnd();
                }else{
                    aFragmentfilesAdapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgressDialog();
                // The footer follows the same rule as a successful reply: it ends at sumT 0 and
                // stays open otherwise.
                if(sumT == 0){
                    aFragmentfilesAdapter.loadMoreEnd();
                }else{
                    aFragmentfilesAdapter.loadMoreComplete();
                }
                // Undoes the last increment, so the next scroll computes the same sumT and asks
                // for the failed page again.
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
     * Footer view for XRefreshView. Each state callback switches which of the hint text, progress
     * bar and click text is visible. show collapses the content height instead of changing
     * visibility.
     */
    class CustomFooter extends LinearLayout implements IFooterCallBack {
        private Context mContext;
        private View mContentView;
        private View mProgressBar;
        private TextView mHintView;
        private TextView mClickView;
        /**
         * Starts as true to match the WRAP_CONTENT height the layout is inflated with.
         */
        private boolean showing=true;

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
            mClickView.setText(R.string.xrefreshview_footer_hint_click);
            mClickView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // When auto load-more is off, tapping the hint asks the refresh view to load.
                    xRefreshView.notifyLoadMore();
                }
            });
        }

        @Override
        public void onStateReady() {
            mHintView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mClickView.setText(R.string.xrefreshview_footer_hint_click);//下拉准备时底部点击事件
            mClickView.setVisibility(VISIBLE);
        }

        @Override
        public void onStateRefreshing() {
            mHintView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.VISIBLE);
            mClickView.setVisibility(View.GONE);
            show(true);
        }

        @Override
        public void onReleaseToLoadMore() {
            mHintView.setVisibility(View.GONE);
            mProgressBar.setVisibility(View.GONE);
            mClickView.setText(R.string.xrefreshview_footer_hint_release);//释放时触发加载更多
            mClickView.setVisibility(VISIBLE);
        }

        @Override
        public void onStateFinish(boolean hideFooter) {
            mHintView.setVisibility(VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mClickView.setVisibility(View.GONE);
        }

        @Override
        public void onStateComplete() {
            mHintView.setVisibility(VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mClickView.setVisibility(View.GONE);
        }

        @Override
        public void show(boolean show) {
            // Skips relayout when the requested state is already in place.
            if (show == showing)
                return;
            showing=show;
            LayoutParams lp = (LayoutParams) mContentView.getLayoutParams();
            if (show) {
                lp.height = LayoutParams.WRAP_CONTENT;
            } else {
                // A height of zero hides the content but keeps the view attached and measurable.
                lp.height = 0;
            }
            mContentView.setLayoutParams(lp);
        }

        @Override
        public boolean isShowing() {
            return showing;
        }

        private void initView(Context context) {
            mContext = context;
            // When inflate is given a root, it returns that root, so moreView is this footer
            // itself and the layout params below apply to it.
            ViewGroup moreView = (ViewGroup) LayoutInflater.from(
                    context).inflate(R.layout.xrefreshview_footer, this);
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
            moreView.setLayoutParams(lp);
            mContentView =  moreView
                    .findViewById(R.id.xrefreshview_footer_content);
            mProgressBar = moreView
                    .findViewById(R.id.xrefreshview_footer_progressbar);
            mHintView = (TextView) moreView
                    .findViewById(R.id.xrefreshview_footer_hint_textview);
            mClickView = (TextView) moreView
                    .findViewById(R.id.xrefreshview_footer_click_textview);
            // This hint text is what onStateFinish and onStateComplete make visible.
            mHintView.setText("正在加载中");
        }

        @Override
        public int getFooterHeight() {
            // Returns 0 until the footer has been measured.
            return getMeasuredHeight();
        }

    }

    private void showPhoto() {

        // For photos, getFileImg holds the full device URL built from urlPrefx. The local save
        // name is derived from it the same way as in the adapter.
        fileUrl = filelist.get(mCurChildIdx).getFileImg();
        String rootDir= FileUtil.getSaveFolder() + File.separator+"XH007";
        String[] split = fileUrl.split(File.separator);

        Log.i("cd", " fileDir="+split[split.length -2]+split[split.length -1]);
        String sonDir =split[split.length -3];
        String cunDir =split[split.length -2];

        String savePath = rootDir + File.separator+ sonDir +
                File.separator + cunDir;

        String savename=savePath+"_"+split[split.length -1];

        Log.i("cd", " savename="+savename+"FileUtil.fileIsExists(savename)"+FileUtil.fileIsExists(savename));

        boolean fileIsExists = FileUtil.fileIsExists(savename);

        List<PhotoGraphBean> mPhotoGraphList = new ArrayList();

        PhotoGraphBean pb1 = new PhotoGraphBean();
        // A local copy opens with photo_type 2 and its file path; otherwise the remote URL opens
        // with photo_type 0. The list holds one photo, so index is always 0.
        if(fileIsExists){
            pb1.setFrontpath(savename);
            mPhotoGraphList.add(pb1);
            Intent intent = new Intent(getActivity(), ShowPhotoPreviewActivity.class);
            intent.putExtra("photo_list", (Serializable)mPhotoGraphList);
            intent.putExtra("photo_type", 2);
            intent.putExtra("index", 0);
            getActivity().startActivity(intent);
        }else{
            pb1.setFrontpath(fileUrl);
            mPhotoGraphList.add(pb1);
            Intent intent = new Intent(getActivity(), ShowPhotoPreviewActivity.class);
            intent.putExtra("photo_list", (Serializable)mPhotoGraphList);
            intent.putExtra("photo_type", 0);
            intent.putExtra("index", 0);
            getActivity().startActivity(intent);
        }
    }



    private void playVideoAty() {
        // Every caller sends PIC_ALL to showPhoto first, so only video ranges reach here. The
        // switch has no photo case, and a range it does not match would leave fileUrl at its
        // previous value.
        String fileName = filelist.get(mCurChildIdx).getFileName();
        String fileType="";
        switch(range){
            case URGENT_ALL:
            fileType = URGENT;
            //fileUrl= #protocol/xxxx/filename
            fileUrl = urlPrefx + fileType + "/"+ dirName +"/"+ fileName;
            Log.i("cd", "cd---MediaPlayActivityfileUrl=="+fileUrl);
            break;
            case LOCKED_ALL:
            fileType = LOCKED;
            fileUrl = urlPrefx + fileType +"/" + dirName+"/"+ fileName;
            Log.i("cd", "cd---MediaPlayActivityfileUrl=="+fileUrl);
            break;
            case NORMAL_ALL:
            fileType = NORMAL;
            fileUrl = urlPrefx + fileType +"/" + dirName +"/"+fileName;
            Log.i("cd", "cd---MediaPlayActivityfileUrl=="+fileUrl);
            break;
        }

        String rootDir= FileUtil.getSaveFolder() + File.separator+"XH007";
        String[] split = fileUrl.split(File.separator);

        Log.i("cd", " fileDir="+split[split.length -2]+split[split.length -1]);
        String sonDir =split[split.length -3];
        String cunDir =split[split.length -2];

        String savePath = rootDir + File.separator+ sonDir +
                File.separator + cunDir;

        String savename=savePath+"_"+split[split.length -1];

        Log.i("cd", " savename="+savename+"FileUtil.fileIsExists(savename)"+FileUtil.fileIsExists(savename));

        boolean fileIsExists = FileUtil.fileIsExists(savename);

        // Plays the downloaded copy when one exists; otherwise it streams from the recorder.
        if(fileIsExists){
            startActivity(PlayerActivity.createIntent(getActivity(),savename));
        }else{
            startActivity(PlayerActivity.createIntent(getActivity(),fileUrl));
        }
    }


    private void downFileDialog(String fileName, String path) {

        // The dialog downloads path/fileName from the device. Its callback ignores flag, closes
        // the output, and rebinds every row so the downloaded label reflects the new file.
        fileDownDialog = new FileDownDialog(getActivity(), path, fileName, "",0,new FileDownDialog.ClickShowDialogCallback() {
            @Override
            public void showDialog(int flag) {
                fileDownDialog.outputDialog();
                aFragmentfilesAdapter.notifyDataSetChanged();

            }
        });

        // Touches outside the dialog do not close it, so a running download is not dropped by
        // accident.
        fileDownDialog.setCanceledOnTouchOutside(false);
        fileDownDialog.show();
    }

    public void toast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        isRecoderFilesFragmentonResume = true;
        isRecoderFilesFragmentOnPause = false;
        // The service flag follows this fragment's visibility: true here and false in onPause.
        HotService.isRecoderFilesFragmentonResumeFirst = true;

    }
    @Override public void onPause() {
        super.onPause();
        HotService.isRecoderFilesFragmentonResumeFirst = false;
        //退出该界面，标志设置
        isRecoderFilesFragmentonResume = false;
        isRecoderFilesFragmentOnPause = true;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {

        // Dialogs still open when the fragment is destroyed are dismissed before super.onDestroy,
        // so their windows do not outlive the activity.
        if (fileDownDialog != null) {
            fileDownDialog.dismiss();
        }
        if (bottomMeanDialog != null) {
            bottomMeanDialog.dismiss();
        }
        super.onDestroy();
    }



    /**
     * Expects file elements containing name, size, time and attr children. A file element is kept
     * only if its size is not "0" and its name before the first dot has exactly six characters.
     */
    private void parseFileList(String xml) {
        try{
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xpp = factory.newPullParser();
            // Cleared before parsing, so a reply that fails to parse leaves listfilelist empty
            // rather than stale.
            listfilelist.clear();
            List<RecorderFile> tempList = new ArrayList<>();
            xpp.setInput(new StringReader(xml));
            int eventType= xpp.getEventType();

            RecorderFile tmp=null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("file".equals(xpp.getName())) {
                            tmp=new RecorderFile();
                        } else if ("name".equals(xpp.getName())) {
                            String name =safeNextText(xpp);
                            // The regex is a single backslash. The name needs at least four
                            // backslash-separated parts: parts 1, 2 and 3 become the category,
                            // folder and file name. Photos point at the file under urlPrefx, and
                            // videos point at its thumbnail under ThumPrefix.
                            String files[] = name.split("\\\\");
                            tmp.setFileName(files[3]);
                            if(range ==  PIC_ALL) {
                                tmp.setFileImg(urlPrefx + files[1] + "/" + files[2] + "/" + files[3]);
                            }else{
                                tmp.setFileImg(ThumPrefix+"/"+files[1]+"/"+files[2]+"/"+files[3]);
                            }


                            Log.i("jesse", "thumb url=="+tmp.getFileImg());

                        } else if ("size".equals(xpp.getName())) {
                            tmp.setFileSize(safeNextText(xpp));

                        } else if ("time".equals(xpp.getName())) {
                            tmp.setCreateTime(safeNextText(xpp));

                        } else if ("attr".equals(xpp.getName())) {
                            String bLocked =safeNextText(xpp);
                            // Only the exact text RO marks an entry locked.
                            if(bLocked.equals("RO")){
                                tmp.setLocked(true);
                            }else{
                                tmp.setLocked(false);
                            }

                        }
                    break;
                    case XmlPullParser.END_TAG:
                        if ("file".equals(xpp.getName())) {
                            Log.i("jesse", "rf.getFileSize()=="+tmp.getFileSize() +"list add rf=="+tmp.getFileName()+
                                    "rf.getFileName().length()" +tmp.getFileName().substring(0,tmp.getFileName().indexOf(".")).
                                    length());
                            // A file name without a dot makes substring throw. The catch below
                            // then ends the parse, and nothing from this reply is kept, because
                            // tempList is copied only after the loop. Example: 123456.MOV with a
                            // nonzero size is kept, and 1234567.MOV is dropped.
                            if(!tmp.getFileSize().equals("0")&&tmp.getFileName().substring(0,tmp.getFileName().indexOf(".")).
                                    length() ==6){
                                tempList.add(tmp);
                            }
                            tmp=null;
                        }
                        break;
                }
                eventType = xpp.next();
            }

            if (!tempList.isEmpty()){
                // 倒序排列
                Collections.reverse(tempList);
                // Entries reach listfilelist in the reverse of the order the device listed them.
                listfilelist.addAll(tempList);
                tempList.clear();
            }
        }catch (Exception e){
            // Any failure, such as bad XML or a child tag outside a file element, drops the whole
            // reply.
            e.printStackTrace();
            Log.i("jesse",e.toString());
        }
    }

    /**
     * nextText returns the element's text and normally leaves the parser on its end tag. If not,
     * nextTag moves on, so the main loop's next() call stays in step with the elements.
     */
    private String safeNextText(XmlPullParser xpp) throws XmlPullParserException, IOException {
        String txt = xpp.nextText();
        final int eventType = xpp.getEventType();
        if (eventType != XmlPullParser.END_TAG) {
            xpp.nextTag();
        }
        return txt;
    }

    private void delFile(String url) {
        Log.i("jesse","delFile==="+url);
        XutilsTool.Get(url, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(String resultJson) {
                Log.i("jesse", "resultJson=="+resultJson);
                dismissProgressDialog();
                // Any reply that reaches onSuccess counts as deleted; the body is only logged. The
                // row removed is the one at mCurChildIdx when the reply arrives.
                filelist.remove(mCurChildIdx);
                aFragmentfilesAdapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgressDialog();
                LogUtils.i("RecoderDirFilesFragmentonFailure--->" + ex.toString());
                // A failed delete leaves the list unchanged and only shows the delete-failed
                // toast.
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
