package com.torlevik.dvr.hot.spinner;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 下拉选择框的适配器：持有选项列表和当前选中项，条目视图由子类给出。
 */
public abstract class AbstractSpinerAdapter<T> extends BaseAdapter {

    /** 选中第 pos 项 */
    public interface IOnItemSelectListener {
        void onItemClick(int pos);
    }

    protected final Context mContext;
    protected final List<T> mObjects = new ArrayList<T>();
    /** 当前选中项，-1 表示没有 */
    protected int mSelectItem = -1;

    public AbstractSpinerAdapter(Context context) {
        mContext = context;
    }

    /** 换成新的选项（复制一份），选中第 selIndex 项 */
    public void refreshData(List<T> objects, int selIndex) {
        mObjects.clear();
        if (objects != null) {
            mObjects.addAll(objects);
        }
        mSelectItem = selIndex < mObjects.size() ? selIndex : -1;
        notifyDataSetChanged();
    }

    public void setSelectItem(int selectItem) {
        mSelectItem = selectItem;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mObjects.size();
    }

    @Override
    public T getItem(int position) {
        return mObjects.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
