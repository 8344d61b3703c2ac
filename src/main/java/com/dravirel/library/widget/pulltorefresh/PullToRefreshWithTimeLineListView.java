/*
 * Reuses PullToRefreshListView unchanged except that isNeedTimeLine returns true instead of false,
 * and only the Context and Context-with-attributes constructors are offered.
 */
package com.dravirel.library.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;

public class PullToRefreshWithTimeLineListView extends
		PullToRefreshListView {

	public PullToRefreshWithTimeLineListView(final Context context) {
		super(context);
	}

	public PullToRefreshWithTimeLineListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean isNeedTimeLine() {
		return true;
	}

}
