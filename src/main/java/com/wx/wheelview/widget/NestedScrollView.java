/*
 * A ScrollView whose three constructors all install one touch listener; on each touch it finds the
 * tagged WheelView and lets that wheel's ancestors intercept touch events again, then leaves
 * normal scrolling to the ScrollView.
 */
package com.wx.wheelview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * 触摸时查找带 tag 的 WheelView，若存在则让其父布局允许拦截触摸事件
 */
public class NestedScrollView extends ScrollView {

    public NestedScrollView(Context context) {
        super(context);
        init();
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // findViewWithTag searches this view and its descendants, so the tag must sit only
                // on a WheelView or the cast fails.
                WheelView wheelView = (WheelView) findViewWithTag("com.wx.wheelview");
                if(wheelView!=null){
                    // Passing false lifts any earlier disallow request on the wheel's parent
                    // chain.
                    wheelView.getParent().requestDisallowInterceptTouchEvent(false);
                }
                // Returning false leaves the event unconsumed, so the ScrollView's own touch
                // handling still scrolls.
                return false;
            }
        });
    }
}
