/*
 * Month calendar page. onCreate hands the time view to a TimeDisplay, and onDestroy calls its
 * stop, so the helper lives exactly as long as the page.
 */
package com.bratavex.weather;

import android.os.Bundle;
import android.view.View;

/**
 * 万年历：月历，上方显示当前日期和时间
 */
public class WanNianliActivity extends BaseActivity {
    private TimeDisplay timeDisplay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wannianli);
        timeDisplay = new TimeDisplay(this, findView(R.id.wannianli_time));
        findViewById(R.id._left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the TimeDisplay created in onCreate.
        timeDisplay.stop();
    }
}
