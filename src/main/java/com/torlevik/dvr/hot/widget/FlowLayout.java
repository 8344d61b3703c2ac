/*
 * A horizontal tab bar. addTab appends a tab view to a LinearLayout inside a HorizontalScrollView,
 * and each layout pass scrolls to the end. Clicking a tab reports its text to the listener, then
 * removes every tab to its right. mTabs and the inner layout's children stay in the same order
 * throughout.
 */
package com.torlevik.dvr.hot.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.torlevik.dvr.hot.R;

import java.util.ArrayList;
import java.util.List;

public class FlowLayout extends RelativeLayout implements
		android.view.View.OnClickListener {

	private List<String> mTabs;
	private HorizontalScrollView mHsv;
	private LinearLayout mHsvInnerLayout;

	private onTabClickListener mOnTabClickListener;

	public void addTab(String content) {
		// onClick removes views by their list position, so it relies on mTabs and
		// mHsvInnerLayout's children staying index-aligned.
		mTabs.add(content);

		if (getHsvInnerLayoutChildCount() == 0) {
			this.addView(getTabView(content));
		}

		mHsvInnerLayout.addView(getTabView(content));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// 每次布局时将标签栏滚动到最右边
		mHsv.smoothScrollTo(mHsvInnerLayout.getWidth(), 0);
	}

	private int getHsvInnerLayoutChildCount() {
		return mHsvInnerLayout.getChildCount();
	}

	private View getTabView(String content) {
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.item_file_tag, this, false);
		TabView tabView = (TabView) view.findViewById(R.id.item_tag);
		tabView.setTab(content);
		// The tag carries the text so onClick can find the tab. Two tabs with the same text share
		// a tag, and indexOf then finds the first.
		tabView.setTag(content);
		// 设置文字的ColorStateList
		tabView.setTextColor(getTabColorStateList());
		tabView.setOnClickListener(this);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 
				LayoutParams.MATCH_PARENT));
		return view;
	}

	private void init() {
		mTabs = new ArrayList<String>();

		this.setGravity(Gravity.CENTER_HORIZONTAL);
		this.setBackgroundColor(getResources().getColor(R.color.TabBackGroundColor));
		
		initHSV();
	}

	private void initHSV() {
		mHsv = new HorizontalScrollView(getContext());
		mHsv.setHorizontalScrollBarEnabled(false);
		LayoutParams hsvLp = new LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

		// The right margin is 50 raw pixels, which leaves a strip of this layout that the scroll
		// view does not cover.
		hsvLp.rightMargin = 50;


		mHsvInnerLayout = new LinearLayout(getContext());
		LayoutParams lParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
		mHsvInnerLayout.setGravity(Gravity.CENTER_VERTICAL);

		// WRAP_CONTENT width lets the row grow wider than the scroll view, so it can scroll.
		mHsv.addView(mHsvInnerLayout, lParams);

		this.addView(mHsv, hsvLp);
	}

	public FlowLayout(Context context) {
		// The one- and two-argument constructors chain to the three-argument one, so init runs
		// once whichever is used.
		this(context, null);
	}

	public FlowLayout(Context context, AttributeSet attrs){
		this(context, attrs, 0);
	}

	public FlowLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		init();
	}
	
	/**
	 * Tab文字按下/普通状态的颜色
	 * @return
	 */
	private ColorStateList getTabColorStateList() {
		int[] pressedState = {android.R.attr.state_pressed};
		int[] normalState = {-android.R.attr.state_pressed};
		// Pressed text is black and other text gray. The first matching state set wins, so the
		// pressed set must come first.
		int[] colors = new int[]{Color.BLACK, Color.GRAY};
		return new ColorStateList(new int[][]{pressedState,
				normalState}, colors);
	}

	public void setOnTabClickListener(
			onTabClickListener onTabClickListener) {
		this.mOnTabClickListener = onTabClickListener;
	}

	public interface onTabClickListener {
		public void onTabClick(String content);
	}

	@Override
	public void onClick(View v) {
		// 判空
		String content = (String) v.getTag();
		if (content == null) {
			return;
		}

		if (mOnTabClickListener != null) {
			mOnTabClickListener.onTabClick(content);
		}
		
		// 删除点击Tab右边的Tab
		int posOfThisTab = mTabs.indexOf(content);
		int initialSize = mTabs.size();
		if (posOfThisTab != -1 && posOfThisTab != initialSize - 1) {
			for (int i = initialSize - 1; i > posOfThisTab; i--) {
				mHsvInnerLayout.removeViewAt(i);
				mTabs.remove(i);
			}
		}
	}
}
