/*
 * RecyclerView adapter for a mixed list of LayoutWrapper rows. setData copies the rows into the
 * adapter's own list and refreshes everything. getItemViewType maps a row's layout id to its index
 * in layoutIds. onCreateViewHolder inflates the layout at that index, and onBindViewHolder passes
 * the row's data to the row's DataHolder. layoutIds must therefore hold every layout that any row
 * uses.
 */
package com.torlevik.dvr.hot.appadapter.superadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 多布局的 RecyclerView 适配器：条目是 LayoutWrapper，按它的布局创建视图，再由它的 DataHolder 绑定数据。
 * 构造时给出用到的全部布局，条目的视图类型是其布局在这个数组中的下标。
 */
public class SuperAdapter extends RecyclerView.Adapter<SuperViewHolder> {

    private final Context context;
    private final int[] layoutIds;
    /**
     * The adapter's own list: setData copies references into it, so later changes to the caller's
     * list are not shown until setData runs again.
     */
    private final List<LayoutWrapper> data = new ArrayList<>();

    public SuperAdapter(Context context, int[] layoutIds) {
        this.context = context;
        this.layoutIds = layoutIds;
    }

    /** 换成新的条目 */
    public void setData(List<LayoutWrapper> data) {
        this.data.clear();
        this.data.addAll(data);
        // Full refresh: every visible row is bound again, with no per-item change animations.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        int layoutId = data.get(position).getLayoutId();
        // Linear search, so the view type is the first index that holds the id. For example, with
        // layoutIds {a, b}, a row using b gets type 1. If an id appears twice, it always resolves
        // to its first index.
        for (int i = 0; i < layoutIds.length; i++) {
            if (layoutIds[i] == layoutId) {
                return i;
            }
        }
        // A row whose layout is missing from layoutIds fails here instead of being drawn with a
        // wrong layout.
        throw new IllegalArgumentException("layout not given to SuperAdapter: " + layoutId);
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the view itself; parent only supplies
        // the layout params.
        View view = LayoutInflater.from(context).inflate(layoutIds[viewType], parent, false);
        return new SuperViewHolder(view);
    }

    /**
     * The raw LayoutWrapper hides the type link between holder and data, so bind is only sound
     * when each wrapper was built with a matching T.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        LayoutWrapper wrapper = data.get(position);
        wrapper.getHolder().bind(context, holder, wrapper.getData(), position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
