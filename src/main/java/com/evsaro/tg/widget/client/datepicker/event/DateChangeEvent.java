/*
 * Carries a selected Date to DateChangeHandler instances, which receive it through doDateChange.
 */
package com.evsaro.tg.widget.client.datepicker.event;

import com.google.gwt.event.shared.GwtEvent;

import java.util.Date;

public class DateChangeEvent extends GwtEvent<DateChangeHandler> {

	/**
	 * Made on the first getType call; getAssociatedType returns the field as is, so getType must
	 * have run first, as it does when a handler is registered with it.
	 */
	private static GwtEvent.Type<DateChangeHandler> TYPE;

	@Override
	public GwtEvent.Type<DateChangeHandler> getAssociatedType() {
		return TYPE;
	}

	public static GwtEvent.Type<DateChangeHandler> getType() {
		if (TYPE == null) {
			TYPE = new GwtEvent.Type<DateChangeHandler>();
		}
		return TYPE;
	}

	// property
	private Date selectedDate;

	public DateChangeEvent(Date selectedDate) {
		this.selectedDate = selectedDate;
	}

	public Date getSelectedDate() {
		return selectedDate;
	}

	@Override
	protected void dispatch(DateChangeHandler handler) {
		handler.doDateChange(this);
	}

}
