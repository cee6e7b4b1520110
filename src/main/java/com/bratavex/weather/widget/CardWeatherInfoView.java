/*
 * TextView that renders a WeatherLocationBean as a four-line card, or shows an error message when
 * there is no bean.
 */
package com.bratavex.weather.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.bratavex.weather.bean.WeatherLocationBean;

/**
 * 雷达图页面底部的天气卡片：地点、天气、温度、风、湿度、降水和发布时间
 */
public class CardWeatherInfoView extends TextView {

    public CardWeatherInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void fillView(WeatherLocationBean bean) {
        if (bean == null) {
            setText("获取天气失败，请稍后再试");
        } else {
            // Null bean fields appear as the text null, because of string concatenation.
            setText(bean.getNamecn() + "\n"
                    + bean.getWeather() + "  " + bean.getTemp() + "℃\n"
                    + bean.getWd() + " " + bean.getWs() + "  湿度 " + bean.getSd()
                    + "  24小时降水 " + bean.getRain24h() + "mm\n"
                    + bean.getTime() + " 发布");
        }
        // The view is made visible in both cases, so the error text is shown too.
        setVisibility(View.VISIBLE);
    }
}
