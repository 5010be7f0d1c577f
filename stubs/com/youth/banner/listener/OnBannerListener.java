package com.youth.banner.listener;

/** Part of the youth Banner stand-in: a tap on page position. */
public interface OnBannerListener {
    void OnBannerClick(int position);
}
