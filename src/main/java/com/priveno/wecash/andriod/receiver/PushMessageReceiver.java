/*
 * Turns push events into an in-app signal. When a custom message or a notification arrives, it
 * sends a local broadcast with the action android.intent.action.MYMESSAGE_NOTICE. Only receivers
 * registered in this process through LocalBroadcastManager can receive it.
 */
package com.priveno.wecash.andriod.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.jpush.android.api.JPushInterface;

/**
 * @desc: DESC     :极光推送消息接收器，收到推送消息或通知时发本地广播，首页显示未读消息红点
 */
public class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Any other push action, such as a notification being opened, falls through and sends
        // nothing.
        if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(action)
                || JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(action)) {
            LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("android.intent.action.MYMESSAGE_NOTICE"));
        }
    }
}
