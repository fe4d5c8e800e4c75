/*
 * Lets a source register CreativeTypeChangeEventHandler callbacks; the returned
 * HandlerRegistration removes them again.
 */
package com.evsaro.tg.widget.client.business.creative.event;

import com.google.gwt.event.shared.HandlerRegistration;

public interface HasCreativeTypeChangeEventHandlers {

	HandlerRegistration addCreativeTypeChangeEventHandler(
			CreativeTypeChangeEventHandler handler);

}
