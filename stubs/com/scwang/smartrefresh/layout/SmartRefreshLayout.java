// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout): pull-down refresh on androidx SwipeRefreshLayout, plus pull-up load-more.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

public class SmartRefreshLayout extends SwipeRefreshLayout implements RefreshLayout {

    private com.scwang.smartrefresh.layout.listener.OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;
    private boolean enableLoadMore = true;
    private boolean enableAutoLoadMore = true;
    private boolean refreshing;
    private boolean loading;
    private boolean noMoreData;
    private float downY;
    private Runnable pendingRefresh;
    private final View spinner;

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SwipeRefreshLayout adds its spinner as the first child; the content comes from the layout after it.
        spinner = getChildAt(0);
        super.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                startRefresh();
            }
        });
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(com.scwang.smartrefresh.layout.listener.OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public boolean autoRefresh() {
        if (refreshing || loading) {
            return false;
        }
        refreshing = true;
        noMoreData = false;
        setRefreshing(true);
        // The listener runs once the spinner is up, as after a real pull; a refresh finished before that drops it.
        pendingRefresh = new Runnable() {
            @Override
            public void run() {
                pendingRefresh = null;
                if (refreshListener != null) {
                    refreshListener.onRefresh(SmartRefreshLayout.this);
                }
            }
        };
        post(pendingRefresh);
        return true;
    }

    private void startRefresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        noMoreData = false;
        if (refreshListener != null) {
            refreshListener.onRefresh(this);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        refreshing = false;
        if (pendingRefresh != null) {
            removeCallbacks(pendingRefresh);
            pendingRefresh = null;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                setRefreshing(false);
            }
        });
        return this;
    }

    /**
     * Only the flag is cleared here, since there is no footer view to collapse as
     * SmartRefreshLayout does.
     */
    @Override
    public RefreshLayout finishLoadMore() {
        loading = false;
        return this;
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        loading = false;
        noMoreData = true;
        return this;
    }

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    /** A pull up while the content is at its end starts loading more. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP) {
            float pull = downY - ev.getY();
            // With auto load-more on, this still takes an upward pull past the touch slop while
            // the content is at its end; in SmartRefreshLayout, auto load-more starts loading when
            // the list scrolls to its end, with no pull.
            float needed = enableAutoLoadMore ? ViewConfiguration.get(getContext()).getScaledTouchSlop()
                    : 48 * getResources().getDisplayMetrics().density;
            View content = content();
            if (pull > needed && enableLoadMore && !noMoreData && !loading && !refreshing
                    && loadMoreListener != null && content != null && !content.canScrollVertically(1)) {
                loading = true;
                loadMoreListener.onLoadMore(this);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private View content() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != spinner) {
                return getChildAt(i);
            }
        }
        return null;
    }

    private void onMain(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            post(r);
        }
    }
}
