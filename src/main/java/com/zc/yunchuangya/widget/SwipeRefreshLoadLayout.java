package com.zc.yunchuangya.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pull-to-refresh around a list that also asks for the next page when the list is scrolled to
 * its end.
 */
public class SwipeRefreshLoadLayout extends SwipeRefreshLayout {

    /** Called when the list has been scrolled to its last row. */
    public interface LoadMoreListener {
        void loadMore();
    }

    private LoadMoreListener loadMoreListener;
    private boolean loadMore;
    private RecyclerView recyclerView;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // dy > 0 limits this to scrolls toward the end, so layout passes (dy 0) and upward
            // scrolls never fire; canScrollVertically(1) false means the last row is fully in
            // view.
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                startLoadMore();
            }
        }
    };

    public SwipeRefreshLoadLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Whether a page is being loaded. Set when load-more fires; while it is set, reaching the end
     * again doesn't fire, so the screen calls setLoadMore(false) once its page has arrived.
     */
    public void setLoadMore(boolean loadMore) {
        this.loadMore = loadMore;
    }

    private void startLoadMore() {
        // With no listener, a page already loading, or a pull-to-refresh running, nothing fires;
        // one reach of the end gives at most one call until setLoadMore(false).
        if (loadMoreListener == null || loadMore || isRefreshing()) {
            return;
        }
        loadMore = true;
        loadMoreListener.loadMore();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The list is found at the first layout, whether it came from XML or from addView.
        if (recyclerView == null) {
            // While no list is found, loadMore can't fire, and the search runs again at every
            // layout until one appears.
            recyclerView = findRecyclerView(this);
            if (recyclerView != null) {
                recyclerView.addOnScrollListener(scrollListener);
            }
        }
    }

    /**
     * Depth-first in child order; the first RecyclerView found wins, so a second list deeper in
     * never gets the scroll listener.
     */
    private static RecyclerView findRecyclerView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof RecyclerView) {
                return (RecyclerView) child;
            }
            if (child instanceof ViewGroup) {
                RecyclerView found = findRecyclerView((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
