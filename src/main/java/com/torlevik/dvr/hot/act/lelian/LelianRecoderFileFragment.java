/*
 * Lists the files stored on a networked dashcam recorder for one category (event, protected,
 * normal video or photo) and lets the user open or download them. getData builds a Config.cgi
 * "dir" query for the category chosen by the range argument and fetches it over HTTP.
 * parseFileList turns the XML reply into RecorderFile entries in filelist. The first reply creates
 * the RecyclerView adapter over listfilelist, and queryFileListSum, called from the adapter's
 * load-more hook, appends later pages. Tapping a row plays or previews the file, using a local
 * copy under the save folder's XH003 subfolder when one exists and the recorder URL otherwise.
 */
package com.torlevik.dvr.hot.act.lelian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.andview.refreshview.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.torlevik.cq.main.LatteDelegate;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.appbean.RecorderFile;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.service.HotService;
import com.torlevik.dvr.hot.util.FileUtil;
import com.torlevik.dvr.hot.widget.BottomMeanDialog;
import com.torlevik.dvr.hot.widget.DragFrameLayout;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xutils.common.Callback;

import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

/**
 * Per-instance state shared by the callbacks: range selects the category, filelist carries each
 * freshly parsed page, count limits automatic retries, and mCurChildIdx remembers the tapped row
 * for the playback, preview and delete handlers.
 */
public class LelianRecoderFileFragment extends LatteDelegate {

    private static final String TAG = "LelianRecoderFileFragment";
    private static final int[] POP_MENU_TITLES = new int[]{
            R.string.download, R.string.delete, R.string.cancel
    };
    /**
     * Category codes passed to createInstance as range; getData and queryFileListSum map each code
     * to one of the property strings below.
     */
    public static final int URGENT_ALL = 1;//事件
    public static final int LOCKED_ALL = 2;//保护
    public static final int NORMAL_ALL = 3;//普通
    public static final int PIC_ALL = 4;//抓拍

    /**
     * Property values sent to Config.cgi; the adapter also searches a file's recorder path for
     * "Normal" and "Event" to choose the local folder.
     */
    public static final String URGENT = "Event";
    public static final String LOCKED = "protectedVideo";
    public static final String NORMAL = "Normal";
    public static final String NORMAL_PIC = "Photo";//抓拍
    public static final String Get_Action = "action=get";
    public static final String Root_Dir = "/SD/";
    public static final String DIR_ACTION = "action=dir&property=";
    public static long lastRefreshTime;

    public static final String ARGUMENT_RANGE = "ARGUMENT_RANGE";
    public static final String ARGUMENT_FILENUM = "ARGUMENT_FILENUM";
    public static final String ARGUMENT_DIRNAME = "ARGUMENT_DIRNAME";

    public static boolean isStopVideo = false;

    /**
     * Written in onResume and onPause so code outside this fragment can tell whether the file list
     * is showing; being static, they hold the state of whichever instance changed last.
     */
    public static boolean isRecoderFilesFragmentOnPause = false;
    public static boolean isRecoderFilesFragmentonResume = false;

    private BaseQuickAdapter<RecorderFile, BaseViewHolder> aFragmentfilesAdapter;
    /**
     * Built once, when the fragment is constructed, from the recorder IP at that moment; every URL
     * field below is concatenated from it at the same time.
     */
    private final String HTTP_PREFIX = "http://" + HotApplication.getRecoderIp();

    /**
     * First-page queries ask for 30 entries from offset 0, matching the page size of 30 that the
     * success handlers compare against; the protected-video URL instead asks for .mov files with a
     * count of 100.
     */
    public final String URL_URGENTRECORDER = HTTP_PREFIX + "/cgi-bin/Config.cgi?action=dir&property=" + URGENT + "&format=all&count=30&from=0&backward=";
    public final String URL_NORMALRECORDER = HTTP_PREFIX + "/cgi-bin/Config.cgi?action=dir&property=" + NORMAL + "&format=all&count=30&from=0&backward=";
    public final String URL_PICRECORDER = HTTP_PREFIX + "/cgi-bin/Config.cgi?action=dir&property=" + NORMAL_PIC + "&format=all&count=30&from=0&backward=";
    public final String URL_LOCKEDRECORDER = HTTP_PREFIX + "/cgi-bin/Config.cgi?action=dir&property=" + LOCKED + "&format=mov&count=100&from=0";

    public final String URL_PREFIX = HTTP_PREFIX + "/cgi-bin/Config.cgi?";
    public final String ThumPrefix = HTTP_PREFIX + "/thumb";
    public final String DELFILE_URL = HTTP_PREFIX + "/cgi-bin/Config.cgi?action=del&property=";
    private final String urlPrefx = "http://" + HotApplication.getRecoderIp() + Root_Dir;

    private final int mPinnedTime = 1000;
    String fileUrl = "";
    /**
     * Defaults to the event category when the arguments carry no range.
     */
    private int range = URGENT_ALL;//1:urget,2:lock ,3normal
    private int fileNum = 0;
    private int mCurChildIdx = 0;
    Bundle argument;
    String dirName;
    RecyclerView lv;
    DragFrameLayout dragFrameLayout;
    ImageView dragImg;

    /**
     * filelist holds only the most recent parsed page and is cleared by every parseFileList call;
     * listfilelist is the list the adapter is created over.
     */
    private List<RecorderFile> filelist = new ArrayList<RecorderFile>();
    private List<RecorderFile> listfilelist = new ArrayList<RecorderFile>();
    private LinearLayout ll_no_device_file;
    LelianFileDownDialog fileDownDialog;
    BottomMeanDialog bottomMeanDialog;
    private int totalPage = 1;


    /**
     * Stores the category and directory count in the arguments; ARGUMENT_DIRNAME is not set here,
     * so dirName stays null unless a caller adds it.
     */
    public static LelianRecoderFileFragment createInstance(int range, int dirNum) {
        final LelianRecoderFileFragment fragment = new LelianRecoderFileFragment();
        final Bundle args = new Bundle();
        args.putInt(ARGUMENT_RANGE, range);
        args.putInt(ARGUMENT_FILENUM, dirNum);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Arguments are read before inflating because initView starts the first fetch, and that
        // fetch depends on range.
        argument = getArguments();
        if (argument != null) {
            range = argument.getInt(ARGUMENT_RANGE, range);
            fileNum = argument.getInt(ARGUMENT_FILENUM, 0);
            dirName = argument.getString(ARGUMENT_DIRNAME);
        }
        View v = inflater.inflate(R.layout.lelian_filelist_fragment, container, false);
        initView(v);
        return v;
    }

    private void initView(View v) {

        lv = (RecyclerView) v.findViewById(R.id.lv_files);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        lv.setLayoutManager(layoutManager);
        ll_no_device_file = (LinearLayout) v.findViewById(R.id.ll_no_device_file);
        // Tapping the empty-state panel, which onError makes visible, repeats the first-page
        // fetch.
        ll_no_device_file.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getData();
            }
        });
        getData();

    }

    /**
     * Fetches the first page for the current range and either creates the adapter or appends to
     * it; both callbacks may call this method again for an automatic retry.
     */
    private void getData() {

        // Keeps listfilelist empty at the start of each fetch, so the retry checks in the
        // callbacks see an empty list until the adapter is filled.
        listfilelist.clear();
        String url_record = "";
        if (range == URGENT_ALL)
            url_record = URL_URGENTRECORDER;
        else if (range == LOCKED_ALL)
            url_record = "";
        else if (range == PIC_ALL)
            url_record = URL_PICRECORDER;                      //抓拍文件
        else if (range == NORMAL_ALL)
            url_record = URL_NORMALRECORDER;

        // The request handle is kept in cancelable, replacing any earlier handle; both callbacks
        // run when the HTTP GET completes.
        cancelable = XutilsTool.Get(url_record.toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                parseFileList(response);
                // On the first success the parsed page is copied into listfilelist and wrapped in
                // a new adapter; when the adapter already exists, the page is appended to it
                // instead.
                if (aFragmentfilesAdapter == null) {
                    listfilelist.addAll(filelist);
                    aFragmentfilesAdapter = getAdapter(listfilelist);
                    lv.setAdapter(aFragmentfilesAdapter);
                    aFragmentfilesAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            try {
                                if (aFragmentfilesAdapter.getData() != null) {
                                    // The current item count is the offset of the next page, so
                                    // with 30 rows loaded the next query starts from 30.
                                    queryFileListSum(aFragmentfilesAdapter.getData().size(), dirName);
                                } else {
                                    aFragmentfilesAdapter.loadMoreEnd();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                aFragmentfilesAdapter.loadMoreEnd();
                            }
                        }
                    });
                    // A first page shorter than 30 rows means nothing more to load. For example,
                    // 12 files end load-more here, and the return skips hiding the empty panel and
                    // the retry check below.
                    if (aFragmentfilesAdapter.getData() != null && aFragmentfilesAdapter.getData().size() < 30) {
                        aFragmentfilesAdapter.loadMoreEnd();
                        return;
                    }
                } else {
                    aFragmentfilesAdapter.addData(filelist);
                    aFragmentfilesAdapter.notifyDataSetChanged();
                }
                ll_no_device_file.setVisibility(View.GONE);
                // Re-fetches while the list is still empty. count is never reset and is shared
                // with queryFileListSum's error retries, so automatic retries happen at most twice
                // over the fragment's life.
                if (count < 2) {
                    if (listfilelist.isEmpty() || listfilelist.size() < 1) {
                        getData();
                        count++;
                    }
                }
            }

            //http请求失败回调
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgressDialog();
                if (aFragmentfilesAdapter != null) {
                    aFragmentfilesAdapter.loadMoreComplete();
                }
                ll_no_device_file.setVisibility(View.VISIBLE);
                LogUtils.i("LelianRecoderFileFragmentonFailure--->" + ex.toString());
                if (count < 2) {
                    if (listfilelist.isEmpty() || listfilelist.size() < 1) {
                        getData();
                        count++;
                    }
                }
            }
            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private int count = 0;

    /**
     * Formats a byte count with strict thresholds. 1536 gives "1.50K", exactly 1048576 is not
     * above the limit and gives "1024.00K", and 500 gives "500". String.format uses the default
     * locale, so the decimal mark can be a comma.
     */
    private String getFileSize(long filesize) {
        String size = "";
        if (filesize > 1024 * 1024) {
            size = String.format("%.2f", filesize / (1024.0 * 1024.0)) + "M";
        } else {
            if (filesize > 1024) {
                size = String.format("%.2f", filesize / 1024.0) + "K";
            } else {
                size = filesize + "";
            }
        }
        return size;
    }

    /**
     * Photo rows use their own layout, and all other categories share the video layout; each row's
     * click opens the file and its download area opens the download dialog.
     */
    private BaseQuickAdapter<RecorderFile, BaseViewHolder> getAdapter(List<RecorderFile> listfilelist) {
        final int layoutId;
        if (range == PIC_ALL) {
            layoutId = R.layout.lelian_photofilelist_item;
        } else {
            layoutId = R.layout.lelian_videofilelist_item;
        }
        return new BaseQuickAdapter<RecorderFile, BaseViewHolder>(listfilelist, layoutId) {
            @Override
            protected void convert(final BaseViewHolder holder, final RecorderFile model) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Records the row position for showPhoto and playVideoAty, which read the
                        // adapter's data at this index.
                        mCurChildIdx = holder.getPosition();
                        if (range == PIC_ALL) {
                            showPhoto();//显示图片
                        } else {
                            playVideoAty();//视频播放
                        }
                    }
                });
                TextView tv_name = (TextView) holder.getView(R.id.fname);
                TextView fsize = (TextView) holder.getView(R.id.fsize);
                if (model != null) {
                    tv_name.setText(model.getFileName());
                    // The size text from the XML is parsed as a long; text that is not a number
                    // throws NumberFormatException while the row is being bound.
                    long fileSize = Long.parseLong(model.getFileSize());
                    fsize.setText(getFileSize(fileSize));
                }
                ImageView fileOpView = (ImageView) holder.getView(R.id.file_op);
                ImageView fileImgView = (ImageView) holder.getView(R.id.file_img);
                ImageView fileIv = (ImageView) holder.getView(R.id.file_iv);
                SeekBar seekBar = (SeekBar) holder.getView(R.id.seekBar);
                TextView tv_progress = (TextView) holder.getView(R.id.tv_progress);
                LinearLayout ll_download = (LinearLayout) holder.getView(R.id.ll_download);
                ImageView iv_cancle = (ImageView) holder.getView(R.id.iv_cancle);
                LinearLayout ly_file_op = (LinearLayout) holder.getView(R.id.ly_file_op);
                fileOpView.setVisibility(View.GONE);
                TextView tv_download = (TextView) holder.getView(R.id.tv_download);
                String fileImg = model != null ? model.getFileImg() : "";
                String url = "http://" + HotApplication.getRecoderIp();
                String path = "";
                // Chooses the local folder from the recorder path: a path containing "Normal" maps
                // to Normal, one containing "Event" to Event, and anything else to Photo. The
                // file_iv icon is shown only for the two video folders.
                if (fileImg != null && (fileImg.contains("Normal") || fileImg.contains("Event"))) {
                    if (fileImg.contains("Normal")) {
                        path = FileUtil.getSaveFolder() + File.separator + "XH003" + File.separator + "Normal";
                    } else {
                        path = FileUtil.getSaveFolder() + File.separator + "XH003" + File.separator + "Event";
                    }
                    fileIv.setVisibility(View.VISIBLE);
                } else {
                    path = FileUtil.getSaveFolder() + File.separator + "XH003" + File.separator + "Photo";
                    fileIv.setVisibility(View.GONE);
                }
                // The last path segment becomes the local file name. For example,
                // "/SD/Normal/A.MOV" is checked as …/XH003/Normal/A.MOV, and an existing file
                // swaps the download button for the downloaded label.
                String[] sourceStrArray = fileImg.split(File.separator);
                String filePath = path + File.separator + sourceStrArray[sourceStrArray.length - 1];
                if (FileUtil.fileIsExists(filePath)) {
                    tv_download.setVisibility(View.VISIBLE);
                    ll_download.setVisibility(View.GONE);
                } else {
                    tv_download.setVisibility(View.GONE);
                    ll_download.setVisibility(View.VISIBLE);
                }
                // The thumbnail URL is the recorder host followed by the file's recorder path;
                // DiskCacheStrategy.NONE keeps Glide from storing it on disk.
                String thumImg = url + fileImg;
                Glide.with(getContext()).load(thumImg).placeholder(R.drawable.square_alpha)
                        .diskCacheStrategy(DiskCacheStrategy.NONE).into(fileImgView);
                // The click reads the row position again at click time, because holder views are
                // reused for other rows.
                ll_download.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mCurChildIdx = holder.getPosition();
                        String fileName = model.getFileName();
                        String imgUrl = model.getFileImg();
                        downFileDialog(fileName, imgUrl);
                    }
                });
            }
        };
    }

    /**
     * Previews one photo in a single-item list at index 0. A local copy is passed as a file path
     * with type 2, and otherwise the recorder URL is passed with PHOTO_RECORD_TYPE.
     */
    private void showPhoto() {
        fileUrl = aFragmentfilesAdapter.getData().get(mCurChildIdx).getFileImg();
        String saveFolder = FileUtil.getSaveFolder();
        String path = saveFolder + File.separator + "XH003" + File.separator + "Photo";
        String[] sourceStrArray = fileUrl.split(File.separator);
        String filePath = path + File.separator + sourceStrArray[sourceStrArray.length - 1];
        List<PhotoGraphBean> photoDatalist = new ArrayList<>();
        PhotoGraphBean photoGraphBean = new PhotoGraphBean();
        if (FileUtil.fileIsExists(filePath)) {
            photoGraphBean.setFrontpath(filePath);
            photoDatalist.add(photoGraphBean);
            Intent intent = new Intent(getActivity(), LelianShowPhotoPreviewActivity.class);
            intent.putExtra("photo_list", (Serializable) photoDatalist);
            intent.putExtra(LelianShowPhotoPreviewActivity.PHOTO_TYPE, 2);
            intent.putExtra("index", 0);
            getActivity().startActivity(intent);
        } else {
            String url = "http://" + HotApplication.getRecoderIp();
            photoGraphBean.setFrontpath(url + fileUrl);
            photoDatalist.add(photoGraphBean);
            Intent intent = new Intent(getActivity(), LelianShowPhotoPreviewActivity.class);
            intent.putExtra("photo_list", (Serializable) photoDatalist);
            intent.putExtra(LelianShowPhotoPreviewActivity.PHOTO_TYPE, LelianShowPhotoPreviewActivity.PHOTO_RECORD_TYPE);
            intent.putExtra("index", 0);
            getActivity().startActivity(intent);
        }
    }

    /**
     * Plays the tapped video, local copy first. The file name is the last segment of the full
     * recorder URL stored in this.fileUrl. The folder is Event for the event category and Normal
     * otherwise, so protected videos are also looked up under Normal.
     */
    private void playVideoAty() {
        String fileUrl = aFragmentfilesAdapter.getData().get(mCurChildIdx).getFileImg();
        String path = FileUtil.getSaveFolder() + File.separator + "XH003" + File.separator + "Normal";
        this.fileUrl = HTTP_PREFIX + fileUrl;
        if (range == URGENT_ALL) {
            path = FileUtil.getSaveFolder() + File.separator + "XH003" + File.separator + "Event";
        } else if (range == NORMAL_ALL) {
            path = FileUtil.getSaveFolder() + File.separator + "XH003" + File.separator + "Normal";
        }
        String[] sourceStrArray = this.fileUrl.split(File.separator);
        String filePath = path + File.separator + sourceStrArray[sourceStrArray.length - 1];
        if (FileUtil.fileIsExists(filePath)) {
            Intent intent = LelianPlayerActivity.createIntent(getActivity(), filePath);
            startActivity(intent);
        } else {
            Intent intent = LelianPlayerActivity.createIntent(getActivity(), this.fileUrl);
            startActivity(intent);
        }
    }

    /**
     * The recorder path goes to the dialog as both its second and fourth arguments. The callback
     * refreshes the adapter so that each bind re-checks for the local file and updates the
     * download label.
     */
    private void downFileDialog(String filename, String filePaht) {
        fileDownDialog = new LelianFileDownDialog(getActivity(), filePaht, filename, filePaht, 0,
                new LelianFileDownDialog.ClickShowDialogCallback() {
                    @Override
                    public void showDialog(int index) {
                        HotApplication.setRecoderIp("203.0.113.1");
                        fileDownDialog.outputDialog();
                        aFragmentfilesAdapter.notifyDataSetChanged();
                    }
                });
        fileDownDialog.setCanceledOnTouchOutside(false);
        fileDownDialog.show();
    }

    public void toast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets the visibility flags, including HotService's static flag, each time the fragment
     * returns to the foreground; onPause clears them again.
     */
    @Override
    public void onResume() {
        super.onResume();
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

    /**
     * Dismisses any open dialog before the fragment goes away, so it does not stay attached to the
     * window.
     */
    @Override
    public void onDestroy() {
        if (fileDownDialog != null) {
            fileDownDialog.dismiss();
        }
        if (bottomMeanDialog != null) {
            bottomMeanDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Requests the next page starting at from, with count set to from + 30; for example, from 30
     * sends count=60&from=30. For protected videos no URL is built, and the resulting exception
     * reaches the try in onLoadMoreRequested, which ends load-more.
     */
    private void queryFileListSum(int from, final String dirName2) {
        int amount = from + 30;
        String url_record = null;
        if (range == URGENT_ALL) {
            url_record = HTTP_PREFIX + "/cgi-bin/Config.cgi?action=dir&property=" + URGENT
                    + "&format=all&count=" + amount + "&from=" + from + "&backward=";
        } else if (range == PIC_ALL) {
            url_record = HTTP_PREFIX + "/cgi-bin/Config.cgi?action=dir&property=" + NORMAL_PIC
                    + "&format=all&count=" + amount + "&from=" + from + "&backward=";
        } else if (range == NORMAL_ALL) {
            url_record = HTTP_PREFIX + "/cgi-bin/Config.cgi?action=dir&property=" + NORMAL
                    + "&format=all&count=" + amount + "&from=" + from + "&backward=";
        }
        cancelable = XutilsTool.Get(url_record.toString(), new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                parseFileList(response);
                // Appends only when the page has entries. A full page of 30 leaves load-more open
                // for another request, and anything shorter ends it.
                if (filelist != null && filelist.size() > 0) {
                    aFragmentfilesAdapter.addData(filelist);
                    aFragmentfilesAdapter.notifyDataSetChanged();
                }
                if (!filelist.isEmpty() && filelist.size() >= 30) {
                    aFragmentfilesAdapter.loadMoreComplete();
                } else {
                    aFragmentfilesAdapter.loadMoreEnd();
                }
            }

            //http请求失败回调
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgressDialog();
                // Releases the load-more state, then retries the same offset while the shared
                // count is below 2; the second argument is not read.
                aFragmentfilesAdapter.loadMoreComplete();
                if (count < 2) {
                    count++;
                    queryFileListSum(from, null);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
            }
        });
    }

    private void parseFileList(String str) {
        try {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            filelist.clear();
            List<RecorderFile> sublist = new ArrayList<RecorderFile>();
            parser.setInput(new StringReader(str));
            int event = parser.getEventType();
            RecorderFile recorderFile = null;
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("file".equals(parser.getName())) {
                            recorderFile = new RecorderFile();
                        } else if ("name".equals(parser.getName())) {
                            String fileName = safeNextText(parser);
                            // The file name is the text after the last "/": "/SD/Normal/X.MOV"
                            // gives "X.MOV". The full path is kept separately as the file image,
                            // and both thumbnails and downloads use that path.
                            if (recorderFile != null && fileName.indexOf("/") != -1) {
                                recorderFile.setFileName(fileName.substring(fileName.lastIndexOf("/"), fileName.length())
                                        .replace("/", ""));//删掉"/"字符
                            }
                            recorderFile.setFileImg(fileName);
                        } else if ("size".equals(parser.getName())) {
                            if (recorderFile != null) {
                                recorderFile.setFileSize(safeNextText(parser));
                            }

                        } else if ("time".equals(parser.getName())) {
                            if (recorderFile != null) {
                                recorderFile.setCreateTime(safeNextText(parser));
                            }
                        } else if ("amount".equals(parser.getName())) {
                            // A non-numeric amount throws here, which abandons the whole parse
                            // through the catch below.
                            Integer.parseInt(safeNextText(parser));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("file".equals(parser.getName())) {
                            if (!recorderFile.getFileSize().equals("0")) {
                                sublist.add(recorderFile);
                            }
                            recorderFile = null;
                        }
                        break;
                }
                event = parser.next();
            }
            // Copied only after the loop reaches END_DOCUMENT, so filelist never holds a half-read
            // page.
            if (!sublist.isEmpty()) {
                filelist.addAll(sublist);
                sublist.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("dev", e.toString());
        }
    }

    /**
     * nextText returns the element's text; when the parser is then not on an end tag, nextTag
     * moves it forward so the main loop continues from the element's close.
     */
    private String safeNextText(XmlPullParser parser) throws XmlPullParserException, IOException {
        String result = parser.nextText();
        if (parser.getEventType() != XmlPullParser.END_TAG) {
            parser.nextTag();
        }
        return result;
    }

    /**
     * Sends a GET to the delete URL. On success it removes the entry at mCurChildIdx from filelist
     * and refreshes the adapter; on failure it shows the delete-failed toast.
     */
    private void delFile(String urlvideo) {
        XutilsTool.Get(urlvideo, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String response) {
                dismissProgressDialog();
                filelist.remove(mCurChildIdx);
                aFragmentfilesAdapter.notifyDataSetChanged();
            }

            //http请求失败回调
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgressDialog();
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
