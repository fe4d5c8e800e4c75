/*
 * Carries a MonthYearPair to MonthChangeHandler instances, and is fired by MonthSelector on list
 * changes and arrow clicks.
 */
package com.evsaro.tg.widget.client.datepicker.event;

import com.google.gwt.event.shared.GwtEvent;
import com.evsaro.tg.widget.client.datepicker.type.MonthYearPair;

public class MonthChangeEvent extends GwtEvent<MonthChangeHandler> {

	/**
	 * This shared key is made on the first getType call, and registering a handler with getType
	 * creates it before any event is dispatched.
	 */
	private static GwtEvent.Type<MonthChangeHandler> TYPE;

	@Override
	public GwtEvent.Type<MonthChangeHandler> getAssociatedType() {
		return TYPE;
	}

	public static GwtEvent.Type<MonthChangeHandler> getType() {
		if (TYPE == null) {
			TYPE = new GwtEvent.Type<MonthChangeHandler>();
		}
		return TYPE;
	}

	// property
	private MonthYearPair monthYear;

	public MonthChangeEvent(MonthYearPair monthYear) {
		this.monthYear = monthYear;
	}

	public MonthYearPair getMonthYearPair() {
		return monthYear;
	}

	@Override
	protected void dispatch(MonthChangeHandler handler) {
		handler.doMonthChange(this);
	}

}
