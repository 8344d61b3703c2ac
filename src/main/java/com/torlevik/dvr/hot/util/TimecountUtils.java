/*
 * Countdown timer that locks a button while it runs. Each tick disables the button and shows the
 * whole seconds left; finishing restores the text captured at construction and re-enables it.
 */
package com.torlevik.dvr.hot.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.Button;

/**
 * 获取验证码按钮的倒计时：计时中按钮不可点并显示剩余秒数，结束后恢复原文字
 */
public class TimecountUtils extends CountDownTimer {

    private final Button button;
    private final CharSequence originalText;

    /**
     * @param millisInFuture    总时长(毫秒)
     * @param countDownInterval 间隔(毫秒)
     */
    public TimecountUtils(long millisInFuture, long countDownInterval, Button button, Context context) {
        super(millisInFuture, countDownInterval);
        this.button = button;
        this.originalText = button.getText();
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setClickable(false);
        button.setEnabled(false);
        // Integer division floors the value, so 59,400 ms left shows "59s".
        button.setText(millisUntilFinished / 1000 + "s");
    }

    @Override
    public void onFinish() {
        button.setText(originalText);
        button.setClickable(true);
        button.setEnabled(true);
    }
}
