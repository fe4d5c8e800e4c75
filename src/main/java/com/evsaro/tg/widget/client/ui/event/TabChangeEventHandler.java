/*
 * Callback that TabChangeEvent.dispatch calls with the event describing the requested page and
 * state.
 */
package com.evsaro.tg.widget.client.ui.event;

import com.google.gwt.event.shared.EventHandler;

public interface TabChangeEventHandler extends EventHandler {

	 public void onStateChanged(TabChangeEvent event);

}
