/*
 * Shows a satellite cloud image for a half-hour time slot and lets the user choose another slot,
 * reload the image, take a screenshot or share it. On startup a background worker goes back from
 * the current time in half-hour steps. It probes each candidate URL until one answers with HTTP
 * 200. Then it hands the matching slot back to the main thread, which loads that image. The fields
 * pt, timeOrder and currentImageUrl hold the chosen slot and image. The wheel dialog, the startup
 * search and doGetImageTask read and update them.
 */
package com.bratavex.weather;

import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.superbearman6.imagecachetatics.ImageCacheManager;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.wx.wheelview.widget.WheelViewDialog;
import com.wx.wheelview.widget.WheelViewDialog.OnDialogItemClickListener;
import com.bratavex.weather.domain.ScreenShot;
import com.bratavex.weather.util.AsyncExecutor;
import com.bratavex.weather.util.AsyncExecutor.Worker;
import com.bratavex.weather.util.BitmapManager;
import com.bratavex.weather.util.DebugLog;
import com.bratavex.weather.util.StringUtils;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import uk.co.senab.photoview.PhotoViewAttacher;

public class WeatherImageActivity extends BaseActivity implements OnClickListener {

	private RelativeLayout llt = null;
	private Button bt = null;
	private ImageView iv = null;
	/**
	 * Index of the chosen slot in the R.array.time list; the wheel dialog uses it as its initial
	 * selection.
	 */
	private Bitmap btmap = null;
	private TimeNow tn = null;
	/**
	 * Text of the chosen slot, taken from R.array.time; doGetImageTask uses it to build the URL
	 * and the caption.
	 */
	String timeOrder = null;
	public TextView tx = null;
	private BitmapManager bManager = null;
	int pt = 0;
	TextView selectTextView;
	int flag;
	TelephonyManager tm;
	/**
	 * URL of the last image requested by doGetImageTask; while it is empty, sharing falls back to
	 * a web link with a bundled thumbnail.
	 */
	String currentImageUrl;
	private TextView yuntu = null;
	private ImageCacheManager imageCacheManager = null;
	private ProgressDialog pb1;
	private View shareView;
	private Button dongtai;
	private int datePlus;
	/**
	 * Progress dialog shown while an image loads; it is stored in a field so the key listener can
	 * dismiss it.
	 */
	public ProgressDialog pb2;
	private PhotoViewAttacher mAttacher;
	private String orderDate;
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");

	@Override
	protected void onStop() {
		super.onStop();
		// Saves this class name under "lastActivity" in the private preferences file "x" whenever
		// the activity stops.
		Editor e = getSharedPreferences("x", MODE_PRIVATE).edit();
		e.putString("lastActivity", this.getClass().getName());
		e.commit();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the zoom attacher created in onCreate, so onDestroy depends on onCreate having
		// reached that point.
		mAttacher.cleanup();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);
		// Sets up a memory image cache capped at 1 MB.
		imageCacheManager = ImageCacheManager.getImageCacheService(this, 2, "memory");
		imageCacheManager.setMax_Memory(1024 * 1024);
		bManager = new BitmapManager(BitmapFactory.decodeResource(getResources(), R.drawable.defimage));

		yuntu = (TextView) findViewById(R.id.textView11);
		yuntu.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				ScreenShot sst = new ScreenShot();
				TimeNow tnt = new TimeNow();
				// Long-pressing the title saves a screenshot with a file name built from the
				// current date and time. The handler returns false, so the long press is not
				// marked as consumed.
				sst.shoot(WeatherImageActivity.this, "卫星云图截图测试",
						("test" + tnt.getYear() + "-" + (tnt.getMonth() + 1) + "-" + tnt.getDate() + "-" + tnt.getDate()
								+ "-" + tnt.getHour() + "-" + tnt.getMinute() + ".png"));

				Toast.makeText(WeatherImageActivity.this, "截图成功！", Toast.LENGTH_LONG).show();
				return false;
			}
		});

		selectTextView = findView(R.id.select_time);
		selectTextView.setOnClickListener(this);
		llt = (RelativeLayout) findViewById(R.id.mainliner);
		bt = (Button) findViewById(R.id.myButton);
		shareView = findView(R.id.share);
		bt.setClickable(true);

		iv = (ImageView) findViewById(R.id.myImageView);
		mAttacher = new PhotoViewAttacher(iv);
		mAttacher.setScaleType(ScaleType.CENTER_INSIDE);

		tx = (TextView) findViewById(R.id.tx);
		dongtai = (Button) findViewById(R.id.dongtai);

		// Runs before the network check, so the background search for the latest image starts even
		// when the device is offline.
		initSpinner();

		NetworkInfo info = ((ConnectivityManager) WeatherImageActivity.this.getSystemService(CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		// With no active network, a toast appears and the user is offered the wireless settings.
		if (info == null || !info.isAvailable()) {
			Toast.makeText(WeatherImageActivity.this, "您的手机没有联网，请设置网络……", Toast.LENGTH_LONG).show();
			alertNotify();

		}
		tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		dongtai.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent in = new Intent(WeatherImageActivity.this, DongtaiActivity.class);

				WeatherImageActivity.this.startActivity(in);
				overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);
			}
		});

		shareView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// With no image loaded yet, a web link with a bundled thumbnail is shared instead
				// of the cloud image.
				if (StringUtils.isEmpty(currentImageUrl)) {
					UMImage image = new UMImage(WeatherImageActivity.this, R.drawable.clouds);
					UMWeb web = new UMWeb("http://zhushou.360.cn/detail/index/soft_id/92743");
					web.setTitle("实时卫星云图");// 标题
					web.setThumb(image); // 缩略图
					web.setDescription("推荐你下载使用卫星云图");// 描述
					new ShareAction(WeatherImageActivity.this).withMedia(web)
							.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).open();
				} else {
					UMImage image = new UMImage(WeatherImageActivity.this, currentImageUrl);
					UMImage thumb = new UMImage(WeatherImageActivity.this, R.drawable.clouds);
					image.setThumb(thumb);
					new ShareAction(WeatherImageActivity.this).withMedia(image)
							.setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE).open();
				}
			}
		});

	}

	private void initSpinner() {
		ArrayList<String> totalTimes = getAllTimes();
		Calendar m = Calendar.getInstance();
		m.add(Calendar.MINUTE, -40);
		int hn = m.get(Calendar.HOUR_OF_DAY);
		int mn = m.get(Calendar.MINUTE);
		// Each hour has two slots, so the index is hour*2 plus 1 for minutes above 30. For
		// example, at 14:10 the clock moved back 40 minutes reads 13:30, which gives 13*2+0 = 26.
		// The time array must have at least 48 entries.
		pt = (hn * 2) + ((mn <= 30) ? 0 : 1);
		this.timeOrder = totalTimes.get(pt);
		selectTextView.setText(timeOrder);
		// 获取图片
		AsyncExecutor.getInstance().execute(new Worker<Object>() {
			@Override
			protected Object doInBackground() throws Exception {
				getCurrentImage(0);
				return null;
			}
		});

	}

	// Steps back in 30-minute increments until an available image is found
	final void getCurrentImage(int min) throws ParseException {
		final ArrayList<String> totalTimes = getAllTimes();
		Calendar m = Calendar.getInstance();
		int originDate = m.get(Calendar.DAY_OF_MONTH);
		// The check starts 5 minutes before now and moves back 30 minutes per retry. min takes the
		// values 0, 30, …, 300, which gives at most 11 probes, the last one 305 minutes back.
		m.add(Calendar.MINUTE, -(5 + min));
		int hn = m.get(Calendar.HOUR_OF_DAY);
		int mn = m.get(Calendar.MINUTE);
		// This local pt hides the field of the same name. The field is updated only in the
		// Runnable posted to the main thread.
		final int pt = (hn * 2) + ((mn <= 30) ? 0 : 1);
		int nowJudge = m.get(Calendar.DAY_OF_MONTH);
		int dateDiff = 0;
		// If moving the clock back crossed midnight, the URL is built for the previous day.
		if (nowJudge != originDate) {
			dateDiff = -1;
		}
		String url = WeatherImage.getImageUrl("m", totalTimes.get(pt), dateDiff);
		if (isURLAvailable(url)) {
			// Views may only be touched on the main thread, so the found slot is posted to the
			// main looper before the image is loaded.
			new Handler(Looper.getMainLooper()).post(new Runnable() {

				@Override
				public void run() {
					WeatherImageActivity.this.pt = pt;
					timeOrder = totalTimes.get(pt);
					selectTextView.setText(timeOrder);
					try {
						doGetImageTask("l");
					} catch (ParseException e) {
						e.printStackTrace();
					}
				}
			});
		} else {
			// If no probe succeeds, the search ends silently and the slot from initSpinner stays
			// selected.
			if (min < 300) {
				getCurrentImage(min + 30);
			}
		}

	}

	private boolean isURLAvailable(String url) {
		HttpURLConnection conn = null;
		try {
			URL obj = new URL(url);
			conn = (HttpURLConnection) obj.openConnection();
			conn.setRequestMethod("GET");

			// Redirects are not followed, so a 3xx reply counts as unavailable. Only a 200
			// response returns true; any exception also returns false.
			conn.setInstanceFollowRedirects(false);

			conn.addRequestProperty("Accept-Charset", "UTF-8;");
			conn.addRequestProperty("User-Agent", "Mozilla/5.0 (Windows; U; Windows NT 5.1; zh-CN; rv:1.9.2.8)"
					+ " Firefox/3.6.8");
			conn.addRequestProperty("Referer", "http://matols.com/");

			conn.connect();
			if (conn.getResponseCode() == 200) {
				DebugLog.i(url + " is available!");
				return true;
			} else {
				DebugLog.e(url + " is unavailable!");
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return false;
	}

	private void alertNotify() {
		Builder builder = new AlertDialog.Builder(this).setTitle("注意").setMessage("确定要设置网络吗")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
						// The negative button has an empty handler, so it only closes the dialog.
						startActivityForResult(intent, 0);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		builder.show();
	}

	private ArrayList<String> getAllTimes() {
		// Returns a new mutable copy of the slot list on each call.
		return new ArrayList<String>(Arrays.asList(this.getResources().getStringArray(R.array.time)));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.select_time) {

			final WheelViewDialog dialog = new WheelViewDialog(WeatherImageActivity.this);
			final ArrayList<String> allTimes = getAllTimes();

			SimpleDateFormat format1 = new SimpleDateFormat("yyyy年MM月dd日 ");
			String todayString = format1.format(new Date());
			Calendar cd = Calendar.getInstance();
			cd.add(Calendar.DAY_OF_MONTH, -1);
			String yesterdayString = format1.format(cd.getTime());

			ArrayList<String> dateAllTimes = new ArrayList<String>();
			for (String string : allTimes) {
				// 这个string已经具有为查询做好了显示准备
				int datePlus = getDatePlus(string);

				// A slot later than the current time of day belongs to yesterday, so its label
				// gets yesterday's date.
				if (datePlus < 0) {
					dateAllTimes.add(yesterdayString + " " + string);
				} else {
					dateAllTimes.add(todayString + " " + string);
				}
			}

			dialog.setTitle("选择时间点").setItems(dateAllTimes).setButtonText("确定")
					.setDialogStyle(Color.parseColor("#6699ff")).setCount(5).setSelection(pt)
					.setOnDialogItemClickListener(new OnDialogItemClickListener() {

						@Override
						public void onItemClick(int position, String item) {
							// Picking an item only changes the selection and the label; the image
							// loads when one of the btn buttons is pressed.
							timeOrder = allTimes.get(position);
							pt = position;
							selectTextView.setText(timeOrder);
						}
					}).show();
		}
	}

	/**
	 * Click handler shared by three buttons; the view id picks the size code passed to
	 * doGetImageTask.
	 */
	public void btn(View v) {
		try {

			tn = new TimeNow();
			switch (v.getId()) {
			case R.id.getm:
				doGetImageTask("m");
				break;
			case R.id.myButton:
				doGetImageTask("s");
				break;
			case R.id.getl:
				doGetImageTask("l");
				break;
			default:
				break;
			}

		} catch (Exception e) {
			Toast.makeText(WeatherImageActivity.this, "请选择要查询的时间点。", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	final void doGetImageTask(String size) throws ParseException {

		NetworkInfo network = ((ConnectivityManager) WeatherImageActivity.this.getSystemService(CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		if (null != network && network.isAvailable()) {

			pb2 = ProgressDialog.show(WeatherImageActivity.this, "注意", "正在获取图片，请稍等……");
			pb2.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_BACK)
						pb2.dismiss();
					return false;
				}
			});
			// With no slot selected, the progress dialog is still shown but no image is requested.
			if (timeOrder == null || timeOrder == "") {
			} else {
				int dateDiff = getDatePlus(timeOrder);
				String imageUrl = WeatherImage.getImageUrl(size, timeOrder.trim(), dateDiff);
				DebugLog.i("URL:" + imageUrl);
				currentImageUrl = imageUrl;
				// The caption's current text is passed before setText below replaces it, so the
				// loader gets the previous caption.
				bManager.loadBitmap(WeatherImageActivity.this, imageUrl, iv,
						BitmapFactory.decodeResource(WeatherImageActivity.this.getResources(), R.drawable.defimage), 0,
						0, size, tx.getText().toString());
				Calendar m = Calendar.getInstance();
				// The caption date is today moved by the same day offset that was used for the
				// URL.
				m.add(Calendar.DAY_OF_MONTH, dateDiff);
				tx.setText("风云二号气象卫星云图" + new SimpleDateFormat("yyyy年MM月dd日").format(m.getTime()) + this.timeOrder);
				mAttacher.setScaleType(ScaleType.CENTER_INSIDE);
			}

		} else {
			Toast.makeText(WeatherImageActivity.this, "没有连接网络……", Toast.LENGTH_SHORT).show();
			mAttacher.setScaleType(ScaleType.CENTER_INSIDE);
		}
	}

	public int getDatePlus(String time) {
		int dateDiff = 0;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
			Date n = new Date(System.currentTimeMillis());
			String nString = formatter.format(n);
			// Both strings are parsed with the same "HH:mm" pattern, so they fall on the same day
			// and only the time of day is compared. For example, at 08:15 the slot "09:00" is
			// later, which gives -1. A slot equal to now, or one that fails to parse, gives 0.
			Date s = formatter.parse(time);
			Date nF = formatter.parse(nString);
			if (s.after(nF)) {
				dateDiff = -1;
			}
		} catch (Exception e) {
		}
		return dateDiff;
	}

}
