/*
 * Launch screen that starts the configuration service, then either shows a full-screen splash ad
 * or, inside one fixed time window, jumps to HomeActivity after a 10 ms post. Both ad outcomes
 * that end the ad, dismissal and no ad, call next, which opens HomeActivity and finishes. Back and
 * Home key presses are consumed, and onPause finishes the activity so it never stays under the
 * home screen.
 */
package com.bratavex.weather;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.bratavex.weather.service.InitIntentService;
import com.bratavex.weather.util.DebugLog;

import java.util.Calendar;

public class Splash extends Activity {
    private Context context;
    private ImageView splashHolder;
    private ViewGroup container;
    private TextView skipView;
    private SplashAD splashAD;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash);
        context = this;
        // Started before the branch below, so the service is launched on both paths to the home
        // screen.
        InitIntentService.startActionConfig(this);
        container = (ViewGroup) this.findViewById(R.id.splash_ad_container);
        skipView = (TextView) findViewById(R.id.skip_view);
        // Outside the isToday window the ad path runs; inside it no ad is fetched and only the
        // delayed runnable opens HomeActivity.
        if (!isToday()) {
            showGDTAd();
        } else {
            new Handler().postDelayed(new splashHandler(), 10); //创建延迟选项
        }
    }

    /**
     * True only for a single fixed year, month and day, and only while HOUR_OF_DAY is 18 or less,
     * i.e. until 18:59; Calendar.MONTH counts from 0, so the month constant is zero-based.
     */
    private boolean isToday() {
        Calendar calendar;
        calendar = Calendar.getInstance();
        int day = calendar.get(Calendar.DATE);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);
        int hour_of_day = calendar.get(Calendar.HOUR_OF_DAY);
        return (year == 2019 && month == 7 && day == 12 && hour_of_day <= 18);
    }

    /**
     * 展示广点通开屏广告
     */
    private void showGDTAd() {
        fetchSplashAD(this, container, skipView, "YOUR_GDT_APP_ID", "YOUR_GDT_SPLASH_POS_ID", new SplashADListener() {
            @Override
            public void onADDismissed() {
                DebugLog.d("onADDismissed");
                next();
            }

            @Override
            public void onNoAD(AdError arg0) {
                DebugLog.d("onNoAD:" + arg0.getErrorMsg());
                next();
            }

            @Override
            public void onADPresent() {
                DebugLog.d("onADPresent");
            }

            @Override
            public void onADClicked() {
                DebugLog.d("onADClicked");
            }

            @Override
            public void onADTick(long arg0) {
                DebugLog.d("onADTick:" + arg0);
            }

            @Override
            public void onADExposure() {

            }
        }, 0);

    }

    /**
     * Opens HomeActivity without calling finish; Splash still closes because onPause, triggered as
     * the new activity comes forward, calls finish.
     */
    class splashHandler implements Runnable {
        public void run() {
            startActivity(new Intent(getApplication(), HomeActivity.class)); //跳转主页面
        }

    }

    /**
     * Shared exit for the ad listener: it opens HomeActivity and finishes explicitly, and onPause
     * would also finish it.
     */
    final void next() {
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        this.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks these keys as handled, so the user cannot leave while the ad or
        // timer is pending.
        if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) { //禁用后退键与功能键
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on pause removes Splash from the back stack, so pressing back on the home
        // screen does not return here.
        this.finish();
    }


    /**
     * 拉取开屏广告
     *
     * @param activity      展示广告的activity
     * @param adContainer   展示广告的大容器
     * @param skipContainer 自定义的跳过按钮
     * @param appId         应用ID
     * @param posId         广告位ID
     * @param adListener    广告状态监听器
     * @param fetchDelay    拉取广告的超时时长
     */
    private void fetchSplashAD(Activity activity, ViewGroup adContainer, View skipContainer,
                               String appId, String posId, SplashADListener adListener, int fetchDelay) {
        // The ad object is held in a field so it stays referenced while the SDK fetches and shows
        // the ad in the container, with the skip view passed as its custom skip button.
        splashAD = new SplashAD(activity, skipContainer, appId, posId, adListener, fetchDelay);
        splashAD.fetchAndShowIn(adContainer);
    }
}
