/*
 * Stand-in for BaseRecyclerAdapter (HpWens, com.github.library; not served by Maven Central): a
 * RecyclerView adapter over a list, one row per item bound by convert(holder, item). With an
 * empty list it shows the empty view, if one is set. With a load-more listener a footer row
 * follows the items; when it comes into view the listener is asked for more, once, until
 * loadMoreComplete() or loadMoreFail() (ask again next time) or loadMoreEnd() (no more to load).
 */
package com.github.library;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_LOAD_MORE = 1;
    private static final int TYPE_EMPTY = 2;

    /** The list given to the adapter itself, not a copy. */
    protected List<T> mData;
    /** The context of the list, known once the first row is made. */
    protected Context mContext;
    private final int mLayoutResId;
    private View mEmptyView;
    private RequestLoadMoreListener mRequestLoadMoreListener;
    private boolean mLoading;
    private boolean mLoadEnd;
    private TextView mLoadMoreView;

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLayoutResId = layoutResId;
    }

    /** Rows use the first layout; the code always passes one. */
    public BaseQuickAdapter(List<T> data, int... layoutResIds) {
        this(layoutResIds[0], data);
    }

    protected abstract void convert(K holder, T item);

    /** Replaces the list and opens load-more again. */
    public void setNewData(List<T> data) {
        mData = data == null ? new ArrayList<T>() : data;
        mLoading = false;
        mLoadEnd = false;
        notifyDataSetChanged();
    }

    public void addData(List<T> newData) {
        mData.addAll(newData);
        notifyDataSetChanged();
    }

    public List<T> getData() {
        return mData;
    }

    public void setEmptyView(View emptyView) {
        mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        mRequestLoadMoreListener = requestLoadMoreListener;
        notifyDataSetChanged();
    }

    /** The load asked for has ended; the footer asks again the next time it comes into view. */
    public void loadMoreComplete() {
        mLoading = false;
        showLoadMoreState();
    }

    /** The load asked for failed; the footer asks again the next time it comes into view. */
    public void loadMoreFail() {
        loadMoreComplete();
    }

    /** Nothing more to load: the footer says so and asks no more. */
    public void loadMoreEnd() {
        mLoading = false;
        mLoadEnd = true;
        showLoadMoreState();
    }

    @Override
    public int getItemCount() {
        if (mData.isEmpty()) {
            return mEmptyView != null ? 1 : 0;
        }
        return mData.size() + (mRequestLoadMoreListener != null ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (mData.isEmpty()) {
            return TYPE_EMPTY;
        }
        return position < mData.size() ? TYPE_ITEM : TYPE_LOAD_MORE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(mLayoutResId, parent, false);
        } else if (viewType == TYPE_EMPTY) {
            // The one empty view moves to the newest holder.
            if (mEmptyView.getParent() != null) {
                ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
            }
            view = mEmptyView;
        } else {
            mLoadMoreView = new TextView(parent.getContext());
            mLoadMoreView.setGravity(Gravity.CENTER);
            int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
            mLoadMoreView.setPadding(padding, padding, padding, padding);
            mLoadMoreView.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            view = mLoadMoreView;
        }
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == TYPE_ITEM) {
            convert(holder, mData.get(position));
        } else if (viewType == TYPE_LOAD_MORE) {
            if (!mLoading && !mLoadEnd) {
                mLoading = true;
                showLoadMoreState();
                mRequestLoadMoreListener.onLoadMoreRequested();
            } else {
                showLoadMoreState();
            }
        }
    }

    private void showLoadMoreState() {
        if (mLoadMoreView != null) {
            mLoadMoreView.setText(mLoadEnd ? "没有更多数据了" : mLoading ? "正在加载..." : "");
        }
    }
}
