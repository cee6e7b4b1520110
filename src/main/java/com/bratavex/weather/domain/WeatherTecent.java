/*
 * Holds a three-day forecast with a date, day state, night state and temperature for each day,
 * exposed through getters. The constructor fetches a mobile weather page for the given city with a
 * 6-second timeout and prints the page title and the text of p.details. It then strips tags and
 * entities from the p.details HTML and splits what remains into lines. Exceptions are caught,
 * printed and followed by an error line.
 */
package com.bratavex.weather.domain;

import java.net.URLEncoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 利用腾讯获取未来三天的天气情况
 * 
 */
public class WeatherTecent {

	String date0;
	String stateDay0 = null;
	String stateNight0;
	String tempture0;

	String date1;
	String stateDay1;
	String stateNight1;
	String tempture1;

	String date2;
	String stateDay2;
	String stateNight2;
	String tempture2;

	String cityname;

	public String getDate0() {
		return date0;
	}

	public String getStateDay0() {
		return stateDay0;
	}

	public String getStateNight0() {
		return stateNight0;
	}

	public String getTempture0() {
		return tempture0;
	}

	public String getDate1() {
		return date1;
	}

	public String getStateDay1() {
		return stateDay1;
	}

	public String getStateNight1() {
		return stateNight1;
	}

	public String getTempture1() {
		return tempture1;
	}

	public String getDate2() {
		return date2;
	}

	public String getStateDay2() {
		return stateDay2;
	}

	public String getStateNight2() {
		return stateNight2;
	}

	public String getTempture2() {
		return tempture2;
	}

	public WeatherTecent(String cityname) {
		this.cityname = cityname;
		try {
			// 城市名经URL编码后拼接到查询地址中
			Document document = Jsoup
					.connect("http://m.wap.soso.com/weather/latest_weather.jsp?sid=YOUR_SESSION_ID&city="
							+ URLEncoder.encode(cityname)).timeout(6000).get();
			System.out.println("Title:" + document.title());//获取的是网页的title
			Elements details = document.select("p.details");
			System.out.println(details.text());//获取的是p.details中的文本
			// The replacements run in order: drop the opening p tag, drop link targets through the
			// closing anchor, remove bold spans, line breaks and anchor openers, turn &nbsp; into
			// spaces, and drop the closing p. The trimmed result is then split on newlines.
			String[] strArr = details.toString().replaceAll("<p class=\"details\"> ", "")
					.replaceAll("href=.*</a>", "")
					.replaceAll("<span class=\"txt-bold\">|</span>|<br />|<a",
							"").replaceAll("&nbsp;", " ").replaceAll(" </p>", "").trim().split("\n");
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("error");
		}
	}
}
