/*
 * Lets a widget accept DualItemSelectEventHandler listeners and return a registration the caller
 * can later use to remove one.
 */
package com.evsaro.tg.widget.client.ui.event;

import com.google.gwt.event.shared.HandlerRegistration;

public interface HasDualItemSelectHandlers {

	public HandlerRegistration addDualItemSelectHandlers(DualItemSelectEventHandler handler);
}
