/*
 * Plain stand-in for the licence side of the Megvii (Face++) MegLive liveness-detection SDK
 * (com.megvii.livenessdetection, not served by any registry). It caches no licence (the
 * licence-server stand-in in Manager never grants one), so checkCachedLicense() is always 0.
 */
package com.megvii.livenessdetection;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class LivenessLicenseManager implements ILicenseManager {

    public LivenessLicenseManager(Context context) {
    }

    @Override
    public String getContext(String uuid) {
        return "livenessdetection:" + uuid;
    }

    /**
     * 没有缓存的授权
     */
    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
