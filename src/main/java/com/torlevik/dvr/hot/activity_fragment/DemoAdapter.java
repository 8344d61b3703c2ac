/*
 * Adapter for DemoListFragment that shows each key and value in the platform's two-line list item.
 * refresh swaps in a new list and redraws.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import zuo.biao.library.model.Entry;

/**
 * DemoListFragment的列表：每行显示键(上)和值(下)
 */
public class DemoAdapter extends BaseAdapter {

    private final Context context;
    private List<Entry<String, String>> list = new ArrayList<>();

    public DemoAdapter(Context context) {
        this.context = context;
    }

    public void refresh(List<Entry<String, String>> list) {
        // A null list becomes an empty one, so getCount never sees null; the list passed in is
        // kept, not copied.
        this.list = list == null ? new ArrayList<Entry<String, String>>() : list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Entry<String, String> getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Rows have no own id, so the position is used.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row already has the two-line layout, so only new rows are inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        }
        ((TextView) convertView.findViewById(android.R.id.text1)).setText(getItem(position).getKey());
        ((TextView) convertView.findViewById(android.R.id.text2)).setText(getItem(position).getValue());
        return convertView;
    }
}
