// Stand-in for Banner 1.4.x (listener.OnBannerListener): told which page of the banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
