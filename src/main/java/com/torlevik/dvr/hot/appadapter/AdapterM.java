/*
 * Provides a base list adapter that draws rows from either a List or an array given to the
 * constructor and leaves binding a single row to the subclass's convert method. getView wraps the
 * row's recycled view in a ViewHolderM, passes the holder and the row's item to convert, and
 * returns the view the holder holds.
 */
package com.torlevik.dvr.hot.appadapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 适配器泛型
 *
 * @param <T>
 */
public abstract class AdapterM<T> extends BaseAdapter {

    private List<T> dataList = null;
    private T[] dataArray = null;

    private Context context;
    private int layoutId;

    public AdapterM(Context context, int layoutId, List<T> dataList) {
        super();
        this.context = context;
        this.dataList = dataList;
        this.layoutId = layoutId;
    }

    public AdapterM(Context context, int layoutId, T[] dataArray) {
        super();
        this.context = context;
        this.dataArray = dataArray;
        this.layoutId = layoutId;
    }

    public int getCount() {
        // The list wins when it is non-null; otherwise the array is used, so one of the two must
        // have been supplied.
        return dataList != null ? dataList.size() : dataArray.length;
    }

    public T getItem(int position) {
        return dataList != null && dataList.size() > 0 ? dataList.get(position) : dataArray[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolderM viewHolder = new ViewHolderM(context, convertView, parent, layoutId, position);
        convert(viewHolder, getItem(position), position);
        return viewHolder.getConvertView();
    }

    public abstract void convert(ViewHolderM viewHolder, T t, int position);
}
