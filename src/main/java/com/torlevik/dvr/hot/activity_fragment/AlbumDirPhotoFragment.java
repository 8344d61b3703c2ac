/*
 * Lists the photo folders held on the recorder and opens one when tapped. onCreateView finds the
 * views, then initData clears groupList, binds an adapter over it, shows a progress dialog and
 * sends a single HTTP GET. The success callback parses the XML reply into FileDir entries in
 * groupList and then notifies the adapter. A tap on a row starts ShowRecordPicActivity with that
 * folder's name and file count. Pull-to-refresh and load-more are both turned off, so the list is
 * fetched only once per view, and requests tracked by clientUtils are cancelled in onPause.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.andview.refreshview.utils.LogUtils;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.ShowRecordPicActivity;
import com.torlevik.dvr.hot.appadapter.AdapterM;
import com.torlevik.dvr.hot.appadapter.ViewHolderM;
import com.torlevik.dvr.hot.appbean.FileDir;
import com.torlevik.dvr.hot.application.HotApplication;
import com.torlevik.dvr.hot.util.ActivityUtils;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.dvr.hot.widget.ui.smileyloadingview.SmileyHeaderView;

import java.io.IOException;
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

public class AlbumDirPhotoFragment extends BaseFragment implements View.OnClickListener,AlertDialog.OnDialogButtonClickListener{
    public static final int URGENT_ALL = 1;
    public static final int LOCKED_ALL = 2;
    public static final int NORMAL_ALL = 3;
    public static final int PIC_ALL = 4;
    private static final String TAG = "AlbumPhotoFragment";
    private AdapterM<FileDir> adapter;
    private XRefreshView refreshView;
    private ListView listview;
    private AsyncHttpClientUtils clientUtils;

    /**
     * Built once, when the fragment is constructed, from the recorder IP at that moment. The query
     * asks for up to 16 entries starting at index 0, and this class never requests a later page.
     */
    private final String URL_PICRECORDER = "http://"+ HotApplication.getRecoderIp()+
            "/cgi-bin/Config.cgi?action=dir&property=DVRPhoto&format=mov&count=16&from=0";

    public static AlbumDirPhotoFragment createInstance() {
        return new AlbumDirPhotoFragment();
    }
    private Handler mHandler;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        setContentView(R.layout.record_dirlist_fragment);
        clientUtils = AsyncHttpClientUtils.getInstance();

        // initView has to run first, because initData and initEvent both use the listview and
        // refreshView that it looks up.
        initView();
        initData();
        initEvent();
        return view;
    }

    @Override
    public void initView() {

        refreshView = (XRefreshView) findViewById(R.id.custom_view);
        listview = (ListView) findViewById(R.id.listview);
    }

    private int range = 1;
    private int startIdx = 0;

    @Override
    public void initData() {
        // groupList is a field of the fragment, so it outlives a recreated view; clearing it stops
        // a second onCreateView from showing every folder twice.
        groupList.clear();
        // The adapter is built over groupList, and onSuccess relies on parsing into that same list
        // and then calling notifyDataSetChanged.
        adapter = getAdapter(groupList);
        listview.setAdapter(adapter);
        // The dialog is dismissed in both onSuccess and onError, so it closes whether the request
        // works or fails.
        showProgressDialog(R.string.loading);
        queryDirList(URL_PICRECORDER);
    }

    private void logout() {
        context.finish();
    }

    @Override
    public void initEvent() {

        // With pull-refresh and load-more both off, the empty onRefresh and onLoadMore callbacks
        // never have work to do, and the list stays as loaded.
        refreshView.setPullRefreshEnable(false);
        refreshView.setPullLoadEnable(false);
        refreshView.setAutoRefresh(false);
        refreshView.setCustomHeaderView(new SmileyHeaderView(getContext()));

        refreshView.setXRefreshViewListener(new XRefreshView.SimpleXRefreshListener() {
            @Override
            public void onRefresh(boolean isPullDown) {
            }

            @Override
            public void onLoadMore(boolean isSlience) {
            }

            @Override
            public void onRelease(float direction) {
                super.onRelease(direction);
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent(getActivity(), ShowRecordPicActivity.class);
                // position indexes groupList directly, which is the same list and order the
                // adapter shows.
                Log.i("cd", "dirName==" + groupList.get(position).getDirName());
                // These extra keys match the ARGUMENT_DIRNAME and ARGUMENT_FILESUM constants that
                // AlbumPhotoFragment reads as arguments.
                intent.putExtra("ARGUMENT_DIRNAME", groupList.get(position).getDirName());
                intent.putExtra("ARGUMENT_FILESUM", groupList.get(position).getFileNum());
                ActivityUtils.jumpActivity(getActivity(),intent,false);
            }

        });
    }

    @Override
    public void onDialogButtonClick(int requestCode, boolean isPositive) {
        // Only a positive answer to the dialog with request code 0 finishes the host activity; any
        // other code or a negative answer does nothing.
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
        // Cancels the requests that clientUtils tracks for the host activity when the fragment
        // leaves the foreground.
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

    private List<FileDir> groupList = new ArrayList<FileDir>();

    private void queryDirList(String url){
        Log.i("cd","AlbumDirPhotoFragment  queryDirList===" + url);
        cancelable = XutilsTool.Get(url, new Callback.CommonCallback<String>() {

            @Override
            public void onSuccess(final String result) {
                dismissProgressDialog();
                // Parsing comes before notifyDataSetChanged, so the adapter redraws with the new
                // rows already in groupList.
                parseDirList(result);
                Log.i("jesse", "success===" + result);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgressDialog();
                LogUtils.i("AlbumPhotoFragment" + "onFailure--->" + ex.toString());
                // Resets the refresh view's footer loading state after a failure.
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

    /**
     * Each <ymd> start tag creates a FileDir, the <name> and <amount> inside it fill that FileDir,
     * and </ymd> appends it to groupList. Parsed entries are appended to whatever groupList
     * already holds.
     */
    private void parseDirList(String xmlS){
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser xmlPullParser = factory.newPullParser();
            xmlPullParser.setInput(new StringReader(xmlS));
            int eventType = xmlPullParser.getEventType();
            FileDir fd = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    case XmlPullParser.START_TAG:
                        if ("ymd".equals(xmlPullParser.getName())) {
                            fd = new FileDir();
                        } else if ("name".equals(xmlPullParser.getName())) {
                            String name = safeNextText(xmlPullParser);
                            // fd is null outside a <ymd> element, so a <name> found there is read
                            // and then dropped.
                            if(fd != null) {
                                // the name is a backslash-separated path; the third part is the folder name
                                fd.setDirName(name.split("\\\\")[2]);
                            }
                        } else if ("amount".equals(xmlPullParser.getName())) {
                            // A non-numeric amount throws NumberFormatException, which also ends
                            // the parse; folders added before it stay in the list.
                            int num = Integer.parseInt(safeNextText(xmlPullParser));
                            if(fd != null) {
                                fd.setFileNum(num);
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        if ("ymd".equals(xmlPullParser.getName())) {
                            groupList.add(fd);
                            // Resetting to null makes sure the next folder's tags never write into
                            // the FileDir that was just added.
                            fd = null;
                        }
                        break;
                    default:
                        break;
                }
                eventType = xmlPullParser.next();
            }
        } catch (Exception e) {
            // On any exception, parsing stops but the entries already added stay in groupList, and
            // onSuccess still notifies the adapter about them.
            e.printStackTrace();
        }
    }

    /**
     * Reads the text of the current element with nextText, then moves on to the end tag if the
     * parser isn't already there. The main loop's next() then steps past that end tag.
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

    private AdapterM<FileDir> getAdapter(List<FileDir> dataList){
        return new AdapterM<FileDir>(context, R.layout.item_dir_photo_list, dataList) {
            @Override
            public void convert(ViewHolderM holder, FileDir fd, int position) {
                TextView tv_dirName = holder.getView(R.id.dir_name);
                TextView tv_fileSum = holder.getView(R.id.file_sum);
                tv_dirName.setText(fd.getDirName());
                // The count is shown after a fixed label prefix; string concatenation turns the
                // int into text.
                tv_fileSum.setText("文件:"+fd.getFileNum());
            }
        };
    }

}
