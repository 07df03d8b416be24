/*
 * Load-more callback; PtrListView calls it with itself as the frame when the list reaches its
 * bottom.
 */
package com.frame.base.widgets.pulltorefresh.impl;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 上拉加载更多
 */
public interface OnLoadMoreRefreshListener {
    void onRefreshing(PtrFrameLayout frame);
}
