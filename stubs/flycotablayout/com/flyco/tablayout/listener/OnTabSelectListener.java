// Stand-in for FlycoTabLayout (listener.OnTabSelectListener): told when a tab is selected, or tapped again.
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
