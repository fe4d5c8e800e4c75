/*
 * Checks a date typed as year-month-day: the trimmed text must be four digits, then one or two,
 * then one or two, joined by dashes, and the numbers must form a real day.
 */
package com.evsaro.tg.widget.client.validate.validator;

import com.evsaro.tg.widget.client.datepicker.CalendarUtil;
import com.evsaro.tg.widget.client.datepicker.type.Month;

/**
 * 日期输入<br>
 * 沿用 CalendarUtil.parseFromDateString 所读的格式 yyyy-mm-dd 或 yyyy-m-d，
 * 月份和日期须在范围之内
 */
public class DateInputValidator extends Validator {

	@Override
	public boolean validate(String value) {
		if (value == null || !value.trim().matches("^\\d{4}-\\d{1,2}-\\d{1,2}$"))
			return false;
		String[] parts = value.trim().split("-");
		int year = Integer.parseInt(parts[0]);
		int month = Integer.parseInt(parts[1]);
		int day = Integer.parseInt(parts[2]);
		// The month is range-checked before Month.fromValue so that method only ever gets 1 to 12;
		// "2024-13-01" and "2024-3-0" both fail here.
		if (month < 1 || month > 12 || day < 1)
			return false;
		// The upper bound comes from CalendarUtil.getDaysOfMonth for that month and year.
		return day <= CalendarUtil.getDaysOfMonth(Month.fromValue(month), year);
	}

	@Override
	public String defaultErrorMessageKey() {
		return "DateInputValidatorDefaultErrorMessage";
	}
}
