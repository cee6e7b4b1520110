/*
 * Builds a satellite-image URL from an area code and a size level and downloads that image as a
 * Bitmap. The URL is kept in the static uriPic, which getUrl returns after running the download.
 */
package com.bratavex.weather;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Weather {
	public boolean run = true;
	String url = null;

	public String getUrl(String area, int level) {
		getURLBitmap(area, level);
		return uriPic;
	}

	/**
	 * Shared by every instance and thread; it holds the URL from the most recent getURLBitmap
	 * call.
	 */
	static String uriPic;
	/**
	 * 取得网络图片
	 */
	public static Bitmap getURLBitmap(String area, int level) {
		Bitmap bm = null;
		URL uri = null;
		// Level 0 selects the s path segment and any other level selects m.
		if (level == 0 ){
			uriPic = "http://i.weather.com.cn/i/product/pic/s/sevp_nsmc_wxcl_asc_e99_achn_lno_py_"+area+"000000.jpg";
		} else {
			uriPic = "http://i.weather.com.cn/i/product/pic/m/sevp_nsmc_wxcl_asc_e99_achn_lno_py_"+area+"000000.jpg";
		}
		System.out.println(uriPic);
		try {
			uri = new URL(uriPic);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		try {
			// This is blocking network I/O, so it must run off the Android main thread. The method
			// returns null if the connection or the decoding fails.
			HttpURLConnection conn = (HttpURLConnection) uri.openConnection();
			conn.setRequestProperty("User-Agent","Opera/9.80 (Android; Opera Mini/7.0.31746/28.2690; U; zh) Presto/2.8.119 Version/11.10 ");
			conn.connect();
			InputStream is = conn.getInputStream();
			bm = BitmapFactory.decodeStream(is);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bm;
	}
}
