/*
 * Settings screen whose six rows are all dispatched through one click handler: feedback, clearing
 * caches, an about dialog, an upgrade check, sharing a link, and choosing whether region boundary
 * lines are shown. onCreate inflates the layout, wires the header back view through init,
 * registers the activity as the listener for every row, and fills the boundary label from the
 * application object's current setting. The boundary choice is stored as the boolean "showline" in
 * the private preferences file "show", and the label text is rewritten right after each write so
 * it matches the last choice.
 */
package com.bratavex.weather;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.feedback.impl.FeedbackAPI;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.bugly.beta.Beta;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.bratavex.weather.Location.MyApplication;
import com.bratavex.weather.widget.CustomProgressDialog;

import java.io.File;

/*
 * 设置页面：版本更新，清理缓存，关于等...
 */

@SuppressWarnings("deprecation")
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    private CustomProgressDialog progressDialog;
    private Handler handler;
    /**
     * Label for the boundary row; it is set in onCreate and again in both dialog buttons, so it
     * always shows the most recent choice.
     */
    TextView showLineTextView;
    private Context mContext = null;
    private LinearLayout containerLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.actvity_setting);
        mContext = SettingActivity.this;
        handler = new Handler();
        init();
        // Each registered row reaches onClick below, which switches on the view id; a row that is
        // not registered here never reaches that switch.
        findViewById(R.id.act_setting_rl_about).setOnClickListener(this);
        findViewById(R.id.act_setting_rl_clear_cache).setOnClickListener(this);
        findViewById(R.id.act_setting_rl_feedback).setOnClickListener(this);
        findViewById(R.id.act_setting_rl_update).setOnClickListener(this);
        findViewById(R.id.act_setting_rl_show_line).setOnClickListener(this);
        findViewById(R.id.act_setting_rl_share).setOnClickListener(this);
        showLineTextView = (TextView) findViewById(R.id.act_setting_show_line);
        containerLayout = (LinearLayout) findViewById(R.id.ad_container);
        setupAlimama(containerLayout, "YOUR_ALIMAMA_AD_ID");
        // The starting label comes from the application object, while the dialog below writes the
        // "showline" preference; the label is right on reopening only if showProvinceLine reflects
        // that stored value.
        if (MyApplication.getInstance().showProvinceLine()) {
            showLineTextView.setText("  显示区域边界                   显示");
        } else {
            showLineTextView.setText("  显示区域边界                   不显示");
        }
    }

    // 广告位暂未启用
    private void setupAlimama(ViewGroup container, String adId) {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void init() {
        // The header back view just finishes this activity, returning to the screen beneath it.
        findViewById(R.id._left_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.act_setting_rl_feedback:
                FeedbackAPI.openFeedbackActivity();
                break;
            case R.id.act_setting_rl_clear_cache:
                // The files directory is emptied first, then the image loader's disk and memory
                // caches; the toast follows all three calls whatever their outcome, as none of
                // them reports failure here.
                ClearCache();
                ImageLoader.getInstance().clearDiskCache();
                ImageLoader.getInstance().clearMemoryCache();
                Toast.makeText(this, "清理完成", Toast.LENGTH_SHORT).show();
                break;
            case R.id.act_setting_rl_about:
                // Built on mContext, which is the activity itself, since a dialog needs an
                // activity window; the positive button's listener is empty, so tapping it only
                // dismisses the dialog.
                AlertDialog.Builder alert = new AlertDialog.Builder(mContext);
                String msg = "声明:\n  本软件中卫星云图，气象资讯及气象频道直播数据来源于中国气象网，其他内容来源于互联网，版权归原作者所有。本应用不存储不修改其内容。\n" +
                        "如有侵犯您的权利，请发邮件至feedback@mail.example,我会尽快删除相关内容。\n" +
                        "\n如果你有好的想法和建议请直接反馈给我哦。\n\n" +
                        "\n\nV2.9";
                alert.setTitle("提示").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                alert.create().show();
                break;
            case R.id.act_setting_rl_update:
                // The upgrade library performs the version check and shows any prompt itself.
                Beta.checkUpgrade();
                break;
            case R.id.act_setting_rl_share:
                // Builds a link card with a thumbnail from a bundled drawable, a title and a
                // description, then opens the share panel listing only the two targets passed to
                // setDisplayList.
                UMImage image = new UMImage(thisActivity(), R.drawable.clouds);//资源文件
                UMWeb web = new UMWeb("http://zhushou.360.cn/detail/index/soft_id/92743");
                web.setTitle("实时卫星云图");//标题
                web.setThumb(image);  //缩略图
                web.setDescription("推荐你下载使用卫星云图");//描述
                //分享操作
                new ShareAction(thisActivity())
                        .withMedia(web)
                        .setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE)
                        .open();
                break;
            case R.id.act_setting_rl_show_line:

                final AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                alertDialog.setTitle("设置");

                alertDialog.setMessage("是否显示区域边线?");

                alertDialog.setPositiveButton("显示", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        // commit writes synchronously, so true is on disk under "showline" before
                        // the label changes; its boolean result is not checked.
                        SharedPreferences p = getSharedPreferences("show", MODE_PRIVATE);
                        SharedPreferences.Editor edit = p.edit();
                        edit.putBoolean("showline", true);
                        edit.commit();
                        showLineTextView.setText("  显示区域边界                   显示");

                    }

                });

                alertDialog.setNegativeButton("不显示", new DialogInterface.OnClickListener() {

                    @Override

                    public void onClick(DialogInterface dialog, int which) {

                        // Mirrors the positive button with false; each choice overwrites the same
                        // key, so repeating a choice changes nothing.
                        SharedPreferences p = getSharedPreferences("show", MODE_PRIVATE);
                        SharedPreferences.Editor edit = p.edit();
                        edit.putBoolean("showline", false);
                        edit.commit();
                        showLineTextView.setText("  显示区域边界                   不显示");


                    }

                });

                alertDialog.create().show();

            default:
                break;
        }

    }

    /**
     * Deletes each direct entry of the app's internal files directory without recursing;
     * File.delete removes a directory only when it is empty, so subdirectories that still hold
     * files remain.
     */
    private void ClearCache() {
        File file = getFilesDir();
        if (file.exists() && file.isDirectory()) {
            File[] files = file.listFiles();
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
