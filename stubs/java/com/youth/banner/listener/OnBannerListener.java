/*
 * Replacement of youth Banner's OnBannerListener (com.youth.banner.listener, not served by any registry):
 * told which page of the banner was clicked.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
