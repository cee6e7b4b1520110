/*
 * WebView that forwards each scroll change to an optional callback.
 */
package com.bratavex.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可监听滚动的 WebView：回调给出当前位置及与上次位置的差值
 */
public class ScrollWebView extends WebView {

    public interface OnScrollChangedCallback {
        void onScroll(int x, int y, int dx, int dy);
    }

    private OnScrollChangedCallback callback;

    public ScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no callback set, scroll changes are ignored.
        if (callback != null) {
            // Deltas are the new position minus the old one: scrolling from y 100 to 160 reports
            // dy 60, and scrolling back up gives a negative value.
            callback.onScroll(l, t, l - oldl, t - oldt);
        }
    }
}
