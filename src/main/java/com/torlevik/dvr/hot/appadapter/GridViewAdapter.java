/*
 * Backs a grid of local photos, one cell per PhotoGraphBean, with an optional multi-select mode.
 * Selection lives in selectIndex, an int array parallel to the image list where 1 marks a checked
 * cell. initSelectIndex rebuilds that array as all zeros whenever the list is set or extended, so
 * any load clears earlier choices. setShowSelectIcon only changes a flag that is read while
 * binding, so the host must refresh the grid before the icons appear or disappear. Tapping a photo
 * passes its position to the ZoomImageCallback, and tapping the select area flips that cell's
 * entry and its icon directly.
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.torlevik.dvr.hot.R;
import com.torlevik.dvr.hot.appbean.PhotoGraphBean;
import com.torlevik.cq.appinterface.ZoomImageCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地图片图片适配器
 */
public class GridViewAdapter extends BaseAdapter {
    private Context ct;

    private List<PhotoGraphBean> images;
    private LayoutInflater layoutInflater;
    private ZoomImageCallback zoomImageCallback;  //设置点击监听接口

    /**
     * Parallel to images: entry i is 1 when cell i is checked and 0 otherwise. It stays null until
     * a non-empty list is given.
     */
    private int[] selectIndex;   //值为1 就是选中

    private boolean isShow = false ;
    private boolean isSelect = false ;
    /**
     * Holds the list length from the last initSelectIndex call that got past its guard. A null or
     * empty list leaves it unchanged.
     */
    private int size = 0 ;
    private boolean isDirPicView = false ;    //是否是目录图片界面

    /**
     * @param ct      上下文
     * @param images : 本地图片集合
     */
    public GridViewAdapter(Context ct, List<PhotoGraphBean> images) {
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
     * 初始化图片宫格是否选中的标识
     * @param images
     */
    public void initSelectIndex(List<PhotoGraphBean> images){
        // A null or empty list returns here, so the earlier selectIndex array and size stay in
        // place.
        if (null == images || images.size() < 1) {
            return;
        }
        size = images.size() ;
        //设置长度
        selectIndex = new int[size];
        // A new array is always allocated, so every earlier selection is dropped. The loop writes
        // zeros that a new Java int array already holds.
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
        // Counts the entries equal to 1: {1,0,1} gives 2.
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
        // Writes 1 or 0 into every entry according to isSelect, and a null array is left alone.
        // Views are not redrawn here, so the host must refresh the grid to show the change.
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
        // Returns false at the first unchecked entry. A null or empty array never counts as all
        // selected.
        for (int i = 0; i < selectIndex.length; i++) {
            if(selectIndex[i] == 0){
                return false ;
            }
        }
        return true ;
    }

    /**
     * 获取本地图片的数量
     * @return
     */
    public int getCount() {
        // A null list reports 0 cells.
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
        // Appends, then rebuilds selectIndex for the combined list. Adding 3 images to 5 gives an
        // all-zero array of 8, which clears every earlier check.
        images.addAll(data) ;
        initSelectIndex(images);
    }

    public Object getItem(int position) {
        return images.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Cell views are recycled through the tag holder. Listeners and content are set again on every
     * bind so they match position.
     */
    public View getView(final int position, View view, ViewGroup viewGroup) {
        final ImageHolder holder ;
        // Inflates and looks up the child views only when no recycled cell is passed in. Otherwise
        // the holder stored in the view's tag is reused.
        if (view == null) {
            view = layoutInflater.inflate(R.layout.item_gridview_image, null);
            holder = new ImageHolder();
            holder.img = (ImageView) view.findViewById(R.id.image);
            holder.txt = (TextView) view.findViewById(R.id.imageDate) ;
            holder.delIcon = (ImageButton)view.findViewById(R.id.selectIcon) ;
            holder.seletLayout = (RelativeLayout)view.findViewById(R.id.seletLayout) ;
            view.setTag(holder);
        }else {
            holder = (ImageHolder) view.getTag();
        }

        //设置缩放事件
        holder.img.setOnClickListener(new View.OnClickListener() {
            // position is captured on each bind, so this listener reports the position the cell
            // currently shows.
            public void onClick(View view) {
                if (null != zoomImageCallback) {
                    zoomImageCallback.ZoomImage(view, position);
                }
            }
        });

        // 绑定数据
        final PhotoGraphBean image = (PhotoGraphBean) getItem(position);

       //显示拍摄的时间
        holder.txt.setText(image.getCreatedateString());

       //判断是否显示/隐藏 选择对勾
        if(isShow){
            holder.delIcon.setVisibility(View.VISIBLE);
            // This needs selectIndex to have an entry for position. That holds when images came through
            // the constructor, updateData or addData.
            if(selectIndex[position] == 1){
                holder.delIcon.setBackgroundResource(R.mipmap.checked);
            }else{
                holder.delIcon.setBackgroundResource(R.mipmap.uncheck);
            }
        }else{
            // Hiding the icon does not touch selectIndex, so checks survive after select mode is
            // turned off.
            holder.delIcon.setVisibility(View.GONE);
        }

        //设置对勾图标的事件，选中与否
        holder.seletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks for a position the array does not cover are ignored. The icon changes in
                // place, without redrawing the grid.
                if(null != selectIndex &&  selectIndex.length >= position+1){
                    if(selectIndex[position] == 0){
                        holder.delIcon.setBackgroundResource(R.mipmap.checked);
                        selectIndex[position] = 1 ;
                    }else{
                        holder.delIcon.setBackgroundResource(R.mipmap.uncheck);
                        selectIndex[position] = 0 ;
                    }
                }
            }
        });
        // A listener on the cell root makes it clickable, so taps outside the photo and the select
        // area do nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        //图片初始化加载
        Glide.with(ct)
                .load(image.getFrontpath())
                .placeholder(R.drawable.square_alpha) //占位符
                .diskCacheStrategy(DiskCacheStrategy.NONE) //禁用硬盘缓存
                .into(holder.img);



        return view;
    }

    /**
     * 图片列表持有类
     */
    private class ImageHolder {
        private ImageView img; //图片视图
        private TextView txt ; //文本视图
        private ImageButton delIcon ; //多选删除对勾的图标
        private RelativeLayout seletLayout ;  //选择删除的整个布局
    }

}
