/*
 * Fetches a Sina weather page for a city and returns a one-line summary: the info_describe text, a
 * space, then the info_td details. When the search comes back empty or no description block
 * exists, it returns a fixed message instead. Network failures propagate as IOException.
 */
package com.bratavex.weather.domain;

import java.io.IOException;
import java.net.URLEncoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class WeatherSina1 {
	public static String getSinaWeather(String city) throws IOException {
		WeatherSinaBean weatherBean = new WeatherSinaBean();

		city = city.replaceAll("市", "").trim();
		Document document = Jsoup
				.connect("http://weather1.sina.cn/?city=" + URLEncoder.encode(city)
						+ "&vt=4")
				.userAgent("Mozilla/5.0 (Linux; Android 4.2.2; Nexus 7 Build/JDQ39) AppleWebKit/537.22 (KHTML, like Gecko) Chrome/25.0.1364.123 Safari/537.22")
				.timeout(7000).get();

		// An empty search is detected by looking for the empty-result phrase anywhere in the page
		// HTML.
		if (document.toString().contains("搜索结果为空")) {
			System.out.println("搜索结果为空");
			return "没有该城市";
		} else {
			System.out.println(document.toString());
			Elements today_description = document
					.select("div.info_describe");
			int length = today_description == null ? 0 : today_description
					.size();
			if (length > 0) {
				Elements today_details = document
						.select("div.show_w_info div.info_td");
				System.out.println(today_description.text());
				weatherBean.setTodayState(today_description.text() + " "
						+ today_details.text());

				return today_description.text() + " " + today_details.text();
			} else {
				System.out.println("查询失败");
				return "查询失败";
			}
		}
	}
}
