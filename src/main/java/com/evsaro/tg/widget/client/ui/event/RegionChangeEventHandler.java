/*
 * Callback that RegionChangeEvent.dispatch calls with the event holding the checked regions.
 */
package com.evsaro.tg.widget.client.ui.event;

import com.google.gwt.event.shared.EventHandler;

public interface RegionChangeEventHandler extends EventHandler {

	 public void onRegionChange(RegionChangeEvent event);


}
