package com.zc.yunchuangya.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * A send-code button that can't be pressed again until its countdown has run out.
 */
public class CountDownTimerUtils extends CountDownTimer {
    private final TextView button;

    public CountDownTimerUtils(TextView button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        button.setEnabled(false);
        // Adding 999 rounds the seconds up, so 1500 ms shows 2 and the label never reads 0 while
        // still counting.
        button.setText((millisUntilFinished + 999) / 1000 + "秒后重发");
    }

    @Override
    public void onFinish() {
        button.setEnabled(true);
        button.setText("重新获取");
    }
}
