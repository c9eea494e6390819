/*
 * Plain stand-in for the licence side of the Megvii (Face++) ID-card quality SDK
 * (com.megvii.idcardquality, not served by any registry). It caches no licence (the licence-server
 * stand-in in Manager never grants one), so checkCachedLicense() is always 0.
 */
package com.megvii.idcardquality;

import android.content.Context;

import com.megvii.licensemanager.ILicenseManager;

public class IDCardQualityLicenseManager implements ILicenseManager {

    public IDCardQualityLicenseManager(Context context) {
    }

    @Override
    public String getContext(String uuid) {
        return "idcardquality:" + uuid;
    }

    /**
     * 没有缓存的授权
     */
    @Override
    public long checkCachedLicense() {
        return 0;
    }
}
