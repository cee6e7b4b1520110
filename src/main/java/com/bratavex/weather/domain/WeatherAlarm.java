/*
 * Fetches weather alarm headlines on a background thread and cycles them through a TextSwitcher.
 * The constructor's worker thread fills weatherList and length, then posts message 0 to
 * alermHandler. alermHandler shows the switcher and starts a rotation thread, which posts to
 * uiHandler every 8 seconds; uiHandler shows the next entry and wraps index back to 0. stop() sets
 * stopped so that a late fetch does not start rotation, and it interrupts any rotation thread
 * already running.
 */
package com.bratavex.weather.domain;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextSwitcher;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 天气预警信息类，包括预警信息
 * 
 */
public class WeatherAlarm {
	TextSwitcher textSwitcher = null;
	String[] weatherList = new String[20];
	int length = 0;
	int index =0;
	Thread rotation = null;
	boolean stopped = false;
	/**
	 * 预警信息获取完成后显示控件，并启动定时轮播的线程
	 */
	Handler alermHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Rotation starts only if at least one headline was parsed and stop() has not been
			// called yet.
			if (msg.what == 0 && weatherList[0] != null && !stopped) {
				textSwitcher.setVisibility(View.VISIBLE);
				rotation = new Thread(new Runnable() {
					@Override
					public void run() {
						while (true) {
							try {
								// Posting through uiHandler makes setText run on the Looper thread
								// that created the handler, not on this worker thread.
								uiHandler.sendEmptyMessage(0);
								Thread.sleep(8000);// 睡眠8000毫秒
							} catch (InterruptedException e) {
								return;// 界面关闭，停止轮播
							}
						}
						
					}
				});
				rotation.start();
			}
		}
	};

	Handler uiHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 0){
				textSwitcher.setText(weatherList[index++]);
				// With length 3, index goes 0, 1, 2 and then back to 0.
				if(index >= length){
					index = 0;
				}
			}
		}
	};
	
	public WeatherAlarm(final TextSwitcher textSwitcher) {
		this.textSwitcher = textSwitcher;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Document document = Jsoup
							.connect("http://wap.weather.com.cn/wap/alarm/")
							.get();
					System.out.println("Title:" + document.title());
					Elements alermText = document.select(
							"div.title").select("A");
					Object list[] = alermText.toArray();
					System.out.println(list.length);
					
					length = list.length;
					// The array starts with 20 slots and is replaced only for larger results, so
					// after a shorter fetch the slots past length are left unused.
					if (length > weatherList.length) {
						weatherList = new String[length];
					}
					for (int i = 0; i < (list.length); i++) {
						// Strips the anchor and font tags from each link's HTML, leaving its
						// visible text.
						String s = alermText.get(i).toString().
								replaceAll("<a href=.*.shtml\">","").
								replaceAll("<font.*\"","").
								replaceAll("</font>|</a>","");
						weatherList[i] = s ;
						System.out.println(i + ":" + weatherList[i]);
					}
					System.out.println(weatherList.length);
					alermHandler.sendEmptyMessage(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * 界面关闭时停止定时轮播的线程
	 */
	public void stop() {
		stopped = true;
		if (rotation != null) {
			rotation.interrupt();
		}
	}
}
