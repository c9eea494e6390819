/*
 * Plain stand-in for the Megvii (Face++) licence-manager SDK (com.megvii.licensemanager, not served by
 * any registry): the side of a Face++ SDK that Manager asks for its part of a licence request and for
 * the licence it has cached.
 */
package com.megvii.licensemanager;

public interface ILicenseManager {

    /**
     * 本 SDK 的授权请求内容
     */
    String getContext(String uuid);

    /**
     * 缓存授权的到期时间（毫秒），没有授权时为 0
     */
    long checkCachedLicense();
}
