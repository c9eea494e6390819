/*
 * Builds fixed-size, non-cancelable dialogs from layouts. Each method inflates its own layout,
 * shows the dialog, then sizes the window and sets its content. Most methods return the dialog and
 * pass the caller's listener to its buttons. The payment-failure dialog also runs a five-second
 * countdown on a Timer thread and hands each tick to a main-thread Handler, which keeps its
 * confirm button disabled until the countdown ends. Every method overwrites the shared dialog
 * field.
 */
package com.priveno.wecash.andriod.util;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priveno.wecash.andriod.R;

import java.util.Timer;
import java.util.TimerTask;

public class DialogSet {

    /**
     * Holds the dialog built most recently by this instance, so notLoanDialog's button dismisses
     * whichever dialog was created last.
     */
    private Dialog dialog;
    private Button btn_sure;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs DialogSet, so
     * instances must be created on the UI thread. msg.what carries the seconds left: a positive
     * value updates the label, and zero enables the button.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what > 0) {
                Log.v("time", msg.what + "");
                btn_sure.setText(msg.what + "秒后关闭");
            } else {
                btn_sure.setBackgroundResource(R.drawable.blue_gray_enabled);
                btn_sure.setText("我知道了");
                btn_sure.setEnabled(true);
            }
            super.handleMessage(msg);
        }
    };
    /**
     * 不可借款时弹出dialog
     *
     * @param context
     */
    public void notLoanDialog(Context context) {
        dialog = new Dialog(context, R.style.Dialog_NoTitle);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_not_loan, null);
        // A non-cancelable dialog ignores back presses and outside touches, so the button is the
        // only way to close it.
        dialog.setCancelable(false);
        dialog.show();
        int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_nice_width);
        // The height is three fifths of the screen height; for example, 1920 px gives 1920 * 3 / 5
        // = 1152 px. Multiplying before dividing avoids losing precision in int math.
        int height = ScreenUtils.getScreenHeight() * 3 / 5;
        // The window is sized and given its content after show().
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setContentView(layout);
        Button btn_i_know = layout.findViewById(R.id.btn_i_know);
        btn_i_know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                dialog = null;
            }
        });
    }

    /**
     * 手机认证是弹出dialog
     */
    public Dialog phoneAuthDialog(Context context, View.OnClickListener onClickListener) {
        dialog = new Dialog(context, R.style.Dialog_NoTitle);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_phone_authed, null);
        dialog.setCancelable(false);
        dialog.show();
        int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_nice_width);
        // Four fifths of the screen height; for example, 1920 px gives 1536 px.
        int height = ScreenUtils.getScreenHeight() * 4 / 5;
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setContentView(layout);
        // Both buttons share the caller's listener, which tells them apart by view id and has to
        // dismiss the dialog itself.
        layout.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
        layout.findViewById(R.id.btn_sure).setOnClickListener(onClickListener);
        return dialog;
    }
    //支付失败，确认按钮倒计时结束后才可点击
    public Dialog Payment_Fail_Dialog(Context context, View.OnClickListener onClickListener, String msg) {
        dialog = new Dialog(context, R.style.Dialog_NoTitle);
        Log.e("data11",msg);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_payment_fail, null);
        btn_sure = layout.findViewById(R.id.btn_sure);
        // Confirm stays disabled with the grey background until the countdown reaches zero.
        btn_sure.setEnabled(false);
        btn_sure.setBackgroundResource(R.drawable.blue_gray_unabled);
        dialog.setCancelable(false);
        dialog.show();
        int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_nice_width);
        int height = ScreenUtils.getScreenHeight() * 4 /5 ;
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setContentView(layout);
        layout.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
        btn_sure.setOnClickListener(onClickListener);
        TextView tv_msg = layout.findViewById(R.id.tv_msg);
        tv_msg.setText(msg);
        //倒计时操作
        final Timer time = new Timer(true);
//创建一个timertask 的对象
        TimerTask tt = new TimerTask() {
            // The first run fires after one second and lowers the count to 4. Later runs send 3,
            // 2, 1 and then 0 at five seconds, after which the timer is cancelled.
            int countTime = 5;
            @Override
            public void run() {
                if (countTime > 0) {
                    countTime--;
                }
                // The task runs on the Timer thread, so it does not touch the button itself; the
                // tick goes through the Handler to the UI thread instead.
                Message msg = new Message();
                msg.what = countTime;
                handler.sendMessage(msg);//将数据传送给 handleMessage（）方法
                if (countTime == 0) {
                    time.cancel();
                }
            }
        };
        time.schedule(tt, 1000, 1000);//在一秒之后安排所包含的作业，以后每秒钟做一次所包含的作业
        return dialog;
    }
    /**
     * 身份认证是弹出dialog
     */
    public Dialog identifyDialog(Context context, View.OnClickListener onClickListener) {
        dialog = new Dialog(context, R.style.Dialog_NoTitle);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_identify_authed, null);
        dialog.setCancelable(false);
        dialog.show();
        int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_nice_width);
        int height = ScreenUtils.getScreenHeight() * 4 /5 ;
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setContentView(layout);
        layout.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
        layout.findViewById(R.id.btn_sure).setOnClickListener(onClickListener);
        return dialog;
    }
    /**
     * 付费查看报告时弹出dialog
     */
    public Dialog paySeeDialog(Context context,String money, View.OnClickListener onClickListener) {
        dialog = new Dialog(context, R.style.Dialog_NoTitle);
        LinearLayout layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_pay_see, null);
        dialog.setCancelable(false);
        dialog.show();
        int width = context.getResources().getDimensionPixelSize(R.dimen.dialog_nice_width);
        int height = ScreenUtils.getScreenHeight() * 4 /5 ;
        dialog.getWindow().setLayout(width, height);
        dialog.getWindow().setContentView(layout);
        layout.findViewById(R.id.btn_cancel).setOnClickListener(onClickListener);
        layout.findViewById(R.id.btn_sure).setOnClickListener(onClickListener);
        TextView tvMoney = layout.findViewById(R.id.tv_money);
        // The amount is shown exactly as given, with the yuan character appended.
        tvMoney.setText(money+"元");
        return dialog;
    }
}
