/*
 * Puts a plain ListView inside a classic pull-to-refresh frame. Pulling down while the list is at
 * its top calls the pull-down listener, and scrolling to the last row calls the load-more
 * listener. Load more depends on two flags: hasMore, which the owner sets with setHasMore (this
 * also shows or hides the footer), and loadingMore, which is set here when a load starts and
 * cleared only by loadmoreCompelete. The owner must call loadmoreCompelete after each load, or no
 * further load-more call is made. An optional callback gets an estimated vertical scroll offset on
 * every scroll event.
 */
package com.frame.base.widgets.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.frame.base.widgets.pulltorefresh.impl.OnLoadMoreRefreshListener;
import com.frame.base.widgets.pulltorefresh.impl.OnPullDownRefreshListener;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 下拉刷新、上拉加载更多的列表: a ListView inside ultra-ptr's classic frame
 */
public class PtrListView extends PtrClassicFrameLayout {

    /**
     * Callback that receives the estimated scroll offset in pixels computed in onScroll.
     */
    public interface onScrollY {
        void onScroll(int scrollY);
    }

    private final ListView listView;
    private final TextView footer;
    private OnPullDownRefreshListener pullDownListener;
    private OnLoadMoreRefreshListener loadMoreListener;
    private onScrollY scrollYListener;
    /**
     * False until setHasMore(true), so no load-more call happens before the owner says more pages
     * exist.
     */
    private boolean hasMore;
    /**
     * Set when a load-more call starts and cleared by loadmoreCompelete. It stops repeat calls
     * while the bottom of the list stays in view.
     */
    private boolean loadingMore;

    public PtrListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        listView = new ListView(context);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        footer.setText("加载中...");
        // The footer is added in the constructor, before any adapter is set, with null data and
        // not selectable. It stays hidden until setHasMore(true).
        listView.addFooterView(footer, null, false);
        footer.setVisibility(View.GONE);
        addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setPtrHandler(new in.srain.cube.views.ptr.PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Refresh is allowed only when the inner list cannot scroll further up, tested on
                // listView rather than the content argument.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (pullDownListener != null) {
                    // Without a pull-down listener the header still starts refreshing, and nothing
                    // here calls refreshComplete.
                    pullDownListener.onRefreshing(frame);
                }
            }
        });
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if (scrollYListener != null) {
                    View first = view.getChildAt(0);
                    // The estimate assumes every row has the first row's height. Example: first
                    // visible row 3, height 100, top at -40 gives 3*100 - (-40) = 340.
                    scrollYListener.onScroll(first == null ? 0 : firstVisibleItem * first.getHeight() - first.getTop());
                }
                // totalItemCount includes the footer, so this fires when the footer row comes into
                // view. Example: 21 items with rows 13 to 20 visible gives 13 + 8 >= 21.
                if (hasMore && !loadingMore && loadMoreListener != null && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    loadingMore = true;
                    // Passes this view as the frame, because the listener type takes a
                    // PtrFrameLayout.
                    loadMoreListener.onRefreshing(PtrListView.this);
                }
            }
        });
    }

    public void setAdapter(ListAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public void setOnPullDownRefreshListener(OnPullDownRefreshListener listener) {
        pullDownListener = listener;
    }

    public void setOnLoadMoreRefreshListener(OnLoadMoreRefreshListener listener) {
        loadMoreListener = listener;
    }

    public void scrollYCallback(onScrollY callback) {
        scrollYListener = callback;
    }

    //是否还有更多数据
    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // The footer is still counted in the list's items while GONE; only its visibility changes.
        footer.setVisibility(hasMore ? View.VISIBLE : View.GONE);
    }

    //加载更多结束
    public void loadmoreCompelete() {
        // Must be called after each load, whether it succeeds or fails, or onScroll will never
        // start another load.
        loadingMore = false;
    }

    public void addHeaderView(View view) {
        listView.addHeaderView(view);
    }

    public void setSelection(int position) {
        listView.setSelection(position);
    }

    public void smoothScrollToPosition(int position) {
        listView.smoothScrollToPosition(position);
    }
}
