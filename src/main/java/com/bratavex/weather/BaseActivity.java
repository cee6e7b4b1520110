/*
 * Base activity whose findView helpers return views already cast to the type the caller assigns
 * them to.
 */
package com.bratavex.weather;

import android.app.Activity;
import android.view.View;

/**
 * 所有页面的基类：查找控件时省去强制转换
 */
public class BaseActivity extends Activity {

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(int id) {
        // The cast is unchecked, so a mismatched type throws ClassCastException where the caller
        // assigns the result.
        return (T) findViewById(id);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T findView(View parent, int id) {
        return (T) parent.findViewById(id);
    }

    protected Activity thisActivity() {
        return this;
    }
}
