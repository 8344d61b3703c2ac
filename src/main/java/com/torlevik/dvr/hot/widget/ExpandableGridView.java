/*
 * A GridView whose height measurement ignores the parent's height limit, so it sizes itself to
 * show every row.
 */
package com.torlevik.dvr.hot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ExpandableGridView extends GridView {

	public ExpandableGridView(Context context) {
		super(context);
	}

	public ExpandableGridView(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	public ExpandableGridView(Context context,
			AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// 以最大高度测量，使全部条目展开显示
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, 
				 MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 fits in the size bits of a MeasureSpec and is large enough never
		// to limit the grid. AT_MOST then lets the grid take the full height of its items.
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
