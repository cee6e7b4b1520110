/*
 * Plays a looping cloud-image animation. onCreate shows a waiting message, then a background
 * worker loads each image from WeatherImageUtil.getLastImages synchronously and keeps only those
 * that decode, appending bean and bitmap together. Back on the main thread, the player starts if
 * at least one frame arrived and the page is not finishing. It shows one frame every 500 ms and
 * reschedules itself until onDestroy removes it.
 */
package com.bratavex.weather;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratavex.weather.Location.MyApplication;
import com.bratavex.weather.bean.WeatherImageBean;
import com.bratavex.weather.util.AsyncExecutor;
import com.bratavex.weather.util.StringUtils;
import com.bratavex.weather.util.WeatherImageUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 云图动画：依次播放最近 24 张半小时云图，取不到的图片跳过
 */
public class DongtaiActivity extends BaseActivity {
    /**
     * Parallel to bitmaps: entry i of each list is the same frame, and both are filled only by the
     * background worker before playback starts.
     */
    private final List<WeatherImageBean> frames = new ArrayList<WeatherImageBean>();
    private final List<Bitmap> bitmaps = new ArrayList<Bitmap>();
    private final Handler handler = new Handler();
    private ImageView imageView;
    private TextView timeView;
    /**
     * Next frame to show; wraps back to 0 after the last one.
     */
    private int index;

    private final Runnable player = new Runnable() {
        @Override
        public void run() {
            imageView.setImageBitmap(bitmaps.get(index));
            timeView.setText(StringUtils.getDateStringFromTimeStamp(frames.get(index).getTime()));
            // With 3 frames the index runs 0, 1, 2, 0, 1, and so on.
            index = (index + 1) % frames.size();
            handler.postDelayed(this, 500);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dongtai);
        imageView = findView(R.id.dongtai_image);
        timeView = findView(R.id.dongtai_time);
        timeView.setText("正在获取云图……");
        findViewById(R.id._left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        AsyncExecutor.getInstance().execute(new AsyncExecutor.Worker<Object>() {
            @Override
            protected Object doInBackground() {
                for (WeatherImageBean bean : WeatherImageUtil.getLastImages()) {
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(bean.getUrl(), MyApplication.uil_options);
                    if (bitmap != null) {
                        frames.add(bean);
                        bitmaps.add(bitmap);
                    }
                }
                return null;
            }

            @Override
            protected void onPostExecute(Object result) {
                // Playback needs at least one frame, because player reads entry 0 on its first
                // run.
                if (frames.isEmpty()) {
                    timeView.setText("获取云图失败");
                } else if (!isFinishing()) {
                    handler.post(player);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the self-rescheduling player so it does not keep posting after the page is gone.
        handler.removeCallbacks(player);
    }
}
