// Stand-in for the WheelView library: a list in which one item is chosen (no wheel drawing), tagged so that
// NestedScrollView can find it.
package com.wx.wheelview.widget;

import android.content.Context;
import android.widget.ListView;

public class WheelView extends ListView {
    public WheelView(Context context) {
        super(context);
        setTag("com.wx.wheelview");
        setChoiceMode(CHOICE_MODE_SINGLE);
    }
}
