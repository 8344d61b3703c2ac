/*
 * ViewHolder that finds each child view by id once and reuses it on later binds of the same row
 * view.
 */
package com.torlevik.dvr.hot.appadapter.superadapter;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;

/**
 * 按 id 缓存子视图的 ViewHolder。
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        // SparseArray returns null both for a missing key and for a stored null, so an id that is
        // absent from the layout goes back to findViewById on every call.
        if (view == null) {
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }
}
