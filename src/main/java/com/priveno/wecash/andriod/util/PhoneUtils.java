/*
 * Starts a phone call through the application context. A runtime permission check decides between
 * placing the call directly and opening the dialer.
 */
package com.priveno.wecash.andriod.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

/**
 * 电话工具类
 */
public class PhoneUtils {

    /**
     * 拨打电话：有拨号权限时直接呼出，否则跳到拨号界面
     *
     * @param phoneNumber 电话号码
     */
    public static void call(String phoneNumber) {
        Context context = Utils.getContext();
        // ACTION_CALL needs CALL_PHONE; without that permission the intent falls back to
        // ACTION_DIAL, which only pre-fills the number.
        boolean canCall = ContextCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        Intent intent = new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
        // Needed because the application context is not an Activity and so has no task to start
        // the new activity in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
