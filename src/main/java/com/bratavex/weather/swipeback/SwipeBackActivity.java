/*
 * Activity that closes itself on a rightward fling.
 */
package com.bratavex.weather.swipeback;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * 向右滑动关闭的页面
 */
public class SwipeBackActivity extends Activity {
    private GestureDetector detector;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (detector == null) {
            detector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                    float dx = e2.getX() - e1.getX();
                    // Needs more than 200 px of rightward travel and mostly horizontal motion. For
                    // example, dx 300 with dy 100 closes the page (300 > 200), but dy 160 does not
                    // (300 < 320).
                    if (dx > 200 && Math.abs(dx) > 2 * Math.abs(e2.getY() - e1.getY())) {
                        finish();
                        return true;
                    }
                    return false;
                }
            });
        }
        detector.onTouchEvent(ev);
        // The event is still dispatched normally, so child views receive every touch, even when a
        // fling closes the page.
        return super.dispatchTouchEvent(ev);
    }
}
