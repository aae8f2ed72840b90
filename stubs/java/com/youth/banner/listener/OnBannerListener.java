/*
 * Stand-in for the banner library's click listener, which no package registry serves.
 */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
