/* Stand-in for the vehicle plate keyboard's PopupKeyboard (com.parkingwang.keyboard, not served by
 * Maven Central): a keyboard built in code that pops up at the bottom of the activity when a field
 * of the attached InputView is tapped. It offers the keys the engine gives for the selected field,
 * plus delete and (unless hidden) OK, and passes presses to the controller. */
package com.parkingwang.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.parkingwang.keyboard.engine.KeyboardEngine;
import com.parkingwang.keyboard.view.InputView;

import java.util.List;

public class PopupKeyboard {

    private static final int KEYS_PER_ROW = 10;

    private final KeyboardEngine mEngine = new KeyboardEngine();
    private final KeyboardInputController mController = new KeyboardInputController();
    private final LinearLayout mKeyboardView;
    private InputView mInputView;

    public PopupKeyboard(Context context) {
        mKeyboardView = new LinearLayout(context);
        mKeyboardView.setOrientation(LinearLayout.VERTICAL);
        mKeyboardView.setBackgroundColor(Color.LTGRAY);
    }

    public KeyboardEngine getKeyboardEngine() {
        return mEngine;
    }

    public KeyboardInputController getController() {
        return mController;
    }

    public void attach(InputView inputView, final Activity activity) {
        mInputView = inputView;
        mController.attach(inputView);
        inputView.setOnFieldClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show(activity);
            }
        });
    }

    public void dismiss(Activity activity) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        content.removeView(mKeyboardView);
    }

    private void show(Activity activity) {
        if (mKeyboardView.getParent() == null) {
            FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
            content.addView(mKeyboardView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        }
        updateKeys();
    }

    private void updateKeys() {
        mKeyboardView.removeAllViews();
        List<String> keys = mEngine.getKeys(mInputView.getSelectedIndex(), mInputView.getFieldCount());
        keys.add("删除");
        if (!mEngine.isHideOKKey()) {
            keys.add("确定");
        }
        LinearLayout row = null;
        for (int i = 0; i < keys.size(); i++) {
            if (i % KEYS_PER_ROW == 0) {
                row = new LinearLayout(mKeyboardView.getContext());
                mKeyboardView.addView(row);
            }
            final String key = keys.get(i);
            Button button = new Button(mKeyboardView.getContext());
            button.setText(key);
            button.setAllCaps(false);
            button.setPadding(0, 0, 0, 0);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("删除".equals(key)) {
                        mController.onDelete();
                    } else if ("确定".equals(key)) {
                        mController.complete(false);
                    } else {
                        mController.onKey(key);
                    }
                    updateKeys();
                }
            });
            row.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
