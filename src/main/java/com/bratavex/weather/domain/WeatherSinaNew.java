package com.bratavex.weather.domain;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.jsoup.a_2;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.f;
import org.jsoup.select.c;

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
		this.cityName = cityName;

		List<SinaForecast> forecast = new ArrayList<SinaForecast>();
		try {
			Document document;
			document = a_2
					.b("http://weather1.sina.cn/?city="
							+ URLEncoder.encode(cityName) + "&vt=4")
					.b("Mozilla/5.0 (Linux; Android 4.2.2; Nexus 7 Build/JDQ39) AppleWebKit/537.22 (KHTML, like Gecko) Chrome/25.0.1364.123 Safari/537.22")
					.a(7000).a();
			c exprsn_date = document
					.f("ul.w_f_describe li");
			if (exprsn_date != null && exprsn_date.size() != 0) {
				for (int i = 0; i < 3; i++) {
					SinaForecast sinaForecast = new SinaForecast();
					f exprsn = exprsn_date.b(i);
					sinaForecast.setDate(exprsn.f(".wfd_title em").c());
					c children = exprsn.f("span:not(.wfd_title) em");
					System.out.println(children.toString());
					if (children == null || children.size() < 1) {
						return null;
					}
					sinaForecast.setDateState(children.b(0).F().replace("",
							""));

					if (children.size() > 1) {
						sinaForecast.setNightState(children.b(1).F()
								.replace("", ""));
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
