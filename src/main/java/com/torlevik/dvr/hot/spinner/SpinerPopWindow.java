package com.torlevik.dvr.hot.spinner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import java.util.List;

/**
 * 下拉选择框：一列文字选项，点选后关闭并回调 IOnItemSelectListener；点框外关闭。
 * 宽度由调用者 setWidth，显示用 showAsDropDown / showAtLocation。
 */
public class SpinerPopWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private final NormalSpinerAdapter mAdapter;
    private AbstractSpinerAdapter.IOnItemSelectListener mItemSelectListener;

    public SpinerPopWindow(Context context) {
        super(context);
        ListView listView = new ListView(context);
        mAdapter = new NormalSpinerAdapter(context);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(this);
        setContentView(listView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // 有背景才能点框外关闭
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setItemListener(AbstractSpinerAdapter.IOnItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    /** 换成新的选项，选中第 selIndex 项 */
    public void refreshData(List<String> list, int selIndex) {
        mAdapter.refreshData(list, selIndex);
    }

    /** 选中文字等于 selected 的项；没有这一项则都不选中 */
    public void refreshS(String selected) {
        mAdapter.setSelectItem(mAdapter.mObjects.indexOf(selected));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        mAdapter.setSelectItem(position);
        dismiss();
        if (mItemSelectListener != null) {
            mItemSelectListener.onItemClick(position);
        }
    }
}
