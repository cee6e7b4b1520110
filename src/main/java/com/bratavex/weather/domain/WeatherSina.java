/*
 * Reads current conditions for a city from a Sina forecast page in the constructor. Temperature,
 * wind force, wind direction and sunrise come from the first div.right block. State and apparent
 * temperature come from the first div.left block. The p elements of each block are rendered as
 * HTML, stripped of tags with regexes and split on newlines, and each field is taken from a fixed
 * line position. Any exception, including a missing line, is caught and printed, and fields not
 * yet assigned stay null.
 */
package com.bratavex.weather.domain;

import java.net.URLEncoder;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * 新浪天气信息：温度，风级别，风向，日出时间，日落时间等
 * 
 */
public class WeatherSina {
	/**
	 * 天气状况：晴，多云，阴天等
	 */
	String state = null;
	/**
	 * string 体感温度：体感温度
	 */
	String tigan = null;
	/**
	 * string 温度：30-39℃
	 */
	String wendu = null;
	/**
	 * 风向：南风
	 */
	String fengxiang = null;
	/**
	 * 风力：微风（小于3级）
	 */
	String fengli = null;
	/**
	 * 日出时间：06:07
	 */
	String richu = null;
	/**
	 * 日落时间：18:42
	 */
	String riluo = null;

	/**
	 * 利用新浪天气网站，获取当前城市天气信息，包括温度，风级别，风向，日出时间，日落时间等
	 * 
	 * @param city
	 *            ：城市信息
	 */
	public WeatherSina(String city) {
		// Every occurrence of 市 is removed, not only a trailing one.
		city = city.replaceAll("市", "").trim();
		System.out.println("*******:" + city);
		try {
			Document document = Jsoup
					.connect("http://weather1.sina.cn/dpool/weather_new/forecast_new.php?city="
							+ URLEncoder.encode(city)
							+ "&vt=4&PHPSESSID=YOUR_SESSION_ID")
					.timeout(7000).get();
			// The page title serves as the found-city check; any other title goes to the not-found
			// branch.
			if (document.title().trim().equals("新浪天气")) {
				Elements right = document.select("div.right");
				// At least two div.right blocks are required, although only the first one is read.
				if (right.size() > 1) {
					String[] rightStrArr = right.first().select("p").toString()
							.replaceAll("<p|p|</|>", "").replaceAll("<br|/", "")
							.split("\n");
					System.out.println(rightStrArr[0]);
					wendu = rightStrArr[0];
					System.out.println(rightStrArr[1]);
					fengli = rightStrArr[1];
					System.out.println(rightStrArr[2]);
					fengxiang = rightStrArr[2];
					richu = rightStrArr[3];

					Elements left = document.select("div.left");
					String[] leftStrArr = left.first().select("p").toString()
							.replaceAll("<p.*/>", "")
							.replaceAll("style=\"text-align:center\">", "")
							.replaceAll("<p|p|</|>", "").split("\n");
					System.out.println(leftStrArr[1]);
					state = leftStrArr[1];
					System.out.println(leftStrArr[2]);
					tigan = leftStrArr[2];
				}
			} else {
				System.out.println("没有该城市");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String getState() {
		return state;
	}

	public String getTigan() {
		return tigan;
	}

	public String getWendu() {
		return wendu;
	}

	public String getFengxiang() {
		return fengxiang;
	}

	public String getFengli() {
		return fengli;
	}

	public String getRichu() {
		return richu;
	}

}
