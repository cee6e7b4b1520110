/*
 * Layout that dims to 60 percent opacity while pressed and can report clicks with itself typed as
 * PressEffectedLinearLayout.
 */
package com.bratavex.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 按下时变暗的 LinearLayout，点击回调 OnClickListenerEx
 */
public class PressEffectedLinearLayout extends LinearLayout {

    public interface OnClickListenerEx {
        void onClick(PressEffectedLinearLayout v);
    }

    public PressEffectedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Goes through setOnClickListener, so it replaces any click listener set earlier.
     */
    public void setOnClickListenerEx(final OnClickListenerEx listener) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(PressEffectedLinearLayout.this);
            }
        });
    }

    @Override
    public void setPressed(boolean pressed) {
        super.setPressed(pressed);
        // The framework calls this on press and on release, so opacity returns to full when the
        // press ends.
        setAlpha(pressed ? 0.6f : 1f);
    }
}
