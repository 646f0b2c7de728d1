package com.youth.banner.listener;

/**
 * Stand-in for the banner library's tap listener (com.youth.banner, not served here): told the
 * position of the image tapped.
 */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
