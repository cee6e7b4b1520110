// Stand-in for the Android-PullToRefresh library: a frame around a scrolling view; a vertical drag past three
// touch slops, where that view can scroll no further, asks its listener to refresh, one refresh at a time.
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public abstract class PullToRefreshBase<T extends View> extends FrameLayout {
    private final T refreshableView;
    private final int pullDistance;
    private Mode mode = Mode.PULL_FROM_START;
    private OnRefreshListener2<T> listener;
    private boolean refreshing;
    private float downY;

    PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
        super(context, attrs);
        this.refreshableView = refreshableView;
        pullDistance = 3 * ViewConfiguration.get(context).getScaledTouchSlop();
        addView(refreshableView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public enum Mode {
        /**
         * Only two modes; the library also has DISABLED, PULL_FROM_END and others.
         */
        PULL_FROM_START(true, false), BOTH(true, true);

        final boolean start, end;

        Mode(boolean start, boolean end) {
            this.start = start;
            this.end = end;
        }
    }

    public interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setMode(Mode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        this.listener = listener;
    }

    public void onRefreshComplete() {
        refreshing = false;
    }

    // The real library plays a short pull hint here; this stand-in shows none.
    public void demo() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && !refreshing) {
            float dy = event.getY() - downY;
            if (dy > pullDistance && mode.start && !refreshableView.canScrollVertically(-1)) {
                refreshing = true;
                listener.onPullDownToRefresh(this);
            } else if (-dy > pullDistance && mode.end && !refreshableView.canScrollVertically(1)) {
                refreshing = true;
                listener.onPullUpToRefresh(this);
            }
        }
        // The whole gesture is ours, so its UP arrives even while the list is empty and hidden.
        return true;
    }
}
