/*
 * Shows today's Gregorian date with weekday and the matching Chinese lunar date, both formatted
 * once in onCreate with ICU formatters for the China locale.
 */
package com.bratavex.weather;

import android.icu.text.DateFormat;
import android.icu.util.ChineseCalendar;
import android.icu.util.ULocale;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.util.Date;

/**
 * 黄历：今天的公历日期、星期和农历日期
 */
public class HuangliActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_huangli);
        Date today = new Date();
        String solar = DateFormat.getDateInstance(DateFormat.FULL, ULocale.CHINA).format(today);
        // The same instant, formatted through ChineseCalendar so that the month and day come out
        // as lunar values.
        String lunar = DateFormat.getDateInstance(new ChineseCalendar(), DateFormat.LONG, ULocale.CHINA).format(today);
        ((TextView) findView(R.id.huangli_text)).setText(solar + "\n农历 " + lunar);
        findViewById(R.id._left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
