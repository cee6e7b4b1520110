/*
 * Lazily created singleton that turns up to the first three ul.w_f_describe items of a Sina
 * weather page into SinaForecast entries, each with a date, a day state and a night state.
 * getSinaForecast records the requested city and returns the list. It returns null when the page
 * has no such items, when any item lacks a state element, or when an IOException occurs.
 */
package com.bratavex.weather.domain;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * 新浪天气预报：未来三天的日期、白天与夜间天气状况
 * 
 */
public class WeatherSinaNew {

	public static WeatherSinaNew getInstance() {
		// 懒加载的单例
		if (instance == null) {
			instance = new WeatherSinaNew();
		}
		return instance;
	}

	private WeatherSinaNew() {
	}

	private static WeatherSinaNew instance;
	private String cityName;

	public List<SinaForecast> getSinaForecast(String cityName) {
		// The city is stored before the fetch, so it reflects the latest request even when that
		// request fails.
		this.cityName = cityName;

		List<SinaForecast> forecast = new ArrayList<SinaForecast>();
		try {
			Document document;
			document = Jsoup
					.connect("http://weather1.sina.cn/?city="
							+ URLEncoder.encode(cityName) + "&vt=4")
					.userAgent("Mozilla/5.0 (Linux; Android 4.2.2; Nexus 7 Build/JDQ39) AppleWebKit/537.22 (KHTML, like Gecko) Chrome/25.0.1364.123 Safari/537.22")
					.timeout(7000).get();
			Elements days = document
					.select("ul.w_f_describe li");
			if (days != null && days.size() != 0) {
				for (int i = 0; i < 3 && i < days.size(); i++) {
					SinaForecast sinaForecast = new SinaForecast();
					Element day = days.get(i);
					sinaForecast.setDate(day.select(".wfd_title em").text());
					// Matches em elements inside spans other than the title span. The first match
					// is the day state; the second, if present, is the night state.
					Elements children = day.select("span:not(.wfd_title) em");
					System.out.println(children.toString());
					if (children == null || children.size() < 1) {
						// One malformed day discards the days already parsed, so the caller gets
						// null rather than a partial list.
						return null;
					}
					sinaForecast.setDateState(children.get(0).text());

					if (children.size() > 1) {
						sinaForecast.setNightState(children.get(1).text());
					}
					forecast.add(sinaForecast);
				}
			} else {
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
		return forecast;
	}


	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	/**
	 * Inner non-static class, so each instance is tied to an enclosing WeatherSinaNew instance.
	 */
	public class SinaForecast {
		private String date;
		private String dateState;
		private String nightState;

		public String getDate() {
			return date;
		}

		public void setDate(String date) {
			this.date = date;
		}

		public String getDateState() {
			return dateState;
		}

		public void setDateState(String dateState) {
			this.dateState = dateState;
		}

		public String getNightState() {
			return nightState;
		}

		public void setNightState(String nightState) {
			this.nightState = nightState;
		}

	}
}
