/*
 * Binds a list of PhotoGraphBean items into rows that show a capture time, an address, a front
 * thumbnail and an optional back thumbnail, with a per-row selection flag kept in the parallel int
 * array selectIndex. getView reuses a cached ImageHolder and reattaches listeners on every bind:
 * tapping a thumbnail asks ZoomImageCallback to zoom it, a long press on the front thumbnail
 * enters selection mode, and taps on the select layouts toggle the row. Thumbnails load
 * indirectly: a short-lived thread registers the holder in holderMap under its hash code and posts
 * a Message, and mHandler then loads the image with Glide. The address comes from the bean, or
 * else from an async AMap reverse geocode whose result is dropped if the row has been rebound. The
 * constructor, updateData and addData all rebuild selectIndex, zeroing every selection when the
 * list is non-empty.
 */
package com.torlevik.dvr.hot.appadapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.act.couldact.CheckGTVideoDetailActivity;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.cq.appinterface.ZoomImageCallback;
import com.torlevik.dvr.hot.utils.AMapUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import zuo.biao.library.util.StringUtil;

/**
 * 云拍列表
 */
public class GTVideoListViewAdapter extends BaseAdapter {

    /**
     * Context used for inflating rows, Glide loads, string resources and creating GeocodeSearch
     * instances.
     */
    private Context ct;
    /**
     * Backing list read by getCount and getItem. addData appends into this same object, so a list
     * the caller passed in also grows.
     */
    private List<PhotoGraphBean> videos;

    private LayoutInflater layoutInflater;
    /**
     * One slot per item: 1 means selected, 0 means not. It stays null until a non-empty list
     * arrives, and it keeps its old length if a later list is empty.
     */
    private int[] selectIndex;
    // 是否显示选择图标
    private boolean isShow = false;
    /**
     * Holds the last value passed to setSelectAll and is read only inside that method.
     */
    private boolean isSelect = false;
    // 是否是列表模式
    private boolean isDirPicView = false;

    /**
     * Called when a thumbnail is tapped. While it is null, taps on thumbnails do nothing.
     */
    private ZoomImageCallback zoomImageCallback;
    /**
     * Host callbacks for the selection bar and the selected-count text. A long press marks a row
     * only when this is set.
     */
    private CheckGTVideoDetailActivity.SelectAndDeleteVideo selectAndDeleteVideo;
    /**
     * Lets a handler message, which carries only an int, find the views to update. Keys are
     * ImageHolder identity hash codes. Worker threads add entries and nothing here removes them.
     */
    private HashMap<Integer, ImageHolder> holderMap = new HashMap<Integer, ImageHolder>();
    /**
     * Bound to the looper of the thread that constructs the adapter, so the Glide loads run there
     * and not on the worker threads that post the messages.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            // what 1 targets front_video_iv and what 2 targets back_video_iv. Both load the URL
            // without disk caching and show the default video image until it arrives. If the
            // holder key is not found, the resulting exception is caught and printed.
            if (msg.what == 1) {
                int holderKey = msg.getData().getInt("holderCode");
                ImageHolder holder = holderMap.get(holderKey);
                String photoPath = msg.getData().getString("videoThumbNailUrl");
                try {
                    // 更新UI
                    Glide.with(ct).load(photoPath).placeholder(R.mipmap.ic_catch_video_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.front_video_iv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (msg.what == 2) {
                int holderKey = msg.getData().getInt("holderCode");
                ImageHolder holder = holderMap.get(holderKey);
                String photoPath = msg.getData().getString("videoThumbNailUrl");
                try {
                    // 更新UI
                    Glide.with(ct).load(photoPath).placeholder(R.mipmap.ic_catch_video_default).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.back_video_iv);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Returning false lets Handler fall through to its own handleMessage, which does
            // nothing by default.
            return false;
        }
    });

    public void setZoomImageCallback(ZoomImageCallback zoomImageCallback) {
        this.zoomImageCallback = zoomImageCallback;
    }

    public void setSelectAndDeleteVideo(CheckGTVideoDetailActivity.SelectAndDeleteVideo selectAndDeleteVideo) {
        this.selectAndDeleteVideo = selectAndDeleteVideo;
    }


    /**
     * The list is kept by reference, and selectIndex is sized from it straight away.
     */
    public GTVideoListViewAdapter(Context context, List<PhotoGraphBean> videos) {
        this.ct = context;
        this.videos = videos;
        layoutInflater = LayoutInflater.from(context);
        initSelectIndex(videos);
    }

    // 初始化装图片下标的数据
    public void initSelectIndex(List<PhotoGraphBean> videos) {
        // A null or empty list leaves selectIndex unchanged. For example, 3 items produce [0, 0,
        // 0], so earlier selections are lost.
        if (videos != null && videos.size() >= 1) {
            int total = videos.size();
            selectIndex = new int[total];
            for (int i = 0; i < total; i++) {
                selectIndex[i] = 0;
            }
        }
    }

    /**
     * 返回选中的状态数量
     *
     * @return
     */
    public int getSelectSize() {
        // Counts the slots equal to 1. For example, [1, 0, 1] gives 2, and a null or empty array
        // gives 0.
        int count = 0;
        if (selectIndex == null || selectIndex.length < 1) {
            return 0;
        } else {
            for (int i = 0; i < selectIndex.length; i++) {
                if (selectIndex[i] == 1) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * 是否显示选择图标
     *
     * @return
     */
    public boolean isShowSelectIcon() {
        return isShow;
    }

    public void setShowSelectIcon(boolean isShow) {
        this.isShow = isShow;
    }

    /**
     * 当前布局方式为 网格/列表 布局  true 为 列表；false 为网格
     *
     * @param isVertical
     */
    public void isDirPicView(boolean isVertical) {
        isDirPicView = isVertical;
    }

    /**
     * 返回当前状态是全选还是全不选
     *
     * @return
     */
    public boolean isSelectAll() {
        // True only when no slot is 0. A null or empty array counts as not all selected.
        if (selectIndex == null || selectIndex.length < 1) {
            return false;
        } else {
            for (int i = 0; i < selectIndex.length; i++) {
                if (selectIndex[i] == 0) {
                    return false;
                }
            }
            return true;
        }
    }

    // 全选以及全不选
    public void setSelectAll(boolean selectall) {
        // Writes 1 into every slot for true and 0 into every slot for false. The inner isSelect
        // checks always match selectall, so every slot is written. Nothing is redrawn here; the
        // caller has to refresh the list.
        isSelect = selectall;
        if (selectall) {
            if (selectIndex == null) {
                return;
            } else {
                for (int i = 0; i < selectIndex.length; i++) {
                    if (isSelect) {
                        selectIndex[i] = 1;
                    }
                }
            }
        } else {
            if (selectIndex == null) {
                return;
            }
            for (int i = 0; i < selectIndex.length; i++) {
                if (!isSelect) {
                    selectIndex[i] = 0;
                }
            }
        }
    }


    @Override
    public int getItemViewType(int position) {
        // Uses BaseAdapter's default, so every row shares one view type.
        return super.getItemViewType(position);
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        if (videos != null && videos.size() >= 0) {
            return videos.size();
        } else {
            return 0;
        }
    }

    // 得到选中的下标
    public int[] getSelectIndex() {
        // Returns the live array, not a copy, so any writes a caller makes change the selection
        // directly.
        return selectIndex;
    }

    public void updateData(List<PhotoGraphBean> img) {
        // Swaps the list reference and resets selection. It does not call notifyDataSetChanged.
        videos = img;
        initSelectIndex(videos);
    }

    public List<PhotoGraphBean> getData() {
        return this.videos;
    }

    /**
     * Creates the list if it is missing, then appends and resets every slot. For example, with 2
     * of 5 rows selected, adding 3 rows gives 8 unselected slots.
     */
    public void addData(List<PhotoGraphBean> moreVideos) {
        if (videos == null) {
            videos = new ArrayList<PhotoGraphBean>();
        }

        videos.addAll(moreVideos);
        initSelectIndex(videos);
    }

    @Override
    public Object getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Binds one row in several steps: create or reuse the holder, attach zoom, long-press and
        // toggle listeners tied to this position, set the back panel visibility, time, address and
        // selection icons, then start the thumbnail loads.
        final PhotoGraphBean photo = (PhotoGraphBean) getItem(position);
        ImageHolder holder = null;
        // On first inflation the child views are looked up once and cached in the view's tag.
        // Recycled views reuse that holder.
        if (convertView == null) {
            holder = new ImageHolder();
            convertView = layoutInflater.inflate(
                    R.layout.item_gt_video_listview, null);
            holder.time_video_tv = (TextView) convertView
                    .findViewById(R.id.time_video_tv);
            holder.addr_video_tv = (TextView) convertView
                    .findViewById(R.id.addr_video_tv);
            holder.front_video_iv = (ImageView) convertView
                    .findViewById(R.id.front_video_iv);
            holder.back_video_iv = (ImageView) convertView
                    .findViewById(R.id.back_video_iv);
            holder.selectIcon_front_video_imgbtn = (ImageButton) convertView
                    .findViewById(R.id.selectIcon_front_video_imgbtn);
            holder.selectIcon_back_video_imgbtn = (ImageButton) convertView
                    .findViewById(R.id.selectIcon_back_video_imgbtn);
            holder.seletLayout_video_rl = (RelativeLayout) convertView
                    .findViewById(R.id.seletLayout_video_rl);
            holder.seletLayout_back = (RelativeLayout) convertView
                    .findViewById(R.id.seletLayout_back);
            holder.rl_back = (RelativeLayout) convertView
                    .findViewById(R.id.rl_back);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }

        // Listeners are replaced on every bind so they capture the row's current position rather
        // than the one the recycled view last showed.
        holder.front_video_iv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (checkPicExist(position, "front") && zoomImageCallback != null) {
                    // Stores "front" or "back" under the view's own id so the zoom callback can
                    // tell which side was tapped.
                    v.setTag(v.getId(), "front");
                    zoomImageCallback.ZoomImage(v, position);
                }
            }
        });

        holder.back_video_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkPicExist(position, "back") && zoomImageCallback != null) {
                    v.setTag(v.getId(), "back");
                    zoomImageCallback.ZoomImage(v, position);
                }
            }
        });

        String backPath = photo.getBackpath();
        // INVISIBLE hides the back panel but keeps its space, so rows with and without a back
        // image keep the same layout.
        if (backPath == null || backPath.isEmpty()) {
            holder.rl_back.setVisibility(View.INVISIBLE);
        } else {
            holder.rl_back.setVisibility(View.VISIBLE);
        }


        final ImageHolder finalImageHolder = holder;
        // Turns on selection icons and redraws all rows. When the host callback is set, it also
        // shows the selection bar, marks this row and refreshes the count. The redraw re-renders
        // the icons from selectIndex.
        holder.front_video_iv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                setShowSelectIcon(true);
                notifyDataSetChanged();
                if (selectAndDeleteVideo != null) {
                    selectAndDeleteVideo.displayVideoSelectBar();
                    finalImageHolder.selectIcon_front_video_imgbtn
                            .setBackgroundResource(R.mipmap.checked);
                    finalImageHolder.selectIcon_back_video_imgbtn
                            .setBackgroundResource(R.mipmap.checked);
                    selectIndex[position] = 1;
                    selectAndDeleteVideo.updateSelectAllText(); // 更新显示统计UI
                }
                return true;
            }
        });

        // Returning false leaves the long press unconsumed, so a long press on the back image does
        // not enter selection mode.
        holder.back_video_iv.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                return false;
            }
        });

        holder.time_video_tv.setText(photo.getCreatedateString());

        // A non-blank stored address is shown directly. Clearing the tag makes any geocode still
        // pending for this recycled TextView fail its tag check and be discarded.
        if (StringUtil.isNotEmpty(photo.getAddress(), true)) {
            holder.addr_video_tv.setTag(null);
            holder.addr_video_tv.setText(ct.getString(R.string.addrTitle) + photo.getAddress());
        } else {
            // 设置地址。
            LatLng mapLatLng = AMapUtil.GpsConvertToAmap(ct, photo.getLatitude(), photo.getLongitude());
            // mapLatLng is the bean's GPS position converted to AMap coordinates by AMapUtil,
            // which matches the GeocodeSearch.AMAP query type.
            getVideoAddress(holder, new com.amap.api.services.core.LatLonPoint(mapLatLng.latitude, mapLatLng.longitude));
        }

        // 是否显示选中图标
        if (isShow) {
            // In selection mode both icons show the state from selectIndex. Outside it they are
            // GONE and take no space.
            holder.selectIcon_front_video_imgbtn.setVisibility(View.VISIBLE);
            holder.selectIcon_back_video_imgbtn.setVisibility(View.VISIBLE);
            if (selectIndex[position] == 1) {
                holder.selectIcon_front_video_imgbtn
                        .setBackgroundResource(R.mipmap.checked);
                holder.selectIcon_back_video_imgbtn
                        .setBackgroundResource(R.mipmap.checked);
            } else {
                holder.selectIcon_front_video_imgbtn
                        .setBackgroundResource(R.mipmap.uncheck);
                holder.selectIcon_back_video_imgbtn
                        .setBackgroundResource(R.mipmap.uncheck);
            }
        } else {
            holder.selectIcon_front_video_imgbtn.setVisibility(View.GONE);
            holder.selectIcon_back_video_imgbtn.setVisibility(View.GONE);
        }

        // Toggles this row between 0 and 1 and sets both icons to match. The guard skips positions
        // beyond the array; for example, position 4 needs a length of at least 5.
        holder.seletLayout_video_rl.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectIndex == null
                        || selectIndex.length < position + 1) {
                    return;
                }
                if (selectIndex[position] == 0) {
                    finalImageHolder.selectIcon_front_video_imgbtn
                            .setBackgroundResource(R.mipmap.checked);
                    finalImageHolder.selectIcon_back_video_imgbtn
                            .setBackgroundResource(R.mipmap.checked);
                    selectIndex[position] = 1;
                } else {
                    finalImageHolder.selectIcon_front_video_imgbtn
                            .setBackgroundResource(R.mipmap.uncheck);
                    finalImageHolder.selectIcon_back_video_imgbtn
                            .setBackgroundResource(R.mipmap.uncheck);
                    selectIndex[position] = 0;
                }
                if (selectAndDeleteVideo != null) {
                    selectAndDeleteVideo.updateSelectAllText();
                }
            }
        });

        // Same toggle as the front select layout, so tapping either side changes the same slot.
        holder.seletLayout_back.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectIndex == null
                        || selectIndex.length < position + 1) {
                    return;
                }
                if (selectIndex[position] == 0) {
                    finalImageHolder.selectIcon_front_video_imgbtn
                            .setBackgroundResource(R.mipmap.checked);
                    finalImageHolder.selectIcon_back_video_imgbtn
                            .setBackgroundResource(R.mipmap.checked);
                    selectIndex[position] = 1;
                } else {
                    finalImageHolder.selectIcon_front_video_imgbtn
                            .setBackgroundResource(R.mipmap.uncheck);
                    finalImageHolder.selectIcon_back_video_imgbtn
                            .setBackgroundResource(R.mipmap.uncheck);
                    selectIndex[position] = 0;
                }
                if (selectAndDeleteVideo != null) {
                    selectAndDeleteVideo.updateSelectAllText();
                }
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });


        // Read on the binding thread so the worker thread below captures a final local.
        final String backthumbnailPath = photo.getBackThumbnailPath();

        try {
            // Registers the holder, then posts the front thumbnail. If the front thumbnail path is
            // null or empty, it falls back to the generic thumbnail path.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (holderMap != null && holderMap.containsKey(finalImageHolder.hashCode()) == false) {
                        holderMap.put(finalImageHolder.hashCode(), finalImageHolder);
                    }
                    String frontPath = photo.getFrontThumbnailPath();
                    if (frontPath != null && !frontPath.isEmpty()) {
                        updateImageView(finalImageHolder.hashCode(), photo.getFrontThumbnailPath());
                    } else {
                        updateImageView(finalImageHolder.hashCode(), photo.getThumbnailPath());
                    }

                }
            }).start();
            // Only a null back thumbnail path is skipped; an empty string is still posted to the
            // handler.
            if (backthumbnailPath != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (holderMap != null && holderMap.containsKey(finalImageHolder.hashCode()) == false) {
                            holderMap.put(finalImageHolder.hashCode(), finalImageHolder);
                        }
                        updateBackImageView(finalImageHolder.hashCode(), backthumbnailPath);

                    }
                }).start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }


    /**
     * Each call has its own GeocodeSearch. A result is written only if the holder is still bound
     * to that query. The query radius is 1000 metres in AMap coordinates.
     */
    private void getVideoAddress(final ImageHolder holder, com.amap.api.services.core.LatLonPoint latlng) {
        // Each call builds its own GeocodeSearch, so concurrent rows do not share a listener.
        final RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latlng, 1000,
                GeocodeSearch.AMAP);
        GeocodeSearch geocoderSearch = new GeocodeSearch(ct);
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);
        // A later bind of this view replaces the tag with a newer query or null, which makes this
        // query's callback return early.
        holder.addr_video_tv.setTag(regeocodeQuery);

        geocoderSearch
                .setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                    @Override
                    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                        if (holder.addr_video_tv.getTag() != regeocodeQuery) {
                            return;
                        }

                        // Only rCode 1000 counts as success. Any other code, or a missing or blank
                        // formatted address, shows the failure text after the address title.
                        if (rCode == 1000) {
                            if (regeocodeResult != null
                                    && regeocodeResult.getRegeocodeAddress() != null
                                    && StringUtil.isNotEmpty(regeocodeResult.getRegeocodeAddress().getFormatAddress(), true)) {
                                String addr = regeocodeResult.getRegeocodeAddress().getFormatAddress();
                                holder.addr_video_tv.setText(ct.getString(R.string.addrTitle) + addr);
                            } else {
                                holder.addr_video_tv.setText(ct.getString(R.string.addrTitle) + ct.getString(R.string.getAddrFailed2));
                            }
                        } else {
                            holder.addr_video_tv.setText(ct.getString(R.string.addrTitle) + ct.getString(R.string.getAddrFailed2));
                        }

                    }

                    @Override
                    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

                    }
                });
    }

    /**
     * Views of one row, stored as the row's tag. Its identity hash code is the key into holderMap.
     */
    private class ImageHolder {
        private RelativeLayout seletLayout_video_rl;
        private RelativeLayout seletLayout_back;
        private RelativeLayout rl_back;
        private TextView time_video_tv;
        private TextView addr_video_tv;
        private ImageView front_video_iv;
        private ImageView back_video_iv;
        private ImageButton selectIcon_front_video_imgbtn;
        private ImageButton selectIcon_back_video_imgbtn;
    }

    /**
     * For "front", tries getFrontPath first and falls back to getFrontpath if it is blank. For
     * "back", uses getBackpath. A path containing "staticnull" counts as missing. Any other type
     * leaves the path empty, which yields true.
     */
    private boolean checkPicExist(int index, String type) {
        String path = "";
        switch (type) {
            case "front":
                path = videos.get(index).getFrontPath();
                if (!StringUtil.isNotEmpty(path, true)) {
                    path = videos.get(index).getFrontpath();
                }
                break;
            case "back":
                path = videos.get(index).getBackpath();
                break;
        }

        if (path.contains("staticnull")) {
            return false;
        } else {
            return true;
        }
    }


    // 获取缩略图，并更新界面
    private void updateImageView(int holderKey, String thumbnailUrl) {
        // Packs the holder key and URL into a Bundle with what 1. Sending from a worker thread
        // delivers the message to mHandler's looper, where the front image view is updated.
        Message msg = null;
        try {
            msg = new Message();
            Bundle bundle = new Bundle();
            msg.what = 1;
            bundle.putInt("holderCode", holderKey);
            bundle.putString("videoThumbNailUrl", thumbnailUrl);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 获取缩略图，并更新界面
     */
    private void updateBackImageView(int holderKey, String thumbnailUrl) {
        // Same as updateImageView but with what 2, so the handler targets the back image view.
        Message msg = null;
        try {
            msg = new Message();
            Bundle bundle = new Bundle();
            msg.what = 2;
            bundle.putInt("holderCode", holderKey);
            bundle.putString("videoThumbNailUrl", thumbnailUrl);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
