/*
 * Obtains online licenses for the ID card quality check and the liveness (face) detection
 * libraries, each on its own worker thread. The constructor starts only the requests whose static
 * flag in ConstantUtil is still false, so objects created later skip licenses already granted.
 * Each worker reports through mHandler: codes 3 and 1 set the card and face flags, while codes 4
 * and 2 run the same license request again. A caught exception shows a toast instead and ends that
 * chain without a retry.
 */
package com.priveno.wecash.andriod.presenter;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.megvii.idcardquality.IDCardQualityLicenseManager;
import com.megvii.licensemanager.Manager;
import com.megvii.livenessdetection.LivenessLicenseManager;
import com.megvii.livenesslib.util.ConUtil;
import com.priveno.wecash.andriod.constant.ConstantUtil;
import com.priveno.wecash.andriod.util.ToastUtils;

/**
 * 旷世身份证ocr扫描和人脸识别数据版权授权
 */

public class IdcardAccredit {
    private Activity activity;
    /**
     * Built with the no-argument Handler constructor, so messages run on the Looper of the thread
     * that creates this object. The flag writes and the retries therefore happen on that thread,
     * not on the worker threads.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    ConstantUtil.isFaceAccredit = true;
                    break;
                case 3:
                    ConstantUtil.isCardAccredit = true;
                    break;
                case 2:
                    netWorkWarranty();
                    break;
                case 4:
                    network();
                    break;

            }
        }
    };

    public IdcardAccredit(Activity activity) {
        this.activity = activity;
        // The two checks are independent, so the card request and the face request can be in
        // flight at the same time.
        if (!ConstantUtil.isCardAccredit) {
            network();
        }
        if (!ConstantUtil.isFaceAccredit) {
            netWorkWarranty();
        }

    }

    /**
     * 身份证联网授权
     */
    private void network() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Manager manager = new Manager(activity);
                    IDCardQualityLicenseManager idCardLicenseManager = new IDCardQualityLicenseManager(activity);
                    manager.registerLicenseManager(idCardLicenseManager);
                    String uuid = "13213214321424";
                    manager.takeLicenseFromNetwork(uuid);
                    String contextStr = manager.getContext(uuid);
                    Log.w("ceshi", "contextStr====" + contextStr);
                    Log.w("ceshi", "idCardLicenseManager.checkCachedLicense()===" + idCardLicenseManager.checkCachedLicense());
                    // A cached license check result above zero counts as licensed. Anything else
                    // posts 4, which calls network() again, so a refused license keeps being
                    // requested until it succeeds or an exception is thrown.
                    if (idCardLicenseManager.checkCachedLicense() > 0) {
                        mHandler.sendEmptyMessage(3);
                    } else {
                        mHandler.sendEmptyMessage(4);
                    }

                } catch (Exception e) {
                    //ToastUtils自会切到主线程显示，工作线程不必开消息循环（开了就永不退出）
                    ToastUtils.showShort("联网异常请重试");
                }

            }
        }).start();
    }

    /**
     * 人脸联网授权
     */
    private void netWorkWarranty() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String uuid = ConUtil.getUUIDString(activity);
                    Manager manager = new Manager(activity);
                    LivenessLicenseManager licenseManager = new LivenessLicenseManager(activity);
                    manager.registerLicenseManager(licenseManager);
                    manager.takeLicenseFromNetwork(uuid);
                    if (licenseManager.checkCachedLicense() > 0) {
                        mHandler.sendEmptyMessage(1);
                    } else {
                        mHandler.sendEmptyMessage(2);
                    }
                } catch (NumberFormatException e) {
                    ToastUtils.showShort("网络异常请重试");
                }
            }
        }).start();
    }
}
