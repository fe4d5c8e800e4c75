/*
 * Callback that receives each MonthChangeEvent fired by MonthSelector.
 */
package com.evsaro.tg.widget.client.datepicker.event;

import com.google.gwt.event.shared.EventHandler;

public interface MonthChangeHandler extends EventHandler {
	public void doMonthChange(MonthChangeEvent event);
}
