/*
 * Pull-to-refresh callback; PtrListView calls it with the refreshing frame from onRefreshBegin.
 */
package com.frame.base.widgets.pulltorefresh.impl;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新
 */
public interface OnPullDownRefreshListener {
    void onRefreshing(PtrFrameLayout frame);
}
