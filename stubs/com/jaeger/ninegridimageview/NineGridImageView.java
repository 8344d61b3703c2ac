/* Stand-in for NineGridImageView (com.jaeger.ninegridimageview, not served by Maven Central): lays
 * out up to nine of the given items as square images, three to a row (four as two rows of two),
 * each filled by the adapter's onDisplayImage; a tap on one goes to onItemImageClick with its
 * index. No items (or null) leaves the grid empty, zero high. */
package com.jaeger.ninegridimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

public class NineGridImageView<T> extends ViewGroup {

    private static final int MAX_COUNT = 9;

    private final int mGap;
    private NineGridImageViewAdapter<T> mAdapter;
    private List<T> mImagesData;
    private int mColumns = 1;
    private int mCellSize;

    public NineGridImageView(Context context) {
        this(context, null);
    }

    public NineGridImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
    }

    public void setAdapter(NineGridImageViewAdapter<T> adapter) {
        mAdapter = adapter;
    }

    public void setImagesData(List<T> imagesData) {
        removeAllViews();
        mImagesData = imagesData;
        int count = imagesData == null ? 0 : Math.min(imagesData.size(), MAX_COUNT);
        mColumns = count == 4 ? 2 : Math.max(1, Math.min(count, 3));
        for (int i = 0; i < count; i++) {
            final ImageView imageView = mAdapter.generateImageView(getContext());
            final int index = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mAdapter.onItemImageClick(getContext(), imageView, index, mImagesData);
                }
            });
            addView(imageView);
            mAdapter.onDisplayImage(getContext(), imageView, imagesData.get(i));
        }
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        mCellSize = (width - getPaddingLeft() - getPaddingRight() - 2 * mGap) / 3;
        int rows = (count + mColumns - 1) / mColumns;
        int height = rows == 0 ? 0 : rows * mCellSize + (rows - 1) * mGap;
        int cellSpec = MeasureSpec.makeMeasureSpec(mCellSize, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) {
            getChildAt(i).measure(cellSpec, cellSpec);
        }
        setMeasuredDimension(width, height + getPaddingTop() + getPaddingBottom());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            int left = getPaddingLeft() + (i % mColumns) * (mCellSize + mGap);
            int top = getPaddingTop() + (i / mColumns) * (mCellSize + mGap);
            getChildAt(i).layout(left, top, left + mCellSize, top + mCellSize);
        }
    }
}
