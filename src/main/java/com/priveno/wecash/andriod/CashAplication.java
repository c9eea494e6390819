/*
 * Application subclass that runs once per process start, keeps itself in a static field for
 * getInstance, and initializes the shared libraries: utilities, MoxieSDK, JPush push messaging,
 * Bugly crash reporting and the OkGo HTTP client.
 */
package com.priveno.wecash.andriod;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.moxie.client.manager.MoxieSDK;
import com.priveno.wecash.andriod.util.Utils;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.logging.Level;

public class CashAplication extends Application {
    private static CashAplication cashAplication;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so anything later in onCreate can already reach getInstance; before onCreate
        // runs it returns null.
        cashAplication = this;
        Utils.init(this);
        MoxieSDK.init(this);
        JPushInterface.init(this);     		// 初始化 JPush
        JPushInterface.setDebugMode(true);
        // 注册崩溃日志收集
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        initOkGo();
    }

    public static CashAplication getInstance() {
        return cashAplication;
    }
    /**
     * OkGo.init runs before the builder calls. Read, connect and write timeouts are each 60000 ms,
     * retries are off, and cookies go to a persistent store. An exception is only printed, and the
     * client keeps whatever settings were applied before it.
     */
    private void initOkGo() {
        OkGo.init(this);
        try {
            OkGo.getInstance()
                    .debug("OkGo", Level.INFO, true)
                    .setReadTimeOut(60000)
                    .setConnectTimeout(60000)
                    .setWriteTimeOut(60000)
                    .setRetryCount(0)
                    .setCookieStore(new PersistentCookieStore());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
