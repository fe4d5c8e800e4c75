package com.evsaro.tg.widget.client.business;

import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageEvent;
import com.evsaro.tg.widget.client.validate.event.ShowValidateMessageHandler;
import com.evsaro.tg.widget.client.validate.event.ValidateMessageHandlerManager;
import com.google.gwt.event.shared.HandlerRegistration;

import java.util.ArrayList;
import java.util.List;

/** Records, as "message/type", what the widgets send to the shared validation message manager. */
class Heard implements ShowValidateMessageHandler {
	final List<String> messages = new ArrayList<String>();
	final HandlerRegistration registration =
			ValidateMessageHandlerManager.getHandlerManager().addHandler(ShowValidateMessageEvent.getType(), this);

	public void showMessage(ShowValidateMessageEvent event) {
		messages.add(event.getMessage() + "/" + event.getMessageType());
	}

	/** The messages heard so far, which are then forgotten. */
	String take() {
		String s = messages.toString();
		messages.clear();
		return s;
	}
}
