/*
 * Feeds a single-choice list: each row shows one string, and the row at curPos, fixed at
 * construction, gets the selected radio background. getView inflates a fresh row on every call
 * instead of reusing convertView, so no row carries over the background of a recycled one.
 */
package com.torlevik.dvr.hot.activity_fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torlevik.dvr.hot.R;

import java.util.List;

public class ListRadioAdapter extends BaseAdapter {

    private List<String> mList;
    private LayoutInflater inflater = null;
    private int curPos;

    public ListRadioAdapter(Context context, List<String> list, int pos) {
        super();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mList = list;
        curPos = pos;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflating with a null parent means the row's own layout parameters come from the
        // default, not from the list.
        convertView = inflater.inflate(R.layout.choice_item, null, false);
        ViewHold hold = new ViewHold();
        hold.img = convertView.findViewById(R.id.list_child_im2);
        hold.tv = convertView.findViewById(R.id.list_child_tv1);
        hold.tv.setText(mList.get(position));
        // Only the row whose position equals curPos gets a background; the other rows keep the
        // layout's default.
        if (position == curPos) {
            hold.img
                    .setBackgroundResource(R.drawable.radio_select);
        }
        return convertView;
    }

    /**
     * Holds the two views found within one getView call; it is not stored as a view tag, so each
     * call finds the views again.
     */
    class ViewHold {
        private ImageView img;
        private TextView tv;
    }

}
