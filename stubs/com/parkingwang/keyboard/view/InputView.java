/* Stand-in for the vehicle plate keyboard's InputView (com.parkingwang.keyboard, not served by
 * Maven Central): a row of one-character fields for a plate number, 7 for a normal plate or 8 for
 * a new-energy one. A tapped field becomes the selected one, which typed keys fill (moving on to
 * the next field) and the delete key empties. */
package com.parkingwang.keyboard.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class InputView extends LinearLayout {

    private static final int MAX_FIELDS = 8;
    private static final int SELECTED_COLOR = 0xFF1E88E5;

    private final TextView[] mFields = new TextView[MAX_FIELDS];
    private int mFieldCount = 7;
    private int mSelected = -1;
    private OnClickListener mOnFieldClickListener;

    public InputView(Context context) {
        this(context, null);
    }

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 48, getResources().getDisplayMetrics());
        for (int i = 0; i < MAX_FIELDS; i++) {
            TextView field = new TextView(context);
            field.setGravity(Gravity.CENTER);
            field.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            field.setTextColor(Color.BLACK);
            final int index = i;
            field.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mSelected = index;
                    refresh();
                    if (mOnFieldClickListener != null) {
                        mOnFieldClickListener.onClick(v);
                    }
                }
            });
            mFields[i] = field;
            addView(field, new LayoutParams(0, height, 1));
        }
        refresh();
    }

    /** Selects the first field, as a tap on it would. */
    public void performFirstFieldView() {
        mFields[0].performClick();
    }

    /** Called after a field was tapped (the keyboard shows itself). */
    public void setOnFieldClickListener(OnClickListener listener) {
        mOnFieldClickListener = listener;
    }

    public int getFieldCount() {
        return mFieldCount;
    }

    /** 7 or 8 fields; characters of a hidden 8th field are kept but not part of the number. */
    public void setFieldCount(int fieldCount) {
        mFieldCount = fieldCount;
        if (mSelected >= fieldCount) {
            mSelected = fieldCount - 1;
        }
        refresh();
    }

    public int getSelectedIndex() {
        return mSelected;
    }

    public void setNumber(String number) {
        for (int i = 0; i < MAX_FIELDS; i++) {
            mFields[i].setText(i < number.length() ? String.valueOf(number.charAt(i)) : "");
        }
    }

    public String getNumber() {
        StringBuilder number = new StringBuilder();
        for (int i = 0; i < mFieldCount; i++) {
            number.append(mFields[i].getText());
        }
        return number.toString();
    }

    public boolean isCompleted() {
        for (int i = 0; i < mFieldCount; i++) {
            if (mFields[i].length() == 0) {
                return false;
            }
        }
        return true;
    }

    /** Puts key into the selected field and selects the next one. */
    public void type(String key) {
        if (mSelected < 0) {
            return;
        }
        mFields[mSelected].setText(key);
        if (mSelected < mFieldCount - 1) {
            mSelected++;
        }
        refresh();
    }

    /** Empties the selected field, or, when it is empty, the one before it (selecting that). */
    public void delete() {
        if (mSelected < 0) {
            return;
        }
        if (mFields[mSelected].length() == 0 && mSelected > 0) {
            mSelected--;
        }
        mFields[mSelected].setText("");
        refresh();
    }

    private void refresh() {
        int stroke = (int) getResources().getDisplayMetrics().density;
        for (int i = 0; i < MAX_FIELDS; i++) {
            GradientDrawable border = new GradientDrawable();
            border.setColor(Color.WHITE);
            border.setStroke(i == mSelected ? 2 * stroke : stroke, i == mSelected ? SELECTED_COLOR : Color.GRAY);
            mFields[i].setBackground(border);
            mFields[i].setVisibility(i < mFieldCount ? VISIBLE : GONE);
        }
    }
}
