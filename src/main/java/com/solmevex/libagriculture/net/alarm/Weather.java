/*
 * A mutable holder for one day's forecast, filled through setters with strings such as wind, high
 * and low temperature, date, week and icon. Every field starts as null until set.
 */
package com.solmevex.libagriculture.net.alarm;

/**
 * 一天的天气，PackWeatherDown 填充
 */
public class Weather {

	private String wind;
	private String maxTempreture;
	private String minTempreture;
	private String date;
	private String weather;
	private String week;
	private String ico;

	public void setWind(String wind) {
		this.wind = wind;
	}

	public String getMaxTempreture() {
		return maxTempreture;
	}

	public void setMaxTempreture(String maxTempreture) {
		this.maxTempreture = maxTempreture;
	}

	public String getMinTempreture() {
		return minTempreture;
	}

	public void setMinTempreture(String minTempreture) {
		this.minTempreture = minTempreture;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getWeather() {
		return weather;
	}

	public void setWeather(String weather) {
		this.weather = weather;
	}

	public String getWeek() {
		return week;
	}

	public void setWeek(String week) {
		this.week = week;
	}

	public String getIco() {
		return ico;
	}

	public void setIco(String ico) {
		this.ico = ico;
	}
}
