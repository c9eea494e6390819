/*
 * Drives an enabled-state countdown on a TextView. The view is disabled as soon as the timer is
 * constructed, shows the remaining seconds in grey on each tick, and is re-enabled in blue with
 * the prompt text when the timer finishes. The caller must still call start().
 */
package com.priveno.wecash.andriod.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.priveno.wecash.andriod.R;

public class CountDownUtils extends CountDownTimer {

    private Context                      mContext;
    private TextView mTextView;

    private static final int COUNTDOWN_DISABLE = R.color.dark_grey;//不可点击的颜色
    private static final int COUNTDOWN_ENABLE = R.color.blue_font;//可点击的颜色


    public CountDownUtils(Context context, TextView textView,long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        mContext = context;
        this.mTextView=textView;
        mTextView.setEnabled(false);
    }

    //计时过程
    @Override
    public void onTick(long millisUntilFinished) {
        mTextView.setTextColor(mContext.getResources().getColor(COUNTDOWN_DISABLE));
        // Integer division truncates, so 59,800 ms left shows as 59 seconds.
        mTextView.setText("倒计时" + millisUntilFinished / 1000 + "秒");
    }

    //计时完毕的方法
    @Override
    public void onFinish() {
            mTextView.setText("获取验证码");
            //重新获得点击
            mTextView.setTextColor(mContext.getResources().getColor(COUNTDOWN_ENABLE));
            mTextView.setEnabled(true);
    }

}
