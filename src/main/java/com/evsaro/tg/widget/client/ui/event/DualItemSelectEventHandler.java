/*
 * Callback that DualItemSelectEvent.dispatch calls with the event being fired.
 */
package com.evsaro.tg.widget.client.ui.event;

import com.google.gwt.event.shared.EventHandler;

public interface DualItemSelectEventHandler extends EventHandler{
	public void onItemSelect(DualItemSelectEvent event);
}
