/*
 * Lets the user find a place by keyword within a city, or pick a saved navigation destination, and
 * hands the choice back to the calling screen as an activity result. The SEARCH_HISTORY_KEY intent
 * extra picks which keyword history is read and saved, and whether the saved destination list or
 * the search panel shows first. Typing or pressing search runs an asynchronous AMap POI query
 * whose answer arrives in onPoiSearched and fills the result list. Tapping a result or a saved
 * destination sets RESULT_OK with name, address and LatLonPoint extras and finishes. Saved
 * destinations are loaded from and deleted on a server with the stored token, and a one-shot
 * location fix fills in the city.
 */
package com.torlevik.dvr.hot.act.couldact;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.finalteam.galleryfinal.widget.HorizontalListView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;
import com.github.library.BaseQuickAdapter;
import com.github.library.BaseViewHolder;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.activity_fragment.CouldNewFragment;
import com.torlevik.dvr.hot.appbean.DataDestinationBean;
import com.torlevik.dvr.hot.appbean.JsonSetDesBean;
import com.torlevik.dvr.hot.apptoast.MyToast;
import com.torlevik.dvr.hot.util.AsyncHttpClientUtils;
import com.torlevik.business.car.utils.DateUtils;
import com.torlevik.dvr.hot.utils.HttpReturnUtils;
import com.torlevik.dvr.hot.utils.JsonUtils;
import com.torlevik.dvr.hot.utils.SharedPrefUtils;
import com.torlevik.dvr.hot.widget.CustomDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.zaaach.citypicker.CityPickerActivity;
import com.zaaach.citypicker.utils.StringUtils;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.base.BaseActivity;
import zuo.biao.library.util.StringUtil;

/**
 * 搜索地点
 */
public class SearchPoiActivity extends BaseActivity implements PoiSearch.OnPoiSearchListener {
    /**
     * Rebuilt for every search in searchPoi, always with this activity as its listener.
     */
    private PoiSearch poiSearch;
    /**
     * The most recent query; onPoiSearched only shows a result whose query equals this one, so
     * answers to earlier searches are ignored.
     */
    private PoiSearch.Query query;
    /**
     * Never changed in this class, so every query asks for page 0 with up to 30 items.
     */
    private int currentPage = 0;//当前页面，从0开始计数
    private TextView cityTv;

    /**
     * Request code for CityPickerActivity, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_PICK_CITY = 233;
    private AMapLocationClient mLocationClient;
    private TextView noResultTv;
    private RecyclerView searchRstRv;
    private EditText searchEdt;
    private TextView searchTv;
    private LinearLayout backLL;
    private SearchPoiAdapter mAdapter;
    /**
     * Given to mAdapter when it is built; onPoiSearched later points this field at each result's
     * own list.
     */
    private List<PoiItem> poiList = new ArrayList<>();
    private ImageView deleteKeywordImgv;
    private HorizontalListView searchHistoryHlv;
    /**
     * Replaced with a fresh list from shared preferences by updateSearchHistory.
     */
    private List<String> historyList = new ArrayList<>();
    private SearchHistoryAdapter historyAdapter;
    /**
     * Intent extra key under which the caller passes the history type; its value also selects the
     * fallback title text in SearchPoiAdapter.
     */
    public static final String SEARCH_HISTORY_KEY = "search_history_key";
    public static final String SEARCH_FENCE_HISTORY = "SearchFenceHistory";
    public static final String SEARCH_NAVI_DEST_HISTORY = "SearchNaviDestHistory";
    public static final String POI_NAME_KEY = "poi_name_key";//搜索结果标题
    public static final String POI_ADDR_KEY = "poi_addr_key";//搜索结果地址
    public static final String POI_LATLNG_KEY = "poi_latlng_key";//搜索结果地址坐标
    /**
     * Passed to SharedPrefUtils for both reading and saving keyword history, so each type keeps
     * its own list; it stays null if the caller sent no extra.
     */
    private String searchHistoryType = "";//搜索历史类型

    private TextView noNaviHistoryTv;
    private RecyclerView setNaviHistoryRv;
    /**
     * Replaced by the server's list after each successful fetch in getNaviDestHistoryList.
     */
    private List<DataDestinationBean> setNaveHistoryList = new ArrayList<>();
    private AsyncHttpClientUtils clientUtils;
    private LinearLayout setNaviHistoryLl;
    private SetNaviHistoryAdapter setNaviHistoryAdapter;
    private LinearLayout searchPoiLl;

    /**
     * initView must bind views before initData sets visibility and adapters, and initLocation runs
     * last so a location fix can override the city that initData copied.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_poi);
        clientUtils = AsyncHttpClientUtils.getInstance();
        initView();
        initData();
        initEvent();
        initLocation();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hides the soft keyboard each time the screen comes back to the front.
        hideKeyboard();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void initView() {
        backLL = (LinearLayout) findViewById(R.id.back_ll);
        searchEdt = (EditText) findViewById(R.id.search_edt);
        searchTv = (TextView) findViewById(R.id.search_txt);
        cityTv = (TextView) findViewById(R.id.city_tv);
        noResultTv = (TextView) findViewById(R.id.no_result_tv);
        deleteKeywordImgv = (ImageView) findViewById(R.id.delete_keyword_imgv);
        searchRstRv = (RecyclerView) findViewById(R.id.search_result_rv);
        searchHistoryHlv = (HorizontalListView) findViewById(R.id.search_history_hlv);
        setNaviHistoryLl = (LinearLayout) findViewById(R.id.set_navi_history_ll);
        setNaviHistoryRv = (RecyclerView) findViewById(R.id.set_navi_history_rv);
        noNaviHistoryTv = (TextView) findViewById(R.id.no_navi_history_tv);
        searchPoiLl = (LinearLayout) findViewById(R.id.search_poi_ll);
        // Each RecyclerView gets its own LinearLayoutManager, because one layout manager can serve
        // only one RecyclerView.
        LinearLayoutManager searchRstLlm = new LinearLayoutManager(getActivity());
        LinearLayoutManager setNaviHistoryLlm = new LinearLayoutManager(getActivity());
        searchRstRv.setLayoutManager(searchRstLlm);
        setNaviHistoryRv.setLayoutManager(setNaviHistoryLlm);
    }

    @Override
    public void initData() {
        // A missing extra gives null, and the equals call on the constant below then picks the
        // search panel branch.
        searchHistoryType = getIntent().getStringExtra(SEARCH_HISTORY_KEY);
        // Destination mode opens on the saved destination list; any other type opens on the search
        // panel.
        if (SEARCH_NAVI_DEST_HISTORY.equals(searchHistoryType)) {
            setNaviHistoryLl.setVisibility(View.VISIBLE);//默认显示导航历史
            searchPoiLl.setVisibility(View.GONE);//默认隐藏搜索地点
        } else {
            setNaviHistoryLl.setVisibility(View.GONE);
            searchPoiLl.setVisibility(View.VISIBLE);
        }
        //初始化适配器
        //设置导航历史
        setNaviHistoryAdapter = new SetNaviHistoryAdapter(R.layout.item_set_navi_history, setNaveHistoryList);
        setNaviHistoryRv.setAdapter(setNaviHistoryAdapter);
        // The request goes out in every mode, so the destination list is ready when clearing the
        // keyword switches back to it.
        getNaviDestHistoryList();
        mAdapter = new SearchPoiAdapter(R.layout.item_search_poi, poiList);
        searchRstRv.setAdapter(mAdapter);
        // The adapter holds historyList by reference; updateSearchHistory swaps in a new list
        // through setDataList.
        historyAdapter = new SearchHistoryAdapter(this, historyList);
        searchHistoryHlv.setAdapter(historyAdapter);
        //更新搜索历史
        updateSearchHistory();
        //设置默认城市
        if (!CouldNewFragment.city.equals("")) {
            // When the shared city string is empty the layout's default text stays until the
            // picker or a location fix replaces it.
            cityTv.setText(CouldNewFragment.city);
        }
    }

    @Override
    public void initEvent() {
        // Finishing without setResult returns RESULT_CANCELED to the caller.
        backLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                finish();
            }
        });
        //搜索
        searchTv.setOnClickListener(new View.OnClickListener() {
            // An explicit search saves the keyword to history, unlike the searches fired while
            // typing.
            @Override
            public void onClick(View v) {
                hideKeyboard();
                searchPoi(true);
            }
        });
        //选择城市
        cityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen city comes back as the picked_city extra, read in onActivityResult.
                startActivityForResult(new Intent(getActivity(), CityPickerActivity.class), REQUEST_CODE_PICK_CITY);
            }
        });
        //监听关键词编辑
        searchEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isNotEmpty with true trims first, so a field of only spaces counts as empty. Any
                // non-blank edit shows the search panel and fires an unsaved search; typing "ab"
                // sends one query after "a" and another after "ab".
                if (StringUtil.isNotEmpty(s, true)) {
                    deleteKeywordImgv.setVisibility(View.VISIBLE);
                    searchTv.setTextColor(getActivity().getResources().getColor(R.color.red));
                    setNaviHistoryLl.setVisibility(View.GONE);
                    searchPoiLl.setVisibility(View.VISIBLE);
                    //搜索地点
                    searchPoi(false);
                } else {
                    deleteKeywordImgv.setVisibility(View.GONE);
                    searchTv.setTextColor(getActivity().getResources().getColor(R.color.gray));
                    // A blank field switches back to the saved destination list in every mode,
                    // including when the screen opened on the search panel.
                    setNaviHistoryLl.setVisibility(View.VISIBLE);
                    searchPoiLl.setVisibility(View.GONE);
                }
            }
        });
        //删除检索关键字
        deleteKeywordImgv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting empty text runs the watcher's blank branch, which hides this icon and
                // shows the destination list again.
                searchEdt.setText("");
            }
        });
        //软键盘搜索键
        searchEdt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Returning false leaves the editor's default handling of the action in place.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    searchPoi(true);
                }
                return false;
            }
        });
        //搜索历史点击
        searchHistoryHlv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Setting the text already fires the watcher's unsaved search; the following call
                // saves the keyword and issues the query that onPoiSearched then matches.
                searchEdt.setText(historyAdapter.getDataList().get(position));
                searchPoi(true);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current city text untouched.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_PICK_CITY && data != null) {
            String city = data.getStringExtra("picked_city");
            cityTv.setText(city);
        }
    }

    //更新搜索历史
    private void updateSearchHistory() {
        // The new list replaces the field, so historyAdapter must be given it to show the change.
        historyList = SharedPrefUtils.getSearchHistoryList(getActivity(), searchHistoryType, true);
        if (historyAdapter != null) {
            historyAdapter.setDataList(historyList);
        }
    }

    /**
     * Backs the horizontal keyword history strip; each item is one saved keyword string.
     */
    class SearchHistoryAdapter extends BaseAdapter {
        private Context mContext;
        private List<String> dataList = new ArrayList<>();

        public SearchHistoryAdapter(Context mContext, List<String> dataList) {
            this.mContext = mContext;
            this.dataList = dataList;
        }

        public List<String> getDataList() {
            return dataList;
        }

        /**
         * The list being replaced is cleared before the swap, so anything else still holding that
         * old list sees it empty.
         */
        public void setDataList(List<String> dataList) {
            if (this.dataList != null) {
                this.dataList.clear();
            }
            this.dataList = dataList;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return dataList.size();
        }

        @Override
        public Object getItem(int position) {
            return dataList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Inflates a row only when no recycled view is offered and caches its TextView in the
            // tag, so reused rows skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_search_history, null);
                viewHolder = new ViewHolder();
                viewHolder.itemHistoryTv = (TextView) convertView.findViewById(R.id.item_history_tv);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.itemHistoryTv.setText(dataList.get(position));
            // Reattached on every bind; touching a row hides the keyboard on ACTION_DOWN and
            // returns false so the strip's item click still fires.
            convertView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        hideKeyboard();
                    }
                    return false;
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView itemHistoryTv;
        }
    }

    private void initLocation() {
        // Requests a single high-accuracy fix; the listener fires once and puts the city name into
        // cityTv.
        mLocationClient = new AMapLocationClient(this);
        AMapLocationClientOption mapLocationClientOption = new AMapLocationClientOption();
        mapLocationClientOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mapLocationClientOption.setOnceLocation(true);
        mLocationClient.setLocationOption(mapLocationClientOption);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    // Only an error code of 0 updates the city; a null or failed fix leaves the
                    // text as it was.
                    if (aMapLocation.getErrorCode() == 0) {
                        String city = aMapLocation.getCity();
                        StringUtils.extractLocation(city, aMapLocation.getDistrict());
                        cityTv.setText(city);
                    }
                }
            }
        });
        mLocationClient.startLocation();
    }

    private void hideKeyboard() {
        // Only acts when the search field is the active input target; focus is cleared before
        // hiding the keyboard.
        InputMethodManager imm = (InputMethodManager) searchEdt.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive(searchEdt)) {
            searchEdt.clearFocus();
            imm.hideSoftInputFromWindow(searchEdt.getApplicationWindowToken(), 0);
        }
    }

    /**
     * 搜索地点
     *
     * @param isSaveHistory 是否保存搜索历史
     */
    private void searchPoi(boolean isSaveHistory) {
        String searchKeyword = searchEdt.getText().toString();
        // Blank or space-only text shows a toast and sends no query; only the explicit search
        // paths can reach that branch, since the watcher calls this only with non-blank text.
        if (StringUtil.isNotEmpty(searchKeyword, true)) {
            if (isSaveHistory) {
                // The keyword is saved before the search runs, so it enters history even when the
                // search finds nothing.
                SharedPrefUtils.saveSearchHistory(getActivity(), searchHistoryType, searchKeyword);
                updateSearchHistory();
            }
            // Every path through onPoiSearched dismisses this dialog first.
            showProgressDialog(R.string.searching);
            // Empty category and the city shown in cityTv; with setCityLimit(true) a search for
            // "station" with cityTv showing a city returns at most 30 places from that city only,
            // page 0.
            query = new PoiSearch.Query(searchKeyword, "", cityTv.getText().toString());
            query.setPageSize(30);
            query.setPageNum(currentPage);
            query.setCityLimit(true);
            poiSearch = new PoiSearch(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } else {
            Toast.makeText(getActivity(), getString(R.string.plsInputKeyword), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows POI search results; a row tap returns that place to the caller.
     */
    class SearchPoiAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {
        /**
         * Tracks the list last passed to addData; clearData empties it together with the base
         * adapter's data.
         */
        List<PoiItem> mDataList = new ArrayList<>();

        public SearchPoiAdapter(int layoutResId, List<PoiItem> data) {
            super(layoutResId, data);
        }

        public void clearData() {
            mDataList.clear();
            this.mData.clear();
            notifyDataSetChanged();
        }

        @Override
        public void addData(List<PoiItem> newData) {
            // The base call appends; onPoiSearched calls clearData first, so the list shows only
            // the latest answer.
            super.addData(newData);
            mDataList = newData;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, final PoiItem item) {
            // A blank title gets a fallback text chosen by history type; only the fence and
            // destination types have one.
            if (StringUtil.isNotEmpty(item.getTitle(), true)) {
                helper.setText(R.id.poi_name_tv, item.getTitle());
            } else {
                switch (searchHistoryType) {
                    case SEARCH_FENCE_HISTORY:
                        helper.setText(R.id.poi_name_tv, getActivity().getString(R.string.eFenceCenterUnknown));
                        break;
                    case SEARCH_NAVI_DEST_HISTORY:
                        helper.setText(R.id.poi_name_tv, getActivity().getString(R.string.selectNaviDestUnknown));
                        break;
                }
            }
            // A blank snippet shows the address-failed text instead.
            if (StringUtil.isNotEmpty(item.getSnippet(), true)) {
                helper.setText(R.id.poi_addr_tv, item.getSnippet());
            } else {
                helper.setText(R.id.poi_addr_tv, getActivity().getString(R.string.getAddrFailed));
            }
            helper.setOnClickListener(R.id.poi_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saves the keyword currently in the field when a result is picked, so
                    // searches made only by typing also reach history.
                    SharedPrefUtils.saveSearchHistory(getActivity(), searchHistoryType, searchEdt.getText().toString());
                    updateSearchHistory();
                    Intent intent = new Intent();
                    // The raw title and snippet are returned even when blank; the fallback texts
                    // are only for display.
                    intent.putExtra(POI_NAME_KEY, item.getTitle());
                    intent.putExtra(POI_ADDR_KEY, item.getSnippet());
                    intent.putExtra(POI_LATLNG_KEY, item.getLatLonPoint());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            // Hides the keyboard on ACTION_DOWN and returns false so the click listener above
            // still receives the tap.
            helper.setOnTouchListener(R.id.poi_ll, new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        hideKeyboard();
                    }
                    return false;
                }
            });
        }
    }

    @Override
    public void onPoiSearched(PoiResult result, int rcode) {
        // Dismissed before any check, so the progress dialog never stays up whatever the outcome.
        dismissProgressDialog();
        // Only result code 1000 is handled as a result; any other code is shown in a toast as its
        // plain decimal digits.
        if (rcode == 1000) {
            if (result != null && result.getQuery() != null) {// 搜索poi的结果
                // A result for an older query is dropped with no toast and no change to the list.
                if (result.getQuery().equals(query)) {// 是否是同一条
                    poiList.clear();
                    // poiList now points at the result's own list, which may be null; a null or
                    // empty list clears the adapter and shows a toast.
                    poiList = result.getPois();
                    if (poiList != null && poiList.size() > 0) {
                        if (mAdapter != null) {
                            // Clearing before adding keeps results from an earlier search from
                            // mixing into this one.
                            mAdapter.clearData();
                            mAdapter.addData(poiList);
                            noResultTv.setVisibility(View.GONE);
                            searchRstRv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        if (mAdapter != null) {
                            mAdapter.clearData();
                        }
                        Toast.makeText(this, getString(R.string.noSearchResult), Toast.LENGTH_SHORT).show();
                    }
                }
            } else {
                Toast.makeText(this, getString(R.string.noSearchResult), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(this, "" + rcode, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItem poiItem, int i) {

    }

    @Override
    public Activity getActivity() {
        return this;
    }

    /***********设置导航历史****************************************************************************************/

    class SetNaviHistoryAdapter extends BaseQuickAdapter<DataDestinationBean, BaseViewHolder> {
        /**
         * Mirrors the list last passed to setNewData; the rows themselves come from the base
         * adapter's data.
         */
        List<DataDestinationBean> mDataList = new ArrayList<>();

        public SetNaviHistoryAdapter(int layoutResId, List<DataDestinationBean> data) {
            super(layoutResId, data);
        }

        @Override
        public void setNewData(List<DataDestinationBean> newData) {
            // The fetch code calls this with null when the server returns no destinations.
            super.setNewData(newData);
            mDataList = newData;
            notifyDataSetChanged();
        }

        @Override
        protected void convert(BaseViewHolder helper, final DataDestinationBean item) {
            // Blank title, address or update time each fall back to their own placeholder string.
            if (StringUtil.isNotEmpty(item.getTitle(), true)) {
                helper.setText(R.id.set_navi_name_tv, item.getTitle());
            } else {
                helper.setText(R.id.set_navi_name_tv, getActivity().getString(R.string.selectNaviDestUnknown));
            }
            if (StringUtil.isNotEmpty(item.getAddress(), true)) {
                helper.setText(R.id.set_navi_addr_tv, item.getAddress());
            } else {
                helper.setText(R.id.set_navi_addr_tv, getActivity().getString(R.string.getAddrFailed));
            }
            if (StringUtil.isNotEmpty(item.getUpdated(), true)) {
                // The stored update value is turned into a date string in the yyyy-MM-dd HH:mm:ss
                // pattern by DateUtils.
                helper.setText(R.id.set_navi_time_tv, DateUtils.timestamp2Date(item.getUpdated(),
                        "yyyy-MM-dd HH:mm:ss"));
            } else {
                helper.setText(R.id.set_navi_time_tv, getActivity().getString(R.string.selectNaviDestTimeUnknown));
            }
            helper.setOnClickListener(R.id.set_navi_ll, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.putExtra(POI_NAME_KEY, item.getTitle());
                    intent.putExtra(POI_ADDR_KEY, item.getAddress());
                    // Latitude and longitude are wrapped in a LatLonPoint so the caller gets the
                    // same extra type as for a search result.
                    intent.putExtra(POI_LATLNG_KEY, new LatLonPoint(item.getLatitude(), item.getLongitude()));
                    setResult(RESULT_OK, intent);
                    finish();
                }
            });

            helper.setOnTouchListener(R.id.set_navi_ll, new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        hideKeyboard();
                    }
                    return false;
                }
            });
            //设置长按事件,删除设置导航历史记录
            helper.setOnLongClickListener(R.id.set_navi_ll, new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // A long press asks for confirmation; only the dialog's confirm button sends
                    // the delete request.
                    CustomDialog.createDialog(getActivity())
                            .setDialogType(0)
                            .setCanceledOnTouch(true)
                            .setItem1Text(getString(R.string.confirm_del_navi_history))
                            .setOnSureListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    deleteData(item);
                                }
                            })
                            .show();
                    // Returning true consumes the long press, so the row's click listener does not
                    // also finish the screen.
                    return true;
                }
            });
        }
    }

    /**
     * 获取目的地
     */
    private void getNaviDestHistoryList() {
        // Sends the stored token and the shared barcode; the answer fills the saved destination
        // list.
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(this));
        params.add("barcode", CouldNewFragment.barcode);
        clientUtils.post("http://203.0.113.14:9080/app/dest", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                // An unparseable body gives a null bean, and then nothing on screen changes.
                JsonSetDesBean bean = JsonUtils.json2JaveBean(responseBody, JsonSetDesBean.class);
                if (bean != null) {
                    // Any code other than 1000 shows the server's message and leaves the current
                    // list as it is.
                    if (bean.getCode() != 1000) {
                        MyToast.showErrorTost(SearchPoiActivity.this, bean.getMsg());
                    } else {
                        List<DataDestinationBean> dests = bean.getData().getDests();
                        // A non-empty list replaces the field and is shown; null or empty clears
                        // the adapter and shows the no-history text.
                        if (dests != null && dests.size() > 0) {
                            setNaveHistoryList = dests;
                            setNaviHistoryAdapter.setNewData(setNaveHistoryList);
                            setNaviHistoryRv.setVisibility(View.VISIBLE);
                            noNaviHistoryTv.setVisibility(View.GONE);
                        } else {
                            setNaviHistoryAdapter.setNewData(null);
                            setNaviHistoryRv.setVisibility(View.GONE);
                            noNaviHistoryTv.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                // A failed request shows only its HTTP status code as the error text.
                MyToast.showErrorTost(getActivity(), statusCode + "");
            }
        });
    }

    /**
     * 删除目的地
     */
    private void deleteData(DataDestinationBean item) {
        RequestParams params = new RequestParams();
        params.add("token", SharedPrefUtils.getToken(getActivity()));
        // The numeric id is turned into a string by appending it to an empty string.
        params.add("id", item.getId() + "");
        // The same endpoint as the fetch, with the j_action=remove query parameter and the
        // destination id.
        clientUtils.post("http://203.0.113.14:9080/app/dest?j_action=remove", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgressDialog();
                JsonUtils.PrintJson(responseBody);
                // The response body goes to HttpReturnUtils together with the success string
                // resource for the user message.
                HttpReturnUtils.showMsg(getActivity(), responseBody, R.string.SucceedDelDes);
                // Fetches the list again so the deleted entry disappears, or the no-history text
                // shows once the list is empty.
                getNaviDestHistoryList();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgressDialog();
                MyToast.showErrorTost(getActivity(), statusCode + "");
            }
        });
    }
}
