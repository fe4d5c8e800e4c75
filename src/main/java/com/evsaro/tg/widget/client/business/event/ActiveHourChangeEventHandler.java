/*
 * Callback that dispatch invokes with each ActiveHourChangeEvent.
 */
package com.evsaro.tg.widget.client.business.event;

import com.google.gwt.event.shared.EventHandler;

public interface ActiveHourChangeEventHandler extends EventHandler {

	void onActiveHourChange(ActiveHourChangeEvent event);

}
