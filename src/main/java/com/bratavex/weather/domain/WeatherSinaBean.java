/*
 * Package-private holder for one text summary of today's weather.
 */
package com.bratavex.weather.domain;

class WeatherSinaBean {
	String todayState;

	public WeatherSinaBean() {
	}

	public String getTodayState() {
		return todayState;
	}

	public void setTodayState(String todayState) {
		this.todayState = todayState;
	}

}
