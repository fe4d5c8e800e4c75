/*
 * Holds one HandlerManager with a null source, shared statically by every caller of
 * getHandlerManager.
 */
package com.evsaro.tg.widget.client.validate.event;

import com.google.gwt.event.shared.HandlerManager;

public class ValidateMessageHandlerManager {
	private final static HandlerManager manager = new HandlerManager(null);

	public static HandlerManager getHandlerManager() {
		return manager;
	}

}
