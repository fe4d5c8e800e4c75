/*
 * Callback that DateChangeEvent.dispatch calls with the event.
 */
package com.evsaro.tg.widget.client.datepicker.event;

import com.google.gwt.event.shared.EventHandler;

public interface DateChangeHandler extends EventHandler {

	public void doDateChange(DateChangeEvent event);
}
