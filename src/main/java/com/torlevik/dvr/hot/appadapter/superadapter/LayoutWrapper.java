/*
 * Immutable description of one row, pairing a layout resource with its data and the DataHolder
 * that binds it. SuperAdapter reads the layout id to pick a view type, then passes the data to the
 * holder.
 */
package com.torlevik.dvr.hot.appadapter.superadapter;

/**
 * SuperAdapter 的一个条目：布局、在网格中占的列数、数据和绑定数据的 DataHolder。
 */
public class LayoutWrapper<T> {

    private final int layoutId;
    private final int spanSize;
    private final T data;
    /**
     * Typed with the same T as data, so bind receives data of the type it was written for.
     */
    private final DataHolder<T> holder;

    public LayoutWrapper(int layoutId, int spanSize, T data, DataHolder<T> holder) {
        this.layoutId = layoutId;
        this.spanSize = spanSize;
        this.data = data;
        this.holder = holder;
    }

    public int getLayoutId() {
        return layoutId;
    }

    /** 在 GridLayoutManager 中占的列数 */
    public int getSpanSize() {
        return spanSize;
    }

    public T getData() {
        return data;
    }

    public DataHolder<T> getHolder() {
        return holder;
    }
}
