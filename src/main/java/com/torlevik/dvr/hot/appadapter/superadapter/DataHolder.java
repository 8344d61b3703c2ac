/*
 * Callback that fills one row's views from its data; SuperAdapter calls bind for each position it
 * shows.
 */
package com.torlevik.dvr.hot.appadapter.superadapter;

import android.content.Context;

/**
 * 把一种数据绑定到它的条目布局上（SuperAdapter 的一种条目）。
 */
public abstract class DataHolder<T> {

    public abstract void bind(Context context, SuperViewHolder holder, T data, int position);
}
