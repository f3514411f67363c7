// Stand-in for SmartRefreshLayout 1.1.x (constant.RefreshState): the states of the refresh container that callers test.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None,
    PullDownToRefresh,
    Refreshing
}
