/*
 * Shows the photos in one recorder folder as a grid, loading them 10 at a time. createInstance
 * stores the folder name and the expected file count as arguments, and onCreateView reads them
 * back before initData asks for the first page. Each load-more advances startIdx by 10 and
 * requests the next page; parseFileList clears the list when startIdx is 0 and appends otherwise.
 * Loading more is switched off once the list holds at least fileSum items. Thumbnails load through
 * Glide from the recorder's SD path, and a tap opens ShowPhotoPreviewActivity with every photo URL
 * loaded so far and the tapped index.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.utils.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.ShowPhotoPreviewActivity;
import com.torlevik.dvr.hot.appadapter.AdapterM;
import com.torlevik.dvr.hot.appadapter.ViewHolderM;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.dvr.hot.appbean.RecorderFile;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.widget.ui.smileyloadingview.SmileyHeaderView;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xutils.common.Callback;

import zuo.biao.library.base.BaseFragment;
import zuo.biao.library.ui.AlertDialog;
import zuo.biao.library.util.Log;
import zuo.biao.library.util.XutilsTool;

public class AlbumPhotoFragment extends BaseFragment implements View.OnClickListener,AlertDialog.OnDialogButtonClickListener{
    private static final String TAG = "AlbumPhotoFragment";
    public static final int FILE_SUM = 0;
    public static final String ARGUMENT_DIRNAME = "ARGUMENT_DIRNAME";
    public static final String ARGUMENT_FILESUM = "ARGUMENT_FILESUM";
    private AdapterM<RecorderFile> adapter;
    private XRefreshView refreshView;
    private GridView gridView;
    private AsyncHttpClientUtils clientUtils;

    /**
     * The start of every list query. The URL of a single photo is built instead from urlPrefx +
     * "DVRPhoto/" + dirName + "/" + fileName.
     */
    private final String URL_PREFIX = "http://"+ HotApplication.getRecoderIp()+ "/cgi-bin/Config.cgi?";
    public static final String DIR_ACTION = "action=dir&property=";
    private static final String NORMAL_PIC = "DVRPhoto";
    private final String urlPrefx =  "http://"+HotApplication.getRecoderIp()+"/SD/";
    /**
     * The arguments are read back in onCreateView. The no-argument factory leaves dirName as ""
     * and fileSum as 0.
     */
    public static AlbumPhotoFragment createInstance(int filesum,String dirName) {
        AlbumPhotoFragment fragment = new AlbumPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARGUMENT_FILESUM,filesum);
        bundle.putString(ARGUMENT_DIRNAME,dirName);
        fragment.setArguments(bundle);
        return fragment;
    }
    public static AlbumPhotoFragment createInstance(){
        return new AlbumPhotoFragment();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.record_filelist_fragment);
        argument = getArguments();
        if(argument != null) {
            // The field initial values act as defaults when a key is missing; field initializers
            // run at construction, before onCreateView, so those defaults are already set.
            fileSum = argument.getInt(ARGUMENT_FILESUM, fileSum);
            dirName = argument.getString(ARGUMENT_DIRNAME, dirName);
        }
        clientUtils = AsyncHttpClientUtils.getInstance();

        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initView() {
        gridView = (GridView) findViewById(R.id.gridview);
        refreshView = (XRefreshView) findViewById(R.id.custom_view);
    }

    private String dirName = "";
    /**
     * With fileSum 0, the first parse that completes turns load-more off, because any list size is
     * at least 0.
     */
    private int fileSum = FILE_SUM;
    /**
     * The offset of the page to request next. parseFileList also reads it: at 0 the list is
     * replaced, and above 0 the page is appended.
     */
    private int startIdx = 0;

    @Override
    public void initData() {
        adapter = getAdapter(itemList);
        gridView.setAdapter(adapter);
        showProgressDialog(R.string.loading);
        Log.i("cd","AlbumPhotoFragment dirName==" + dirName);
        // For example, with dirName "D" this requests
        // "...Config.cgi?action=dir&property=DVRPhoto&ymd=D&format=mov&count=10&from=0".
        queryFileList(URL_PREFIX+DIR_ACTION+NORMAL_PIC+"&ymd="+dirName+"&format=mov&count=10&from="+startIdx);
    }

    private void logout() {
        context.finish();
    }

    @Override
    public void initEvent() {
        refreshView.setPullRefreshEnable(false);
        // Load-more starts enabled; parseFileList turns it off once enough files have been loaded.
        refreshView.setPullLoadEnable(true);
        refreshView.setAutoRefresh(false);
        refreshView.setCustomHeaderView(new SmileyHeaderView(getContext()));

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSlience) {
                //here update data
                startIdx += 10;
                // startIdx has already been advanced, so after the first page this asks for
                // from=10, then from=20. If the request fails, onError moves it back.
                String url = URL_PREFIX+DIR_ACTION+NORMAL_PIC+"&ymd="+dirName+"&format=mov&count=10&from="+startIdx;
                if(url!=null){
                    queryFileList(url);
                }
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Builds URLs for every photo loaded so far, in itemList order, so the position
                // passed as "index" points to the tapped photo inside this list.
                List<PhotoGraphBean> pg = new ArrayList<>();
                PhotoGraphBean pgb = null;

                for(int i=0;i<itemList.size();i++){
                    pgb = new PhotoGraphBean();
                    pgb.setFrontpath(urlPrefx+NORMAL_PIC+"/"+dirName+"/"+itemList.get(i).getFileName());
                    pg.add(pgb);
                }
                Intent intent = new Intent(context, ShowPhotoPreviewActivity.class);

                // The list is passed as a Serializable extra; ArrayList implements Serializable.
                intent.putExtra("photo_list", (Serializable) pg);
                intent.putExtra("photo_type", 0);
                intent.putExtra("index", position);
                context.startActivity(intent);
            }

        });
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        if (! isPositive) {
            return;
        }
        if (requestCode == 0) {
            logout();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        clientUtils.cancelAllRequests(getActivity());
    }

    private static final int[] POP_MENU_TITLES = { R.string.download, R.string.delete, R.string.cancel };
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private List<RecorderFile> itemList = new ArrayList<RecorderFile>();

    private void queryFileList(final String url){
        Log.i("cd","queryFileList===" + url);

        cancelable = XutilsTool.Get(url, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(final String result) {
                dismissProgressDialog();
                // Parsing comes before notifyDataSetChanged, and stopLoadMore comes after it, so
                // the footer resets only once the new cells are in the list.
                parseFileList(result);
                Log.i("jesse", "success===" + result);
                adapter.notifyDataSetChanged();
                refreshView.stopLoadMore();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgressDialog();
                LogUtils.i("AlbumPhotoFragment" + "onFailure--->" + ex.toString());
                // Undoes the advance that onLoadMore made, so the next load-more asks for the same
                // page again. For example, a failed page at 10 goes back to 0, and a failed first
                // load stays at 0, which keeps the offset from going negative.
                if (startIdx >= 10) {
                    startIdx -= 10;
                }
                refreshView.stopLoadMore();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private void parseFileList(String xmlS){
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            // the first page replaces the list, later pages are appended
            if(startIdx == 0) {
                itemList.clear();
            }
            xmlPullParser.setInput(new StringReader(xmlS));
            int eventType = xmlPullParser.getEventType();
            RecorderFile rf = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("file".equals(xmlPullParser.getName())) {
                            rf = new RecorderFile();
                        } else if ("name".equals(xmlPullParser.getName())) {
                            String name = safeNextText(xmlPullParser);
                            // the name is a backslash-separated path; the fourth part is the file name
                            rf.setFileName(name.split("\\\\")[3]);
                        } else if ("size".equals(xmlPullParser.getName())) {
                            rf.setFileSize(safeNextText(xmlPullParser));
                        } else if ("time".equals(xmlPullParser.getName())) {
                            rf.setCreateTime(safeNextText(xmlPullParser));
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("file".equals(xmlPullParser.getName())) {
                            itemList.add(rf);
                            Log.i("jesse", "list add rf==" + rf.getFileName());
                            // Resetting to null makes sure the next file's tags never write into
                            // the entry that was just added.
                            rf = null;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
            Log.i("cd","itemList.size()="+itemList.size()+"fileSum=="+fileSum);
           // For example, with fileSum 25 the pages bring 10, 10 and then 5 items; after the third
           // page 25 >= 25, so load-more is turned off. This check runs only when the whole reply
           // parsed without an exception.
           if( itemList.size() >= fileSum){
               refreshView.setPullLoadEnable(false);
           }
        } catch (Exception e) {
            // On an exception, the items added so far stay in itemList and load-more keeps its
            // current state.
            e.printStackTrace();
            Log.i("jesse", e.toString());
        }
    }

    /**
     * Reads the current element's text and makes sure the parser sits on its end tag, so the
     * loop's next() steps past that end tag.
     */
    private String safeNextText(XmlPullParser parser) throws XmlPullParserException, IOException
    {
        String result = parser.nextText();
        if (parser.getEventType() != XmlPullParser.END_TAG)
        {
            parser.nextTag();
        }

        return result;
    }

    private AdapterM<RecorderFile> getAdapter(List<RecorderFile> dataList){
        return new AdapterM<RecorderFile>(context, R.layout.item_gridview_image, dataList) {

            @Override
            public void convert(final ViewHolderM holder, RecorderFile item, final int pos) {

                ImageView img = holder.getView(R.id.image);
                TextView tvDate = holder.getView(R.id.imageDate);
                // Reads the file name from itemList by position, the same list the adapter was
                // built over.
                tvDate.setText(itemList.get(pos).getFileName());

                final String fileUrl = urlPrefx+NORMAL_PIC+"/"+dirName+"/"+itemList.get(pos).getFileName();
                android.util.Log.i("cd","cd---fileUrl==" + fileUrl);
                // Glide.with(getActivity()) ties the request to the activity's lifecycle.
                // DiskCacheStrategy.NONE keeps nothing on disk, so every bind downloads the image
                // from the recorder again, showing the placeholder until it arrives.
                Glide.with(getActivity()).load(fileUrl)
                        .placeholder(R.drawable.square_alpha)
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .into(img);

            }
        };
    }

}
