/*
 * Immutable pairing of a Month with a full year such as 2024; both values are fixed by the
 * constructor.
 */
package com.evsaro.tg.widget.client.datepicker.type;

/**
 * 月份与年份（完整年份，如 2024）
 */
public class MonthYearPair {

	private final Month month;
	private final int year;

	public MonthYearPair(Month month, int year) {
		this.month = month;
		this.year = year;
	}

	public Month getMonth() {
		return month;
	}

	public int getYear() {
		return year;
	}
}
