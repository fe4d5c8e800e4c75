/*
 * Callback that CreativeTypeChangeEvent.dispatch invokes with the event itself.
 */
package com.evsaro.tg.widget.client.business.creative.event;

import com.google.gwt.event.shared.EventHandler;

public interface CreativeTypeChangeEventHandler extends EventHandler {

	  void onCreativeTypeChange(CreativeTypeChangeEvent event);
}
