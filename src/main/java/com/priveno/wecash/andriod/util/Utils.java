/*
 * Keeps the Application passed to init in a static field, so other code can get a Context without
 * passing one around; getContext throws NullPointerException until init has run.
 */
package com.priveno.wecash.andriod.util;

import android.app.Application;
import android.content.Context;

/**
 * 工具类初始化，在 Application 中调用 init 后，其他工具类无需传入 Context
 */
public final class Utils {

    private static Application sApplication;

    private Utils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 初始化工具类
     *
     * @param app 应用
     */
    public static void init(Application app) {
        sApplication = app;
    }

    /**
     * 获取 ApplicationContext
     */
    public static Context getContext() {
        if (sApplication != null) return sApplication;
        throw new NullPointerException("u should init first");
    }
}
