/*
 * Backs a list where each row shows one PhotoGraphBean's front and back pictures, its capture time
 * and its address, using a row layout chosen by working mode. Selection is one int per row in
 * selectIndex, which initSelectIndex rebuilds as all zeros whenever the list is set or extended;
 * the front and back icons of a row share that one entry. Long-pressing a picture that has a path
 * turns on select mode, redraws the list, and, through the SelectAndDeletePic callback, shows the
 * bottom bar and marks the row. A plain tap on a picture that has a path goes to ZoomImageCallback
 * with the view tagged "front" or "back". When an address is missing it is fetched by an
 * asynchronous reverse geocode, and the result is dropped if the row has been rebound in the
 * meantime.
 */
package com.torlevik.dvr.hot.appadapter;

import android.content.Context;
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
import com.torlevik.dvr.hot.act.couldact.CheckGTPicDetailActivity;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.cq.appinterface.ZoomImageCallback;
import com.torlevik.dvr.hot.utils.AMapUtil;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.util.StringUtil;

/**
 * 目录图片的适配器
 */
public class ListViewAdapter extends BaseAdapter {
    private Context ct;

    private List<PhotoGraphBean> images;
    private LayoutInflater layoutInflater;
    private ZoomImageCallback zoomImageCallback;  //设置点击监听接口
    /**
     * Host callback for the bottom select bar. A long press marks a row only when this is set, and
     * every toggle refreshes the bar's select-all text through it.
     */
    private CheckGTPicDetailActivity.SelectAndDeletePic selectAndDeletePic;

    /**
     * One entry per row, 1 for checked and 0 for not. It covers both pictures of the row.
     */
    private int[] selectIndex;   //值为1 就是选中

    private boolean isShow = false ;
    private boolean isSelect = false ;
    private boolean isDirPicView = false ;    //是否是目录图片界面

    /**
     * 构造函数
     * @param ct
     * @param images
     */
    public ListViewAdapter(Context ct, List<PhotoGraphBean> images) {
        this.ct = ct;
        this.images = images;
        layoutInflater = LayoutInflater.from(ct);
        initSelectIndex( images);
    }

    /**
     * 设置点击事件
     * @param zoomImageCallback
     */
    public void setZoomImageCallback(ZoomImageCallback zoomImageCallback) {
        this.zoomImageCallback = zoomImageCallback;
    }

    /**
     * 设置底部选择条的回调
     * @param selectAndDeletePic
     */
    public void setSelectAndDeletePic(CheckGTPicDetailActivity.SelectAndDeletePic selectAndDeletePic) {
        this.selectAndDeletePic = selectAndDeletePic;
    }

    /**
     * 初始化图片宫格是否选中的标识
     * @param images
     */
    public void initSelectIndex(List<PhotoGraphBean> images){
        // A null or empty list returns here, so the previous array is kept.
        if (null == images || images.size() < 1) {
            return;
        }
        int size = images.size() ;
        //设置长度
        selectIndex = new int[size];
        // The array is always freshly allocated just above, so every earlier check is lost.
        for (int i = 0; i < size; i++) {
            selectIndex[i] = 0;
        }
    }

    /**
     * 获取勾选的数量
     * @return
     */
    public int getSelectSize(){
        int size = 0 ;
        if (null == selectIndex || selectIndex.length < 1) {
            return size;
        }
        // Counts the checked rows: {0,1,1} gives 2.
        for (int i = 0; i < selectIndex.length; i++) {
            if(selectIndex[i] == 1){
                size++ ;
            }
        }
        return size ;
    }

    /**
     * 是否显示选中对勾
     * @param isShow
     */
    public void setShowSelectIcon(boolean isShow){
        this.isShow = isShow ;
    }

    /**
     * 是否显示选中对勾
     * @return
     */
    public boolean isShowSelectIcon(){
        return   isShow;
    }

    /**
     * 是否是目录图片界面
     * @param isDirPicView
     */
    public void isDirPicView(boolean isDirPicView){
        this.isDirPicView = isDirPicView ;
    }

    /**
     * 是否选中全部
     * @param isSelect
     */
    public void setSelectAll(boolean isSelect){
        // Sets every entry to 1 or 0 according to isSelect, without redrawing. A null array is
        // left alone.
        this.isSelect = isSelect ;
        if(isSelect){  //选中全部
            if(null == selectIndex){
                return;
            }
            for (int i = 0; i < selectIndex.length; i++) {
                if(this.isSelect){
                    selectIndex[i] = 1 ;
                }
            }
        }else{
            if(null == selectIndex){
                return;
            }
            for (int i = 0; i < selectIndex.length; i++) {
                if(!this.isSelect) {
                    selectIndex[i] = 0;
                }
            }
        }
    }

    /**
     * 是否全部选中
     * @return
     */
    public boolean isSelectAll(){
        if (null == selectIndex || selectIndex.length < 1) {
            return false ;
        }
        // Returns false on the first unchecked row. A null or empty array never counts as all
        // selected.
        for (int i = 0; i < selectIndex.length; i++) {
            if(selectIndex[i] == 0){
                return false ;
            }
        }
        return true ;
    }

    /**
     * Returns one type per working-mode layout, so a recycled row is only reused for the same
     * layout.
     */
    @Override
    public int getItemViewType(int position) {
        // Any working mode other than 1 maps to type 0.
        return ((PhotoGraphBean) getItem(position)).getWorkingmode() == 1 ? 1 : 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /**
     * 获取本地图片的数量
     * @return
     */
    public int getCount() {
        // A null list reports no rows.
        if (null != images && images.size() >= 0) {
            return images.size();
        } else {
            return 0;
        }
    }

    /**
     * 获取勾选的数组的标识
     * @return
     */
    public int[] getSelectIndex(){
        return selectIndex ;

    }

    /**
     * 更新数据
     * @param data
     */
    public void updateData(List<PhotoGraphBean> data){
        this.images = data ;
        initSelectIndex(data);
    }

    /**
     * 获取数据
     */
    public List<PhotoGraphBean>  getData(){
        return images ;
    }

    /**
     * 添加数据
     * @param data
     */
    public void addData(List<PhotoGraphBean> data){
        if(null == images){
            images = new ArrayList<>() ;
        }
        // Appends, then reallocates selectIndex for the whole list. 4 existing rows plus 2 new
        // ones give an all-zero array of 6.
        images.addAll(data) ;
        initSelectIndex(images);
    }

    public Object getItem(int position) {
        return images.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup viewGroup) {
        // 绑定数据
        final PhotoGraphBean image = (PhotoGraphBean) getItem(position);

        final ImageHolder holder ;
        // A row is inflated only when no recycled view is passed in. Because of getItemViewType, a
        // recycled view always comes from a row with the same layout type.
        if (view == null) {
            // Working mode 0 inflates the capture layout and mode 1 inflates the cutoff layout.
            if(image.getWorkingmode() == 0){  //抓拍
                view = layoutInflater.inflate(R.layout.item_gt_catch_pic_listview, null);
            }else if(image.getWorkingmode() == 1){  //截断
                view = layoutInflater.inflate(R.layout.item_gt_cutoff_pic_listview, null);
            }
            holder = new ImageHolder();
            //显示拍摄时间和地点的控件
            holder.time_pic = (TextView)view.findViewById(R.id.time_pic) ;
            holder.addr_pic = (TextView)view.findViewById(R.id.addr_pic) ;
            //正面的图片
            holder.frontImg = (ImageView) view.findViewById(R.id.front_image_iv);
            //背面的图片
            holder.backImg = (ImageView) view.findViewById(R.id.back_image_iv);
            //正面的选择对勾
            holder.selectIcon_front_iv = (ImageButton)view.findViewById(R.id.selectIcon_front_iv) ;
            //背面的选择对勾
            holder.selectIcon_back_iv = (ImageButton)view.findViewById(R.id.selectIcon_back_iv) ;
            //分别设置两个图片的区域
            holder.seletLayout_front = (RelativeLayout)view.findViewById(R.id.seletLayout_front) ;
            holder.seletLayout_back = (RelativeLayout)view.findViewById(R.id.seletLayout_back) ;

            // The holder is stored in the view's tag, so recycled rows skip the findViewById
            // calls.
            view.setTag(holder);
        }else {
            holder = (ImageHolder) view.getTag();
        }

        //设置单击图片事件
        holder.frontImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A blank front path means there is nothing to zoom, so the tap is ignored.
                if(!checkPicExist(position,"front")){
                    return ;
                }
                if(null != zoomImageCallback){  //回调不为空
                    // Stores the side under the view's own id as the key, so the zoom callback can
                    // tell front from back for the same position.
                    view.setTag(view.getId(),"front") ;
                    zoomImageCallback.ZoomImage(view,position);
                }
            }
        });

        holder.backImg.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if(!checkPicExist(position,"back")){
                    return ;
                }
                if(null != zoomImageCallback){  //回调不为空
                    view.setTag(view.getId(),"back") ;
                    zoomImageCallback.ZoomImage(view,position);
                }
            }
        });

        //设置长按事件
        final String frontPath = image.getFrontpath() ;
        // Paths are read at bind time, so each long-press listener checks the bean currently bound
        // to this row.
        final String backPath = image.getBackpath() ;

        holder.frontImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                //如果正面的不存在
                if(!StringUtil.isNotEmpty(frontPath, true)){
                    // Returning false leaves the long press unconsumed when there is no front
                    // picture.
                    return false;
                }
                //否则弹出多选框
                setShowSelectIcon(true);
                // Causes the rows to rebind with isShow now true, so their select icons appear.
                notifyDataSetChanged();

                //底部的选择条显示
                if(null != selectAndDeletePic){
                    selectAndDeletePic.displaySelectBar();
                    holder.selectIcon_front_iv.setBackgroundResource(R.mipmap.checked);
                    holder.selectIcon_back_iv.setBackgroundResource(R.mipmap.checked);
                    // The row is marked only inside this branch, so without a select-bar callback
                    // the long press shows the icons but checks nothing. The entry set here is
                    // what the next bind reads to draw this row as checked.
                    selectIndex[position]  = 1 ;
                    selectAndDeletePic.updateSelectAllText();
                }
                return true;
            }
        });

        holder.backImg.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                //如果背面的不存在
                if(!StringUtil.isNotEmpty(backPath, true)){
                    // Works like the front long press, but is guarded on the back path.
                    return false;
                }
                //否则弹出多选框
                setShowSelectIcon(true);
                notifyDataSetChanged();

                //底部的选择条显示
                if(null != selectAndDeletePic){
                    selectAndDeletePic.displaySelectBar();
                    holder.selectIcon_front_iv.setBackgroundResource(R.mipmap.checked);
                    holder.selectIcon_back_iv.setBackgroundResource(R.mipmap.checked);
                    selectIndex[position]  = 1 ;
                    selectAndDeletePic.updateSelectAllText();
                }
                return true;
            }
        });

        //设置对勾图标的事件，选中与否
        holder.seletLayout_front.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the row's single entry and both of its icons together, and ignores
                // positions the array does not cover. The select bar then recomputes its
                // select-all text.
                if(null != selectIndex &&  selectIndex.length >= position+1){
                    if(selectIndex[position] == 0){
                        holder.selectIcon_front_iv.setBackgroundResource(R.mipmap.checked);
                        holder.selectIcon_back_iv.setBackgroundResource(R.mipmap.checked);
                        selectIndex[position] = 1 ;
                    }else{
                        holder.selectIcon_front_iv.setBackgroundResource(R.mipmap.uncheck);
                        holder.selectIcon_back_iv.setBackgroundResource(R.mipmap.uncheck);
                        selectIndex[position] = 0 ;
                    }
                    if(null != selectAndDeletePic){
                        //更新下底部选择条全选
                        selectAndDeletePic.updateSelectAllText();
                    }

                }
            }
        });

        holder.seletLayout_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirrors the front select area. Either side flips the same row entry.
                if(null != selectIndex &&  selectIndex.length >= position+1){
                    if(selectIndex[position] == 0){
                        holder.selectIcon_front_iv.setBackgroundResource(R.mipmap.checked);
                        holder.selectIcon_back_iv.setBackgroundResource(R.mipmap.checked);
                        selectIndex[position] = 1 ;
                    }else{
                        holder.selectIcon_front_iv.setBackgroundResource(R.mipmap.uncheck);
                        holder.selectIcon_back_iv.setBackgroundResource(R.mipmap.uncheck);
                        selectIndex[position] = 0 ;
                    }
                    if(null != selectAndDeletePic){
                        //更新下底部选择条全选
                        selectAndDeletePic.updateSelectAllText();
                    }
                }
            }
        });

        //设置层事件
        view.setOnClickListener(new View.OnClickListener() {
            // A listener on the row root makes it clickable, so a tap outside the pictures and the
            // select areas does nothing.
            @Override
            public void onClick(View view) {

            }
        });

        //显示拍摄的时间
        holder.time_pic.setText(image.getCreatedateString());

        //设置拍摄的地点
        if(StringUtil.isNotEmpty(image.getAddress(), true)){
            //直接显示
            holder.addr_pic.setTag(null);
            // The tag is cleared just before this, so a reverse geocode still pending for this
            // recycled row sees a mismatch and does not overwrite the stored address.
            holder.addr_pic.setText(ct.getString(R.string.addrTitle)+image.getAddress());
        }else{
            //需要动态获取下
            LatLng latLng = AMapUtil.GpsConvertToAmap(ct,image.getLatitude(),image.getLongitude()) ;
            // Converts GPS coordinates to the AMap system before the lookup. The address text
            // keeps its previous content until the result arrives.
            getPicAddress(holder,new LatLonPoint(latLng.latitude,latLng.longitude));
        }

        //判断是否显示/隐藏 选择对勾
        if(isShow){
            // Each icon shows only for a side with a non-blank path, and both icons reflect the
            // row's single selectIndex entry.
            if(StringUtil.isNotEmpty(image.getFrontpath(), true)){
                holder.selectIcon_front_iv.setVisibility(View.VISIBLE);
            }else{
                holder.selectIcon_front_iv.setVisibility(View.GONE);
            }
            if(StringUtil.isNotEmpty(image.getBackpath(), true)){
                holder.selectIcon_back_iv.setVisibility(View.VISIBLE);
            }else{
                holder.selectIcon_back_iv.setVisibility(View.GONE);
            }
            if(selectIndex[position] == 1){
                holder.selectIcon_front_iv.setBackgroundResource(R.mipmap.checked);
                holder.selectIcon_back_iv.setBackgroundResource(R.mipmap.checked);
            }else{
                holder.selectIcon_front_iv.setBackgroundResource(R.mipmap.uncheck);
                holder.selectIcon_back_iv.setBackgroundResource(R.mipmap.uncheck);
            }
        }else{
            holder.selectIcon_front_iv.setVisibility(View.GONE);
            holder.selectIcon_back_iv.setVisibility(View.GONE);
        }

        // Mode 0 uses the square capture placeholder and mode 1 the narrow cutoff placeholder; any
        // other mode loads nothing. An exception during loading is printed, and the row is still
        // returned.
        try {
            //图片初始化加载
            int working_mode = image.getWorkingmode() ;
            switch (working_mode){
                case 0:  //抓拍  背景图为正方形
                    Glide.with(ct)
                            .load(image.getFrontpath())
                            .placeholder(R.mipmap.ic_catch_pic_default) //占位符
                            .diskCacheStrategy(DiskCacheStrategy.NONE) //禁用硬盘缓存
                            .into(holder.frontImg);

                    Glide.with(ct)
                            .load(image.getBackpath())
                            .placeholder(R.mipmap.ic_catch_pic_default) //占位符
                            .diskCacheStrategy(DiskCacheStrategy.NONE) //禁用硬盘缓存
                            .into(holder.backImg);
                    break;
                case 1:  //截断  背景图为窄长形
                    Glide.with(ct)
                            .load(image.getFrontpath())
                            .placeholder(R.mipmap.ic_cut_off_default) //占位符
                            .diskCacheStrategy(DiskCacheStrategy.NONE) //禁用硬盘缓存
                            .into(holder.frontImg);

                    Glide.with(ct)
                            .load(image.getBackpath())
                            .placeholder(R.mipmap.ic_cut_off_default) //占位符
                            .diskCacheStrategy(DiskCacheStrategy.NONE) //禁用硬盘缓存
                            .into(holder.backImg);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return view;
    }

    /**
     * 根据经纬度获取图片拍摄地址
     * @param latLonPoint
     */
    private void getPicAddress(final ImageHolder holder ,LatLonPoint latLonPoint){
        // Builds a query around the point with a radius of 1000 and the AMap coordinate type. It
        // then starts the search asynchronously and tags the address view with this exact query
        // object.
        final RegeocodeQuery regeocodeQuery = new RegeocodeQuery(latLonPoint, 1000f ,
                GeocodeSearch.AMAP);
        GeocodeSearch geocoderSearch = new GeocodeSearch(ct);
        geocoderSearch.getFromLocationAsyn(regeocodeQuery);//设置异步逆地理编码请求
        holder.addr_pic.setTag(regeocodeQuery);

        //地址反编译事件
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
                // This is an identity check. If the row was rebound, the tag now holds a newer
                // query or null, and this stale result is discarded.
                if (holder.addr_pic.getTag() != regeocodeQuery) {
                    return;
                }
                // Only rCode 1000 together with a non-blank formatted address shows the address.
                // Every other outcome shows the failure text after the title.
                if (rCode == 1000) {
                    if (result != null && result.getRegeocodeAddress() != null
                            && StringUtil.isNotEmpty(result.getRegeocodeAddress().getFormatAddress(),true)) {
                        String addressName = result.getRegeocodeAddress().getFormatAddress() ;
                            holder.addr_pic.setText(ct.getString(R.string.addrTitle)+addressName);
                    } else {
                        holder.addr_pic.setText(ct.getString(R.string.addrTitle)+ct.getString(R.string.getAddrFailed2));
                    }
                } else {
                    holder.addr_pic.setText(ct.getString(R.string.addrTitle)+ct.getString(R.string.getAddrFailed2));
                }
            }

            // Only reverse geocoding is requested, so this callback does nothing.
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {

            }
        });
    }

    /**
     * 检查当前点击的正面/反面图片是否存在
     * @param side
     * @return
     */
    private boolean checkPicExist(int position ,String side){
        // Maps the side "front" or "back" to that picture's path. Any other side keeps the empty
        // default and returns false, and a blank path also gives false.
        boolean flag = false;
        // 绑定数据
        final PhotoGraphBean image = (PhotoGraphBean) getItem(position);
        String picPath = "";
        switch (side){
            case "front":
                picPath = image.getFrontpath() ;
                break;
            case "back":
                picPath = image.getBackpath() ;
                break;
        }
        //如果路径不为空
        if(StringUtil.isNotEmpty(picPath, true)){
            flag = true;
        }
        return flag;
    }

    /**
     * 图片列表持有类
     */
    private class ImageHolder {
        private ImageView frontImg; //图片视图
        private ImageView backImg; //图片视图

        private TextView time_pic ; //拍摄时间
        private TextView addr_pic ; //拍摄地点

        private ImageButton selectIcon_front_iv ; //多选选择正面的图标
        private ImageButton selectIcon_back_iv ; //多选选择背面的图标
        private RelativeLayout seletLayout_front ;  //选择整个正面的布局
        private RelativeLayout seletLayout_back ;  //选择整个反面的布局
    }
}
