/*
 * ValueChangeEvent for a selected Date whose stored value and returned value each pass through
 * CalendarUtil.copyDate with 0 as its second argument.
 */
package com.evsaro.tg.widget.client.datepicker.event;

import com.google.gwt.event.logical.shared.HasValueChangeHandlers;
import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.shared.HasHandlers;
import com.evsaro.tg.widget.client.datepicker.CalendarUtil;

import java.util.Date;

public class SelectDateEvent extends ValueChangeEvent<Date> {
	/**
	 * Fires a new event built from newValue on source; the bounds require source to accept value
	 * change handlers and to fire events.
	 */
	public static <S extends HasValueChangeHandlers<Date> & HasHandlers> void fireIfNotEqualDates(
			S source, Date oldValue, Date newValue) {
		source.fireEvent(new SelectDateEvent(newValue));
	}

	protected SelectDateEvent(Date value) {
		super(CalendarUtil.copyDate(value, 0));
	}

	@Override
	public Date getValue() {
		return CalendarUtil.copyDate(super.getValue(), 0);
	}
}
