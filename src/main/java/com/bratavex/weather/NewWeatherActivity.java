/*
 * Shows a three-day forecast and a panel of living indexes for one city, remembered under the key
 * "cityname" in the "mycity" preferences. A city comes from the saved value on start, from the add
 * dialog or from speech recognition. getWeather fetches forecasts on a worker thread and hands
 * them to updateWeatherUI on the UI thread, which fills the views, saves the city and picks a
 * background. getWeatherDetails builds a WeatherDetails off the UI thread and signals myHandler
 * with message 1 to fill the index views. swaitchflag records which of two scroll views is shown
 * and so what the refresh button reloads.
 */
package com.bratavex.weather;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.speech.RecognizerIntent;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.bratavex.weather.domain.ScreenShot;
import com.bratavex.weather.domain.WeatherAlarm;
import com.bratavex.weather.domain.WeatherDetails;
import com.bratavex.weather.domain.WeatherSinaNew;
import com.bratavex.weather.domain.WeatherSinaNew.SinaForecast;

import java.util.ArrayList;
import java.util.List;

public class NewWeatherActivity extends BaseActivity implements
		ViewSwitcher.ViewFactory {
	String cityname = null;// 定义的存储城市名的变量
	/**
	 * Candidate city from the dialog or voice input; updateWeatherUI copies it into cityname only
	 * when the fetch succeeds, and on failure resets it back to cityname.
	 */
	String citynameimpl = null;

	SharedPreferences share = null;// 定义SharedPreferences变量用于建立一个或存取SharedPreferences对象
	SharedPreferences.Editor editor = null;
	// 定义SharedPreferences内部类的变量对象

	TextView cityinfo = null;
	LinearLayout ll = null;
	TextSwitcher alarm = null;// 文本切换器
	WeatherAlarm weatherAlarm = null;// 预警信息轮播
	TextView date_Today = null, date_Tomorrow = null, date_third = null,
			today_day_weather = null,
			tomorrow_day_weather = null, third_day_weather = null,
			today_night_weather = null, tomorrow_night_weather = null,
			third_night_weather = null, today_temp = null,
			tomorrow_temp = null, third_temp = null;
	ImageView add = null, update = null;

	Handler myHandler = null;// 定义Handler
	TimeNow tn = new TimeNow();// 定义时间对象

	/**
	 * diag belongs to getWeather and is closed in updateWeatherUI; diag1 belongs to
	 * getWeatherDetails and is closed by handler message 1. Each call replaces the reference with
	 * a new dialog.
	 */
	ProgressDialog diag = null;
	ProgressDialog diag1 = null;

	TextView date = null, chuanyi = null, xiche = null, wuranwu = null,
			ziwaixian = null, tigan = null, ganmao = null, kongtiao = null,
			chenlian = null;
	/**
	 * Assigned on the worker thread in getWeatherDetails and read by the handler; the message is
	 * sent only after the assignment, so the handler reads the new object.
	 */
	WeatherDetails wd = null;
	ImageView switchsrc = null;// 切换按钮

	ImageView voice = null;// 语音按钮
	/**
	 * 0 means s1 is shown and refresh calls getWeather; 1 means s2 is shown and refresh calls
	 * getWeatherDetails.
	 */
	int swaitchflag = 0;

	ScrollView s1 = null, s2 = null;// 设置两个滚动容器

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 取消工作窗头
		getWindow()
				.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置为全屏

		setContentView(R.layout.weather);
		ll = (LinearLayout) findViewById(R.id.weather_root);
		// Long press saves a screenshot whose file name is built from the current time parts; the
		// month is zero-based, hence the +1. Returning false leaves the event unconsumed.
		findViewById(R.id.textView11)
				.setOnLongClickListener(new OnLongClickListener() {
					public boolean onLongClick(View v) {
						ScreenShot sc = new ScreenShot();
						TimeNow tn1 = new TimeNow();
						sc.shoot(NewWeatherActivity.this, "卫星云图截图测试",
								"test" + tn1.getYear() + "-" + (tn1.getMonth() + 1)
										+ "-" + tn1.getDate() + "-" + tn1.getDate()
										+ "-" + tn1.getHour() + "-"
										+ tn1.getMinute() + ".png");
						Toast.makeText(NewWeatherActivity.this, "截图成功！",
								Toast.LENGTH_LONG).show();

						return false;
					}
				});

		share = super.getSharedPreferences("mycity", Context.MODE_PRIVATE);
		editor = share.edit();
		cityinfo = (TextView) findViewById(R.id.cityinfo);

		if (share.contains("cityname")) {// 如果存取的本地数据中有城市名的话
			cityname = share.getString("cityname", null);// 获得城市名
			cityinfo.setText("  --" + cityname);
		} else {
			Toast.makeText(this, "没有设置城市，请先在左上角添加城市。",
					Toast.LENGTH_LONG).show();
		}
		// The fetch starts before the forecast views below are looked up, but its result is posted
		// through runOnUiThread and runs only after onCreate returns, so those fields are set by
		// then.
		if (cityname != null) {
			getWeather(cityname);
		}

		date_Today = (TextView) findViewById(R.id.date_today);
		date_Tomorrow = (TextView) findViewById(R.id.date_tomorrow);
		date_third = (TextView) findViewById(R.id.date_third);

		today_day_weather = (TextView) findViewById(R.id.today_day_weather);
		tomorrow_day_weather = (TextView) findViewById(R.id.tomorrow_day_weather);
		third_day_weather = (TextView) findViewById(R.id.third_day_weather);

		today_night_weather = (TextView) findViewById(R.id.today_night_weather);
		tomorrow_night_weather = (TextView) findViewById(R.id.tomorrow_night_weather);
		third_night_weather = (TextView) findViewById(R.id.third_night_weather);

		add = (ImageView) findViewById(R.id.addcity);
		update = (ImageView) findViewById(R.id.update);

		voice = (ImageView) findViewById(R.id.voice);

		date = (TextView) findViewById(R.id.d_date);
		chuanyi = (TextView) findViewById(R.id.chuanyi);
		xiche = (TextView) findViewById(R.id.xiche);
		wuranwu = (TextView) findViewById(R.id.wuranwu);
		ziwaixian = (TextView) findViewById(R.id.ziwaixian);

		tigan = (TextView) findViewById(R.id.tigan);
		ganmao = (TextView) findViewById(R.id.ganmao);
		kongtiao = (TextView) findViewById(R.id.kongtiao);
		chenlian = (TextView) findViewById(R.id.chenlian);

		switchsrc = (ImageView) findViewById(R.id.switchsrc);// 切换按钮

		s1 = (ScrollView) findViewById(R.id.setting_scrollview1);
		s2 = (ScrollView) findViewById(R.id.setting_scrollview2);

		alarm = (TextSwitcher) findViewById(R.id.alarm);
		// The factory makes the switcher call makeView to build its child TextViews.
		alarm.setFactory(this);
		// Text slides in over 4000 ms and out over 2000 ms.
		Animation anit_in = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_in_left);
		anit_in.setDuration(4000);
		Animation anit_out = AnimationUtils.loadAnimation(this,
				android.R.anim.slide_out_right);
		anit_out.setDuration(2000);

		alarm.setInAnimation(anit_in);
		alarm.setOutAnimation(anit_out);
		weatherAlarm = new WeatherAlarm(alarm);

		switchsrc.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				if (swaitchflag == 0) {
					swaitchflag = 1;
					switchsrc
							.setImageResource(R.drawable.switch02);
					s1.setVisibility(View.GONE);
					s2.setVisibility(View.VISIBLE);

				} else {
					swaitchflag = 0;
					switchsrc
							.setImageResource(R.drawable.switch01);
					s2.setVisibility(View.GONE);
					s1.setVisibility(View.VISIBLE);

				}

			}
		});

		// Refresh reloads only the panel that is currently visible.
		update.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				if (cityname != null) {
					if (swaitchflag == 0) {
						getWeather(cityname);
					} else {
						getWeatherDetails(cityname);
					}
				} else {
					Toast.makeText(NewWeatherActivity.this,
							"没有设置城市，请先在左上角添加城市。",
							Toast.LENGTH_LONG).show();
				}

			}
		});

		// A Handler built without a looper binds to the creating thread, the UI thread here, so
		// handleMessage may touch views.
		myHandler = new Handler() {

			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				// Message 1 closes diag1, shows today's date with the zero-based month shifted by
				// one, and copies the eight index strings from wd.
				case 1:
					diag1.dismiss();
					date.setText(tn.getYear() + "-" + (tn.getMonth() + 1) + "-"
							+ tn.getDate());
					chuanyi.setText(wd.getChuanyi());
					xiche.setText(wd.getXiche());
					wuranwu.setText(wd.getWuranwu());
					ziwaixian.setText(wd.getZiwaixian());
					tigan.setText(wd.getTiganwendu());
					ganmao.setText(wd.getGanmao());
					kongtiao.setText(wd.getKongtiao());
					chenlian.setText(wd.getChenlian());
					break;

				}
			}

		};

		// The dialog asks for a city name and, if it is not blank, loads both the forecast and the
		// living indexes for it.
		add.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				final LinearLayout layout = (LinearLayout) getLayoutInflater()
						.inflate(R.layout.dailog, null);

				new AlertDialog.Builder(NewWeatherActivity.this).setView(layout)
						.setTitle("请设置城市名").setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {
										EditText ed = (EditText) layout
												.findViewById(R.id.diagcity);

										// Trimming first means input of only spaces counts as
										// empty and shows the failure toast.
										if (!ed.getText().toString().trim().equals("")) {
											citynameimpl = ed.getText()
													.toString().trim();
											getWeather(citynameimpl);
											getWeatherDetails(citynameimpl);
										} else {
											Toast.makeText(NewWeatherActivity.this,
													"添加城市失败！",
													Toast.LENGTH_LONG).show();
										}
									}

								}).setNeutralButton("取消",
								new DialogInterface.OnClickListener() {

									public void onClick(DialogInterface dialog,
											int which) {

									}
								}).show();

			}
		});

		// The voice button is enabled only if some installed activity handles speech recognition;
		// zero matches disables it.
		voice.setEnabled(getPackageManager().queryIntentActivities(new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH), 0).size() != 0);
		voice.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				startVoiceRecognitionActivity();

			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the alarm rotation so it does not outlive the activity.
		weatherAlarm.stop();
	}

	/**
	 * Shows a cancellable progress dialog and fetches the forecast for s on a new thread; results
	 * return to the UI thread.
	 */
	protected void getWeather(final String s) {

		diag = ProgressDialog.show(this, "提示", "正在获取" + s + "的天气信息，请稍等……");
		// Back closes the dialog without stopping the worker thread; returning false leaves the
		// key unconsumed.
		diag.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					diag.dismiss();
				}
				return false;
			}
		});

		new Thread(new Runnable() {

			public void run() {
				// Every "市" is removed before the query, so "北京市" is looked up as "北京".
				final List<SinaForecast> weathers = WeatherSinaNew.getInstance()
						.getSinaForecast(s.replace("市", ""));
				System.out.println(weathers);
				// Views may only be changed on the UI thread, so the list is handed back through
				// runOnUiThread.
				runOnUiThread(new Runnable() {

					public void run() {
						updateWeatherUI(weathers);
					}
				});
			}
		}).start();

	}

	/**
	 * Needs a list of at least three days and a non-null city name from the WeatherSinaNew
	 * singleton; otherwise it shows a failure toast and discards the candidate city.
	 */
	final void updateWeatherUI(List<SinaForecast> weathers) {

		if (diag.isShowing()) {
			diag.dismiss();
		}
		if (weathers != null && weathers.size() >= 3) {

			// A null city name from the singleton is treated as a network error or an unknown
			// city.
			if (WeatherSinaNew.getInstance().getCityName() != null) {
				if (citynameimpl != null) {
					cityname = citynameimpl;
				}

				// Each day's date has every dot turned into a dash and gets the current year from
				// tn as a prefix.
				date_Today.setText(tn.getYear() + "-"
						+ weathers.get(0).getDate().replace(".", "-"));

				date_Tomorrow.setText(tn.getYear() + "-"
						+ weathers.get(1).getDate().replace(".", "-"));
				date_third.setText(tn.getYear() + "-"
						+ weathers.get(2).getDate().replace(".", "-"));

				today_day_weather.setText(weathers.get(0).getDateState());
				tomorrow_day_weather.setText(weathers.get(1).getDateState());
				third_day_weather.setText(weathers.get(2).getDateState());

				today_night_weather.setText(weathers.get(0).getNightState());
				tomorrow_night_weather.setText(weathers.get(1).getNightState());
				third_night_weather.setText(weathers.get(2).getNightState());

				if (diag.isShowing())
					diag.dismiss();

				// Saves the accepted city so the next onCreate loads it; commit writes
				// synchronously.
				editor = share.edit();
				editor.putString("cityname", cityname);
				editor.commit();
				cityinfo.setText("  --" + cityname);

				// Today's day state picks the background, and the order matters: "多云" is tested
				// before "晴", thunder before any rain, and heavy rain before "中雨" before plain
				// "雨", so "雷阵雨" gets the storm image. With no match the background is left as it
				// was.
				String daystate = weathers.get(0).getDateState();
				if (daystate.contains("多云")) {
					ll.setBackgroundResource(R.drawable.bg_duoyun);
				} else if (daystate.contains("阴")) {
					ll.setBackgroundResource(R.drawable.bg_yin);
				} else if (daystate.contains("晴")) {
					ll.setBackgroundResource(R.drawable.bg_qing);
				} else if (daystate.contains("雷")) {
					ll.setBackgroundResource(R.drawable.bg_thunder_storm);
				} else if (daystate.contains("大雨") || daystate.contains("暴雨")) {
					ll.setBackgroundResource(R.drawable.bg_heavy_rain);
				} else if (daystate.contains("中雨")) {
					ll.setBackgroundResource(R.drawable.bg_middle_rain);
				} else if (daystate.contains("雨")) {
					ll.setBackgroundResource(R.drawable.bg_light_rain);
				} else if (daystate.contains("雾")) {
					ll.setBackgroundResource(R.drawable.bg_fog_day);
				} else if (daystate.contains("雪")) {
					ll.setBackgroundResource(R.drawable.bg_snow);
				}

			} else {

				citynameimpl = cityname;
				Toast.makeText(getApplication(), "获取失败,网络错误或城市名错误……",
						Toast.LENGTH_LONG).show();
			}

		} else {
			citynameimpl = cityname;
			Toast.makeText(getApplication(), "获取失败天气信息失败..",
					Toast.LENGTH_LONG).show();
		}

	}

	/**
	 * Shows a cancellable progress dialog and builds WeatherDetails for name on a new thread, then
	 * posts message 1 to myHandler.
	 */
	public void getWeatherDetails(final String name) {

		diag1 = ProgressDialog.show(this, "提示", "正在获取" + name + "的生活指数，请稍等……");
		diag1.setOnKeyListener(new OnKeyListener() {

			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {

				if (keyCode == KeyEvent.KEYCODE_BACK) {
					diag1.dismiss();
				}
				return false;
			}

		});

		new Thread(new Runnable() {

			public void run() {
				// The WeatherDetails constructor runs here, off the UI thread.
				wd = new WeatherDetails(name);
				myHandler.sendEmptyMessage(1);

			}
		}).start();

	}

	/**
	 * Back asks for confirmation before finish(); the method returns false for every key.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("确定要退出程序吗")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {
									finish();
								}
							})
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int which) {

								}
							}).show();
		}
		return false;
	}

	/**
	 * Matches the speech result in onActivityResult to this request.
	 */
	static final int VOICE_RECOGNITION_REQUEST_CODE = 1234;

	/**
	 * Starts the recognizer in free-form mode with a prompt; the answer comes back through
	 * onActivityResult.
	 */
	final void startVoiceRecognitionActivity() {
		Intent intent = new Intent(
				RecognizerIntent.ACTION_RECOGNIZE_SPEECH);

		// 指定语音模式为自由模式
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL,
				RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		// 设置语音识别提示用户说话的提示内容
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, "卫星云图BY示例作者");
		// 启动语音识别引擎
		startActivityForResult(intent, VOICE_RECOGNITION_REQUEST_CODE);

	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a successful result for this request is used: its first recognised string becomes
		// the candidate city, and only the forecast is reloaded.
		if (requestCode == VOICE_RECOGNITION_REQUEST_CODE
				&& resultCode == RESULT_OK) {

			// 取得语音的字符
			ArrayList<String> results = data
					.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);

			citynameimpl = results.get(0);
			getWeather(citynameimpl);
		}
		// Other results still pass to the base activity.
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Builds each child view of the alarm switcher: an orange TextView, rgb 255,127,80, at text
	 * size 10.
	 */
	public View makeView() {
		TextView t = new TextView(this);
		t.setTextColor(Color.rgb(255, 127, 80));
		t.setTextSize(10);
		return t;
	}

}
