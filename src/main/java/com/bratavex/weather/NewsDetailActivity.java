/*
 * Shows one news item in a web view and slides a bottom share bar away while the reader scrolls
 * down, bringing it back on a clear upward scroll. onCreate reads the serialized news bean from
 * the launching intent, builds the detail address from its view value, extends the user agent with
 * the app version and starts loading; initView then wires the progress, scroll and click
 * callbacks. The scroll callback and the two animation methods share isSocailShowing and
 * isAnimating, so only one slide runs at a time and each direction starts only from the opposite
 * resting state.
 */
package com.bratavex.weather;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.umeng.analytics.MobclickAgent;
import com.bratavex.weather.Location.MyApplication;
import com.bratavex.weather.bean.WeatherNewsBean;
import com.bratavex.weather.swipeback.SwipeBackActivity;
import com.bratavex.weather.util.ShareUtil;
import com.bratavex.weather.widget.ProgressBarDetermininate;
import com.bratavex.weather.widget.ScrollWebView;

@SuppressLint("SetJavaScriptEnabled")
public class NewsDetailActivity extends SwipeBackActivity {

    protected Context context;
    WeatherNewsBean newsBean;
    private ScrollWebView webView;

    String url;

    ProgressBarDetermininate progressBarDetermininate;

    private ImageView moreFriendImageView;
    private ImageView wechatFriendImageView;
    private ImageView wechatImageView;
    private ImageView qqshareImageView;
    private ImageView qzoneImageView;
    private ImageView weiboImageView;

    private ImageView backImageView;

    private LinearLayout socalLayout;
    boolean isSocailShowing = true;
    boolean isAnimating = false;
    private int socalHeight = 0;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);
        webView = (ScrollWebView) findViewById(R.id.act_news_detail_webview);
        progressBarDetermininate = (ProgressBarDetermininate) findViewById(R.id.progressDeterminate);
        socalLayout = (LinearLayout) findViewById(R.id.act_news_detail_socal);
        backImageView = (ImageView) findViewById(R.id.act_news_detail_back);
        wechatImageView = (ImageView) findViewById(R.id.act_news_detail_wechat);
        wechatFriendImageView = (ImageView) findViewById(R.id.act_news_detail_wechat_friendship);

        // The intent must carry a WeatherNewsBean under the "newsBean" key, because the URL built
        // two lines below reads its view value straight away.
        newsBean = (WeatherNewsBean) getIntent().getSerializableExtra("newsBean");
        webView.getSettings().setJavaScriptEnabled(true);
        url = "http://api.weather-news.example/weather/newsdetail" + "?view=" + newsBean.getView();

        // The default user agent is kept and " from Weather " plus the app version is appended to
        // it.
        String user = webView.getSettings().getUserAgentString();
        String appversion = MyApplication.getInstance().getAppVerion();
        webView.getSettings().setUserAgentString(user + " from Weather " + appversion);
        webView.loadUrl(url);
        context = this;
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtil.onEventEnterActivity(this);
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initView() {


        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressBarDetermininate.setProgress(newProgress);
                // Progress runs from 0 to 100, and the bar is hidden once it reports 99 or more
                // rather than waiting for exactly 100.
                if (newProgress >= 99) {
                    progressBarDetermininate.setVisibility(View.GONE);
                }
            }
        });
        webView.setOnScrollChangedCallback(new ScrollWebView.OnScrollChangedCallback() {
            public void onScroll(int x, int y, int dx, int dy) {

                // The thresholds differ by direction: any downward movement (dy above 0) hides the
                // bar, but showing it needs an upward step of more than 10 pixels. For example, dy
                // = -5 does nothing, while dy = -12 shows the bar if it is hidden and idle.
                if (dy < -10) {
                    if (!isSocailShowing && !isAnimating) {
                        System.out.println("show();");
                        show();
                    }
                } else if (dy > 0) {
                    if (isSocailShowing && !isAnimating) {
                        System.out.println("dismiss();");
                        dismiss();
                    }
                }
            }
        });


        wechatImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This listener and the next one make the same call and differ only in the final
                // boolean; both share the URL built in onCreate with the bean's title and brief
                // description.
                ShareUtil.shareLinkMessage(getContext(), url, newsBean.getTitle(), newsBean.getBrifDesc(), null, false);
            }
        });
        wechatFriendImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareUtil.shareLinkMessage(getContext(), url, newsBean.getTitle(), newsBean.getBrifDesc(), null, true);
            }
        });
        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * The anonymous listeners above call this, because inside them "this" is the listener and not
     * the activity.
     */
    protected Context getContext() {
        return this;
    }


    /**
     * 弹射起步
     */
    final void show() {
        // The bar slides from its current offset back to translationY 0 over 1000 ms.
        // isSocailShowing becomes true only in onAnimationEnd, and a cancel clears only
        // isAnimating, so the next upward scroll tries again.
        AnimatorSet set = new AnimatorSet();

        set.playTogether(
                ObjectAnimator.ofFloat(socalLayout, "translationY", 0)
        );
        set.setDuration(1000);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                isSocailShowing = true;

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();
    }

    /**
     * 消失降落
     */
    final void dismiss() {
        AnimatorSet set = new AnimatorSet();

        // The measured height can be 0 before layout, so only a positive value replaces the cached
        // socalHeight. If no positive height has ever been seen, the slide runs from 0 to 0.
        int h = socalLayout.getMeasuredHeight();
        if (h > 0) {
            socalHeight = h;
        }
        // The slide always starts at 0, which matches the resting state the scroll guard requires
        // before calling dismiss.
        set.playTogether(
                ObjectAnimator.ofFloat(socalLayout, "translationY", 0, socalHeight)
        );
        set.setDuration(200);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimating = false;
                isSocailShowing = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                isAnimating = false;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        // The duration is set again here to the same 200 ms before starting.
        set.setDuration(200).start();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

}
