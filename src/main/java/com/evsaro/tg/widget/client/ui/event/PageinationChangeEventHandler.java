/*
 * Callback that PageinationChangeEvent.dispatch calls with the fired event, which carries the page
 * index and page size.
 */
package com.evsaro.tg.widget.client.ui.event;

import com.google.gwt.event.shared.EventHandler;

public interface PageinationChangeEventHandler extends EventHandler {
	 public void onPaginationChange(PageinationChangeEvent event);
}
