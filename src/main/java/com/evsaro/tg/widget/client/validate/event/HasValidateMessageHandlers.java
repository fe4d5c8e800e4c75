/*
 * Lets a widget accept ShowValidateMessageHandler listeners and fire message events through
 * HasHandlers.
 */
package com.evsaro.tg.widget.client.validate.event;

import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;

/**
 * 验证事件处理接口
 * 
 * 
 */
public interface HasValidateMessageHandlers extends HasHandlers {
	HandlerRegistration addMessageHandler(ShowValidateMessageHandler handler);
}
