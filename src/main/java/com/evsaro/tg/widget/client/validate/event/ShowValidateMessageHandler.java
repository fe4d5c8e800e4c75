/*
 * Callback that dispatch invokes with each fired ShowValidateMessageEvent.
 */
package com.evsaro.tg.widget.client.validate.event;

import com.google.gwt.event.shared.EventHandler;

public interface ShowValidateMessageHandler extends EventHandler {
	void showMessage(ShowValidateMessageEvent event);
}
