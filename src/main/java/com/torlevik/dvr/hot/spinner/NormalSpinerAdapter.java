package com.torlevik.dvr.hot.spinner;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 文字选项的适配器：每项一行文字，选中项蓝色。
 */
class NormalSpinerAdapter extends AbstractSpinerAdapter<String> {

    private static final int TEXT_COLOR = Color.parseColor("#333333");
    private static final int SELECT_COLOR = Color.parseColor("#1E88E5");

    NormalSpinerAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    mContext.getResources().getDisplayMetrics());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        textView.setText(getItem(position));
        textView.setTextColor(position == mSelectItem ? SELECT_COLOR : TEXT_COLOR);
        return textView;
    }
}
