/*
 * ProgressBar forced into the horizontal style by passing that style as its default style
 * attribute.
 */
package com.bratavex.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * 水平进度条，进度 0..100
 */
public class ProgressBarDetermininate extends ProgressBar {

    public ProgressBarDetermininate(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
