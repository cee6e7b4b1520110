/*
 * Hosts two tabs, WeatherImageActivity and NewWeatherActivity, in a TabHost switched by a
 * RadioGroup. The other radio buttons open dialogs instead of switching tabs. checkflag remembers
 * the last real tab so those buttons can re-check it afterwards. When the second tab is chosen,
 * the radio group's measured height is stored as tab_height in the "default" preferences.
 */
package com.bratavex.weather;

import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.Toast;

import java.io.File;

/**
 * 主界面Activity 负责切换显示天气界面
 */
public class Main  extends TabActivity{
    public static final String TAB_HOME = "tabHome";
    public static final String TAB_MES = "tabMes";
    public static final String TAB_TOUCH = "tab_touch";
    TabHost tabHost;
    RadioButton rd1 = null;
    RadioButton rd2 = null;
    /**
     * Holds 0 for the home tab and 1 for the second tab. It is the only record of which tab to
     * return to after a dialog button.
     */
    int checkflag = 0;
    private RadioGroup group;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.maintabs);
        group = (RadioGroup)findViewById(R.id.main_radio);
        tabHost = getTabHost();
        tabHost.addTab(tabHost
                .newTabSpec(TAB_HOME)
                .setIndicator(TAB_HOME)
                .setContent(
                        new Intent(this, WeatherImageActivity.class)
                ));
        tabHost.addTab(tabHost.newTabSpec(TAB_MES).setIndicator(TAB_MES)
                .setContent(new Intent(this, NewWeatherActivity.class)));
        rd1 = (RadioButton)findViewById(R.id.radio_button0);
        // rd1 is checked before the listener is attached, so no switch is triggered here. The home
        // tab shows anyway because it was added first.
        rd1.setChecked(true);
        rd2 = (RadioButton)findViewById(R.id.radio_button1);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.radio_button0:
                        tabHost.setCurrentTabByTag(TAB_HOME);
                        checkflag = 0;
                        break;
                    case R.id.radio_button1:
                        // The height is measured at the moment the tab is selected. commit writes
                        // it synchronously before the tab switches.
                        int height = group.getMeasuredHeight();
                        SharedPreferences preferences2 = getSharedPreferences("default",
                                MODE_PRIVATE);
                        SharedPreferences.Editor editor2 = preferences2.edit();
                        editor2.putInt("tab_height", height);
                        editor2.commit();
                        tabHost.setCurrentTabByTag(TAB_MES);
                        checkflag = 1;
                        break;
                    case R.id.radio_button2:
                        openAboutDialog();
                         // Re-checking the previous tab's button fires this listener again with
                         // button0 or button1. That re-selects the tab and sets checkflag again,
                         // and when the tab is the second one it also rewrites tab_height.
                         if (checkflag == 0) {
                             rd1.setChecked(true);
                        } else {
                            rd2.setChecked(true);
                        }
                        break;
                    case R.id.radio_button3:
                        openHelpDialog();
                        if (checkflag == 0) {
                            rd1.setChecked(true);
                        } else {
                            rd2.setChecked(true);
                        }
                        break;
                    // This button only restores the previous tab selection and does nothing else.
                    case R.id.radio_button4:
                        if (checkflag == 0) {
                            rd1.setChecked(true);
                        } else {
                            rd2.setChecked(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 创建关于对话框
     */
    final void openAboutDialog() {
        // The message comes from R.string.about. The single button only dismisses the dialog.
        new AlertDialog.Builder(this).setTitle("关于信息")
                .setMessage(R.string.about)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).show();
    }

    /**
     * 创建帮助对话框
     */
    final void openHelpDialog() {
        new AlertDialog.Builder(this).setTitle("帮助")
                .setIcon(R.drawable.warn)
                .setMessage(R.string.help)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    }
                }).setNeutralButton("反馈", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                    	
                    }
                }).setNegativeButton("删除缓存", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
							// Deletes each direct entry in the app's internal files directory.
							// File.delete does not remove a subdirectory that is not empty, and
							// the toast is shown whatever the outcome.
							File imgFile = getFilesDir();
							if (imgFile.exists() && imgFile.isDirectory()) {
								File[] files = imgFile.listFiles();
								for (int i = 0; i < files.length; i++) {
									files[i].delete();
								}
							}
							Toast.makeText(Main.this, "删除缓存图片成功", Toast.LENGTH_SHORT).show();
                    }
                }).show();
    }


}
