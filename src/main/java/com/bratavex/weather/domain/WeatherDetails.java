/*
 * Loads life-index readings for one city by fetching a mobile weather page synchronously in the
 * constructor, with a 9-second timeout. It reads the list items under ul.details_list by position.
 * The first eight items map in order to the dressing, car-wash, pollutant-dispersion, UV,
 * apparent-temperature, cold, air-conditioning and morning-exercise fields, and each has its label
 * prefix removed. On an IOException the stack trace is printed and the fields stay null. The
 * constructor does not set date; it changes only through setDate.
 */
package com.bratavex.weather.domain;

import java.io.IOException;
import java.net.URLEncoder;

import org.jsoup.Jsoup;
import org.jsoup.select.Elements;

/**
 * 天气详细信息类，包括穿衣指数 洗车指数 污染物扩散 紫外线指数 体感温度
 * 
 */
public class WeatherDetails {

	String cityname = null;

	String date = null;

	/**
	 * 穿衣指数
	 */
	String chuanyi = null;
	/**
	 * 洗车指数
	 */
	String xiche = null;
	/**
	 * 污染物扩散条件
	 */
	String wuranwu = null;
	/**
	 * 紫外线指数
	 */
	String ziwaixian = null;
	/**
	 * 体感温度指数
	 */
	String tiganwendu = null;
	/**
	 * 感冒指数
	 */
	String ganmao = null;
	/**
	 * 空调使用指数
	 */
	String kongtiao = null;
	/**
	 * 晨练指数
	 */
	String chenlian = null;

	public WeatherDetails(String cityname) {
		this.cityname = cityname;
		try {
			Elements cityWeather = Jsoup
					.connect("http://weather1.sina.cn/live?city="
							+ URLEncoder.encode(cityname) + "&cf=c&vt=4")
					.userAgent("Mozilla/5.0 (Linux; Android 4.2.2; Nexus 7 Build/JDQ39) AppleWebKit/537.22 (KHTML, like Gecko) Chrome/25.0.1364.123 Safari/537.22")
					.timeout(9000).get().select("ul.details_list li");
			// The loop stops after eight items. Fewer items leave the later fields null, and each
			// value lands in the right field only if the page keeps this item order.
			for (int i = 0; i < cityWeather.size() && i < 8; i++) {
				String item = cityWeather.get(i).text();
				switch (i) {
				case 0:
					// Only the exact label with its full-width colon is removed; if the page uses
					// a different label, the whole item text is kept.
					chuanyi = item.replace("穿衣指数：", "");

					break;
				case 1:
					xiche = item.replace("洗车指数：", "");

					break;
				case 2:
					wuranwu = item.replace("污染物扩散条件：", "");

					break;
				case 3:
					ziwaixian = item.replace("紫外线指数：", "");

					break;
				case 4:
					tiganwendu = item.replace("体感温度指数：", "");

					break;
				case 5:
					ganmao = item.replace("感冒指数：", "");

					break;
				case 6:
					kongtiao = item.replace("空调指数：", "");

					break;
				case 7:
					chenlian = item.replace("晨练指数：", "");

					break;
				default:
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public String toString() {
		// Fields that were never filled print as null.
		return "WeatherDetails [cityname=" + cityname + ", date=" + date
				+ ", chuanyi=" + chuanyi + ", xiche=" + xiche + ", wuranwu="
				+ wuranwu + ", ziwaixian=" + ziwaixian + ", tiganwendu="
				+ tiganwendu + ", ganmao=" + ganmao + ", kongtiao=" + kongtiao
				+ ", chenlian=" + chenlian + "]";
	}

	/**
	 * Runs a single lookup for a sample city and prints every field.
	 */
	public static void main(String[] args) {
		System.out.println(new WeatherDetails("济南"));
		
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getCityname() {
		return cityname;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	public String getChuanyi() {
		return chuanyi;
	}

	public void setChuanyi(String chuanyi) {
		this.chuanyi = chuanyi;
	}

	public String getXiche() {
		return xiche;
	}

	public void setXiche(String xiche) {
		this.xiche = xiche;
	}

	public String getWuranwu() {
		return wuranwu;
	}

	public void setWuranwu(String wuranwu) {
		this.wuranwu = wuranwu;
	}

	public String getZiwaixian() {
		return ziwaixian;
	}

	public void setZiwaixian(String ziwaixian) {
		this.ziwaixian = ziwaixian;
	}

	public String getTiganwendu() {
		return tiganwendu;
	}

	public void setTiganwendu(String tiganwendu) {
		this.tiganwendu = tiganwendu;
	}

	public String getGanmao() {
		return ganmao;
	}

	public void setGanmao(String ganmao) {
		this.ganmao = ganmao;
	}

	public String getKongtiao() {
		return kongtiao;
	}

	public void setKongtiao(String kongtiao) {
		this.kongtiao = kongtiao;
	}

	public String getChenlian() {
		return chenlian;
	}

	public void setChenlian(String chenlian) {
		this.chenlian = chenlian;
	}

}
