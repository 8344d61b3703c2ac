/*
 * Backs a grid of monthly photo entries, where each cell shows a month label, a thumbnail loaded
 * by Glide and an optional select icon. Selection lives in selectIndex, which holds one int per
 * list position (1 for selected, 0 for not). The constructor and updateData rebuild it, and
 * setSelectAll, getSelectSize, isSelectAll and getSelectIndex read or write it. A tap on a cell's
 * select area flips one flag, and a tap anywhere else opens CheckPicDetailActivity.
 * setModeAndBarcode should therefore run before the grid is used, because unset values reach the
 * extras as the text "null".
 */
package com.torlevik.dvr.hot.appadapter;

import android.content.Context;
import android.content.Intent;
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
import com.torlevik.dvr.hot.act.couldact.CheckPicDetailActivity;
import com.torlevik.dvr.hot.appbean.DataMonthsBean;

import java.util.List;

public class CheckPicBaseAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Context ct;
    private List<DataMonthsBean> images;

    private boolean isShow = false;
    private boolean isSelect = false;
    /**
     * Matches images by position. It stays null until a non-empty list has been given.
     */
    private int selectIndex[];
    private int size = 0;
    private boolean isDirPicView = false;
    private String mode;
    private String barcode;

    public CheckPicBaseAdapter(Context ct, List<DataMonthsBean> images) {
        this.ct = ct;
        this.images = images;
        layoutInflater = LayoutInflater.from(ct);
        initSelectIndex(images);
    }

    /**
     * Sizes the flag array to the list and sets every flag to 0. A null or empty list returns
     * early and leaves size and selectIndex as they were.
     */
    private void initSelectIndex(List<DataMonthsBean> images) {
        if (images == null || images.size() < 1) {
            return;
        }
        size = images.size();
        selectIndex = new int[size];
        for (int i = 0; i < size; i++) {
            selectIndex[i] = 0;
        }
    }

    /**
     * Only changes what the next getView draws, so the caller must refresh the grid to apply it.
     */
    public void setShowSelectIcon(boolean show) {
        isShow = show;
    }

    public boolean isShowSelectIcon() {
        return isShow;
    }

    public void isDirPicView(boolean is) {
        isDirPicView = is;
    }

    /**
     * Sets every flag to 1 or 0 and records isSelect; getView picks the icons from the flags. It
     * does not call notifyDataSetChanged, so the caller must refresh the grid.
     */
    public void setSelectAll(boolean selected) {
        isSelect = selected;
        if (isSelect) {
            if (selectIndex == null) return;
            for (int i = 0; i < selectIndex.length; i++) {
                if (isSelect) {
                    selectIndex[i] = 1;
                }
            }
        } else {
            if (selectIndex == null) return;
            for (int i = 0; i < selectIndex.length; i++) {
                if (!isSelect) {
                    selectIndex[i] = 0;
                }
            }
        }
    }

    public void setModeAndBarcode(String mode, String barcode) {
        this.mode = mode;
        this.barcode = barcode;
    }

    /**
     * Counts the flags equal to 1. With flags {1,0,1} the result is 2, and a null or empty array
     * gives 0.
     */
    public int getSelectSize() {
        int totoal = 0;
        if (selectIndex == null || selectIndex.length < 1) return totoal;
        for (int i = 0; i < selectIndex.length; i++) {
            if (selectIndex[i] == 1) {
                totoal++;
            }
        }
        return totoal;
    }

    /**
     * Returns false at the first 0 flag and also when there are no flags. So {1,1} gives true,
     * {1,0} gives false, and an empty array gives false.
     */
    public boolean isSelectAll() {
        boolean selectAll = false;
        if (selectIndex == null || selectIndex.length < 1) return selectAll;
        for (int i = 0; i < selectIndex.length; i++) {
            if (selectIndex[i] == 0) {
                return selectAll;
            }
        }
        return true;
    }

    @Override
    public int getCount() {
        if (images == null || images.size() < 0) {
            return 0;
        } else {
            return images.size();
        }
    }

    /**
     * Returns the adapter's own array, not a copy, so writes through it change the selection
     * directly.
     */
    public int[] getSelectIndex() {
        return selectIndex;
    }

    /**
     * Replaces the list and, for a non-empty list, resets every flag to 0. It does not call
     * notifyDataSetChanged.
     */
    public void updateData(List<DataMonthsBean> images) {
        this.images = images;
        initSelectIndex(images);
    }

    @Override
    public Object getItem(int position) {
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageHolder holder;
        // A recycled cell keeps its holder in its tag, so findViewById runs only when a cell is
        // first inflated.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_gridview_image, null);
            holder = new ImageHolder();
            holder.img = (ImageView) convertView.findViewById(R.id.image);
            holder.txt = (TextView) convertView.findViewById(R.id.imageDate);
            holder.delIcon = (ImageButton) convertView.findViewById(R.id.selectIcon);
            holder.seletLayout = (RelativeLayout) convertView.findViewById(R.id.seletLayout);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        final DataMonthsBean month = (DataMonthsBean) getItem(position);
        holder.txt.setText(month.getMonth());
        // The icon drawn on bind follows the flag for this position; single taps change the icon
        // directly in the listener below.
        if (isShow) {
            holder.delIcon.setVisibility(View.VISIBLE);
            // The bounds test makes positions beyond the flag array draw as unchecked instead of
            // throwing.
            if (selectIndex != null && position < selectIndex.length && selectIndex[position] == 1) {
                holder.delIcon.setBackgroundResource(R.mipmap.checked);
            } else {
                holder.delIcon.setBackgroundResource(R.mipmap.uncheck);
            }
        } else {
            holder.delIcon.setVisibility(View.GONE);
        }
        final ImageHolder finalImageHolder = holder;
        // The listener is set again on every bind, so it always holds this cell's current
        // position. It changes the flag and the icon in place without refreshing the grid.
        holder.seletLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap does nothing when no flag exists for this position.
                if (selectIndex == null || selectIndex.length < position + 1) return;
                if (selectIndex[position] == 0) {
                    finalImageHolder.delIcon.setBackgroundResource(R.mipmap.checked);
                    selectIndex[position] = 1;
                } else {
                    finalImageHolder.delIcon.setBackgroundResource(R.mipmap.uncheck);
                    selectIndex[position] = 0;
                }

            }
        });
        // Mode, month and barcode are each joined to "" so every extra is a String; a null value
        // becomes "null".
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ct, CheckPicDetailActivity.class);
                intent.putExtra("mode", "" + mode);
                intent.putExtra("month", "" + month.getMonth());
                intent.putExtra("barcode", "" + barcode);
                ct.startActivity(intent);
            }
        });

        // DiskCacheStrategy.NONE stores nothing on disk, so a thumbnail is fetched again whenever
        // no memory copy is held. square_alpha shows until the load finishes.
        Glide.with(ct).load(month.getPhotoPath()).placeholder(R.drawable.square_alpha).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.img);
        return convertView;
    }

    private class ImageHolder {
        private ImageView img;
        private TextView txt;
        private ImageButton delIcon;
        private RelativeLayout seletLayout;
    }
}
