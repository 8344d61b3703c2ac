/*
 * An EditText that keeps the cursor at the end of its text: whenever the selection collapses to
 * one point, it is moved to the text length.
 */
package com.torlevik.dvr.hot.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class LastInputEditText extends EditText {

	public LastInputEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public LastInputEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LastInputEditText(Context context) {
		super(context);
	}

	@Override
	protected void onSelectionChanged(int selStart, int selEnd) {
		super.onSelectionChanged(selStart, selEnd);
		// Only a collapsed cursor is moved, so a range selection stays as made. For example,
		// tapping at 2 in "hello" puts the cursor back at 5.
		if(selStart == selEnd){
			setSelection(getText().length());
		}
	}

}
