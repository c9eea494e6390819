/*
 * Plain stand-in for the Megvii (Face++) licence-manager SDK (com.megvii.licensemanager.Manager, not
 * served by any registry). It plays the licence server too, and that server always refuses: no
 * licence is handed to any registered SDK, none is cached and no key is made, so every
 * checkCachedLicense() stays 0.
 */
package com.megvii.licensemanager;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class Manager {
    private static final String TAG = "LicenseManager";

    private final Context context;
    private final List<ILicenseManager> licenseManagers = new ArrayList<ILicenseManager>();

    public Manager(Context context) {
        this.context = context;
    }

    public void registerLicenseManager(ILicenseManager licenseManager) {
        licenseManagers.add(licenseManager);
    }

    /**
     * 授权请求内容：应用包名加上每个已登记 SDK 的请求
     */
    public String getContext(String uuid) {
        StringBuilder request = new StringBuilder(context.getPackageName());
        for (ILicenseManager licenseManager : licenseManagers) {
            request.append(';').append(licenseManager.getContext(uuid));
        }
        return request.toString();
    }

    /**
     * 联网申请授权：授权服务器替身拒绝每个请求，不发放也不缓存任何授权
     */
    public void takeLicenseFromNetwork(String uuid) {
        Log.w(TAG, "licence refused: " + getContext(uuid));
    }
}
