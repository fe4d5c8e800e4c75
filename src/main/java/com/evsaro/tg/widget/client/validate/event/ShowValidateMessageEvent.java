/*
 * A GWT event that carries a validation message and its ValidateMessageType to
 * ShowValidateMessageHandler listeners. One static Type is created lazily by getType, usually when
 * a handler is registered. getAssociatedType returns that same Type. The static fire method sends
 * nothing until it exists.
 */
package com.evsaro.tg.widget.client.validate.event;

import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.user.client.ui.Widget;

/**
 * 验证事件
 * 
 * 
 */
public class ShowValidateMessageEvent extends
		GwtEvent<ShowValidateMessageHandler> {
	private static Type<ShowValidateMessageHandler> TYPE;
	private final String message;
	private final ValidateMessageType validateMessageType;
	/**
	 * getSource returns this field, not the source that HandlerManager records on the event.
	 * Events built by fire therefore report null.
	 */
	private Widget source;

	public Widget getSource() {
		return source;
	}

	public void setSource(Widget source) {
		this.source = source;
	}

	public static enum ValidateMessageType {
		Error, Tips, ShowBackground, Reset
	}

	protected ShowValidateMessageEvent(String message,
			ValidateMessageType validateMessageType) {
		this.message = message;
		this.validateMessageType = validateMessageType;
	}

	public ShowValidateMessageEvent(String message,
			ValidateMessageType validateMessageType, Widget source) {
		this.message = message;
		this.validateMessageType = validateMessageType;
		this.source = source;
	}

	public String getMessage() {
		return message;
	}

	public ValidateMessageType getMessageType() {
		return validateMessageType;
	}

	public static Type<ShowValidateMessageHandler> getType() {
		if (TYPE == null) {
			TYPE = new Type<ShowValidateMessageHandler>();
		}
		return TYPE;
	}

	/**
	 * 仅在事件类型已初始化（已有处理器注册）时才发送事件
	 */
	public static void fire(HasValidateMessageHandlers source, String msg,
			ValidateMessageType messageType) {
		// With TYPE still null, getAssociatedType would return null, so firing is skipped when
		// nobody has asked for the Type.
		if (TYPE != null) {
			ShowValidateMessageEvent event = new ShowValidateMessageEvent(msg,
					messageType);
			source.fireEvent(event);
		}
	}

	@Override
	public Type<ShowValidateMessageHandler> getAssociatedType() {
		return TYPE;
	}

	@Override
	protected void dispatch(ShowValidateMessageHandler handler) {
		handler.showMessage(this);
	}

}
