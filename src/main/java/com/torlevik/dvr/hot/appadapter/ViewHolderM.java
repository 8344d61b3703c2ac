/*
 * Row holder for list adapters. get inflates a new row when no recycled view is given and stores
 * the holder in that view's tag. Otherwise it takes the holder back from the tag and updates its
 * position. getView caches findViewById results per id in a SparseArray, so each child is searched
 * for at most once per row while found. The setters return this so calls can be chained. The tag
 * field is separate from the row view's own tag, which always holds the holder.
 */
package com.torlevik.dvr.hot.appadapter;

import android.content.Context;
import android.text.Spanned;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

public class ViewHolderM {

    private SparseArray<View> viewArray;
    private int position;
    private View mConvertView;
    private Object tag;

    /**
     * 构造方法
     *
     * @param context
     * @param view
     * @param parent
     * @param layoutId
     * @param position
     */
    public ViewHolderM(Context context, View view, ViewGroup parent, int layoutId, int position) {
        // The view argument is ignored; the layout is always inflated with attachToRoot false so
        // parent only supplies layout parameters.
        this.position = position;
        this.viewArray = new SparseArray<>();
        mConvertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        mConvertView.setTag(this);
    }

    public static ViewHolderM get(Context context, View view, ViewGroup parent, int layoutId, int position) {
        if (view == null) {
            return new ViewHolderM(context, view, parent, layoutId, position);
        } else {
            // The recycled view must have been inflated here, otherwise the cast throws
            // ClassCastException.
            ViewHolderM holder = (ViewHolderM) view.getTag();
            holder.position = position;
            return holder;
        }
    }


    public View getConvertView() {
        return mConvertView;
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }


    public <T extends View> T getView(int viewId) {
        View view = viewArray.get(viewId);
        // A missing id stores null, so it is searched for again on every call.
        if (view == null) {
            view = mConvertView.findViewById(viewId);
            viewArray.put(viewId, view);
        }
        // The cast is unchecked, so a wrong target type fails at the caller's assignment with
        // ClassCastException.
        return (T) view;
    }


    public ViewHolderM setText(int viewId, String text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolderM setText(int viewId, Spanned text) {
        TextView textView = getView(viewId);
        textView.setText(text);
        return this;
    }

    public ViewHolderM setImageViewVisible(int viewId, Boolean isVisible) {
        ImageView imageView = getView(viewId);
        // The Boolean is unboxed, so null throws. GONE also removes the view's layout space,
        // unlike INVISIBLE.
        if (isVisible) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }
        return this;
    }

}
