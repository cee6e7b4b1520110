/*
 * Shows the home grid of feature tiles and sends each tap to a screen, a live video stream or a
 * forecast screen that needs location permission. onCreate wires the tiles and the settings
 * button, may start a splash ad depending on Apputil.getAdType(), then uses the shared handler to
 * ask for runtime permissions one second later. The same handler later clears the back-press flag,
 * so it has to exist before onBackPressed can run. The ad callbacks show or hide adView, which
 * initMiAd assigns before showCustomerMiAd builds the SplashAd.
 */
package com.bratavex.weather;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.xiaomi.ad.AdSdk;
import com.xiaomi.ad.SplashAdListener;
import com.xiaomi.ad.adView.SplashAd;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;
import com.bratavex.weather.Location.MyApplication;
import com.bratavex.weather.ui.RadarMapActivity;
import com.bratavex.weather.util.Apputil;
import com.bratavex.weather.util.DebugLog;
import com.bratavex.weather.util.MyUmengUtil;
import com.bratavex.weather.util.StringUtils;
import com.bratavex.weather.util.ToastUtil;
import com.bratavex.weather.widget.PressEffectedLinearLayout;

import tcking.github.com.giraffeplayer.GiraffePlayerActivity;

import java.util.List;

public class HomeActivity extends BaseActivity implements PressEffectedLinearLayout.OnClickListenerEx{
    private final static String POSITION_ID = "YOUR_POSITION_ID";
    private final static String TAG = "VerticalSplash";

    /**
     * Assigned only in initMiAd, so it stays null when the ad type is 1 or negative; the SplashAd
     * listener reads it.
     */
    View adView;
    private View settingView;
    /**
     * Created in onCreate and shared by the delayed permission check and the back-press reset,
     * both posted to the main thread.
     */
    private Handler handler;
    private View adOutLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        settingView = findViewById(R.id.act_home_setting);
        adOutLayout = findViewById(R.id.ad_out_layout);
        loadView();
        init();
        // Ad type 1 skips ads, any other non-negative type goes through initMiAd, and a negative
        // type also skips ads.
        if(Apputil.getAdType() ==1){

        }else if(Apputil.getAdType() >=0 ){
            initMiAd();
        }

        handler = new Handler(){

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
            }
        };
        // The permission request starts 1000 ms after onCreate, not during it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                checkPermission();
            }
        },1000);
    }

    /**
     * Requests storage, phone-state and fine-location permissions in one batch. Only denial is
     * handled: it builds a list of labels for the denied groups and shows a dialog.
     */
    final void checkPermission(){
        AndPermission.with(this).runtime()
                .permission(Permission.READ_EXTERNAL_STORAGE,Permission.WRITE_EXTERNAL_STORAGE,Permission.READ_PHONE_STATE,Permission.ACCESS_FINE_LOCATION)
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> permissions) {
                        DebugLog.e(permissions.toString());
                        String msg = "";
                        // Each denied name is matched by substring. READ_EXTERNAL_STORAGE matches
                        // none of the three tests, so only the write permission adds the storage
                        // label. A name that matches nothing adds nothing. For example, denying
                        // WRITE_EXTERNAL_STORAGE and ACCESS_FINE_LOCATION gives the storage label
                        // followed by the location label.
                        for(String s : permissions){
                            if(s.contains("WRITE_EXTERNAL_STORAGE")){
                                msg+="存储 ";
                            }else  if(s.contains("PHONE_STATE")){
                                msg+="电话 ";
                            }else  if(s.contains("LOCATION")){
                                msg+="位置 ";
                            }
                        }
                        // The dialog has a single button, and it opens the system app-details
                        // settings for this package so the user can grant the permissions by hand.
                        new AlertDialog.Builder(HomeActivity.this).setTitle("提示")
                                .setMessage("为保证应用正常运行，请确保授予"+msg+"权限").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);//将用户引入应用详情设置
                                        intent.setData(Uri.parse("package:" + getPackageName()));
                                        startActivity(intent);
                                    }
                                }).create().show();
                    }
                }).start();
    }

    /**
     * On Xiaomi phones the ad area is hidden and no ad is requested. On other phones the splash ad
     * is loaded.
     */
    private void initMiAd() {
        adView = findView(R.id.ad_layout);
        if(Apputil.isXiaoMiPhone()){
            adView.setVisibility(View.GONE);
        }else{
            showCustomerMiAd();
        }
    }

    private void showCustomerMiAd(){
        // The outer ad layout becomes visible before the request. adView itself only changes when
        // onAdPresent, onAdDismissed or onAdFailed runs.
        adOutLayout.setVisibility(View.VISIBLE);
        ViewGroup container = (ViewGroup) findViewById(R.id.splash_ad_container);
        // The listener makes adView visible and logs a show event when the ad is presented, logs a
        // click event on click, and hides adView on dismissal or failure.
        SplashAd splashAd = new SplashAd(this, container, R.drawable.splash, new SplashAdListener() {
            @Override
            public void onAdPresent() {
                adView.setVisibility(View.VISIBLE);
                MyUmengUtil.saveMobClick("show_splash_ad");
            }
            @Override
            public void onAdClick() {
                MyUmengUtil.saveMobClick("click_splash_ad");
            }
            @Override
            public void onAdDismissed() {
                adView.setVisibility(View.GONE);
            }
            @Override
            public void onAdFailed(String reason) {
                adView.setVisibility(View.GONE);
            }
        });

        //开启debug模式
        if (DebugLog.isDebuggable()) {
            AdSdk.setDebugOn();
        }
        //开发者需确保传入的posId正确，并与该应用配置的posId一致
        splashAd.requestAd(POSITION_ID);

    }

    /**
     * The settings view opens SettingActivity. The recommendation tile is set INVISIBLE, so it
     * keeps its space in the layout, and loadView still registers a listener on it.
     */
    private void init() {
        settingView.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this,SettingActivity.class);
                startActivity(intent);
            }
        });
        findViewById(R.id.act_home_item_recom).setVisibility(View.INVISIBLE);
    }

    private void loadView() {
        // Each of the ten tiles is cast to PressEffectedLinearLayout and sends its taps to
        // onClick(PressEffectedLinearLayout) on this activity.
        PressEffectedLinearLayout layout = (PressEffectedLinearLayout) findViewById(R.id.act_home_item_yuntu_0);
        layout.setOnClickListenerEx(this);
        layout = (PressEffectedLinearLayout) findViewById(R.id.act_home_item_yuntu_1);
        layout.setOnClickListenerEx(this);
        layout = (PressEffectedLinearLayout) findViewById(R.id.act_home_item_forcast);
        layout.setOnClickListenerEx(this);
        layout = (PressEffectedLinearLayout) findViewById(R.id.act_home_item_pre_warning);
        layout.setOnClickListenerEx(this);
        layout = (PressEffectedLinearLayout) findViewById(R.id.act_home_item_tv);
        layout.setOnClickListenerEx(this);
        layout = (PressEffectedLinearLayout) findViewById(R.id.act_home_item_zixun);
        layout.setOnClickListenerEx(this);
        layout = (PressEffectedLinearLayout) findViewById(R.id.act_home_item_wannianli);
        layout.setOnClickListenerEx(this);
        layout = (PressEffectedLinearLayout) findViewById(R.id.act_home_item_hl);
        layout.setOnClickListenerEx(this);
        layout = (PressEffectedLinearLayout) findViewById(R.id.act_home_item_other);
        layout.setOnClickListenerEx(this);
        layout = (PressEffectedLinearLayout) findViewById(R.id.act_home_item_recom);
        layout.setOnClickListenerEx(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
    boolean backOnced = false;
    /**
     * Exit needs two presses. The first press shows a toast and sets backOnced. Only a second
     * press while the flag is still set reaches super.onBackPressed.
     */
    @Override
    public void onBackPressed() {
        if(backOnced){
            super.onBackPressed();
        }else{
            Toast.makeText(this,"再一次退出程序",Toast.LENGTH_SHORT).show();
            backOnced =true;
            // The flag resets after 1500 ms. A press at 0 s followed by one at 1.2 s exits, but a
            // second press at 2 s only shows the toast again.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    backOnced = false;
                }
            },1500);
        }
    }

    /**
     * Dispatch is by view id. Most branches log an analytics event and then start an activity with
     * the shared intent. The huangli and wannianli tiles log nothing. The recommendation tile has
     * no case, so it falls into default and does nothing.
     */
    @Override
    public void onClick(PressEffectedLinearLayout v) {
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.act_home_item_zixun:{
                MyUmengUtil.saveMobClick("clickNewsList");
                intent.setClass(this,WeathNewsListActivity.class);startActivity(intent);
            }break;
            case R.id.act_home_item_tv:{
                MyUmengUtil.saveMobClick("clickLive");
                // The stream address comes from the app property liveUrl. If that is empty
                // according to StringUtils.isEmpty, the built-in address below is used instead.
                String liveUrl = MyApplication.getInstance().getProperty("liveUrl");
                if(StringUtils.isEmpty(liveUrl)){
                    liveUrl = "rtmp://webcast.weathertv.cn/tslsChannelLive/qCFIfHB/live";
                }
                GiraffePlayerActivity.configPlayer(this).setTitle("直播").play(liveUrl);
            }break;
            case R.id.act_home_item_pre_warning:{
                MyUmengUtil.saveMobClick("clickYujing");
            intent.setClass(this,RadarMapActivity.class);
                startActivity(intent);
        }break;
            case R.id.act_home_item_forcast:{
                gotoWeather();
            }break;
            case R.id.act_home_item_other:{
                MyUmengUtil.saveMobClick("clickOtherProduct");
                intent.setClass(this,WeatherProductActivity.class);startActivity(intent);
            }break;
            case R.id.act_home_item_hl:{
                intent.setClass(this,HuangliActivity.class);startActivity(intent);
            }break;
            case R.id.act_home_item_wannianli:{
                intent.setClass(this,WanNianliActivity.class);startActivity(intent);
            }break;
            case R.id.act_home_item_yuntu_0:{
                MyUmengUtil.saveMobClick("clickYuntu0");
                intent.setClass(this,WeatherImageActivity.class);startActivity(intent);
            }break;
            case R.id.act_home_item_yuntu_1:{
                MyUmengUtil.saveMobClick("clickYuntu1");
                intent.setClass(this,DongtaiActivity.class);startActivity(intent);
            }break;
            default:{
            }
        }
    }

    /**
     * Logs the click first. It opens NewWeatherActivity only if the location permission group is
     * granted, and shows a toast if it is denied.
     */
    private void gotoWeather(){
        MyUmengUtil.saveMobClick("clickWeather");
        AndPermission.with(this).runtime().permission(Permission.Group.LOCATION).onGranted(new Action<List<String>>() {
                                           @Override
                                           public void onAction(List<String> permissions) {
                                               Intent wea = new Intent();
                                               wea.setClass(HomeActivity.this, NewWeatherActivity.class);
                                               startActivity(wea);
                                           }
                                       }
        ).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> permissions) {
                ToastUtil.showToast("没有定位权限");
            }
        }).start();
    }

}
